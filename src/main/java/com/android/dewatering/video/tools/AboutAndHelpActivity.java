/*
 * Shows the help screen, whose layout carries the usage, disclaimer and contact texts. Two of its
 * views are wired to open the privacy notice and the customer-service screen. Each tap stacks the
 * new screen on top of this one, which stays underneath.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** How to use the tool, the disclaimer and how to contact us. */
public class AboutAndHelpActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with both ids used below, or findViewById returns null and
        // setting the listener throws.
        setContentView(R.layout.dewatering_about_help);
        findViewById(R.id.person_and_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutAndHelpActivity.this, ProvicyNoticeActivity.class));
            }
        });
        findViewById(R.id.contact_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutAndHelpActivity.this, AddCustomServiceActivity.class));
            }
        });
    }
}
