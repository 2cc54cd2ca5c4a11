/*
 * Shows the recommend-to-friends screen and opens the customer-service screen when its contact row
 * is tapped.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MakeMoneyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_money);
        // The whole row takes the tap, not one button inside it.
        findViewById(R.id.contact_custom_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MakeMoneyActivity.this, AddCustomServiceActivity.class));
            }
        });
    }
}
