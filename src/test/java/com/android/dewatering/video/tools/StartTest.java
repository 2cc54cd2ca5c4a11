/*
 * Checks a fresh install: without TestSupport's consent setup, MainActivity shows the link field
 * and the extract button and starts PersonInfoGuideActivity for a result.
 */
package com.android.dewatering.video.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void newInstallShowsLinkFieldAndAsksForConsent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.url_input_text) instanceof EditText);
        assertEquals("提取视频", ((Button) activity.findViewById(R.id.download_vedio)).getText().toString());
        // The consent screen is started for a result, so it is read from that record; if nothing
        // was started, the null return makes .intent throw.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PersonInfoGuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
