/*
 * Robolectric tests that drive the account screens against the local replacement server. Each test
 * builds server-side fixtures with MoneyData and starts an activity from the Intent the app itself
 * would send. Harness then waits on the main looper until network results land, and the test
 * checks both the views and the server's Store. Started screens are only queued on the shadow
 * activity, so a follow-up screen is built by hand from the captured Intent.
 */
package com.fenvozo.touyinghang;

import static com.fenvozo.touyinghang.MoneyData.dialogText;
import static com.fenvozo.touyinghang.MoneyData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.Store;

/** D1 account page, D2 opening or matching an e-account and setting its pay password, D3 account detail. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every test needs the server address property and the host setup before an activity starts
     * making requests.
     */
    @Before
    public void setUp() {
        Harness.startServer();
    }

    /**
     * Waits for an adapter and at least one laid-out row, so that the tests' getChildAt calls find
     * views.
     */
    private static RecyclerView rows(AccountActivity a) throws Exception {
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.account_list_recyclerView);
        Harness.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void accountPageListsTheAccounts() throws Exception {
        // Creates a user with a real account numbered MoneyData.REAL_NO, from which the masked
        // card text below is derived.
        Store.User u = MoneyData.user(true);
        // Has a pay password, so this account is active; the XiAn account below gets null and
        // stays inactive.
        Store.InvestAccount lz = MoneyData.account(u, "LanZhou", "6231990000000000456", "1200.50", "135790");
        MoneyData.account(u, "XiAn", "6231000000000789", "0.00", null);

        // PayPasswordActivity and BindElectricActivity open the page this way
        Intent in = new Intent(MoneyData.app(), AccountActivity.class).putExtra("bind_success_flag", true);
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class, in).setup().get();
        RecyclerView list = rows(a);
        Harness.waitUntil(() -> !text(a, R.id.account_bank_no).isEmpty());
        // The 19 digits of 6222020000000000123 keep their first eight in groups of four, hide the
        // next eight as two star groups, and show the last three.
        assertEquals("6222 0200 **** **** 123", text(a, R.id.account_bank_no));
        // Only the first character of 张三丰 is replaced by a star.
        assertEquals("*三丰", text(a, R.id.account_name));
        assertEquals(2, list.getAdapter().getItemCount());
        // 1200.50 is the active LanZhou account's balance, since the other account holds 0.00.
        assertEquals("1200.50元", MoneyData.text(a, R.id.account_card_remain_amount));

        // an active account opens its detail
        list.getChildAt(0).performClick();
        // getNextStartedActivity consumes the queued Intent, so the later check sees only the
        // pay-password start.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lz.id, detail.getStringExtra("account_id"));
        assertEquals("LanZhou", detail.getStringExtra("platform_code"));

        // one not yet active asks for its pay password first
        list.getChildAt(1).performClick();
        // No wait is used here, so the prompt is expected as soon as the click is handled.
        assertTrue(dialogText(R.id.account_alert_info).contains("设置交易密码"));
        MoneyData.withText(MoneyData.dialog(), "确定").performClick();
        Intent pwd = shadowOf(a).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        // The key here is platformCode, unlike the platform_code key the detail screen gets.
        assertEquals("XiAn", pwd.getStringExtra("platformCode"));

        // both channels taken: nothing left to open
        a.findViewById(R.id.add_account).performClick();
        // The refusal arrives after a server round trip, hence the wait rather than a direct
        // assert.
        Harness.waitUntil(() -> "此平台，您已无其他银行可开通电子账户".equals(dialogText(R.id.account_alert_info)));
    }

    @Test
    public void opensANewAccountWithTheSmsCodeThenSetsItsPayPassword() throws Exception {
        // Without a real account, picking a channel leads to the full opening step rather than the
        // matching step.
        Store.User u = MoneyData.user(false);
        // AccountFragment opens the bind screen this way when the user has no real account yet
        Intent in = new Intent(MoneyData.app(), BindElectricActivity.class).putExtra("accountName", "")
                .putExtra("accountNo", "").putExtra("identityCode", "").putExtra("userId", u.userId);
        BindElectricActivity a = Robolectric.buildActivity(BindElectricActivity.class, in).setup().get();
        // Position 0 is the LanZhou channel, shown on the step as 兰州银行.
        Fragment step3 = pickChannel(a, 0);
        assertTrue(step3 instanceof BindElectricActivity.BindEleThreeFragment);
        assertEquals("兰州银行", ((android.widget.TextView) step3.getView().findViewById(R.id.bind_account_tv_bank)).getText().toString());

        field(step3, R.id.bind_account_name_editText, "李四");
        field(step3, R.id.bind_account_identy_code_editText, "62010219900101123X");
        field(step3, R.id.bind_edittext, "6222020000000000999");
        // The success toast means the server has handled the request, so the store holds the code
        // that sms reads below.
        step3.getView().findViewById(R.id.refresh_code_btn_add_invest).performClick();
        Harness.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        field(step3, R.id.cellphone_code_add_invest, MoneyData.sms(u));
        step3.getView().findViewById(R.id.bind_electric_btn).performClick();
        // peek leaves the Intent queued for the getNextStartedActivity call that follows.
        Harness.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent pwd = shadowOf(a).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        // The server created the LanZhou account inactive and stored the typed card as the user's
        // real account.
        Store.InvestAccount made = ReplacementServer.store().account(u.userId, "LanZhou");
        assertEquals(made.id, pwd.getStringExtra("investAccountId"));
        assertEquals("LanZhou", pwd.getStringExtra("platformCode"));
        assertEquals("未激活", made.status);
        assertEquals("6222020000000000999", u.realAccount.accountNo);

        ActivityController<PayPasswordActivity> pc = Robolectric.buildActivity(PayPasswordActivity.class, pwd).setup();
        PayPasswordActivity p = pc.get();
        ((EditText) p.findViewById(R.id.pay_password_edittext)).setText("246810");
        ((EditText) p.findViewById(R.id.pay_password_second_edittext)).setText("246810");
        p.findViewById(R.id.pay_password_button).performClick();
        // made was fetched before this step, so the asserts below show that the store updated the
        // same object.
        Harness.waitUntil(() -> "添加投资账户成功".equals(dialogText(R.id.account_alert_info)));
        assertEquals("246810", made.payPassword);
        assertEquals("正常", made.status);
        MoneyData.withText(MoneyData.dialog(), "确定").performClick();
        Intent back = shadowOf(p).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), back.getComponent().getClassName());
        // This flag is the one the first test uses to open the account page after binding.
        assertTrue(back.getBooleanExtra("bind_success_flag", false));
        pc.pause().stop().destroy(); // finished: Android stops it
    }

    @Test
    public void matchesTheRealAccountOnAnotherChannel() throws Exception {
        // Adds an active LanZhou account to a user who already has a real account, so only XiAn is
        // left to open.
        Store.User u = MoneyData.user(true);
        MoneyData.account(u, "LanZhou", "6231990000000000456", "0.00", "135790");
        Intent in = new Intent(MoneyData.app(), BindElectricActivity.class).putExtra("userId", u.userId);
        BindElectricActivity a = Robolectric.buildActivity(BindElectricActivity.class, in).setup().get();
        // Position 1 is XiAn; with a real account, the server's check leads to the matching step,
        // which asks only for a name and an ID number.
        Fragment step2 = pickChannel(a, 1);
        assertTrue(step2 instanceof BindElectricActivity.BindEleSecondFragment);

        // a wrong name is refused and the fields are cleared
        field(step2, R.id.bind_account_name_editText, "张三");
        field(step2, R.id.bind_account_identy_code_editText, "620102199001011234");
        step2.getView().findViewById(R.id.bind_electric_btn).performClick();
        Harness.waitUntil(() -> "姓名或身份证不匹配,请核实后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal clears the name field, so both values are typed again before the retry.
        assertEquals("", ((EditText) step2.getView().findViewById(R.id.bind_account_name_editText)).getText().toString());

        field(step2, R.id.bind_account_name_editText, "张三丰");
        field(step2, R.id.bind_account_identy_code_editText, "620102199001011234");
        step2.getView().findViewById(R.id.bind_electric_btn).performClick();
        Harness.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pwd = shadowOf(a).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        // Matching creates a XiAn account in the store and passes its id on.
        assertEquals(ReplacementServer.store().account(u.userId, "XiAn").id, pwd.getStringExtra("investAccountId"));
        assertEquals("XiAn", pwd.getStringExtra("platformCode"));
    }

    @Test
    public void detailShowsTheEAccountAndItsBalance() throws Exception {
        Store.User u = MoneyData.user(true);
        // The third decimal of the stored balance tests how the display shortens it.
        Store.InvestAccount lz = MoneyData.account(u, "LanZhou", "6231990000000000456", "1200.509", "135790");
        // The detail screen reads the real account and the account list from the application, so
        // they are put there first.
        MoneyData.accountPageSeen(u);
        Intent in = new Intent(MoneyData.app(), AccountDetailActivity.class).putExtra("account_id", lz.id)
                .putExtra("platform_code", "LanZhou");
        AccountDetailActivity a = Robolectric.buildActivity(AccountDetailActivity.class, in).setup().get();
        Harness.waitUntil(() -> !text(a, R.id.remain_amount).isEmpty());
        // 1200.509 is shown as 1200.50: the third decimal is cut off, where half-up rounding would
        // give 1200.51.
        assertEquals("余额：  1200.50元", text(a, R.id.remain_amount));
        // Uses the same masking as the card number: 6231990000000000456 keeps 6231 9900 and ends
        // in 456.
        assertEquals("电子账户号：  6231 9900 **** **** 456", text(a, R.id.electric_account_no));
        assertEquals("姓名：  *三丰", text(a, R.id.bind_account_name));
        // The bank comes from the user's real account, not from the e-account.
        assertEquals("开户行：  中国工商银行", text(a, R.id.bind_account_bank));
    }

    @Test
    public void openingRefusesAWrongSmsCodeAndPayPasswordsThatDiffer() throws Exception {
        Store.User u = MoneyData.user(false);
        Intent in = new Intent(MoneyData.app(), BindElectricActivity.class).putExtra("userId", u.userId);
        BindElectricActivity a = Robolectric.buildActivity(BindElectricActivity.class, in).setup().get();
        Fragment step3 = pickChannel(a, 1);
        field(step3, R.id.bind_account_name_editText, "李四");
        field(step3, R.id.bind_account_identy_code_editText, "620102199001011235");
        field(step3, R.id.bind_edittext, "6217000000000000");
        step3.getView().findViewById(R.id.refresh_code_btn_add_invest).performClick();
        Harness.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = MoneyData.sms(u);
        // Always differs from the real code: 111111 if the server sent 000000, otherwise 000000.
        field(step3, R.id.cellphone_code_add_invest, code.equals("000000") ? "111111" : "000000");
        step3.getView().findViewById(R.id.bind_electric_btn).performClick();
        Harness.waitUntil(() -> "短信验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code must not create a XiAn account.
        assertEquals(null, ReplacementServer.store().account(u.userId, "XiAn"));

        // Creates the inactive XiAn account directly, so the pay-password checks are tested on
        // their own.
        MoneyData.account(u, "XiAn", "6231000000000789", "0.00", null);
        Intent pin = new Intent(MoneyData.app(), PayPasswordActivity.class)
                .putExtra("investAccountId", ReplacementServer.store().account(u.userId, "XiAn").id).putExtra("platformCode", "XiAn");
        PayPasswordActivity p = Robolectric.buildActivity(PayPasswordActivity.class, pin).setup().get();
        ((EditText) p.findViewById(R.id.pay_password_edittext)).setText("246810");
        ((EditText) p.findViewById(R.id.pay_password_second_edittext)).setText("246811");
        p.findViewById(R.id.pay_password_button).performClick();
        // Asserted right after the click with no wait; together with the store check below, this
        // shows the input is checked before anything is sent.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.pay_password_edittext)).setText("2468");
        p.findViewById(R.id.pay_password_button).performClick();
        // The first field is now short and the fields also differ; the length message is the one
        // shown.
        assertEquals("支付密码应为6位数字", ShadowToast.getTextOfLatestToast());
        // Gives any request time to reach the server, so the null check below means nothing was
        // stored.
        Harness.settle(200);
        assertEquals(null, ReplacementServer.store().account(u.userId, "XiAn").payPassword);

        // refused by the server (set meanwhile elsewhere): the user reads why and stays to try again
        ReplacementServer.store().account(u.userId, "XiAn").payPassword = "111111";
        ((EditText) p.findViewById(R.id.pay_password_edittext)).setText("246810");
        ((EditText) p.findViewById(R.id.pay_password_second_edittext)).setText("246810");
        p.findViewById(R.id.pay_password_button).performClick();
        Harness.waitUntil(() -> "支付密码已设置，请使用修改支付密码".equals(dialogText(R.id.account_alert_info)));
        MoneyData.withText(MoneyData.dialog(), "确定").performClick();
        // Confirming the refusal keeps the screen open, so the user can try again.
        assertFalse(p.isFinishing());
        p.findViewById(R.id.pay_password_button).performClick();
        Harness.waitUntil(() -> "支付密码已设置，请使用修改支付密码".equals(dialogText(R.id.account_alert_info)));
        // Leaves the second refusal with the Back key instead of the button.
        MoneyData.shown(R.id.account_alert_info).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Clearing the stored password lets a third attempt from the same screen succeed.
        ReplacementServer.store().account(u.userId, "XiAn").payPassword = null;
        p.findViewById(R.id.pay_password_button).performClick();
        Harness.waitUntil(() -> "添加投资账户成功".equals(dialogText(R.id.account_alert_info)));
    }

    /** Opens the channel list of step 1, picks one and returns the step the server's check leads to. */
    private static Fragment pickChannel(BindElectricActivity a, int position) throws Exception {
        Fragment first = a.getSupportFragmentManager().findFragmentById(R.id.fl_ch);
        final ListView channels = (ListView) first.getView().findViewById(R.id.lv_ch);
        // Tapping this view makes the first step load the channel list.
        first.getView().findViewById(R.id.tv_warm_no_account).performClick();
        // The wait needs exactly two channels, the LanZhou and XiAn pair these tests use.
        Harness.waitUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        channels.performItemClick(null, position, position);
        // The first step is replaced once the server's check answers, so a different fragment in
        // fl_ch marks the move.
        Harness.waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_ch) != first);
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_ch);
    }

    /**
     * Sets the text directly, so no key events or input method are involved.
     */
    private static void field(Fragment f, int id, String value) {
        ((EditText) f.getView().findViewById(id)).setText(value);
    }
}
