/*
 * Puts test data straight into the replacement server's Store and mirrors the sign-in onto the
 * app, so screens find a logged-in user whose accounts the server already knows. The other helpers
 * read text, find dialogs and press buttons or keys that have no ids. User and account ids share
 * one counter, and the dialog searches go from newest to oldest.
 */
package com.fenvozo.touyinghang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.entity.UserRealAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import server.ReplacementServer;
import server.Store;

/** Server-side fixtures of the money tests (a signed-in user, his accounts) and a few view look-ups. */
final class MoneyData {
    static final String REAL_NO = "6222020000000000123"; // 19 位, 中国工商银行
    /**
     * One counter for both user and account ids keeps them distinct within a test run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private MoneyData() {
    }

    static TyhApplication app() {
        return (TyhApplication) RuntimeEnvironment.getApplication();
    }

    /** A registered user, signed in on the app as a login leaves it (user info, user_id preferences). */
    static Store.User user(boolean withRealAccount) {
        Store.User u = new Store.User();
        int n = SEQ.incrementAndGet();
        // Concatenates strings rather than adding numbers: nanoTime ending in 4321 with n = 3
        // gives UM43213.
        u.userId = "UM" + System.nanoTime() % 100000 + n;
        // %04d pads the value of 0 to 8999 plus n to four digits, e.g. 59 gives 13900000059,
        // eleven digits in all.
        u.phoneNum = String.format("1390000%04d", (int) (System.nanoTime() % 9000) + n);
        u.createTime = new Date();
        if (withRealAccount) {
            u.realAccount = new Store.RealAccount();
            u.realAccount.accountName = "张三丰";
            u.realAccount.accountNo = REAL_NO;
            u.realAccount.identityCode = "620102199001011234";
            u.realAccount.bankName = "中国工商银行";
        }
        // The user goes into the server store; the local sign-in below copies only the id and the
        // phone number.
        ReplacementServer.store().getUsers().add(u);
        UserInfo info = new UserInfo();
        info.setUserId(u.userId);
        info.setPhoneNum(u.phoneNum);
        app().setUserInfo(info);
        // commit writes synchronously, so the preferences are in place before any screen reads
        // them.
        app().getSharedPreferences("user_id", 0).edit().putString("user_id", u.userId)
                .putString("phone_num", u.phoneNum).commit();
        return u;
    }

    /** An account of the user on a channel; active (with this pay password) unless payPwd is null. */
    static Store.InvestAccount account(Store.User u, String channel, String no, String balance, String payPwd) {
        Store.InvestAccount a = new Store.InvestAccount();
        // The same value serves as both id and investAccountId.
        a.id = "IAM" + SEQ.incrementAndGet();
        a.investAccountId = a.id;
        a.userId = u.userId;
        a.channelCode = channel;
        a.accountNo = no;
        // BigDecimal keeps the scale of the string, so 1200.509 keeps three decimals for the
        // display tests; a string that is not a number throws NumberFormatException.
        a.remainAmount = new BigDecimal(balance);
        a.payPassword = payPwd;
        a.status = payPwd == null ? "未激活" : "正常";
        // Shares the user's RealAccount object rather than copying it, and is null for a user made
        // without one.
        a.userRealAccount = u.realAccount;
        ReplacementServer.store().getInvestAccounts().add(a);
        return a;
    }

    /** What the account page leaves on the application: the real account and the account list. */
    static void accountPageSeen(Store.User u) {
        Gson gson = new Gson();
        // A Gson round trip turns the server's types into the app's entities by matching field
        // names; fields with no match are left out.
        app().setUserRealAccount(gson.fromJson(gson.toJson(u.realAccount), UserRealAccount.class));
        ArrayList<UserInvestAccount> list = gson.fromJson(gson.toJson(ReplacementServer.store().accountsOf(u.userId)),
                new TypeToken<ArrayList<UserInvestAccount>>() { }.getType());
        app().setUserInvestAccounts(list);
    }

    /** The code the server texted to the phone, as the user reads it there. */
    static String sms(Store.User u) {
        // Read from the store by phone number, so call it only after the send request has been
        // handled.
        return ReplacementServer.store().lastSmsCode(u.phoneNum);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The showing dialog that holds this view (tasks' progress dialogs come and go beside it). */
    static Dialog shown(int id) {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        // Goes from newest to oldest and only considers dialogs still showing, so a closed earlier
        // message never answers.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) {
                return all.get(i);
            }
        }
        return null;
    }

    static String dialogText(int id) {
        Dialog d = shown(id);
        // Returns null when no dialog holds the view, so waits such as
        // "text".equals(dialogText(id)) stay false instead of throwing.
        return d == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The window of the message dialog shown last. */
    static View dialog() {
        // Needs such a dialog to be showing; with none, shown returns null and this call fails.
        return shown(R.id.account_alert_info).getWindow().getDecorView();
    }

    /** The first view under root showing this text (a button with no id). */
    static View withText(View root, String text) {
        // Searches depth-first, a parent before its children, for the exact whole text, and
        // returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        // Throws if no view shows the text, since withText then returns null.
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Waits for the screen to open LikeSpinnerActivity for a result, taps the item there and hands the result back.
     * (Robolectric lists every started activity in the for-result queue too: the others are skipped.)
     */
    static void pick(Activity a, String item) throws Exception {
        final ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        // Each poll takes one request off the queue, so earlier starts that don't match are
        // consumed and dropped.
        Harness.waitUntil(() -> {
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            if (r != null && r.intent.getComponent().getClassName().equals(LikeSpinnerActivity.class.getName())) {
                req[0] = r;
            }
            return req[0] != null;
        });
        LikeSpinnerActivity s = Robolectric.buildActivity(LikeSpinnerActivity.class, req[0].intent).setup().get();
        ListView list = (ListView) s.findViewById(R.id.like_spinner_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks every entry equal to item, not only the first; with no match nothing is
            // clicked.
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // Passes the picker's result code and Intent back to the asking screen, as Android does
        // when the picker finishes.
        shadowOf(a).receiveResult(req[0].intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private static final int[] KEYS = {R.id.tv_key_num1, R.id.tv_key_num2, R.id.tv_key_num3, R.id.tv_key_num4,
            R.id.tv_key_num5, R.id.tv_key_num6, R.id.tv_key_num7, R.id.tv_key_num8, R.id.tv_key_num9, R.id.tv_key_num10};

    /** Types digits on the app's shuffled keypad by pressing the keys that show them. */
    static void keypad(View root, String digits) {
        for (char c : digits.toCharArray()) {
            // Finds each digit by the text on the key, since the key positions are shuffled; a
            // digit that no key shows is skipped.
            for (int id : KEYS) {
                TextView key = (TextView) root.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                    break;
                }
            }
        }
    }
}
