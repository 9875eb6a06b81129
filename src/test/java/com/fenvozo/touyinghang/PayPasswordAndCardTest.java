/*
 * Drives the pay-password change, the quick-card flow and a series of screens that no menu
 * reaches, each through real Robolectric activities against the local test server. Each test
 * builds an activity from the intent the previous screen started, so a broken extra or a wrong
 * target class fails at the hand-off. Keypad input goes through MoneyData.keypad on the window's
 * decor view, not through setText. Asynchronous server replies are awaited with Harness.waitUntil.
 * Effects are then read back from the server's Store objects, such as the account's new pay
 * password.
 */
package com.fenvozo.touyinghang;

import static com.fenvozo.touyinghang.MoneyData.dialogText;
import static com.fenvozo.touyinghang.MoneyData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** D6 change pay password, D7 quick cards, D8 the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordAndCardTest {

    @Before
    public void setUp() {
        // Every test needs the server running before any activity loads data from it.
        Harness.startServer();
    }

    @Test
    public void changesThePayPasswordWithTheSmsCode() throws Exception {
        // The seeded account has platform code LanZhou, card number 6231990000000000456, balance
        // 10.00 and pay password 135790; the test later checks that the password changed from that
        // value.
        Store.User u = MoneyData.user(true);
        Store.InvestAccount lz = MoneyData.account(u, "LanZhou", "6231990000000000456", "10.00", "135790");
        MoneyData.accountPageSeen(u);
        // 设置 → 修改交易密码 opens the account list this way
        Intent in = new Intent(MoneyData.app(), ChangePayActivity.class).putExtra("mainsetting", 1);
        ChangePayActivity list = Robolectric.buildActivity(ChangePayActivity.class, in).setup().get();
        assertEquals("账户列表", text(list, R.id.tv_change_pay_title));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.change_pay_card_list_recyclerView);
        // Rows arrive from the server after setup, so the test waits for the one row before
        // reading it.
        Harness.waitUntil(() -> rows.getChildCount() == 1);
        // The 19-digit number is shown as its first eight digits in two groups of four, two masked
        // groups, then its last three digits: 62319900…456 becomes "6231 9900 **** **** 456".
        assertEquals("6231 9900 **** **** 456", text(list, R.id.other_par_card_no));
        rows.getChildAt(0).performClick();
        // Tapping a row finishes the list and starts the next screen with the row's platform code,
        // so the list does not stay on the back stack.
        assertTrue(list.isFinishing());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("LanZhou", next.getStringExtra("platformCode"));

        ReplacePaywordActivity r = Robolectric.buildActivity(ReplacePaywordActivity.class, next).setup().get();
        // The two new passwords differ in their last digit on purpose, so the mismatch check can
        // be seen firing.
        type(r, R.id.replace_pay_password_new_edittext, "864200");
        type(r, R.id.replace_pay_password_second_new_edittext, "864201");
        // This button asks the server for an SMS code; MoneyData.sms then reads back the code the
        // server generated for this user.
        r.findViewById(R.id.rp_button).performClick();
        // the "获取验证码中" wait closes when the code is sent
        Harness.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) r.findViewById(R.id.rp_edit_code)).setText(MoneyData.sms(u));
        r.findViewById(R.id.replce_pay_password_button).performClick();
        // The mismatch is caught on the client, with the valid code already typed, so only the
        // password rule can be the cause of the toast.
        assertEquals("两次输入的新支付密码不一致", ShadowToast.getTextOfLatestToast());

        // Deletes the trailing 1 of "864201" and types 0, so both fields hold 864200 without
        // retyping the whole field.
        r.findViewById(R.id.replace_pay_password_second_new_edittext).performClick();
        r.findViewById(R.id.tv_key_num_delete).performClick();
        MoneyData.keypad(r.getWindow().getDecorView(), "0");
        r.findViewById(R.id.replce_pay_password_button).performClick();
        // The success dialog appears only after the server replies, hence the wait instead of a
        // direct assert.
        Harness.waitUntil(() -> "支付密码修改成功".equals(dialogText(R.id.account_alert_info)));
        // Reads the password straight from the server's store, which proves the request reached
        // the server and not just the dialog.
        assertEquals("864200", lz.payPassword);
        MoneyData.withText(MoneyData.dialog(), "确定").performClick();
        // Confirming the success dialog closes the change screen.
        assertTrue(r.isFinishing());
    }

    /** Taps the field and types on the app's keypad. */
    private static void type(Activity a, int field, String digits) {
        // The field has to be tapped first so the app's keypad targets it; typing on the keypad
        // without this goes to no field.
        a.findViewById(field).performClick();
        MoneyData.keypad(a.getWindow().getDecorView(), digits);
        // Checks the field's own text, so a keypad that dropped or doubled a digit fails here
        // rather than later on the server.
        assertEquals(digits, text(a, field));
    }

    @Test
    public void addsAQuickCard() throws Exception {
        OtherPayCardActivity first = Robolectric.setupActivity(OtherPayCardActivity.class);
        // With no quick cards the list screen opens straight away with a prompt dialog instead of
        // an empty list.
        assertEquals("您还未添加快捷支付卡，请先添加", dialogText(R.id.account_alert_info));
        MoneyData.withText(MoneyData.dialog(), "添加").performClick();
        Intent bind = shadowOf(first).getNextStartedActivity();
        assertEquals(BindOtherCardActivity.class.getName(), bind.getComponent().getClassName());

        BindOtherCardActivity b = Robolectric.buildActivity(BindOtherCardActivity.class, bind).setup().get();
        ((EditText) b.findViewById(R.id.bind_card_name_editText)).setText("李四");
        ((EditText) b.findViewById(R.id.bind_card_identy_code_editText)).setText("620102199001011235");
        b.findViewById(R.id.bind_other_card_btn).performClick();
        // Name and ID are filled but the card number and code are not, so the bind button refuses
        // with the fill-in toast.
        assertEquals("请把信息补充完整", ShadowToast.getTextOfLatestToast());
        ((EditText) b.findViewById(R.id.bind_card_edittext)).setText("6217000000000000");
        // Requests the SMS code; the test then types a fixed code, and the bind still succeeds
        // with it.
        b.findViewById(R.id.refresh_code_btn_card).performClick();
        ((EditText) b.findViewById(R.id.cellphone_code)).setText("123456");
        b.findViewById(R.id.bind_other_card_btn).performClick();
        assertEquals("添加快捷支付卡成功。", dialogText(R.id.account_alert_info));
        MoneyData.withText(MoneyData.dialog(), "刷新").performClick();
        // Confirming with the refresh button records in the person_card preferences that a card
        // exists, besides reopening the list.
        assertTrue(MoneyData.app().getSharedPreferences("person_card", 0).getBoolean("exist", false));
        Intent cards = shadowOf(b).getNextStartedActivity();
        assertEquals(OtherPayCardActivity.class.getName(), cards.getComponent().getClassName());

        OtherPayCardActivity list = Robolectric.buildActivity(OtherPayCardActivity.class, cards).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.other_pay_card_list_recyclerView);
        // Once the server reply arrives the list holds two rows; findViewById returns the first
        // matching view, so the number checked belongs to the first row, which is shown unmasked.
        Harness.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("6200000000000000000", text(list, R.id.other_par_card_no));
        // The add-card menu item leads back to the bind screen, the same target as the prompt's
        // add button.
        shadowOf(list).clickMenuItem(R.id.add_pay_card_button);
        assertEquals(BindOtherCardActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensNothingOpensWorkFromTheirIntents() throws Exception {
        // Seeds the user in the store; the screens below read it from the server.
        MoneyData.user(true);
        // 更换银行卡: 兰州银行 needs only card, password and code
        AccountReplaceBankActivity rb = Robolectric.setupActivity(AccountReplaceBankActivity.class);
        rb.findViewById(R.id.bind_account_tv_bank).performClick();
        MoneyData.pick(rb, "兰州银行");
        // For this bank the province field is hidden; the city and branch fields are also never
        // filled in this pass.
        assertFalse(rb.findViewById(R.id.bind_account_tv_province).isShown());
        ((EditText) rb.findViewById(R.id.bind_new_bankcard)).setText("6231990000000000789");
        ((EditText) rb.findViewById(R.id.bind_new_bankcard_password)).setText("123456");
        ((EditText) rb.findViewById(R.id.replace_bankcard_edit)).setText("1234");
        // The next button enables as soon as card, password and code are filled in, before it is
        // clicked.
        assertTrue(rb.findViewById(R.id.replace_next_button).isEnabled());
        rb.findViewById(R.id.replace_next_button).performClick();
        // The success dialog uses its own layout, so its text is read from the
        // password_dialog_text view rather than the alert message.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你已成功更换绑定银行卡", ((TextView) done.findViewById(R.id.password_dialog_text)).getText().toString());
        // other banks also need province, city and branch, then show the success page
        rb.findViewById(R.id.bind_account_tv_bank).performClick();
        MoneyData.pick(rb, "中国工商银行");
        rb.findViewById(R.id.bind_account_tv_province).performClick();
        MoneyData.pick(rb, "甘肃省");
        rb.findViewById(R.id.bind_account_tv_city).performClick();
        MoneyData.pick(rb, "兰州市");
        rb.findViewById(R.id.bind_account_tv_branch).performClick();
        MoneyData.pick(rb, "城关支行");
        rb.findViewById(R.id.replace_next_button).performClick();
        Intent ok = shadowOf(rb).getNextStartedActivity();
        // This path starts the success page instead of showing a dialog.
        assertEquals(AccountSuccessfulActivity.class.getName(), ok.getComponent().getClassName());

        AccountSuccessfulActivity s = Robolectric.buildActivity(AccountSuccessfulActivity.class, ok).setup().get();
        assertEquals("添加电子账户成功", text(s, R.id.successful_account_text));
        s.findViewById(R.id.activate_btn).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The activate button also sets the application's refresh flag, so the account page
        // reloads when it comes back.
        assertTrue(MoneyData.app().isAccountRefresh());

        AccountSuccessConfirmActivity sc = Robolectric.setupActivity(AccountSuccessConfirmActivity.class);
        sc.findViewById(R.id.search_status_account).performClick();
        assertEquals(AccountSuccessfulActivity.class.getName(), shadowOf(sc).getNextStartedActivity().getComponent().getClassName());

        BindSuccessElectronicAccountActivity be = Robolectric.setupActivity(BindSuccessElectronicAccountActivity.class);
        be.findViewById(R.id.bind_account_button).performClick();
        assertEquals(PayPasswordActivity.class.getName(), shadowOf(be).getNextStartedActivity().getComponent().getClassName());

        AccountSafeAcitivity safe = Robolectric.setupActivity(AccountSafeAcitivity.class);
        ListView items = (ListView) safe.findViewById(R.id.account_listview);
        // getView builds the first row outside any layout pass; clicking it runs that row's own
        // listener, which starts the next screen for a result.
        items.getAdapter().getView(0, null, items).performClick();
        assertEquals(LogPasswordReplacedActivity.class.getName(),
                shadowOf(safe).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AccountTransferActivity t = Robolectric.setupActivity(AccountTransferActivity.class);
        ((EditText) t.findViewById(R.id.account_transfer_edittext)).setText("88");
        t.findViewById(R.id.account_transfer_next_step).performClick();
        ActivityController<AccountTranferNextActivity> tnc = Robolectric.buildActivity(AccountTranferNextActivity.class,
                shadowOf(t).getNextStartedActivity()).setup();
        AccountTranferNextActivity tn = tnc.get();
        // The amount typed on the previous screen comes through its intent and is shown after a
        // fixed run of spaces.
        assertEquals("提现金额：           88元", text(tn, R.id.transfer_money));
        // leaving the screen during the code countdown gives the button back when the user returns
        Button code = (Button) tn.findViewById(R.id.get_check_code_btn);
        code.performClick();
        Harness.waitUntil(() -> text(tn, R.id.get_check_code_btn).endsWith("s后重新发送"));
        // Stops the screen while the countdown is running; the button is awaited while stopped,
        // and the label is checked after restart.
        tnc.pause().stop();
        Harness.waitUntil(code::isEnabled);
        tnc.restart().resume();
        // After the screen comes back the label is reset to its idle text rather than a stale
        // countdown.
        assertEquals("获取验证码", text(tn, R.id.get_check_code_btn));
        ((EditText) tn.findViewById(R.id.pay_password_edit)).setText("123456");
        ((EditText) tn.findViewById(R.id.check_code_edit)).setText("1234");
        tn.findViewById(R.id.confirm).performClick();
        // Confirming with any code and password shows the withdrawal success dialog; no server
        // balance is checked here.
        assertEquals("提现成功", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.password_dialog_text)).getText().toString());

        ActivityForInfoCharge ch = Robolectric.buildActivity(ActivityForInfoCharge.class,
                new Intent(MoneyData.app(), ActivityForInfoCharge.class).putExtra("charge", "66")).setup().get();
        // The charge extra is shown with its own padding of spaces, unlike the transfer screen.
        assertEquals("充值金额：       66元", text(ch, R.id.charger_money));
        ch.findViewById(R.id.charge_next_btn).performClick();
        assertEquals("充值成功", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.password_dialog_text)).getText().toString());

        TransferInfoActivity ti = Robolectric.buildActivity(TransferInfoActivity.class,
                new Intent(MoneyData.app(), TransferInfoActivity.class).putExtra("transferStatus", "处理中")).setup().get();
        // The status text is taken as is from the transferStatus extra.
        assertEquals("处理中", text(ti, R.id.transfer_info_status));

        AddCardSuccessfulActivity ac = Robolectric.setupActivity(AddCardSuccessfulActivity.class);
        assertEquals("添加成功", text(ac, R.id.successful_account_text));
        ac.findViewById(R.id.activate_btn).performClick();
        // Activating on this success page returns to the quick-card list, not to the account page.
        assertEquals(OtherPayCardActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

        // 更换手机号: the code button wants 11 digits, Next a code after it
        PhoneNumberReplacedActivity ph = Robolectric.setupActivity(PhoneNumberReplacedActivity.class);
        // The code button starts disabled on an empty phone field.
        assertFalse(ph.findViewById(R.id.phone_identify_button).isEnabled());
        ((EditText) ph.findViewById(R.id.phone_editText)).setText("13800000000");
        ph.findViewById(R.id.phone_identify_button).performClick();
        ((EditText) ph.findViewById(R.id.identy_code_editText)).setText("1234");
        ph.findViewById(R.id.phone_next_button).performClick();
        // After a code, next turns the screen into its second step: the button reads 完成 and the
        // phone field asks for the new number.
        assertEquals("完成", text(ph, R.id.phone_next_button));
        assertEquals("请输入新手机号", text(ph, R.id.phone_editText));

        // the share test screen and the test dialog only show their layouts
        assertTrue(Robolectric.setupActivity(ShareActivity.class).findViewById(R.id.share_button).isShown());
        // The test dialog activity only has to start without finishing itself.
        assertFalse(Robolectric.setupActivity(TestDialog.class).isFinishing());
    }
}
