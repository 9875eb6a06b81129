/*
 * Tests recharge and withdrawal against one seeded account, checking both the screens' input rules
 * and the balances the server stores afterwards. setUp gives each test one account with balance
 * 1000.00 and pay password 135790. Screens are chained by building each activity from the intent
 * the previous one started. pickAccount and confirmWithdraw hold the steps shared by the tests:
 * choosing an account in the selection dialog, and fetching the SMS code and confirming. Balances
 * are compared as BigDecimal, so the server must keep two decimal places.
 */
package com.fenvozo.touyinghang;

import static com.fenvozo.touyinghang.MoneyData.dialogText;
import static com.fenvozo.touyinghang.MoneyData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenvozo.touyinghang.view.CheckBankInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import server.Store;

/** D4 recharge and D5 withdraw, with the rules on amounts, SMS code and pay password. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawTest {

    /**
     * The seeded store user; confirmWithdraw reads its SMS code, and the branch test reads its
     * bound bank.
     */
    private Store.User user;
    /**
     * The seeded account; the tests read its remainAmount after each server call, and one test
     * overwrites it directly.
     */
    private Store.InvestAccount account;

    @Before
    public void setUp() {
        Harness.startServer();
        user = MoneyData.user(true);
        // Platform code LanZhou, balance 1000.00 and pay password 135790; the tests below compute
        // their expected balances from these.
        account = MoneyData.account(user, "LanZhou", "6231990000000000456", "1000.00", "135790");
        // The tests call this again after every change to the user's accounts or bank, before the
        // next screen opens.
        MoneyData.accountPageSeen(user);
    }

    /** Picks an account in the screen's account dialog, as the user taps its row. */
    private static void pickAccount(Activity a, int openerId, int row) throws Exception {
        a.findViewById(openerId).performClick();
        // Waits until a dialog holding the account list is shown; the click above opens it.
        Dialog d = MoneyData.shown(R.id.account_select_recyclerView);
        RecyclerView list = (RecyclerView) d.findViewById(R.id.account_select_recyclerView);
        // The rows come from a server reply, so row indexes are only valid once at least one child
        // exists.
        Harness.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(row).performClick();
    }

    @Test
    public void rechargeFromTheAccountPageAndFromPay() throws Exception {
        AccountRechargeActivity a = Robolectric.setupActivity(AccountRechargeActivity.class);
        // The paying card comes from the seeded user, not from the account picked below, and is
        // masked to its first eight and last three digits.
        assertEquals("6222 0200 **** **** 123", text(a, R.id.account_recharge_pay_no));
        pickAccount(a, R.id.account_recharge_get_no, 0);
        assertEquals("6231 9900 **** **** 456", text(a, R.id.account_recharge_get_no));
        ((EditText) a.findViewById(R.id.account_recharge_amount)).setText(".");
        MoneyData.click(a, "确认充值");
        assertEquals("请输入正确的充值金额。", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.account_recharge_amount)).setText("500.25");
        MoneyData.click(a, "确认充值");
        Harness.waitUntil(() -> "充值成功".equals(dialogText(R.id.account_alert_info)));
        // 1000.00 + 500.25 = 1500.25; BigDecimal.equals also compares scale, so the server has to
        // keep exactly two decimals.
        assertEquals(new BigDecimal("1500.25"), account.remainAmount);
        MoneyData.withText(MoneyData.dialog(), "确定").performClick();
        assertTrue(a.isFinishing());
        assertTrue(MoneyData.app().isAccountRefresh());

        // PayActivity's 去充值 opens the screen for a result with the project's account already chosen
        Intent in = new Intent(MoneyData.app(), AccountRechargeActivity.class).putExtra("isFromPay", true)
                .putExtra("accountNo", account.accountNo).putExtra("investAccountId", account.id);
        // Opened as from the pay screen, the account comes from the extras and needs no pick.
        AccountRechargeActivity p = Robolectric.buildActivity(AccountRechargeActivity.class, in).setup().get();
        assertEquals("6231 9900 **** **** 456", text(p, R.id.account_recharge_get_no));
        ((EditText) p.findViewById(R.id.account_recharge_amount)).setText("100");
        MoneyData.click(p, "确认充值");
        Harness.waitUntil(() -> "充值成功".equals(dialogText(R.id.account_alert_info)));
        // 1500.25 + 100 = 1600.25; the balance carries over from the first recharge in the same
        // store.
        assertEquals(new BigDecimal("1600.25"), account.remainAmount);
        MoneyData.withText(MoneyData.dialog(), "确定").performClick();
        // In the pay mode the screen returns RESULT_OK with isFromPay set, so the caller knows a
        // recharge happened.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertTrue(shadowOf(p).getResultIntent().getBooleanExtra("isFromPay", false));
    }

    @Test
    public void withdrawWithSmsAndPayPasswordLowersTheBalance() throws Exception {
        AccountCashoutActivity a = Robolectric.setupActivity(AccountCashoutActivity.class);
        pickAccount(a, R.id.account_cash_out_pay_no, 0);
        // The remaining balance is shown as the store holds it, with two decimals.
        assertEquals("1000.00", text(a, R.id.account_cash_out_remain));
        ((EditText) a.findViewById(R.id.account_cash_out_amount)).setText("300");
        MoneyData.click(a, "下一步");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AccountCashoutConfirmActivity.class.getName(), next.getComponent().getClassName());

        AccountCashoutConfirmActivity c = Robolectric.buildActivity(AccountCashoutConfirmActivity.class, next).setup().get();
        // The confirm screen prints the amount as 300.0, not as typed.
        assertEquals("300.0", text(c, R.id.account_transfer_amount));
        confirmWithdraw(c, null, "135790");
        Harness.waitUntil(() -> "提现成功".equals(dialogText(R.id.account_alert_info)));
        // 1000.00 − 300 = 700.00 at scale 2.
        assertEquals(new BigDecimal("700.00"), account.remainAmount);
        MoneyData.withText(MoneyData.dialog(), "确定").performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // Success also sets the application's refresh flag and returns to the account page.
        assertTrue(MoneyData.app().isAccountRefresh());
    }

    @Test
    public void withdrawOver50000AsksForTheBranch() throws Exception {
        // Raises the first account too, so both accounts could cover the 60000 amount and only the
        // pick decides which is used.
        account.remainAmount = new BigDecimal("80000.00");
        Store.InvestAccount xian = MoneyData.account(user, "XiAn", "6231000000000789", "90000.00", "246810");
        MoneyData.accountPageSeen(user);
        AccountCashoutActivity a = Robolectric.setupActivity(AccountCashoutActivity.class);
        // Row 1 is the second account, XiAn, as the later extras confirm.
        pickAccount(a, R.id.account_cash_out_pay_no, 1);
        ((EditText) a.findViewById(R.id.account_cash_out_amount)).setText("60000");
        MoneyData.click(a, "下一步");
        Intent check = shadowOf(a).getNextStartedActivity();
        // 60000 is above the 50000 limit, so a branch check comes before the confirm screen.
        assertEquals(CheckBankInfoActivity.class.getName(), check.getComponent().getClassName());

        ActivityController<CheckBankInfoActivity> bc = Robolectric.buildActivity(CheckBankInfoActivity.class, check).setup();
        CheckBankInfoActivity b = bc.get();
        b.findViewById(R.id.bind_account_tv_province).performClick();
        MoneyData.pick(b, "甘肃省");
        b.findViewById(R.id.bind_account_tv_city).performClick();
        MoneyData.pick(b, "兰州市");
        b.findViewById(R.id.bind_account_tv_branch).performClick();
        MoneyData.pick(b, "中国工商银行股份有限公司兰州城关支行");
        // The branch field shows a shortened label, while the full branch name is what travels on
        // in the extras.
        assertEquals("兰州城关支行", text(b, R.id.bind_account_tv_branch));
        b.findViewById(R.id.account_dialog_button).performClick();
        Intent back = shadowOf(b).getNextStartedActivity();
        assertEquals(AccountCashoutActivity.class.getName(), back.getComponent().getClassName());
        // The check screen is stopped before the cash-out screen is rebuilt from the intent it
        // returned.
        bc.pause().stop();

        // back on a new copy of the screen: the picked account, its channel and the amount are restored
        AccountCashoutActivity a2 = Robolectric.buildActivity(AccountCashoutActivity.class, back).setup().get();
        assertEquals("甘肃省—兰州市—兰州城关支行", text(a2, R.id.bank_info));
        assertEquals("60000", text(a2, R.id.account_cash_out_amount));
        ((EditText) a2.findViewById(R.id.account_cash_out_amount)).setText("300");
        MoneyData.click(a2, "下一步");
        Intent small = shadowOf(a2).getNextStartedActivity();
        // 300 is below the limit, so the intent goes straight to confirmation, still with the XiAn
        // account chosen before.
        assertEquals(xian.id, small.getStringExtra("investAccountId"));
        assertEquals("XiAn", small.getStringExtra("platformCode"));
        // once that amount went on, the screen opened later starts empty
        AccountCashoutActivity later = Robolectric.setupActivity(AccountCashoutActivity.class);
        // The earlier screen started with a restored amount; after that amount was used, a new
        // screen no longer gets it.
        assertEquals("", text(later, R.id.account_cash_out_amount));

        ((EditText) a2.findViewById(R.id.account_cash_out_amount)).setText("60000");
        MoneyData.click(a2, "下一步");
        Intent next = shadowOf(a2).getNextStartedActivity();
        // Returning to 60000 reuses the branch already checked, so the intent carries the full
        // branch name without a new check.
        assertEquals("中国工商银行股份有限公司兰州城关支行", next.getStringExtra("branchBankName"));
        assertEquals(xian.id, next.getStringExtra("investAccountId"));

        AccountCashoutConfirmActivity c = Robolectric.buildActivity(AccountCashoutConfirmActivity.class, next).setup().get();
        confirmWithdraw(c, null, "246810");
        Harness.waitUntil(() -> "提现成功".equals(dialogText(R.id.account_alert_info)));
        // 90000.00 − 60000 = 30000.00 on the XiAn account, while the first account is untouched.
        assertEquals(new BigDecimal("30000.00"), xian.remainAmount);
        // The withdrawal also binds the checked branch to the user's real account in the store.
        assertEquals("中国工商银行股份有限公司兰州城关支行", user.realAccount.bank.name);

        // with the bank now bound its branch is filled in and stays while province and city are picked
        MoneyData.accountPageSeen(user);
        CheckBankInfoActivity b2 = Robolectric.setupActivity(CheckBankInfoActivity.class);
        // With the bank bound, the check screen fills in the branch before anything is picked.
        assertEquals("兰州城关支行", text(b2, R.id.bind_account_tv_branch));
        b2.findViewById(R.id.bind_account_tv_province).performClick();
        MoneyData.pick(b2, "甘肃省");
        b2.findViewById(R.id.bind_account_tv_city).performClick();
        MoneyData.pick(b2, "兰州市");
        assertEquals("兰州城关支行", text(b2, R.id.bind_account_tv_branch));
        b2.findViewById(R.id.account_dialog_button).performClick();
        assertEquals(AccountCashoutActivity.class.getName(), shadowOf(b2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountsAboveTheBalanceOrWithThreeDecimalsAndWrongCodesAreRefused() throws Exception {
        AccountCashoutActivity a = Robolectric.setupActivity(AccountCashoutActivity.class);
        MoneyData.click(a, "下一步");
        // Without a picked account the amount is not checked at all.
        assertEquals("请选取提现账户", ShadowToast.getTextOfLatestToast());
        pickAccount(a, R.id.account_cash_out_pay_no, 0);
        EditText amount = (EditText) a.findViewById(R.id.account_cash_out_amount);
        amount.setText("1000.01");
        MoneyData.click(a, "下一步");
        // 1000.01 exceeds the 1000.00 balance by one cent and is refused.
        assertEquals("提现金额不能大于余额。", ShadowToast.getTextOfLatestToast());
        amount.setText("12.345");
        // The field keeps only two decimals as text is set: 12.345 becomes 12.34 without any
        // click.
        assertEquals("12.34", amount.getText().toString());
        amount.setText("0");
        MoneyData.click(a, "下一步");
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
        amount.setText("100");
        MoneyData.click(a, "下一步");
        Intent next = shadowOf(a).getNextStartedActivity();

        AccountCashoutConfirmActivity c = Robolectric.buildActivity(AccountCashoutConfirmActivity.class, next).setup().get();
        // 135791 differs from the seeded 135790 in one digit, so only the password is wrong.
        confirmWithdraw(c, null, "135791");
        Harness.waitUntil(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A null password keeps the correct one typed before, so only the SMS code is wrong this
        // time.
        confirmWithdraw(c, "000000", null);
        Harness.waitUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt changed the balance.
        assertEquals(new BigDecimal("1000.00"), account.remainAmount);
    }

    /**
     * Gets an SMS code, types it (or a wrong one) and the pay password on the keypad (null: keeps the one typed
     * before), and confirms.
     */
    private void confirmWithdraw(AccountCashoutConfirmActivity c, String wrongCode, String payPwd) throws Exception {
        // Clears earlier toasts so the wait below can only see a send-success toast from this
        // request.
        ShadowToast.reset();
        c.findViewById(R.id.refresh_code_btn_confirm_cash).performClick();
        Harness.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = MoneyData.sms(user);
        ((EditText) c.findViewById(R.id.cellphone_code_confirm_cash))
                .setText(wrongCode == null ? code : (code.equals(wrongCode) ? "111111" : wrongCode));
        if (payPwd != null) {
            EditText pwd = (EditText) c.findViewById(R.id.invest_pay_password);
            pwd.performClick();
            MoneyData.keypad(c.getWindow().getDecorView(), payPwd);
            assertEquals(payPwd, pwd.getText().toString());
        }
        // Clears the send toast so the caller's wait sees only the reply to the confirmation.
        ShadowToast.reset();
        MoneyData.click(c, "确认提现");
    }
}
