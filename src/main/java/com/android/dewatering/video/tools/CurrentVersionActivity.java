/*
 * Shows the installed version name under a fixed label and opens the app URL currently held by
 * Util when the update view is tapped.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** The installed version, and a way to the app's page for an update. */
public class CurrentVersionActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_version);
        TextView currentVersion = findViewById(R.id.current_version);
        try {
            // The app looks up its own package, so the lookup is not expected to fail; if it does,
            // the label keeps whatever text the layout gives it.
            currentVersion.setText("当前版本: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.update_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at click time, so it is the market default until the cloud's
                // appUrl replaces it; if no app handles it, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Util.getAppUrl())));
            }
        });
    }
}
