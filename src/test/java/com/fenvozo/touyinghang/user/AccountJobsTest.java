/*
 * Drives the account screens from end to end under Robolectric: registration, the login dialog,
 * both forgot-password paths, avatar and nickname on the account-info page, and changing the
 * password before logging out. The tests run against a replacement server, and they read and
 * change its store directly. Each test makes a fresh phone number and fills fields and clicks
 * through the shared support helpers. Because the app's replies can arrive later, it then waits on
 * the server store, on toasts, dialogs or views. Activities built separately don't pass results to
 * each other, so the tests hand each result over with shadow receiveResult calls.
 */
package com.fenvozo.touyinghang.user;

import static com.fenvozo.touyinghang.user.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvozo.touyinghang.AccountInfoActivity;
import com.fenvozo.touyinghang.ForgetLoginPasActivity;
import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.LogPasswordReplacedActivity;
import com.fenvozo.touyinghang.LoginDialogActivity;
import com.fenvozo.touyinghang.MainSettingActivity;
import com.fenvozo.touyinghang.NicknameActivity;
import com.fenvozo.touyinghang.ProtocolActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.RegisterActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.event.LoginEvent;
import com.fenvozo.touyinghang.event.QuitEvent;
import com.fenvozo.touyinghang.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;
import server.ReplacementServer;
import server.Store;

