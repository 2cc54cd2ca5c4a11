/*
 * Checks that text copied outside the app is offered once through the prompt screen. Accepting
 * fills the link field and starts an extraction, cancelling leaves the field unchanged, and a clip
 * that was already offered is not offered again. Robolectric does not pass results between
 * activities built by hand, so the test relays the prompt's result to main itself. It also idles
 * the main looper so that posted work runs before anything is checked.
 */
package com.android.dewatering.video.tools;

import static com.android.dewatering.video.tools.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    /** Shows the prompt for the request, taps one of its buttons and hands its result back. */
    private static String answerPrompt(ActivityController<MainActivity> main, ShadowActivity.IntentForResult request, int button) {
        // Cleared first, so that later checks see only the activities started after this answer.
        shadowOf(main.get()).clearNextStartedActivities();
        ActivityController<ParseClipboardDataActivity> prompt =
                Robolectric.buildActivity(ParseClipboardDataActivity.class, request.intent).setup();
        // Idling lets posted work fill the prompt's text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) prompt.get().findViewById(R.id.parse_text)).getText().toString();
        prompt.get().findViewById(button).performClick();
        // The prompt is finished and destroyed first, so its result code is final when it is
        // relayed.
        prompt.pause().stop().destroy();
        // The result is handed over by hand, with no data intent, because the framework's routing
        // does not run here.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(prompt.get()).getResultCode(), null);
        // Resuming main lets it act on the result, and the idle runs whatever that posts.
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void aNewlyCopiedLinkIsOfferedOnce() throws Exception {
        // Serves a page for the first link, so accepting it can run a real extraction against the
        // local server.
        HttpServer server = serveKuaishouPage("/v.kuaishou.com/s/first", "第一个");
        String first = base(server) + "/v.kuaishou.com/s/first";
        consentGiven();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", first));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Main is paused so that it is covered while the prompt is answered, as it would be on a
        // device.
        main.pause();
        // Accepting with parse_btn must show the copied link in the prompt and hand it back to
        // main.
        assertEquals(first, answerPrompt(main, shadowOf(main.get()).getNextStartedActivityForResult(), R.id.parse_btn));
        EditText field = (EditText) main.get().findViewById(R.id.url_input_text);
        assertEquals(first, field.getText().toString());
        // The extraction finishes off the main thread, so the test waits until it starts the
        // viewer.
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main.get()).getNextStartedActivity().getAction());
        shadowOf(main.get()).clearNextStartedActivities();

        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://v.kuaishou.com/s/second"));
        // A pause and resume is what makes main look at the clipboard again and see the new clip.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause();
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        // Cancelling still shows the second link, but the field must keep the first link and
        // nothing may be started.
        assertEquals("https://v.kuaishou.com/s/second", answerPrompt(main, request, R.id.cancel_btn));
        assertEquals(first, field.getText().toString());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // Resuming again with the same clip must not bring up the prompt a second time.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main.get()).getNextStartedActivityForResult());
        server.stop(0);
    }
}
