/*
 * Shows the customer-service screen and fills its id text from Util's cloud setting, which stays
 * empty until the settings have been set.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** How to reach customer service: the WeChat id and its QR code. */
public class AddCustomServiceActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_service);
        TextView wechatNumber = findViewById(R.id.my_wechat_number);
        wechatNumber.setText(Util.getWechatId());
    }
}
