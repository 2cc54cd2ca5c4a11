/*
 * Checks main's options menu and the screens it opens: the default menu state, where each item
 * leads, and what changes once the red-packet and five-star flags are on. The second test builds
 * the About, Current Version and Make Money screens on their own and checks their texts and links.
 * Util's flags are static, and the first test sets two of them to true without setting them back.
 */
package com.android.dewatering.video.tools;

import static com.android.dewatering.video.tools.TestSupport.shows;
import static com.android.dewatering.video.tools.TestSupport.startConsented;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The options menu as the system makes it: created, then prepared. */
    private static Menu optionsMenu(MainActivity main) {
        // Created and then prepared, as the system does it, so the visibility rules in
        // onPrepareOptionsMenu are applied.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static String startedClass(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void menuItemsAndCourseLinkOpenTheirTargets() {
        MainActivity main = startConsented();
        // With the default flags the red-packet item is hidden.
        assertFalse(optionsMenu(main).findItem(R.id.menu_redpacket).isVisible());

        shadowOf(main).clickMenuItem(R.id.menu_share);
        // Share wraps the send intent in a chooser, whose title is carried in EXTRA_TITLE.
        Intent chooser = nextStarted(main);
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the app URL currently held by Util.
        assertEquals(Util.getAppUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.menu_give_five_star);
        // With the five-star flag off, this item opens the Make Money screen rather than a dialog.
        assertEquals(MakeMoneyActivity.class.getName(), startedClass(main));
        shadowOf(main).clickMenuItem(R.id.menu_about_application);
        Intent about = nextStarted(main);
        assertEquals(AboutAndHelpActivity.class.getName(), about.getComponent().getClassName());
        // About is opened with the is_from_dewatering_tool extra set to true.
        assertTrue(about.getBooleanExtra("is_from_dewatering_tool", false));
        shadowOf(main).clickMenuItem(R.id.menu_current_version);
        assertEquals(CurrentVersionActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.go_to_course).performClick();
        // The course link opens the course URL currently held by Util.
        assertEquals(Util.getRedpacketCourseURl(), nextStarted(main).getDataString());

        // What the cloud can turn on.
        Util.setShouldOpenRedPacket(true);
        Util.setShouldGiveFiveStar(true);
        // The menu is rebuilt here, because visibility is decided only when the menu is prepared.
        assertTrue(optionsMenu(main).findItem(R.id.menu_redpacket).isVisible());
        shadowOf(main).clickMenuItem(R.id.menu_redpacket);
        assertEquals(Util.getRedpacketAppURl(), nextStarted(main).getDataString());

        shadowOf(main).clickMenuItem(R.id.menu_give_five_star);
        // With the five-star flag on, the item shows a list dialog instead, whose first entry
        // leads to the market.
        AlertDialog fiveStars = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("给app五星加好评", shadowOf(fiveStars).getItems()[0].toString());
        shadowOf(fiveStars).clickOnItem(0);
        Intent market = nextStarted(main);
        assertEquals("market://details?id=com.android.dewatering.video.tools", market.getDataString());
        // The market intent is limited to a single market package.
        assertEquals("com.yingyonghui.market", market.getPackage());
    }

    @Test
    public void screensOpenedFromTheMenuShowTheirTextsAndLinks() {
        // Built without an intent, so About runs with no extras at all.
        AboutAndHelpActivity about = Robolectric.buildActivity(AboutAndHelpActivity.class).setup().get();
        View screen = about.getWindow().getDecorView();
        for (int text : new int[] {R.string.how_to_use_dewatering_tool, R.string.disclaimer_description, R.string.contact_us_description}) {
            assertTrue(shows(screen, about.getString(text)));
        }
        about.findViewById(R.id.person_and_policy).performClick();
        assertEquals(ProvicyNoticeActivity.class.getName(), startedClass(about));
        about.findViewById(R.id.contact_custom_service).performClick();
        assertEquals(AddCustomServiceActivity.class.getName(), startedClass(about));

        CurrentVersionActivity version = Robolectric.buildActivity(CurrentVersionActivity.class).setup().get();
        // The label shows the test build's versionName, 1.0, after the fixed prefix.
        assertEquals("当前版本: 1.0", ((TextView) version.findViewById(R.id.current_version)).getText().toString());
        version.findViewById(R.id.update_version).performClick();
        Intent update = nextStarted(version);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // Update opens whatever Util.getAppUrl holds at the moment of the click.
        assertEquals(Util.getAppUrl(), update.getDataString());

        MakeMoneyActivity makeMoney = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        assertTrue(shows(makeMoney.getWindow().getDecorView(), "推荐给好友"));
        // The contact row leads to the customer-service screen.
        makeMoney.findViewById(R.id.contact_custom_service_layout).performClick();
        assertEquals(AddCustomServiceActivity.class.getName(), startedClass(makeMoney));
    }
}
