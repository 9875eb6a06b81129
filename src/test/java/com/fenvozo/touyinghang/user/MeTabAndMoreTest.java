/*
 * Tests the "me" tab and the screens that hang off it: logging in from the tab, the account list
 * and its rows, rebuilding the account page from a saved user id, the gesture lock, the about page
 * and its version check, and feedback reached through settings. Like the account tests, they run
 * against the replacement server and change its store directly. The tests click real views and
 * list rows, then wait until the asynchronous replies show up in toasts, views or dialogs. Private
 * helpers open the tab, click list rows, drain started intents until a given screen appears, and
 * draw gestures on the lock view with synthetic touch events.
 */
package com.fenvozo.touyinghang.user;

import static com.fenvozo.touyinghang.user.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.AboutUsActivity;
import com.fenvozo.touyinghang.CollectNewsActivity;
import com.fenvozo.touyinghang.FeedbackActivity;
import com.fenvozo.touyinghang.GestureEditActivity;
import com.fenvozo.touyinghang.GestureMainActivity;
import com.fenvozo.touyinghang.GestureVerifyActivity;
import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.MainActivity;
import com.fenvozo.touyinghang.MainSettingActivity;
import com.fenvozo.touyinghang.MoreAboutActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.RegisterActivity;
import com.fenvozo.touyinghang.TransportDialogActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.fragment.AccountFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;
import server.ReplacementServer;
import server.Store;

