/*
 * Serves both cloud functions from a local HTTP server whose address is put in the bmob.server
 * system property. It then checks that the fetched settings reach the screens: the update dialog's
 * text and target, the price on the registration screen and the service id. The After method
 * clears the property and stops the server, so nothing carries over to later tests.
 */
package com.android.dewatering.video.tools;

import static com.android.dewatering.video.tools.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {
    private HttpServer mServer;

    @After
    public void stopServer() {
        System.clearProperty("bmob.server");
        mServer.stop(0);
    }

    @Test
    public void servedSettingsReachTheScreens() throws Exception {
        Map<String, String> pages = new HashMap<>();
        // The list is indexed by channel, and this build's channel comes first, so only the first
        // entry applies here.
        pages.put("/1/functions/initAllPay3", "{\"result\":{\"payMoneyConfigure\":{\"payMoneyConfigurelist\":["
                + "{\"shouldOpenPay1\":true,\"shouldOpenOffLine\":false},{\"shouldOpenPay\":false,\"shouldOpenOffLine\":false}]}}}");
        // {base} is replaced with the server's address when the page is served, which is why the
        // later check expects base plus /app.
        pages.put("/1/functions/initCommonSetting3", "{\"result\":{\"CommonConfigure\":{\"redpacketCourseURl\":\"{base}/course\","
                + "\"payAllVipMoney\":9.9,\"wechatId\":\"kefu_2026\",\"appUrl\":\"{base}/app\",\"shouldOpenRedPacket\":true,"
                + "\"shouldGiveFiveStar\":true,\"appid\":\"a1\",\"rsa2_private\":\"k1\",\"updateContent\":\"发现新版本，点击确定下载\","
                + "\"shouldAddWeChat\":false,\"triaTimeValue\":0}}}");
        // triaTimeValue 0 means a trial count of 0 already meets the limit, so the very first
        // extraction asks for payment.
        mServer = serve(pages);
        // Set before main starts, so its first fetch goes to this server.
        System.setProperty("bmob.server", base(mServer));
        MainActivity main = startConsented();

        // The fetch runs asynchronously, and the update dialog appears only after the settings
        // arrive.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，点击确定下载", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the update opens the served appUrl, not the default market link.
        assertEquals(base(mServer) + "/app", shadowOf(main).getNextStartedActivity().getDataString());

        // The served trial count is 0 and this channel's pay flag is on: no extraction is free.
        extract(main, "https://v.kuaishou.com/s/abc");
        Intent next = shadowOf(main).getNextStartedActivity();
        // Built from the intent main started, as the system would build it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // The served payAllVipMoney of 9.9 appears inside the registration text.
        assertEquals("复制上面的一串数字发给客服,付费9.9可以获取注册码",
                ((TextView) register.findViewById(R.id.imei_description)).getText().toString());
        register.findViewById(R.id.contact_custom_service).performClick();
        Intent contact = shadowOf(register).getNextStartedActivity();
        AddCustomServiceActivity service = Robolectric.buildActivity(AddCustomServiceActivity.class, contact).setup().get();
        // The served id reaches the service screen through Util.getWechatId.
        assertEquals("kefu_2026", ((TextView) service.findViewById(R.id.my_wechat_number)).getText().toString());
    }
}