/** Jobs B1, B3, B4, B6, B7: register, login dialog, forgot password, nickname, settings (password, log out). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Catches the login result the app posts after registering (ContentFragment would take it). */
    public static class LoginCatcher {
        /**
         * Written by whichever thread the bus delivers on and polled by the test thread, so it is
         * volatile; it stays null until one LoginEvent is posted while the catcher is registered.
         */
        public volatile LoginEvent event;

        /**
         * The bus finds this handler by its onEvent name and LoginEvent parameter, so renaming it
         * would make the catcher receive nothing.
         */
        public void onEvent(LoginEvent e) {
            event = e;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from what setUpApp prepares rather than from
        // another test's leftovers.
        setUpApp();
    }

    /**
     * Builds a one-key body and sends it as "user.Query"; callers read the returned map's "body"
     * entry as the user's fields, as nicknameChange does for "nickName".
     */
    private static Map<String, Object> query(String userId) throws Exception {
        Map<String, Object> body = new TreeMap<String, Object>();
        body.put("userId", userId);
        return call("user.Query", body);
    }

    @Test
    public void registerNewPhoneThenLoggedIn() throws Exception {
        // A phone never used before, so registering it must succeed the first time and fail the
        // second.
        String phone = newPhone();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("jump_lock", 0)).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.register_cellphone, phone);
        click(register, R.id.register_protocol);
        // Tapping the protocol link must start ProtocolActivity without leaving the form.
        assertEquals(ProtocolActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        click(register, R.id.refresh_code_btn);
        // the server texts the code to the phone; a code the user makes up is refused at the last step
        Harness.waitUntil(() -> ReplacementServer.store().lastSmsCode(phone) != null);
        // Reads the code the server really sent, so that the next line can pick one that surely
        // differs from it.
        String code = ReplacementServer.store().lastSmsCode(phone);
        // Always types a wrong six-digit code: if the server sent 123456 the test types 654321,
        // and otherwise it types 123456.
        type(register, R.id.code_text, code.equals("123456") ? "654321" : "123456");
        click(register, R.id.obtain_code_btn);
        // The password step appears once the code passes the local checks, so a wrong code gets
        // this far and is refused only at finish_register_btn.
        Harness.waitUntil(() -> register.findViewById(R.id.pass_edit) != null);
        type(register, R.id.pass_edit, "abc123");
        type(register, R.id.pass_again_edit, "abc123");
        click(register, R.id.finish_register_btn);
        waitToast("验证码错误");
        close(controller);

        controller = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("jump_lock", 0)).setup();
        RegisterActivity retry = controller.get();
        type(retry, R.id.register_cellphone, phone);
        // Counts the SMS already sent before asking again, so that the wait below sees the new
        // message and not the one from the failed attempt.
        int sent = ReplacementServer.store().getSmsList().size();
        click(retry, R.id.refresh_code_btn);
        // the token comes back with the SMS; the code is typed once its waiting dialog has closed
        Harness.waitUntil(() -> ReplacementServer.store().getSmsList().size() > sent
                && !ShadowDialog.getLatestDialog().isShowing());
        // Now types the genuine latest code for this phone.
        type(retry, R.id.code_text, ReplacementServer.store().lastSmsCode(phone));
        click(retry, R.id.obtain_code_btn);
        Harness.waitUntil(() -> retry.findViewById(R.id.pass_edit) != null);
        // turning the device keeps the second step and what it carries
        RegisterActivity turned = controller.recreate().get();
        assertNotNull(turned.findViewById(R.id.pass_edit));
        type(turned, R.id.pass_edit, "abc123");
        type(turned, R.id.pass_again_edit, "abc123");
        LoginCatcher catcher = new LoginCatcher();
        // Registered before the click, or an event posted quickly could be missed; it is
        // unregistered once caught so it doesn't receive events from later tests.
        EventBus.getDefault().register(catcher);
        click(turned, R.id.finish_register_btn);
        waitToast("注册成功.");
        Harness.waitUntil(() -> catcher.event != null);
        EventBus.getDefault().unregister(catcher);
        assertTrue(turned.isFinishing());
        // Compares the result code and phone carried by the posted LoginEvent with what the server
        // should return for this registration.
        assertEquals("0010100", catcher.event.getResponseEntity().getResultCode());
        assertEquals(phone, catcher.event.getResponseEntity().getBody().getPhoneNum());
        close(controller);

        // the same phone can't be registered twice
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.register_cellphone, phone);
        click(again, R.id.refresh_code_btn);
        waitToast("该用户已被注册");
        assertEquals("", text(again.getWindow().getDecorView(), R.id.register_cellphone));
    }

    @Test
    public void loginDialogLogsInAndStoresTheUser() throws Exception {
        String phone = newPhone();
        // registerOnServer creates the user directly in the store, so this test starts at the
        // login dialog rather than at registration.
        registerOnServer(phone, "abc123");
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        type(dialog, R.id.login_edit_account, phone);
        type(dialog, R.id.login_edit_password, "wrong1");
        click(dialog, R.id.account_dialog_button);
        // The refusal shows up as text in tv_login_info once the reply arrives, and the account
        // field is cleared.
        Harness.waitUntil(() -> "用户名或者密码有误！".equals(text(dialog.getWindow().getDecorView(), R.id.tv_login_info)));
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.login_edit_account));
        // a refused login is not kept as the user's login
        assertFalse(dialog.getSharedPreferences("user_login", Context.MODE_PRIVATE).getBoolean("login_flag", false));

        // The login dialog helper is used with the right password, and this time the app's login
        // state must be filled in.
        loginByDialog(phone, "abc123");
        waitToast("登录成功");
        TyhApplication app = (TyhApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.isLoginFlag());
        assertEquals(phone, app.getUserInfo().getPhoneNum());
        // later screens read the user id from the preferences, the gesture login the password
        assertEquals(app.getUserInfo().getUserId(), app.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", null));
        // Stores the MD5 of the password, not the plain text. The assert compares against
        // MD5Util's result for the same input.
        assertEquals(MD5Util.encryptMD5("abc123"), app.getSharedPreferences("user_login", Context.MODE_PRIVATE).getString("user_password", null));
        // the server keeps the device (the push alias) that a forced logout names
        assertEquals(app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null).replace('-', '_'),
                ReplacementServer.store().userByPhone(phone).device);
    }

    @Test
    public void forgotPasswordWithoutIdNumber() throws Exception {
        String phone = newPhone();
        registerOnServer(phone, "abc123");
        // With a phone saved under user_login, the forgot-password form opens with that phone
        // already filled in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login", Context.MODE_PRIVATE).edit().putString("user_phone", phone).commit();
        ForgetLoginPasActivity forget = Robolectric.buildActivity(ForgetLoginPasActivity.class).setup().get();
        assertEquals(phone, text(forget.getWindow().getDecorView(), R.id.forget_cellphone));
        int sent = ReplacementServer.store().getSmsList().size();
        click(forget, R.id.refresh_code_btn);
        // Counting before the click keeps an older SMS to this phone from ending the wait early.
        Harness.waitUntil(() -> ReplacementServer.store().getSmsList().size() > sent); // the SMS arrives
        String code = ReplacementServer.store().lastSmsCode(phone);
        // The same trick as in registration: a code of 000000 is answered with 111111, anything
        // else with 000000, so the first try is always refused.
        type(forget, R.id.code_text, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.forget_new_pas, "xyz789");
        type(forget, R.id.forget_new_pas_re, "xyz789");
        click(forget, R.id.obtain_forget_btn);
        waitToast("短信验证码错误");
        // Only the code is changed; the new password fields keep their values for the retry.
        type(forget, R.id.code_text, code);
        click(forget, R.id.obtain_forget_btn);
        waitToast("修改成功，请重新登录");
        assertTrue(forget.isFinishing());
        // Logging in with the new password proves that the server stored it.
        loginByDialog(phone, "xyz789");
    }

    @Test
    public void forgotPasswordWithIdNumber() throws Exception {
        String phone = newPhone();
        registerOnServer(phone, "abc123");
        // the user has opened an e-account with his ID number
        Store.RealAccount real = new Store.RealAccount();
        real.accountName = "张三";
        real.identityCode = "62010219900101123X";
        ReplacementServer.store().userByPhone(phone).realAccount = real;
        ForgetLoginPasActivity forget = Robolectric.buildActivity(ForgetLoginPasActivity.class).setup().get();
        type(forget, R.id.forget_cellphone, phone);
        click(forget, R.id.refresh_code_btn);
        // forget_identity becomes visible only after the reply to the code request, so the wait is
        // on its visibility.
        Harness.waitUntil(() -> forget.findViewById(R.id.forget_identity).getVisibility() == View.VISIBLE);
        type(forget, R.id.code_text, ReplacementServer.store().lastSmsCode(phone));
        type(forget, R.id.forget_new_pas, "xyz789");
        type(forget, R.id.forget_new_pas_re, "xyz789");
        click(forget, R.id.obtain_forget_btn);
        // Read right after the click without waiting, so the empty ID number must be refused by a
        // local check before any request.
        assertEquals("请正确填写身份证号", ShadowToast.getTextOfLatestToast());
        // Differs from the stored number only in its last character (0 instead of X), so the
        // server-side check refuses it.
        type(forget, R.id.forget_identity, "620102199001011230");
        click(forget, R.id.obtain_forget_btn);
        waitToast("身份证校验错误");
        // A lowercase x is accepted against the stored uppercase X, so the comparison ignores the
        // case of that last letter.
        type(forget, R.id.forget_identity, "62010219900101123x");
        click(forget, R.id.obtain_forget_btn);
        waitToast("修改成功，请重新登录");
        loginByDialog(phone, "xyz789");
    }

    /** A new user, logged in, on the account-info page as the account page opens it. */
    private static ActivityController<AccountInfoActivity> accountInfoOfNewUser() throws Exception {
        String phone = newPhone();
        registerOnServer(phone, "abc123");
        loginByDialog(phone, "abc123");
        return Robolectric.buildActivity(AccountInfoActivity.class, new Intent()
                .putExtra("nick_name", "").putExtra("user_name", "")).setup();
    }

    @Test
    public void nicknameChange() throws Exception {
        AccountInfoActivity info = accountInfoOfNewUser().get();
        TyhApplication app = (TyhApplication) RuntimeEnvironment.getApplication();
        // avatar: the dialog's "from album" picks a picture, which goes to a 320x320 crop
        click(info, R.id.modify_head_image);
        // The photo dialog is the latest one shown, so its select_photo button is found through
        // ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
        Intent pick = nextStarted(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a picked picture's URI must make the page start a crop request, with outputX
        // equal to 320.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = nextStarted(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(320, crop.getIntExtra("outputX", 0));

        click(info, R.id.fragment_account_info_linear);
        Intent toNickname = nextStarted(info);
        // The nickname screen is built from the intent the info page started, so it receives
        // whatever extras the page put there.
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, toNickname).setup().get();
        type(nickname, R.id.fragment_account_info_nick_edit, "小明_01");
        click(nickname, R.id.fragment_account_info_replace_save);
        Harness.waitUntil(nickname::isFinishing);
        // The nickname screen finishes with result code 4. The info page only sees it when the
        // test hands that code and intent over itself.
        assertEquals(4, shadowOf(nickname).getResultCode());
        shadowOf(info).receiveResult(toNickname, 4, shadowOf(nickname).getResultIntent());
        waitToast("保存成功");
        assertEquals("小明_01", text(info.getWindow().getDecorView(), R.id.fragment_account_info_nickname));
        @SuppressWarnings("unchecked")
        Map<String, Object> body = (Map<String, Object>) query(app.getUserInfo().getUserId()).get("body");
        assertEquals("小明_01", body.get("nickName"));
    }

    @Test
    public void avatarFromCamera() throws Exception {
        ActivityController<AccountInfoActivity> controller = accountInfoOfNewUser();
        AccountInfoActivity info = controller.get();
        TyhApplication app = (TyhApplication) RuntimeEnvironment.getApplication();
        click(info, R.id.modify_head_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_pictures).performClick();
        Intent capture = nextStarted(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its photo where the intent asked
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent must point EXTRA_OUTPUT at head.jpg in the external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "head.jpg").getPath(), photo.getPath());
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            // Writes a 640x480 JPEG into that file to play the camera's part, so that the crop
            // step has a real picture to read.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        // the crop tool reads that photo and returns it 320x320
        Intent crop = nextStarted(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap taken = BitmapFactory.decodeFile(crop.getData().getPath());
        // Plays the crop tool: the picture decoded from the crop intent's data path is scaled to
        // its outputX by outputY size.
        Bitmap cropped = Bitmap.createScaledBitmap(taken, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
        // the page is rebuilt (the device turned) while the crop tool is open; the new one gets its result
        AccountInfoActivity turned = controller.recreate().get();
        // The result is handed straight to the rebuilt page under request code 2, with the bitmap
        // in the "data" extra. The rebuilt page must accept it even though the old page asked for
        // it.
        shadowOf(turned).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The page saves the avatar under /sdcard/myHead/ as the user id followed by head.jpg. The
        // file is deleted after the check so that later runs start without it.
        File saved = new File("/sdcard/myHead/" + app.getUserInfo().getUserId() + "head.jpg");
        assertTrue(saved.exists());
        saved.delete();
        // assertSame checks that the image view shows that exact bitmap object, not a copy made
        // from it.
        assertSame(cropped, ((BitmapDrawable) ((ImageView) turned.findViewById(R.id.fragment_account_info_img)).getDrawable()).getBitmap());
    }

    @Test
    public void changeLoginPasswordThenLogOut() throws Exception {
        String phone = newPhone();
        registerOnServer(phone, "abc123");
        loginByDialog(phone, "abc123");
        TyhApplication app = (TyhApplication) RuntimeEnvironment.getApplication();
        MainSettingActivity setting = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        ListView rows = (ListView) setting.findViewById(R.id.main_setting_ListView);
        // populateItems creates the list's child views. Without it getChildAt(0) would find
        // nothing, because the ListView has not been laid out.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).performClick();
        LogPasswordReplacedActivity change = Robolectric.buildActivity(LogPasswordReplacedActivity.class,
                nextStarted(setting)).setup().get();
        // A wrong former password must be refused, with the two new ones already typed.
        type(change, R.id.log_password_formerd, "wrong1");
        type(change, R.id.log_password_first_new, "new456");
        type(change, R.id.log_password_second_new, "new456");
        click(change, R.id.log_password_button);
        waitToast("原密码不正确，请重新输入");
        type(change, R.id.log_password_formerd, "abc123");
        click(change, R.id.log_password_button);
        waitToast("密码修改成功.");
        assertTrue(change.isFinishing());
        // the stored password the gesture login sends is the new one
        assertEquals(MD5Util.encryptMD5("new456"), app.getSharedPreferences("user_login", Context.MODE_PRIVATE).getString("user_password", null));

        // Logging out must clear the app's user and login flag, leave a sticky QuitEvent and set
        // quit_flag; logging in again with the new password then succeeds.
        click(setting, R.id.setting_quit_button);
        Harness.waitUntil(setting::isFinishing);
        assertNull(app.getUserInfo());
        assertFalse(app.isLoginFlag());
        assertNotNull(EventBus.getDefault().getStickyEvent(QuitEvent.class));
        assertTrue(app.getSharedPreferences("user_login", Context.MODE_PRIVATE).getBoolean("quit_flag", false));
        loginByDialog(phone, "new456");
    }
}
