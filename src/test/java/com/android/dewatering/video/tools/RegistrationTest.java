/*
 * Robolectric tests of the registration path. In the first test, the first extraction opens a
 * viewer and the second sends the user to RegisterActivity. In the second, a refused code shows a
 * dialog that leads to AddCustomServiceActivity. Both read started activities from Robolectric's
 * record with getNextStartedActivity, which removes each intent, so every assertion sees the next
 * one in order.
 */
package com.android.dewatering.video.tools;

import static com.android.dewatering.video.tools.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void afterTheTrialTheButtonOpensRegistration() throws Exception {
        // The fake share page gives the title and a link to /v.mp4 on the same local server.
        HttpServer server = serveKuaishouPage("/v.kuaishou.com/s/abc", "小猫");
        final MainActivity main = startConsented();
        extract(main, base(server) + "/v.kuaishou.com/s/abc");
        // Extraction runs in the background, so the test polls until an activity start is
        // recorded; peek leaves the intent in place for the assertion below.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // The result is read without waiting, so the test expects the second click to start
        // RegisterActivity on the main thread during the click.
        extract(main, base(server) + "/v.kuaishou.com/s/abc");
        server.stop(0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Feeding the recorded intent to buildActivity gives RegisterActivity the same extras it
        // would get on a device.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        String deviceId = ((EditText) register.findViewById(R.id.phone_imei)).getText().toString();
        assertFalse(deviceId.isEmpty());
        // The shown id must be non-empty and equal Util.getPhoneImei for the same app, so the two
        // can't drift apart.
        assertEquals(deviceId, Util.getPhoneImei(main));
        // The price comes from Util.getPayAllVipMoney, so changing it needs no change here, but
        // any change to the surrounding wording does.
        assertEquals("复制上面的一串数字发给客服,付费" + Util.getPayAllVipMoney() + "可以获取注册码",
                ((TextView) register.findViewById(R.id.imei_description)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedAndLeadsToCustomService() {
        // RegisterActivity is started alone, with no consent setup and no server.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Both an empty field and a 32-character hex string must be refused.
        for (String code : new String[] {"", "0123456789abcdef0123456789abcdef"}) {
            ((EditText) register.findViewById(R.id.zhuchema)).setText(code);
            register.findViewById(R.id.jihuo).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("注册码不对,请点击确定联系客服", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The dialog's button handler posts work to the main looper; idling runs it so that
            // the activity start is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(register).getNextStartedActivity();
            assertEquals(AddCustomServiceActivity.class.getName(), next.getComponent().getClassName());
        }
        // The last typed code is stored under zhu_che_ma even though it was refused, while
        // hasRegistered stays false, so a stored code alone doesn't mean registered.
        assertEquals("0123456789abcdef0123456789abcdef",
                PreferenceManager.getDefaultSharedPreferences(register).getString("zhu_che_ma", null));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(register).getBoolean("hasRegistered", false));

        // The contact button opens the service page directly; that page must show Util.getWechatId
        // and a non-empty QR image.
        register.findViewById(R.id.contact_custom_service).performClick();
        Intent contact = shadowOf(register).getNextStartedActivity();
        AddCustomServiceActivity service = Robolectric.buildActivity(AddCustomServiceActivity.class, contact).setup().get();
        assertEquals(Util.getWechatId(), ((TextView) service.findViewById(R.id.my_wechat_number)).getText().toString());
        assertNotNull(((ImageView) service.findViewById(R.id.qr_code_image)).getDrawable());
    }
}
