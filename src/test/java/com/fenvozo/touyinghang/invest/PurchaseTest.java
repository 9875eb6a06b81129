/*
 * Walks the buy path through the app's own screens against the local server. The path runs through
 * project detail, the confirm page that counts units, and the pay page, which pays from the
 * e-account or by bank card with an SMS code. The helpers detail, confirm and pay chain in that
 * order, each starting its page from the intent the previous page really sent, so a wrong extra
 * breaks the later step. Every controller they build goes into a shared list that tearDown drives
 * to destroyed, so pages on the EventBus unregister before the next test; setUp clears sticky
 * events. Time is driven by hand with the main looper's idleFor and Harness waits.
 */
package com.fenvozo.touyinghang.invest;

import static com.fenvozo.touyinghang.invest.InvestData.find;
import static com.fenvozo.touyinghang.invest.InvestData.next;
import static com.fenvozo.touyinghang.invest.InvestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.fenvozo.touyinghang.BindElectricActivity;
import com.fenvozo.touyinghang.ConfirmPayActivity;
import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.HikeOutActivity;
import com.fenvozo.touyinghang.InvestDetailActivity;
import com.fenvozo.touyinghang.LoginDialogActivity;
import com.fenvozo.touyinghang.PayActivity;
import com.fenvozo.touyinghang.ProtocolActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TradeLogActivity;
import com.fenvozo.touyinghang.TransparentDialogActivity;
import com.fenvozo.touyinghang.fragment.DetailFragment3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.Store;

