/*
 * Runs extraction end to end against a local HTTP server that serves the link pages and the video
 * bytes. A link that works saves the video under video_temp, named from the page title, shows a
 * completion toast and opens a viewer. Every failure shows its own message dialog instead.
 * startConsented, extract, serve and waitUntil are the shared helpers from TestSupport.
 */
package com.android.dewatering.video.tools;

import static com.android.dewatering.video.tools.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExtractionTest {
    private HttpServer mServer;

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private void assertSavedAndOpened(String path, String fileName) throws Exception {
        // A fresh consented main screen for every call, so no earlier started activity is pending.
        final MainActivity activity = startConsented();
        extract(activity, base(mServer) + path);
        // Starting the viewer comes after the download, so once it appears the file can be read.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The file is saved on external storage under video_temp, with the title plus .mp4 as its
        // name.
        File saved = new File(Environment.getExternalStorageDirectory(), "video_temp/" + fileName);
        // The file must hold exactly the bytes that were served.
        assertArrayEquals("video bytes".getBytes("UTF-8"), Files.readAllBytes(saved.toPath()));
        assertEquals("提取完成!视频保存在video_temp目录下", ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent carries the video MIME type set by OpenFileUtils.openVideoFileIntent.
        assertEquals("video/*", view.getType());
    }

    @Test
    public void kuaishouLinkSavesVideoUnderItsTitle() throws Exception {
        mServer = serveKuaishouPage("/v.kuaishou.com/s/abc", "可爱 小猫");
        // The space in the page title is left out of the file name.
        assertSavedAndOpened("/v.kuaishou.com/s/abc", "可爱小猫.mp4");
    }

    @Test
    public void vueLinkSavesVideoUnderItsTitle() throws Exception {
        Map<String, String> pages = new HashMap<>();
        // This page gives the title in videoTitle and the video address in the src of the video
        // tag inside videoContainer.
        pages.put("/vuevideo.net/post/xyz", "<div class=\"videoTitle\">海边日落</div>"
                + "<div class=\"videoContainer\"><video src=\"{base}/v.mp4\"></video></div>");
        pages.put("/v.mp4", "video bytes");
        mServer = serve(pages);
        assertSavedAndOpened("/vuevideo.net/post/xyz", "海边日落.mp4");
    }

    @Test
    public void failuresShowTheirDialogs() throws Exception {
        // kuaishouPages supplies the pages for one link that works; the login and removed pages
        // added after it hold no video.
        Map<String, String> pages = kuaishouPages("/v.kuaishou.com/s/unwritable", "坏文件");
        pages.put("/v.kuaishou.com/s/login", "<p>请先登录</p>");
        pages.put("/vuevideo.net/post/removed", "<p>视频已删除</p>");
        mServer = serve(pages);
        MainActivity activity = startConsented();
        // A directory sitting at the target file's path makes the write fail even though the link
        // itself is served.
        new File(Environment.getExternalStorageDirectory(), "video_temp/坏文件.mp4").mkdirs();

        // An empty link and a link from an unsupported host each fail with their own message
        // before any request is made.
        extract(activity, "");
        assertDialogShows("视频链接是空的,请在输入框里面粘贴需要去水印的视频链接，然后再点击提取视频!");
        extract(activity, "https://www.example.com/video/1");
        assertDialogShows("不支持该链接的视频提取!");
        // Missing pages, an unwritable target, pages without a video and a host with no served
        // page all end in the same failure dialog.
        String[] failing = {"/v.kuaishou.com/s/missing", "/v.kuaishou.com/s/unwritable", "/v.kuaishou.com/s/login",
                "/vuevideo.net/post/removed", "/vuevideo.net/post/missing", "/pipix.com/s/missing"};
        for (String path : failing) {
            extract(activity, base(mServer) + path);
            assertDialogShows("提取失败!");
        }
        // No failure may start a viewer.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static void assertDialogShows(final String message) throws Exception {
        // Waits for a dialog with this exact message, because failures are reported from
        // background work.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // reset clears the record of the latest dialog, so the next wait cannot match this one.
        ShadowAlertDialog.reset();
    }
}
