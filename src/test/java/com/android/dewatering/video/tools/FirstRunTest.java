/*
 * Covers the first launch. Main opens the consent screen for a result, and the test checks what
 * its cancel, Back and accept controls do, then that the permission request follows. The second
 * test answers that request with every permission denied. It checks the dialog that lists one row
 * per permission group and leads the user to the app's settings page. Robolectric gives each test
 * a fresh application and fresh preferences, so the first test sees a new install.
 */
package com.android.dewatering.video.tools;

import static com.android.dewatering.video.tools.TestSupport.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void consentIsAskedUntilAcceptedThenPermissionsAreRequested() {
        // needPopUpPolicy is true on a fresh install, so main's first start asks for the consent
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult guideRequest = shadowOf(main).getNextStartedActivityForResult();
        PersonInfoGuideActivity guide = Robolectric.buildActivity(PersonInfoGuideActivity.class, guideRequest.intent).setup().get();
        assertTrue(shows(guide.getWindow().getDecorView(), "我们非常重视你的个人信息保护"));

        // Declining keeps the consent screen open and only shows a toast saying consent is needed.
        guide.findViewById(R.id.cancel_btn).performClick();
        assertEquals("需要获得你的同意并授权后才能继续地使用本软件的服务", ShadowToast.getTextOfLatestToast());
        // A full Back press, down then up, must not close the consent screen either.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(guide.isFinishing());
        // No permission may be requested before consent has been given.
        assertEquals(null, shadowOf(main).getLastRequestedPermission());

        // The policy link opens the notice on top of the consent screen, which stays open.
        guide.findViewById(R.id.person_and_policy).performClick();
        Intent policy = shadowOf(guide).getNextStartedActivity();
        ProvicyNoticeActivity notice = Robolectric.buildActivity(ProvicyNoticeActivity.class, policy).setup().get();
        assertTrue(shows(notice.getWindow().getDecorView(), "我们收集哪些信息"));

        // Accepting finishes the consent screen; its result code and intent are then relayed to
        // main by hand.
        guide.findViewById(R.id.ok_btn).performClick();
        assertTrue(guide.isFinishing());
        shadowOf(main).receiveResult(guideRequest.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        // On receiving the accept result, main stores the consent and then requests every required
        // permission in one call.
        assertFalse(Util.needPopUpPolicy(main));
        assertArrayEquals(PermissionsUtil.REQUIRED_PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    /** The device's permission groups: phone, and storage (declaring no icon) holding both storage permissions. */
    private static void definePlatformPermissions(PackageManager pm) {
        // The groups are registered with the shadow package manager so the dialog can look up
        // their labels.
        String[][] groups = {{"android.permission-group.PHONE", "电话"}, {"android.permission-group.STORAGE", "存储"}};
        for (String[] group : groups) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = group[0];
            info.nonLocalizedLabel = group[1];
            // Only the phone group gets an icon; the 0 for storage exercises the case of a group
            // without one.
            info.icon = group[1].equals("电话") ? android.R.drawable.ic_menu_call : 0;
            shadowOf(pm).addPermissionGroupInfo(info);
        }
        for (String permission : PermissionsUtil.REQUIRED_PERMISSIONS) {
            PermissionInfo info = new PermissionInfo();
            info.name = permission;
            // The phone-state permission goes to the phone group and every other required
            // permission to storage, so the permissions fall into two groups.
            info.group = permission.equals(PermissionsUtil.READ_PHONE_STATE) ? groups[0][0] : groups[1][0];
            shadowOf(pm).addPermissionInfo(info);
        }
    }

    @Test
    public void deniedForGoodShowsOneRowPerGroupAndLeadsToSettings() {
        definePlatformPermissions(RuntimeEnvironment.getApplication().getPackageManager());
        // Consent is stored in advance, so main requests permissions on its first start.
        Util.setNeedPopUpPolicyStatus(RuntimeEnvironment.getApplication(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] requested = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // One denial for each requested permission; the array has to match the requested list in
        // length.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Called directly, as the system would call it after the user refuses.
        main.onRequestPermissionsResult(MainActivity.APP_REQUEST_REQUIRE_PERMISSIONS_CODE, requested, denied);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(R.id.permission_list);
        // Position 0 of the list is the header view that holds the message.
        Spanned header = (Spanned) ((TextView) list.getAdapter().getView(0, null, list)).getText();
        assertEquals("视频去水印需要以下权限才能正常使用，请到“设置”里的应用权限中开启：", header.toString());
        // Exactly one StyleSpan must cover the app name at the start of the header.
        assertEquals(1, header.getSpans(0, "视频去水印".length(), StyleSpan.class).length);
        // The rows sit behind the header adapter, so it is unwrapped to count only the permission
        // rows.
        PermissionListAdapter rows = (PermissionListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The permissions fall into two groups, which gives two rows, phone first and storage
        // second.
        assertEquals(2, rows.getCount());
        assertEquals("电话", ((TextView) rows.getView(0, null, list).findViewById(R.id.permission_text)).getText().toString());
        assertEquals("存储", ((TextView) rows.getView(1, null, list).findViewById(R.id.permission_text)).getText().toString());

        shadowOf(main).clearNextStartedActivities();
        // The positive button must open this package's details page in settings and finish main.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.dewatering.video.tools", settings.getDataString());
        assertTrue(main.isFinishing());
    }
}
