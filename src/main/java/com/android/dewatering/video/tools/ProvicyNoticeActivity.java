/*
 * Shows the privacy notice layout and nothing more; it has no controls of its own.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.os.Bundle;

/** Shows the privacy notice. */
public class ProvicyNoticeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_notice);
    }
}
