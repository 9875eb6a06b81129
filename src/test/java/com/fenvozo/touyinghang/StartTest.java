/*
 * Covers app start-up and the main screen: the splash and guide on first run, the update dialog
 * fed by the server's app version, splash routing to gesture verification or the main screen, tab
 * switching, and push messages handled by the login receiver. The test instance is registered on
 * the default EventBus, so it counts the update replies. splash() waits for that reply, and
 * passSplashDelay advances the main looper so the splash's delayed step runs. Tests that change
 * the server's shared app version restore it in a finally block. Application state such as the tab
 * index and the login flags is read straight from TyhApplication.
 */
package com.fenvozo.touyinghang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.AppUpdataEvent;
import com.fenvozo.touyinghang.receiver.SimpleLoginReceiver;
import com.fenvozo.touyinghang.util.DeviceUuidFactory;

import de.greenrobot.event.EventBus;

import server.ReplacementServer;
import server.Store;

/** Jobs A1-A4: start, main screen, update dialog, push messages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application instance Robolectric created for this test; the tests read and set its state
     * directly.
     */
    private TyhApplication app;

    /**
     * Updated by the event callback and polled by Harness.waitUntil; volatile makes each new count
     * visible to the polling thread.
     */
    private volatile int updateReplies;

    @Before
    public void setUp() {
        Harness.startServer();
        app = (TyhApplication) RuntimeEnvironment.getApplication();
        // Registration lets onEvent count update replies; it must be undone in tearDown because
        // the default bus is shared across tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // the forced logout posts a sticky event; EventBus outlives the test
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The update check's reply, which the splash screen takes in the same post. */
    public void onEvent(AppUpdataEvent event) {
        // Only the count matters: splash() compares it with the value taken before starting the
        // screen.
        updateReplies++;
    }

    private void laterRun() {
        // Marks the app as already used, so the splash takes the delayed path instead of opening
        // the guide.
        app.getSharedPreferences("check", 0).edit().putBoolean("isFirstUse", false).commit();
    }

    /** Starts the splash as the launcher would and waits for the update reply (the splash delay has not passed). */
    private WelcomeActivity splash() throws Exception {
        // Taken before building the screen, so a reply from an earlier splash in the same test
        // does not count.
        int before = updateReplies;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Harness.waitUntil(() -> updateReplies > before);
        return welcome;
    }

    private static void passSplashDelay() {
        // Advances the looper's clock by three seconds, which runs the splash's delayed post
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String started(android.app.Activity a) {
        // Returns null when nothing was started, which the tests use to show that the splash has
        // not moved on.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        // Only created, not set up, because on first run the splash finishes and starts the guide
        // during onCreate.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).create();
        assertTrue(c.get().isFinishing());
        assertEquals(GuideActivity.class.getName(), started(c.get()));
        assertFalse(app.getSharedPreferences("check", 0).getBoolean("isFirstUse", true));
        // The first run also stores a device id.
        assertNotNull(app.getSharedPreferences("device_id.xml", 0).getString("device_id", null));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(R.id.guide_start);
        // The start button is hidden until the pager reaches index 2, the third page.
        assertEquals(View.GONE, start.getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void newerServerVersionShowsDialog() throws Exception {
        laterRun();
        // The version object is the server's shared store entry, so it is changed in place and
        // restored in finally for later tests.
        Store.AppVersion v = ReplacementServer.store().getAppVersion();
        Integer seeded = v.version;
        String seededText = v.description;
        try {
            // One above the seeded version is enough to make the server's version newer.
            v.version = seeded + 1;
            v.description = "修复了若干问题";
            WelcomeActivity welcome = splash();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("修复了若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // "update" opens the download address
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the posts queued by the click before reading the started intent.
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = shadowOf(welcome).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The opened data string ends with the version's download url.
            assertTrue(view.getDataString().endsWith(v.url));

            // declining goes on to the main screen after the splash delay
            welcome = splash();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Declining leaves the normal splash timer, which still leads to the main screen.
            passSplashDelay();
            assertEquals(MainActivity.class.getName(), started(welcome));

            // forced: no "later", no cancel, no way past
            v.forceFlag = true;
            welcome = splash();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // Back neither closes nor cancels the forced dialog.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            passSplashDelay();
            // Even after the splash delay nothing is started while the forced dialog is up.
            assertNull(started(welcome));
        } finally {
            v.version = seeded;
            v.description = seededText;
            v.forceFlag = false;
        }
    }

    @Test
    public void laterRunOpensGestureVerifyOrMainAfterDelay() throws Exception {
        laterRun();
        WelcomeActivity welcome = splash();
        // Before the delay has passed nothing is started, even though the update reply already
        // arrived.
        assertNull(started(welcome));
        passSplashDelay();
        assertEquals(MainActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());

        app.getSharedPreferences("user_gesture", 0).edit().putString("user_gesture", "0,1,2,5,8").commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pre_gesture_on", true).commit();
        welcome = splash();
        passSplashDelay();
        // Both a stored gesture and the gesture switch are needed to route to verification.
        assertEquals(GestureVerifyActivity.class.getName(), started(welcome));

        // switched off: the stored gesture alone leads to the main screen
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pre_gesture_on", false).commit();
        welcome = splash();
        passSplashDelay();
        assertEquals(MainActivity.class.getName(), started(welcome));
    }

    @Test
    public void tabSwitchKeepsIndexAndTitle() throws Exception {
        // Constructed for its side effect before the main screen starts; the instance itself is
        // dropped.
        new DeviceUuidFactory(app);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Four tab indicators exist only because RealTabHost lets the real TabHost fill the
        // widget.
        assertEquals(4, host.getTabWidget().getTabCount());
        TextView title = (TextView) main.findViewById(R.id.toolbar_title);
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_bar_image).getVisibility());

        host.getTabWidget().getChildTabViewAt(2).performClick();
        // Lets the tab change and its fragment settle before the index and title are read.
        Harness.settle(300);
        assertEquals(2, app.getIndex());
        assertEquals("资讯", title.getText().toString());
        // The bar image is hidden on this tab and visible on the first.
        assertEquals(View.GONE, main.findViewById(R.id.app_bar_image).getVisibility());

        // another screen on top and back again: the kept tab stays
        c.pause().stop().restart().resume();
        assertEquals(2, host.getCurrentTab());
        // a "home" button elsewhere picks the tab before starting the (single-task) main screen
        c.pause().stop();
        // Set while the screen is stopped; the screen reads the index again when it resumes and
        // switches tab.
        app.setIndex(1);
        c.restart().resume();
        Harness.settle(300);
        assertEquals(1, host.getCurrentTab());
        assertEquals("投资项目", title.getText().toString());

        // back sends the task to the background, the screen stays
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedLogoutForCurrentUser() throws Exception {
        new DeviceUuidFactory(app);
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setPhoneNum("13800000001");
        app.setUserInfo(user);
        app.setLoginFlag(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        SimpleLoginReceiver receiver = new SimpleLoginReceiver();

        // a message for another user changes nothing
        receiver.onReceive(app, message(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"code\":\"01\",\"userId\":\"u2\"}"));
        // The userId u2 does not match the logged-in u1, so the login flag stays set.
        assertTrue(app.getSimpleLoginFlag());

        receiver.onReceive(app, message(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"code\":\"01\",\"userId\":\"u1\"}"));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The flag is cleared when the message arrives and the main screen is relaunched.
        assertFalse(app.getSimpleLoginFlag());
        c.pause().resume();
        Harness.settle(300);
        // Once the main screen resumes it logs the user out, sets the flag back and switches to
        // tab 3, the fourth.
        assertTrue(app.getSimpleLoginFlag());
        assertNull(app.getUserInfo());
        assertFalse(app.isLoginFlag());
        assertEquals(3, ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(shownText().contains("您的账号已在其他设备登录"));

        // an opened notification about a project opens the main screen
        receiver.onReceive(app, message(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":\"02\",\"projectId\":\"p1\"}"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // An opened project notification stores the project id in the application and relaunches
        // the main screen.
        assertEquals("p1", app.getProjectId());
    }

    @Test
    public void openedProjectNotificationWhileLoggedInShowsTheProject() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        app.setUserInfo(user);
        app.setLoginFlag(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Sent through the system with the package name as category instead of calling the
        // receiver directly; the looper is then idled so delivery happens.
        app.sendBroadcast(message(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":\"02\",\"projectId\":\"P1001\"}")
                .addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Delivers the intent to the running main screen; with a logged-in user it then opens the
        // stored project.
        c.pause().newIntent(open).resume(); // singleTask: the running main screen comes back
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), detail.getComponent().getClassName());
        InvestDetailActivity d = Robolectric.buildActivity(InvestDetailActivity.class, detail).setup().get();
        // The title comes from the server reply for project P1001, so the test waits for it.
        Harness.waitUntil(() -> "稳盈1号【LZ160501】".equals(((TextView) d.findViewById(R.id.invest_detail_title)).getText().toString()));
    }

    private static Intent message(String action, String extra) {
        // Every test message carries the same text; the JSON extra carries a code and either a
        // userId or a projectId.
        return new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号已在其他设备登录")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    private static String shownText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown, so contains() fails instead of
        // throwing.
        return d == null ? "" : String.valueOf(((TextView) d.findViewById(R.id.account_alert_info)).getText());
    }
}