/** C4-C7: project detail, confirm, pay from the e-account and by bank card. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Static because the helpers that fill it are static; emptied after each test so no controller
     * is touched again in a later one.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        Harness.startServer();
        InvestData.store().reset();
        EventBus.getDefault().removeAllStickyEvents(); // a new app process starts with none
    }

    /** Stops the screens this test started, so they leave the event bus as they would on leaving them. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Walks each started page through pause, stop and destroy, the lifecycle it would have
            // on leaving.
            c.pause().stop().destroy();
        }
        started.clear();
    }

    /**
     * setup runs create, start, postCreate, resume and visible, so the page is resumed when
     * returned; the controller is recorded for tearDown.
     */
    private static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    /** Opens the detail page as the list does, and lets the transparent reload page come and go as Android would. */
    private static ActivityController<InvestDetailActivity> detail(String projectId) throws Exception {
        // project_id is the key the list and home screens put on their detail intents.
        Intent i = new Intent(InvestData.app(), InvestDetailActivity.class).putExtra("project_id", projectId);
        // On a device the page is laid out (its fragments attached and listening) long before the reply comes;
        // here the local server answers first, so the first frames are let pass before the page starts loading.
        ActivityController<InvestDetailActivity> c = Robolectric.buildActivity(InvestDetailActivity.class, i).create().visible();
        // Runs the main looper's queued and delayed tasks for 100 ms of simulated time while the
        // page is created and visible but not yet started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        c.start().postCreate(null).resume();
        started.add(c);
        InvestDetailActivity a = c.get();
        // Title text is the sign the project reply has been shown.
        Harness.waitUntil(() -> text(a, R.id.invest_detail_title).length() > 0);
        // The first start must be the transparent reload page; the loop drains the repeated starts
        // so later next(a) calls see only new intents.
        Intent shown = next(a);
        assertEquals(TransparentDialogActivity.class.getName(), shown.getComponent().getClassName());
        while (next(a) != null) {
            // the second copy of the page fragment starts it once more
        }
        // pause then resume plays the return from the transparent page that a device would show.
        c.pause().resume();
        return c;
    }

    /** Signed in with an e-account: detail → invest → ConfirmPayActivity, started from the intent the detail page sent. */
    private static ConfirmPayActivity confirm(String projectId) throws Exception {
        InvestDetailActivity d = detail(projectId).get();
        // Reaches the confirm page only when a signed-in user with an e-account was set up before;
        // otherwise the click leads to login or the bind dialog.
        d.findViewById(R.id.go_invest).performClick();
        Intent[] sent = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled, since next() removes it
        // and a second call would return null.
        Harness.waitUntil(() -> (sent[0] = next(d)) != null);
        assertEquals(ConfirmPayActivity.class.getName(), sent[0].getComponent().getClassName());
        return launch(ConfirmPayActivity.class, sent[0]).get();
    }

    /** Confirms cnt units and starts the pay page from the intent the confirm page sent. */
    private static PayActivity pay(int cnt) throws Exception {
        // Always buys from P1001.
        ConfirmPayActivity c = confirm("P1001");
        ((EditText) c.findViewById(R.id.buy_count_tv)).setText(String.valueOf(cnt));
        c.findViewById(R.id.confirm_pay_btn).performClick();
        Intent[] sent = new Intent[1];
        Harness.waitUntil(() -> (sent[0] = next(c)) != null);
        return launch(PayActivity.class, sent[0]).get();
    }

    /** Waits for the app's message dialog (not a task's progress dialog) and returns it. */
    private static Dialog awaitDialog() throws Exception {
        // The message view's id is what separates the app's message dialog from a progress dialog,
        // since either can be the latest dialog at a given moment.
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.account_alert_info) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return text(d.findViewById(R.id.account_alert_info).getRootView(), R.id.account_alert_info);
    }

    /** Types the pay password on the page's own keypad (its digit keys are shuffled). */
    private static void typeOnKeypad(PayActivity p, String digits) {
        // Clicking the password field opens the page's keypad; keys are found by their shown text,
        // so their shuffled order does not matter.
        p.findViewById(R.id.pay_pass_et).performClick();
        View keys = p.findViewById(R.id.ll_key_qwerty);
        assertEquals(View.VISIBLE, keys.getVisibility());
        for (char ch : digits.toCharArray()) {
            find(keys, String.valueOf(ch)).performClick();
        }
    }

    @Test
    public void detailShowsProjectAndRoutesInvestButton() throws Exception {
        ActivityController<InvestDetailActivity> c = detail("P1001");
        InvestDetailActivity a = c.get();
        assertEquals("稳盈1号【LZ160501】", text(a, R.id.invest_detail_title));
        // The figures come from the store's P1001: 640 units left, amounts shown with two
        // decimals.
        assertEquals("剩余份数：640份", text(a, R.id.buy_sum_tv));
        assertEquals("融资规模：10.00万元", text(a, R.id.invest_detail_amount));
        assertEquals("起投金额：100.00元", text(a, R.id.invest_detail_min_amount));
        // The description arrives as HTML; stripping the tags from the same string gives the plain
        // text the page renders.
        assertEquals("<p>募集资金用于银行承兑汇票业务。</p>".replaceAll("<[^>]+>", ""), text(a, R.id.tv_project_info).trim());

        // 未登录 → 登录框
        a.findViewById(R.id.go_invest).performClick();
        assertEquals(LoginDialogActivity.class.getName(), next(a).getComponent().getClassName());

        // 已登录、未开通电子账户 → 提示框 → 开通电子账户
        Store.User u = InvestData.signedIn(false);
        // pause then resume lets the page take in the login set outside it before the next click.
        c.pause().resume();
        a.findViewById(R.id.go_invest).performClick();
        awaitDialog().findViewById(R.id.account_dialog_button).performClick();
        Intent bind = next(a);
        assertEquals(BindElectricActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(u.userId, bind.getStringExtra("userId"));
        // The project being bought stays on the application while the bind page runs.
        assertEquals("P1001", InvestData.app().getProjectId());

        // 已开通 → 确认投资页，带回款账户
        u.realAccount = InvestData.signedIn(true).realAccount;
        InvestData.store().getUsers().remove(InvestData.store().getUsers().size() - 1);
        a.findViewById(R.id.go_invest).performClick();
        Intent[] sent = new Intent[1];
        Harness.waitUntil(() -> (sent[0] = next(a)) != null);
        assertEquals(ConfirmPayActivity.class.getName(), sent[0].getComponent().getClassName());
        // The confirm intent carries the payout account number taken from the user's real account.
        assertEquals("6222020000000000456", sent[0].getStringExtra("accountNo"));
    }

    @Test
    public void preheatProjectCountsDownAndRefusesInvest() throws Exception {
        InvestData.signedIn(true);
        InvestDetailActivity a = detail("P1002").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_invest_tmie).getVisibility());
        // The pattern allows the seconds passed since the store reset: a countdown of one day, 23
        // hours and some fifty-odd minutes.
        assertTrue(text(a, R.id.tv_time), text(a, R.id.tv_time).matches("1天23时5\\d分\\d+秒"));
        a.findViewById(R.id.go_invest).performClick();
        assertEquals("预热中,请选投其他项目", ShadowToast.getTextOfLatestToast());
        // A preheat project refuses investing with a toast and starts nothing.
        assertNull(next(a));
    }

    @Test
    public void countdownEndReloadsAndOpensBidding() throws Exception {
        InvestData.signedIn(true);
        // Moves the begin four seconds ahead so the countdown ends within the test.
        long begin = System.currentTimeMillis() + 4000;
        InvestData.store().project("P1002").investBeginDate = new Date(begin);
        ActivityController<InvestDetailActivity> c = detail("P1002");
        InvestDetailActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_invest_tmie).getVisibility());
        Harness.settle(begin - System.currentTimeMillis() + 100); // the first donut animation ends, the begin passes
        // Four seconds of looper time run the countdown's ticks past zero, when the page starts
        // the reload page with the project id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent reload = next(a);
        assertEquals("P1002", reload.getStringExtra("projectId"));
        // bidding is open at once, before the reload comes back
        a.findViewById(R.id.go_invest).performClick();
        Intent[] open = new Intent[1];
        Harness.waitUntil(() -> (open[0] = next(a)) != null);
        assertEquals(ConfirmPayActivity.class.getName(), open[0].getComponent().getClassName());
        // The reload is launched only now, so its reply arrives after the earlier click has
        // already opened bidding.
        launch(TransparentDialogActivity.class, reload);
        // the page's fragments take the reloaded project and bring the page back
        Intent[] back = new Intent[1];
        Harness.waitUntil(() -> (back[0] = next(a)) != null);
        // The return intent has no projectId, which tells it apart from the reload intent.
        assertNull(back[0].getStringExtra("projectId"));
        while (next(a) != null) {
            // the second copy of the page fragment
        }
        c.pause().resume();
        // Once bidding is open the countdown row is hidden but keeps its space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_invest_tmie).getVisibility());
        a.findViewById(R.id.go_invest).performClick();
        Intent[] sent = new Intent[1];
        Harness.waitUntil(() -> (sent[0] = next(a)) != null);
        assertEquals(ConfirmPayActivity.class.getName(), sent[0].getComponent().getClassName());
    }

    @Test
    public void preheatEndingWhileAwayOpensBiddingOnReturn() throws Exception {
        InvestData.signedIn(true);
        // Begin one minute ahead; the page is stopped and 65 seconds pass on the looper, so the
        // begin passes while it is away.
        InvestData.store().project("P1002").investBeginDate = new Date(System.currentTimeMillis() + 60000);
        ActivityController<InvestDetailActivity> c = detail("P1002");
        InvestDetailActivity a = c.get();
        // The first pause then resume plays the return from the transparent page; the second pause
        // and stop leave the page.
        c.pause().resume();
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65)); // the begin passes while away
        int reloads = 0;
        // Drains every intent started while away; those with a projectId are reload pages, and
        // exactly one must have been started.
        for (Intent i = next(a); i != null; i = next(a)) {
            reloads += i.getStringExtra("projectId") != null ? 1 : 0;
        }
        assertEquals(1, reloads);
        // On return the fragments take the kept detail and show bidding open without another
        // countdown.
        c.restart().resume();
        while (next(a) != null) {
            // the page fragments take the kept detail once more
        }
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_invest_tmie).getVisibility());
        a.findViewById(R.id.go_invest).performClick();
        Intent[] sent = new Intent[1];
        Harness.waitUntil(() -> (sent[0] = next(a)) != null);
        assertEquals(ConfirmPayActivity.class.getName(), sent[0].getComponent().getClassName());
    }

    @Test
    public void bankPageOpenedAfterLoadShowsBankInfo() throws Exception {
        // The bank tab is opened after the project loaded, so its fragment must fill itself from
        // data already fetched.
        InvestDetailActivity a = detail("P1001").get();
        ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        // More than one DetailFragment3 can exist, as with the repeated page fragment; each one
        // must show the bank name, and at least one must exist.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailFragment3) {
                assertEquals("兰州银行", text(f.getView(), R.id.tv_project_info).trim());
                pages++;
            }
        }
        assertTrue(pages > 0);
    }

    @Test
    public void confirmComputesTotalsAndCapsUnits() throws Exception {
        // A 1000.00 balance; the confirm page opens at one unit of 100.00.
        InvestData.eAccount(InvestData.signedIn(true), "1000.00");
        ConfirmPayActivity c = confirm("P1001");
        assertEquals("6222020000000000456", text(c, R.id.repayAccNo));
        assertEquals("100.00元", text(c, R.id.buy_sum_confirm));
        assertEquals("0.90元", text(c, R.id.earnings_rate));
        c.findViewById(R.id.add_btn).performClick();
        assertEquals("2", text(c, R.id.buy_count_tv));
        assertEquals("200.00元", text(c, R.id.buy_sum_confirm));
        assertEquals("2.70元", text(c, R.id.earnings_rate));

        // 上限：项目总份数
        ((EditText) c.findViewById(R.id.buy_count_tv)).setText("5000");
        // A count over the project's total units toasts the limit and puts the cap back into the
        // field.
        assertEquals("最多只能买1000份", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", text(c, R.id.buy_count_tv));
        ((EditText) c.findViewById(R.id.buy_count_tv)).setText("");
        c.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("最少购买1份", ShadowToast.getTextOfLatestToast());

        // 剩余份数不足 → 服务器拒绝
        InvestData.store().project("P1001").remainCnt = 2;
        ((EditText) c.findViewById(R.id.buy_count_tv)).setText("3");
        c.findViewById(R.id.confirm_pay_btn).performClick();
        // The refusal arrives as a toast from the server reply, and no pay page starts.
        Harness.waitUntil(() -> "项目余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(c));

        // With 640 restored the same three units pass; the pay intent carries the count, the 300.0
        // amount and an interest text.
        InvestData.store().project("P1001").remainCnt = 640;
        c.findViewById(R.id.confirm_pay_btn).performClick();
        Intent[] sent = new Intent[1];
        Harness.waitUntil(() -> (sent[0] = next(c)) != null);
        assertEquals(PayActivity.class.getName(), sent[0].getComponent().getClassName());
        assertEquals(3, sent[0].getIntExtra("investCnt", 0));
        assertEquals(300.0, sent[0].getDoubleExtra("amount", 0), 0.001);
        assertNotNull(sent[0].getStringExtra("interest"));
    }

    @Test
    public void payFromEAccountLowersBalanceAndOpensTradeLog() throws Exception {
        Store.InvestAccount acc = InvestData.eAccount(InvestData.signedIn(true), "1000.00");
        PayActivity p = pay(3);
        // 进行中的幸运券活动：默认勾选，规则页
        assertEquals("0.5% 幸运券", text(p, R.id.tv_xinyun_huodong));
        p.findViewById(R.id.tv_activity_guize).performClick();
        Intent rules = next(p);
        assertEquals(HikeOutActivity.class.getName(), rules.getComponent().getClassName());
        // luck_flag 1 is what the rules page receives for this activity.
        assertEquals(1, rules.getIntExtra("luck_flag", 0));
        p.findViewById(R.id.tv_protocol).performClick(); // 兰州银行项目显示投资协议
        Intent protocol = next(p);
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(1, protocol.getIntExtra("emun", 0));
        p.findViewById(R.id.select_pay_way_ele).performClick();
        // Choosing the e-account fetches its balance; waiting for it keeps the pay click from
        // running before the balance is known.
        Harness.waitUntil(() -> text(p, R.id.ele_remain_amount).endsWith("1000.00"));

        // 支付密码错误
        typeOnKeypad(p, "135790");
        p.findViewById(R.id.btn_pay1).performClick();
        awaitDialog();
        assertEquals("购买失败：支付密码不正确", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.account_dialog_button).performClick();
        assertNull(next(p));
        // compareTo ignores scale, so the balance is checked as unchanged whatever scale the
        // server keeps.
        assertEquals(0, new BigDecimal("1000.00").compareTo(acc.remainAmount));

        // 清空后输入正确密码
        for (int i = 0; i < 6; i++) {
            // Six deletes clear the six wrong digits still in the field.
            p.findViewById(R.id.tv_key_num_delete).performClick();
        }
        typeOnKeypad(p, InvestData.PAY_PWD);
        // The keypad closes by itself after the sixth digit.
        assertEquals(View.GONE, p.findViewById(R.id.ll_key_qwerty).getVisibility());
        InvestData.app().setUserInfo(null); // a restarted app process keeps only the saved user id
        p.findViewById(R.id.btn_pay1).performClick();
        // Three units at 100.00 take the balance from 1000.00 to 700.00 and the project's
        // remaining units from 640 to 637, with one order stored.
        Harness.waitUntil(() -> awaitDialog() != null && "购买成功".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.account_dialog_button).performClick();
        assertEquals(TradeLogActivity.class.getName(), next(p).getComponent().getClassName());
        assertEquals(0, new BigDecimal("700.00").compareTo(acc.remainAmount));
        assertEquals(Integer.valueOf(637), InvestData.store().project("P1001").remainCnt);
        assertEquals(1, InvestData.store().getOrders().size());
    }

    @Test
    public void payFromEAccountRefusesWhenBalanceIsShort() throws Exception {
        // 100.00 is less than the 300.00 three units cost.
        InvestData.eAccount(InvestData.signedIn(true), "100.00");
        PayActivity p = pay(3);
        p.findViewById(R.id.select_pay_way_ele).performClick();
        typeOnKeypad(p, InvestData.PAY_PWD);
        // paying twice before the balance has come
        p.findViewById(R.id.btn_pay1).performClick();
        p.findViewById(R.id.btn_pay1).performClick();
        // Clicks made before the balance has arrived are refused on the page with the
        // short-balance toast.
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        // After the balance is shown the same check still refuses, and no order ever reaches the
        // store.
        Harness.waitUntil(() -> text(p, R.id.ele_remain_amount).endsWith("100.00"));
        p.findViewById(R.id.btn_pay1).performClick();
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(InvestData.store().getOrders().isEmpty());
    }

    @Test
    public void payByBankCardWithSmsCode() throws Exception {
        Store.User u = InvestData.signedIn(true);
        // The e-account holds nothing; this test pays by card instead.
        InvestData.eAccount(u, "0.00");
        PayActivity p = pay(2);
        ((EditText) p.findViewById(R.id.bind_card_edittext)).setText("6222020000000000123");
        Harness.waitUntil(() -> "中国工商银行".equals(text(p, R.id.bind_card_name)));

        p.findViewById(R.id.btn_pay3).performClick();
        // Paying before a code has been requested is refused on the page.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.refresh_code_btn_card).performClick();
        Harness.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server sent to the user's phone is read back from the store.
        String code = InvestData.store().lastSmsCode(u.phoneNum);

        // 错误验证码
        ((EditText) p.findViewById(R.id.cellphone_code)).setText(code.equals("000000") ? "111111" : "000000");
        p.findViewById(R.id.btn_pay3).performClick();
        awaitDialog();
        assertEquals("支付失败:短信验证码不正确", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.account_dialog_button).performClick();

        ((EditText) p.findViewById(R.id.cellphone_code)).setText(code);
        p.findViewById(R.id.btn_pay3).performClick();
        Harness.waitUntil(() -> awaitDialog() != null && "支付成功".equals(dialogText()));
        assertEquals(1, InvestData.store().getOrders().size());
        // Two units are paid as 200.00, and the card becomes the user's first quick card.
        assertEquals(0, new BigDecimal("200.00").compareTo(InvestData.store().getOrders().get(0).payment));
        assertEquals("6222020000000000123", u.quickCards.get(0).cardNo);

        // two saved cards: the one tapped is marked as default, and a row reused for the other shows no mark
        Store.QuickCard other = new Store.QuickCard();
        other.id = "QC-other";
        other.cardNo = "6222020000000000999";
        // The second card shares the first one's card bin, so the lookup gives it the same bank.
        other.cardBin = u.quickCards.get(0).cardBin;
        u.quickCards.add(other);
        p.findViewById(R.id.change_pay_way).performClick();
        // Changing the pay way loads the quick cards onto the application; both must be there
        // before the card list opens.
        Harness.waitUntil(() -> InvestData.app().getQuickCards() != null && InvestData.app().getQuickCards().size() == 2);
        p.findViewById(R.id.change_pay_way_bind).performClick();
        RecyclerView cards = (RecyclerView) p.findViewById(R.id.change_pay_card_list_recycle);
        Harness.waitUntil(() -> cards.getChildCount() == 2);
        // Tapping the second card makes it the default; reopening the list must show its mark.
        cards.getChildAt(1).performClick();
        p.findViewById(R.id.change_pay_way_bind).performClick();
        Harness.waitUntil(() -> cards.getChildCount() == 2);
        RecyclerView.ViewHolder marked = cards.getChildViewHolder(cards.getChildAt(1));
        assertEquals(View.VISIBLE, marked.itemView.findViewById(R.id.default_pay_card).getVisibility());
        // Rebinding that holder to position 0 shows the adapter clears the mark for a non-default
        // card rather than keeping the last bind's state.
        cards.getAdapter().onBindViewHolder(marked, 0);
        assertEquals(View.GONE, marked.itemView.findViewById(R.id.default_pay_card).getVisibility());
    }
}
