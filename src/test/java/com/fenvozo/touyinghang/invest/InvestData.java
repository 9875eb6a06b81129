/*
 * Shared helpers for the invest tests that seed the test server's store and read results from
 * Robolectric activities. signedIn adds a user to the store and marks the app as logged in.
 * eAccount then adds an e-account tied to that user, so it must be called after signedIn. Both
 * only add to the store, so the store reset in each test's setUp removes them again. The text
 * helpers cast to TextView and throw when the id is missing or names another kind of view.
 */
package com.fenvozo.touyinghang.invest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Date;

import server.ReplacementServer;
import server.Store;

/** Fixtures of the invest tests: a signed-in user and his e-account on the server, and view look-ups. */
final class InvestData {
    /**
     * Every e-account made here gets this pay password; tests type it on the keypad or send it in
     * purchase requests.
     */
    static final String PAY_PWD = "246810";

    private InvestData() {
    }

    static TyhApplication app() {
        return (TyhApplication) RuntimeEnvironment.getApplication();
    }

    static Store store() {
        return ReplacementServer.store();
    }

    /** A registered user with his real account, signed in on the app as a login leaves it. */
    static Store.User signedIn(boolean withRealAccount) {
        Store.User u = new Store.User();
        // Ids use the low six digits of nanoTime, so users made in one test differ unless two
        // calls land on the same value.
        u.userId = "UI" + System.nanoTime() % 1000000;
        u.phoneNum = "13912345678";
        u.createTime = new Date();
        if (withRealAccount) {
            // The real account object is kept on the user, and eAccount later hands the same
            // object to the account as its userRealAccount.
            u.realAccount = new Store.RealAccount();
            u.realAccount.accountName = "李四";
            u.realAccount.accountNo = "6222020000000000456";
            u.realAccount.identityCode = "620102199002021234";
            u.realAccount.bankName = "中国工商银行";
        }
        store().getUsers().add(u);
        // The app side is set as a login leaves it: user info, login flag and the saved user id,
        // which is all a restarted process keeps.
        UserInfo info = new UserInfo();
        info.setUserId(u.userId);
        info.setPhoneNum(u.phoneNum);
        app().setUserInfo(info);
        app().setLoginFlag(true);
        // commit writes synchronously, so pages started right after this call can already read the
        // saved id.
        app().getSharedPreferences("user_id", 0).edit().putString("user_id", u.userId).commit();
        return u;
    }

    /** The user's active e-account on the LanZhou channel with this balance and pay password. */
    static Store.InvestAccount eAccount(Store.User u, String balance) {
        Store.InvestAccount a = new Store.InvestAccount();
        // The id takes five low digits of nanoTime and is used for both id fields.
        a.id = "IAI" + System.nanoTime() % 100000;
        a.investAccountId = a.id;
        a.userId = u.userId;
        a.channelCode = "LanZhou";
        a.accountNo = "6231990000000000789";
        // new BigDecimal(String) keeps the given scale, so a balance of "1000.00" stays 1000.00;
        // tests compare balances with compareTo anyway.
        a.remainAmount = new BigDecimal(balance);
        a.payPassword = PAY_PWD;
        a.status = "正常";
        a.userRealAccount = u.realAccount;
        store().getInvestAccounts().add(a);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first descendant TextView showing exactly this text, or null. */
    static View find(View root, String text) {
        // Depth-first in child order: with duplicate texts the first in layout order wins, and
        // only whole-text matches count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static Intent next(Activity a) {
        // Takes the next intent the activity started off its shadow's queue, or null when none is
        // left, so each call consumes one intent.
        return shadowOf(a).getNextStartedActivity();
    }
}
