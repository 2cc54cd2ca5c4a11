/*
 * Stand-in for the Bmob Android SDK's cloud function caller (the SDK is not served here, and the
 * Bmob cloud can't be reached). It POSTs to <server>/1/functions/<name>, where <server> is the Java
 * system property "bmob.server", and hands the answer's "result" to the listener on the main thread.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

public class AsyncCustomEndpoints {

    public void callEndpoint(final String name, final CloudCodeListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                BmobException error = null;
                try {
                    result = call(name);
                } catch (Exception e) {
                    error = new BmobException(String.valueOf(e.getMessage()));
                }
                final Object doneResult = result;
                final BmobException doneError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.done(doneResult, doneError);
                    }
                });
            }
        }).start();
    }

    private Object call(String name) throws Exception {
        // With bmob.server unset, no request is made and every call reaches the listener as an
        // error; the Bmob SDK sends the call to its own cloud instead.
        String server = System.getProperty("bmob.server");
        if (server == null || server.isEmpty()) {
            throw new Exception("bmob.server is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/1/functions/" + name).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("X-Bmob-Application-Id", String.valueOf(Bmob.sApplicationId));
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write("{}".getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int len; (len = in.read(buf)) != -1; ) {
                body.write(buf, 0, len);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8")).get("result");
        } finally {
            connection.disconnect();
        }
    }
}
