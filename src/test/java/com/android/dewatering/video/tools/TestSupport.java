/*
 * Gives the tests a local HTTP server for fake share pages, a poll that pumps the main looper
 * while background threads work, and a MainActivity started in the consented state. The usual
 * order is serve or serveKuaishouPage, then startConsented, then extract, then waitUntil on a
 * recorded effect. The caller stops the server. The external storage path is static, so every test
 * in one JVM run shares it.
 */
package com.android.dewatering.video.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Helpers for the tests: a local server, waiting for background work, a started app. */
class TestSupport {
    /** One external storage for all tests of a run, as on a device (FileProvider keeps its root). */
    private static final Path EXTERNAL_STORAGE = createTempDirectory();

    /**
     * A static initializer can't throw checked exceptions; if this fails, TestSupport can't load
     * and every test using it errors.
     */
    private static Path createTempDirectory() {
        try {
            return Files.createTempDirectory("external-storage");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Serves each path's text on 127.0.0.1, with "{base}" in it replaced by the server's address;
     * other paths get 404.
     */
    static HttpServer serve(final Map<String, String> pages) throws IOException {
        // Port 0 lets the system pick a free port, which base() reads back; backlog 0 means the
        // system default.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is matched, so "/v.mp4?x=1" gets the same page as "/v.mp4".
            String page = pages.get(exchange.getRequestURI().getPath());
            byte[] body = page == null ? new byte[0] : page.replace("{base}", base(server)).getBytes(StandardCharsets.UTF_8);
            // For a 404 the length 0 makes HttpServer use chunked encoding, which still ends as an
            // empty body once the exchange closes.
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            // Closing ends the exchange; without it the client would keep waiting for the body.
            exchange.close();
        });
        server.start();
        return server;
    }

    /** A Kuaishou-style share page at the path, for a video (at /v.mp4) with the given title. */
    static HttpServer serveKuaishouPage(String path, String title) throws IOException {
        return serve(kuaishouPages(path, title));
    }

    static Map<String, String> kuaishouPages(String path, String title) {
        Map<String, String> pages = new HashMap<>();
        // The title goes into the JSON unescaped, so it must hold no quote or backslash.
        pages.put(path, "<script>{\"name\":\"" + title + "\",\"srcNoMark\":\"{base}/v.mp4\"}</script>");
        // The "video" is 11 plain bytes; nothing here checks its format.
        pages.put("/v.mp4", "video bytes");
        return pages;
    }

    static String base(HttpServer server) {
        // No trailing slash, so callers append paths that start with "/".
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lets background threads post to the main looper until the condition holds (10 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise 200 rounds of 50 ms give about 10 s, plus the time spent idling.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final check turns a timeout into a failed assertion rather than a silent return.
        assertTrue(condition.call());
    }

    /** The state after the user gave consent and granted the permissions. */
    static void consentGiven() {
        // The same directory is set on every call, so files from earlier tests in the run remain.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL_STORAGE);
        Application app = RuntimeEnvironment.getApplication();
        // Stored for the application before any activity is built; StartTest shows that without
        // this setup MainActivity starts the consent screen.
        Util.setNeedPopUpPolicyStatus(app, false);
        shadowOf(app).grantPermissions(PermissionsUtil.REQUIRED_PERMISSIONS);
    }

    /** MainActivity started after consent was given and the permissions granted. */
    static MainActivity startConsented() {
        // setup() runs onCreate through onResume, so consent and permissions must already be in
        // place before the activity is built.
        consentGiven();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Whether a view under root shows the text. */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by substring, ignoring case, on the rendered text or the content
        // description.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Types the link and taps the extract button. */
    static void extract(MainActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.url_input_text)).setText(link);
        // The click handler runs synchronously; any background work it starts must be awaited with
        // waitUntil.
        activity.findViewById(R.id.download_vedio).performClick();
    }
}
