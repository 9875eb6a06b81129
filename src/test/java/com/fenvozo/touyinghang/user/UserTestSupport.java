/*
 * Helpers shared by the user-area Robolectric tests. setUpApp starts the test server, creates the
 * device id and resets EventBus's default instance. registerOnServer makes an account without any
 * screen: it calls the server's SMS method, reads the code from ReplacementServer's store, and
 * then registers. loginByDialog signs that phone and password in through the app's popup login
 * activity and waits until the dialog finishes. The view helpers (type, click, text, waitToast,
 * nextStarted) are thin lookups the tests use to drive and check screens.
 */
package com.fenvozo.touyinghang.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.LoginDialogActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.util.DeviceUuidFactory;
import com.fenvozo.touyinghang.util.MD5Util;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import server.ReplacementServer;

/** Shared steps of the user-area tests: a fresh phone, a user made on the server, a login through the app's dialog. */
final class UserTestSupport {
    private static final Random RANDOM = new Random();

    private UserTestSupport() {
    }

    /** Server up, the device id WelcomeActivity makes, and an event bus without the screens of earlier tests. */
    static void setUpApp() throws Exception {
        Harness.startServer();
        // Only the constructor's side effect is wanted here; the instance itself is dropped.
        new DeviceUuidFactory(RuntimeEnvironment.getApplication());
        // The field is private, so reflection is needed. Setting it to null makes the next
        // EventBus.getDefault() build a fresh bus, and subscribers left by earlier tests no longer
        // receive events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A finished activity is stopped and destroyed, as Android does once it has left the screen. */
    static void close(ActivityController<?> controller) {
        controller.pause().stop().destroy();
    }

    static String newPhone() {
        // Always 11 digits: a random number below 100000000 is zero-padded to 8 digits, so 42
        // gives "13900000042". Random numbers keep repeated runs apart, but two calls can still
        // produce the same phone.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Calls one server method the way the app's tasks do and returns the reply as a map. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> call(String method, Map<String, Object> body) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs synchronously on the calling thread and reads the whole reply body into a string.
        // Gson parses a raw Map, so JSON numbers come back as Double.
        String json = new HttpContent(context).getHttpContent(method, new RequestEntity<Object>(body)).body().string();
        return new Gson().fromJson(json, Map.class);
    }

    static void registerOnServer(String phone, String password) throws Exception {
        SortedMap<String, Object> body = new TreeMap<String, Object>();
        body.put("phoneNum", phone);
        // The same sorted map serves both calls. At this point it holds only phoneNum, and the
        // register fields are added to it afterwards.
        Map<?, ?> sent = (Map<?, ?>) call("other.SmsSend", body).get("body");
        // The SMS code comes from the server's own store, not from a device, so this works with no
        // phone at all.
        body.put("smsPassword", ReplacementServer.store().lastSmsCode(phone));
        body.put("smsTokenId", sent.get("smsTokenId"));
        body.put("nickName", "");
        // The password is sent MD5-hashed here, while loginByDialog types the plain password into
        // the app.
        body.put("loginPwd", MD5Util.encryptMD5(password));
        Object code = call("user.Register", body).get("resultCode");
        // Any other resultCode fails the test with that code, including null when the reply has no
        // resultCode field.
        if (!"0010000".equals(code)) {
            throw new AssertionError("register " + code);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitToast(final String text) throws Exception {
        // Polls until the latest toast matches exactly. Calling equals on the expected text keeps
        // this working while no toast has been shown and the latest toast text is null.
        Harness.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the popup login screen (as invest detail opens it) and returns the started dialog. */
    static LoginDialogActivity loginByDialog(String phone, String password) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before typing.
        ActivityController<LoginDialogActivity> controller = Robolectric.buildActivity(LoginDialogActivity.class).setup();
        LoginDialogActivity dialog = controller.get();
        type(dialog, R.id.login_edit_account, phone);
        type(dialog, R.id.login_edit_password, password);
        click(dialog, R.id.account_dialog_button);
        // Returns only once the dialog has finished itself after the login request.
        Harness.waitUntil(dialog::isFinishing);
        // The returned dialog is already destroyed, but callers can still inspect it, for example
        // through nextStarted.
        close(controller);
        return dialog;
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns from the queue, so each call yields the next
        // one. It returns null when no activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