/** Jobs B2, B5 (me tab: login, account page), B8 (gesture lock), B9 (about), B10 (more, feedback), and the input rules. */
@RunWith(RobolectricTestRunner.class)
public class MeTabAndMoreTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from what setUpApp prepares.
        setUpApp();
    }

    /**
     * Opens tab 3 of the main screen. The tab shows either the login form or the account list
     * depending on the login state, so the wait accepts either one, then returns the decor view to
     * search.
     */
    private static View meTab() throws Exception {
        MainActivity main = Harness.mainTab(3);
        Harness.waitUntil(() -> main.findViewById(R.id.login_button) != null || main.findViewById(R.id.fragment_account_listview) != null);
        return main.getWindow().getDecorView();
    }

    /**
     * populateItems first creates child views for the unlaid-out ListView; position counts from
     * the list's first item.
     */
    private static void clickRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.getChildAt(position).performClick();
    }

    @Test
    public void meTabLogsInAndShowsTheAccountPage() throws Exception {
        String phone = newPhone();
        registerOnServer(phone, "abc123");
        final View root = meTab();
        root.findViewById(R.id.login_button).performClick();
        // Empty fields are refused by local checks, so these toasts are read right after the click
        // without any wait.
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        ((TextView) root.findViewById(R.id.login_edit_account)).setText(phone);
        root.findViewById(R.id.login_button).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) root.findViewById(R.id.login_edit_password)).setText("abc999");
        root.findViewById(R.id.login_button).performClick();
        waitToast("用户名或者密码有误！");

        ((TextView) root.findViewById(R.id.login_edit_password)).setText("abc123");
        root.findViewById(R.id.login_button).performClick();
        // Waits until the account page has replaced the login form and shows a phone number.
        Harness.waitUntil(() -> root.findViewById(R.id.account_phone) != null
                && text(root, R.id.account_phone).length() > 0);
        // The phone is masked as its first three digits, " **** ", then the digits from index 7
        // on; for example 13912345678 shows as "139 **** 5678".
        assertEquals(phone.substring(0, 3) + " **** " + phone.substring(7), text(root, R.id.account_phone));

        // B5: a new user has no trades or collections; the last row is "about us"
        ListView rows = (ListView) root.findViewById(R.id.fragment_account_listview);
        // One item ahead of the five rows, which is why the row positions below are written as 1
        // plus an offset.
        assertEquals(1 + 5, rows.getAdapter().getCount());
        // With no trades, row 1 + 2 only shows a toast; row 1 + 3 does the same with no
        // collections.
        clickRow(rows, 1 + 2);
        assertEquals("暂无交易记录", ShadowToast.getTextOfLatestToast());
        clickRow(rows, 1 + 3);
        assertEquals("暂无收藏记录", ShadowToast.getTextOfLatestToast());
        clickRow(rows, 1 + 4);
        assertStarted(AboutUsActivity.class);

        // with an article collected (counts come from the server's store) the row opens the collection
        Map<String, Object> body = new TreeMap<String, Object>();
        // Collects the store's first article for this user through a direct server call. Reopening
        // the tab then builds the rows from the new counts.
        body.put("userId", ReplacementServer.store().userByPhone(phone).userId);
        body.put("articleId", ReplacementServer.store().getArticles().get(0).id);
        assertEquals("0050400", call("article.Collect", body).get("resultCode"));
        final View again = meTab();
        // The tab is opened again and its adapter waited for, because the counts arrive in a
        // server reply.
        Harness.waitUntil(() -> again.findViewById(R.id.fragment_account_listview) != null);
        ListView rows2 = (ListView) again.findViewById(R.id.fragment_account_listview);
        Harness.waitUntil(() -> rows2.getAdapter() != null);
        clickRow(rows2, 1 + 3);
        assertStarted(CollectNewsActivity.class);
    }

    /** Catches what the event bus reports when a screen's handler throws. */
    public static class Failures {
        /**
         * Volatile because the bus may deliver it on another thread while the test reads it; null
         * means no subscriber threw.
         */
        public volatile SubscriberExceptionEvent failure;

        /**
         * Subscribed to the bus's SubscriberExceptionEvent, which it posts when another
         * subscriber's handler throws.
         */
        public void onEvent(SubscriberExceptionEvent e) {
            failure = e;
        }
    }

    @Test
    public void accountPageWithoutTheUserInTheApp() throws Exception {
        String phone = newPhone();
        registerOnServer(phone, "abc123");
        TyhApplication app = (TyhApplication) RuntimeEnvironment.getApplication();
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // restored in a new app process: the app holds no user, only the id saved at login
        app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit()
                .putString("user_id", ReplacementServer.store().userByPhone(phone).userId).commit();
        // Added with no arguments, it must fetch the user by the saved id, store it in the app and
        // show the masked phone.
        AccountFragment restored = new AccountFragment();
        main.getSupportFragmentManager().beginTransaction().add(restored, "restored").commitNow();
        Harness.waitUntil(() -> app.getUserInfo() != null);
        assertEquals(phone.substring(0, 3) + " **** " + phone.substring(7), text(restored.getView(), R.id.account_phone));

        // a user the server doesn't know: the page stays without rows, and nothing throws
        Bundle unknown = new Bundle();
        // The "user_id" argument names an id that the store has no record of.
        unknown.putString("user_id", "U-none");
        AccountFragment none = new AccountFragment();
        none.setArguments(unknown);
        main.getSupportFragmentManager().beginTransaction().add(none, "none").commitNow();
        // There is no view change to wait on, so the test lets pending work settle for a fixed
        // time before checking.
        Harness.settle(500);
        // A null adapter shows that no rows were built, and a null failure shows that no event
        // handler threw meanwhile.
        assertNull(((ListView) none.getView().findViewById(R.id.fragment_account_listview)).getAdapter());
        assertNull(failures.failure);
    }

    private static void assertStarted(Class<?> screen) {
        // Takes started intents off the queue until one targets the screen. Intents before it are
        // consumed, and the assert fails with the class name if none matches.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(screen.getName(), next);
    }

    /**
     * Draws a path on a 3x3 grid: DOWN on the first point, MOVE for each later one, and UP at the
     * last point.
     */
    private static void draw(View lock, int... points) throws Exception {
        // The cell size comes from the view's size, which is zero until it has been laid out.
        Harness.waitUntil(() -> lock.getWidth() > 0);
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length; k++) {
            // Point p maps to column p % 3 and row p / 3, at the cell centre. With a 300-pixel
            // square, point 5 is column 2, row 1, so x = 250 and y = 150.
            float x = cell * (points[k] % 3 + 0.5f), y = cell * (points[k] / 3 + 0.5f);
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == points.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void gestureSetThenVerifiedRightAndWrong() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GestureMainActivity main = Robolectric.buildActivity(GestureMainActivity.class).setup().get();
        ListView prefs = (ListView) main.findViewById(android.R.id.list);
        // switching the lock on with no gesture stored opens the editor
        shadowOf(prefs).populateItems();
        // Item 1 is the lock switch. With no gesture saved, turning it on must finish this screen
        // and start the editor.
        shadowOf(prefs).performItemClick(1);
        assertTrue(main.isFinishing());
        Intent toEdit = nextStarted(main);
        assertEquals(GestureEditActivity.class.getName(), toEdit.getComponent().getClassName());

        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class, toEdit).setup().get();
        View lock = edit.findViewById(R.id.gesture_lock);
        // The first two drawings differ in their last point, so the editor asks for the pattern to
        // be set again. Two matching drawings then save it, finish the editor and return with
        // isSuccessBack.
        draw(lock, 0, 1, 2, 5, 8);
        draw(lock, 0, 1, 2, 5, 7);
        assertEquals("与上次绘制不一致，请重新设置", text(edit.getWindow().getDecorView(), R.id.gesture_tip));
        draw(lock, 0, 1, 2, 5, 8);
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(edit.isFinishing());
        Intent back = nextStarted(edit);
        assertEquals(GestureMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isSuccessBack", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pre_gesture_on", false));
        assertNotNull(app.getSharedPreferences("user_gesture", Context.MODE_PRIVATE).getString("user_gesture", null));

        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        lock = verify.findViewById(R.id.gesture_lock);
        // The same points in reverse order count as wrong, so the order of points matters, not
        // just the set. A wrong drawing leaves the screen open.
        draw(lock, 8, 5, 2, 1, 0);
        assertEquals("手势密码错误，请重新绘制", text(verify.getWindow().getDecorView(), R.id.gesture_tip));
        assertFalse(verify.isFinishing());
        draw(lock, 0, 1, 2, 5, 8);
        // The right gesture sets the app's gesture-login flag and starts MainActivity.
        assertTrue(((TyhApplication) app).isGestureLogin());
        assertEquals(MainActivity.class.getName(), nextStarted(verify).getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndPictures() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ListView rows = (ListView) about.findViewById(R.id.about_ListView);
        shadowOf(rows).populateItems();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // Row 3 shows "版本号 V" plus the installed versionName; clicking it with the store's version
        // unchanged reports that the app is up to date.
        assertEquals("版本号 V" + version, text(rows.getChildAt(3), R.id.right_text));
        shadowOf(rows).performItemClick(3);
        waitToast("您已是最新版本了!");
        // a newer version on the server: the update dialog
        Store.AppVersion v = ReplacementServer.store().getAppVersion();
        // Raising the store's version number makes the same click open the update dialog with the
        // version's description. It is lowered again in the finally block, so the store is put
        // back even when an assert fails.
        v.version++;
        try {
            shadowOf(rows).performItemClick(3);
            Harness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals(v.description, ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        } finally {
            v.version--;
        }

        // Rows 1 and 4 open the same transport dialog screen, and the intent decides whether the
        // weixin picture or the app-download picture is visible.
        shadowOf(rows).performItemClick(1);
        TransportDialogActivity weixin = Robolectric.buildActivity(TransportDialogActivity.class, nextStarted(about)).setup().get();
        assertEquals(View.VISIBLE, weixin.findViewById(R.id.iv_weixin).getVisibility());
        assertEquals(View.GONE, weixin.findViewById(R.id.iv_appdownload).getVisibility());
        shadowOf(rows).performItemClick(4);
        TransportDialogActivity download = Robolectric.buildActivity(TransportDialogActivity.class, nextStarted(about)).setup().get();
        assertEquals(View.VISIBLE, download.findViewById(R.id.iv_appdownload).getVisibility());
    }

    @Test
    public void moreReachedFromSettingsAndFeedbackSent() throws Exception {
        String phone = newPhone();
        registerOnServer(phone, "abc123");
        loginByDialog(phone, "abc123");
        MainSettingActivity setting = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        Toolbar bar = (Toolbar) setting.findViewById(R.id.app_bar);
        // The toolbar menu is filled after setup, so the about_setting item may not exist yet when
        // the activity is returned.
        Harness.waitUntil(() -> bar.getMenu().findItem(R.id.about_setting) != null);
        bar.getMenu().performIdentifierAction(R.id.about_setting, 0);
        MoreAboutActivity more = Robolectric.buildActivity(MoreAboutActivity.class, nextStarted(setting)).setup().get();
        ListView rows = (ListView) more.findViewById(R.id.more_about_ListView);
        // Row 3 of the "more" list opens the feedback screen.
        clickRow(rows, 3);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted(more)).setup().get();
        type(feedback, R.id.feedback_edit, "希望增加更多项目");
        click(feedback, R.id.feedback_commit_btn);
        // Waits for a visible dialog that contains feedback_dialog_text, since an earlier dialog
        // can still be the latest one.
        Harness.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.feedback_dialog_text) != null;
        });
        assertEquals(more.getString(R.string.feedback_commit_success),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.feedback_dialog_text));
    }

    @Test
    public void registerRulesPhoneCodeAgreementAndPassword() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Seven digits fail the length rule; the 11-digit "12345678901" passes the length check
        // but fails the format check.
        type(register, R.id.register_cellphone, "1390000");
        click(register, R.id.refresh_code_btn);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_cellphone, "12345678901");
        click(register, R.id.refresh_code_btn);
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_cellphone, newPhone());
        click(register, R.id.obtain_code_btn);
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.code_text, "123456");
        // This click unchecks the agreement box, which starts checked; the next click checks it
        // again and the code step passes.
        click(register, R.id.agree_checkbox);
        click(register, R.id.obtain_code_btn);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.agree_checkbox);
        click(register, R.id.obtain_code_btn);
        Harness.waitUntil(() -> register.findViewById(R.id.pass_edit) != null);
        // Letters only, digits only, one character, a mix with an underscore and twelve characters
        // are all refused by the format check.
        for (String bad : new String[]{"abcdef", "123456", "a", "abc_123", "abc123456789"}) {
            type(register, R.id.pass_edit, bad);
            click(register, R.id.finish_register_btn);
            assertEquals(bad, "密码格式错误，请输入字母与数字的组合", ShadowToast.getTextOfLatestToast());
        }
        // "ab1" passes the format check, so the only failure left is the differing second entry.
        type(register, R.id.pass_edit, "ab1");
        type(register, R.id.pass_again_edit, "ab2");
        click(register, R.id.finish_register_btn);
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
    }
}
