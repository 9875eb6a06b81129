/*
 * Checks the pages that list a user's investments, the trade log and the static demo pages. The
 * data comes from purchases made on the local server. bought sends the same purchase request the
 * pay page sends. The totals, repayment records and orders therefore come from the server's own
 * handling rather than hand-made store rows. The first two tests sign in a fresh user and open
 * each page once before buying, to check its empty state. They then buy and open it again.
 */
package com.fenvozo.touyinghang.invest;

import static com.fenvozo.touyinghang.invest.InvestData.find;
import static com.fenvozo.touyinghang.invest.InvestData.next;
import static com.fenvozo.touyinghang.invest.InvestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fenvozo.touyinghang.ActivityInvestAll;
import com.fenvozo.touyinghang.ActivityInvestContent;
import com.fenvozo.touyinghang.ActivityInvestInfo;
import com.fenvozo.touyinghang.ActivityMyInvest;
import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TradeLogActivity;
import com.fenvozo.touyinghang.TradeLogDetailActivity;
import com.fenvozo.touyinghang.TradeLogDetailTwoActivity;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import server.Store;

/** C8-C10: my investments, the trade log and the demo investment pages. */
@RunWith(RobolectricTestRunner.class)
public class MyInvestTest {

    @Before
    public void setUp() {
        Harness.startServer();
        InvestData.store().reset();
    }

    /** Buys units from the e-account with the app's own request, as the pay page sends it. */
    private static void bought(Store.User u, String projectId, int cnt) throws Exception {
        // Fields follow the pay page's request: project, user, unit count, the e-account's pay
        // password and an empty prize id.
        TreeMap<String, Object> body = new TreeMap<>();
        body.put("projectId", projectId);
        body.put("userId", u.userId);
        body.put("investCnt", cnt);
        body.put("transPassword", InvestData.PAY_PWD);
        body.put("allPrizeId", "");
        RequestEntity<TreeMap<String, Object>> request = new RequestEntity<>(body);
        // Uses the same channel code InvestData.eAccount gives the account, so the purchase goes
        // to that e-account.
        request.setPlatformCode("LanZhou");
        String reply = new HttpContent(InvestData.app()).getHttpContent("invest.Purchase", request).body().string();
        // Fails with the whole reply as the message unless it holds the quoted success code; the
        // quotes keep the check from matching inside a longer number.
        assertFalse(reply, !reply.contains("\"0040000\""));
    }

    @Test
    public void myInvestmentsShowTotalsAndRepayRecords() throws Exception {
        Store.User u = InvestData.signedIn(true);
        // Before any purchase the summary toasts that nothing is invested and shows a zero total.
        ActivityInvestAll none = Robolectric.buildActivity(ActivityInvestAll.class).setup().get();
        Harness.waitUntil(() -> "暂无投资".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0元", text(none, R.id.invest_pay_money));

        InvestData.eAccount(u, "5000.00");
        // Three units of P1001 at 100.00 each make the 300.00 total; nothing is repaid or expected
        // yet, so the other two fields stay 0.00.
        bought(u, "P1001", 3);
        ActivityInvestAll all = Robolectric.buildActivity(ActivityInvestAll.class).setup().get();
        Harness.waitUntil(() -> text(all, R.id.invest_pay_money).equals("300.00元"));
        assertEquals("0.00元", text(all, R.id.invest_get_money));
        assertEquals("0.00元", text(all, R.id.invest_pre_money));
        all.findViewById(R.id.invest_all_go).performClick();
        Intent records = next(all);
        assertEquals(ActivityMyInvest.class.getName(), records.getComponent().getClassName());

        // the user leaves before the first page arrives and comes back: the page is loaded again
        ActivityController<ActivityMyInvest> mc = Robolectric.buildActivity(ActivityMyInvest.class, records).create().start();
        // Stopping right after start lets the first request run while the page is stopped; settle
        // gives its reply time to arrive, so the rows can only appear if restart loads the page
        // again.
        mc.stop();
        Harness.settle(500);
        ActivityMyInvest my = mc.restart().resume().visible().get();
        RecyclerView list = (RecyclerView) my.findViewById(R.id.repay_list);
        Harness.waitUntil(() -> list.getChildCount() == 2); // 一条还款记录 + 底部
        // The first child is the single repayment record: its number is 1 and its total is the
        // whole 300.00 principal.
        View row = list.getChildAt(0);
        assertEquals("300.00", text(row, R.id.invest_test_tv_total1));
        assertEquals("1", text(row, R.id.invest_test_tv_name1));
        assertEquals("待还款", text(row, R.id.invest_test_tv_status1));
        row.performClick();
        Intent detail = next(my);
        assertEquals(TradeLogDetailTwoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page shows the record the list put on the application when the row was
        // clicked; clearing it below shows what the page does without one.
        TradeLogDetailTwoActivity two = Robolectric.buildActivity(TradeLogDetailTwoActivity.class, detail).setup().get();
        assertEquals("稳盈1号", text(two, R.id.tv_title));
        assertEquals("LZ160501", text(two, R.id.tv_bianma));
        assertEquals("6.50%", text(two, R.id.tv_year_profit));
        assertEquals("300.00", text(two, R.id.tv_benjin));
        assertEquals(View.GONE, two.findViewById(R.id.ll_detail_trade1).getVisibility());
        // restored in a new app process, which holds no record: the page closes
        InvestData.app().setRepayRecord(null);
        // isFinishing shows the page finished during setup rather than showing empty fields.
        assertTrue(Robolectric.buildActivity(TradeLogDetailTwoActivity.class, detail).setup().get().isFinishing());
    }

    @Test
    public void tradeLogListsOrdersAndOpensDetail() throws Exception {
        Store.User u = InvestData.signedIn(true);
        TradeLogActivity empty = Robolectric.buildActivity(TradeLogActivity.class).setup().get();
        // With no orders yet the log toasts that there is no data.
        Harness.waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        InvestData.eAccount(u, "5000.00");
        // Purchases of 2 and 5 units give orders of 200.00 and 500.00; with the extra bottom item
        // the list then holds three children, the newest order first.
        bought(u, "P1001", 2);
        bought(u, "P1001", 5);
        TradeLogActivity log = Robolectric.buildActivity(TradeLogActivity.class).setup().get();
        RecyclerView list = (RecyclerView) log.findViewById(R.id.trade_items_rv);
        Harness.waitUntil(() -> list.getChildCount() == 3);
        View newest = list.getChildAt(0);
        // trim drops spaces around the amount in the row's text.
        assertEquals("500.00", text(newest, R.id.trade_log_money_amount).trim());
        assertEquals("支付成功", text(newest, R.id.trade_log_status));
        assertEquals("200.00", text(list.getChildAt(1), R.id.trade_log_money_amount).trim());
        newest.performClick();
        Intent detail = next(log);
        assertEquals(TradeLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only the order id goes to the detail page, which loads the rest itself, so the test
        // waits for the project name before checking.
        assertNotNull(detail.getStringExtra("order_id"));

        TradeLogDetailActivity d = Robolectric.buildActivity(TradeLogDetailActivity.class, detail).setup().get();
        Harness.waitUntil(() -> text(d, R.id.project_name).length() > 0);
        assertEquals("稳盈1号", text(d, R.id.project_name));
        assertEquals("500.00元", text(d, R.id.trade_log_amount));
        assertEquals("支付成功", text(d, R.id.trade_status));
    }

    @Test
    public void demoPagesShowHintOnceAndOpenSchedule() throws Exception {
        ActivityInvestInfo info = Robolectric.buildActivity(ActivityInvestInfo.class).setup().get();
        // The hint image covers the first visit; a click hides it.
        assertEquals(View.VISIBLE, info.findViewById(R.id.invest_info_img).getVisibility());
        info.findViewById(R.id.invest_info_img).performClick();
        assertEquals(View.GONE, info.findViewById(R.id.invest_info_img).getVisibility());
        ListView rows = (ListView) info.findViewById(R.id.invest_info_listview);
        // The demo list fills three rows; the item click at position 1 opens the schedule page.
        Harness.waitUntil(() -> rows.getChildCount() == 3);
        assertNotNull(find(rows, "投资项目名称"));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent schedule = next(info);
        assertEquals(ActivityInvestContent.class.getName(), schedule.getComponent().getClassName());

        ActivityInvestContent content = Robolectric.buildActivity(ActivityInvestContent.class, schedule).setup().get();
        ListView plan = (ListView) content.findViewById(R.id.invest_content_listview);
        // The schedule page fills seven rows, and one known date text must be among them.
        Harness.waitUntil(() -> plan.getChildCount() == 7);
        assertNotNull(find(plan, "2015-09-15"));

        // 提示只出现一次
        ActivityInvestInfo again = Robolectric.buildActivity(ActivityInvestInfo.class).setup().get();
        // A new instance starts with the hint hidden, so the dismissal outlives the first
        // activity.
        assertEquals(View.GONE, again.findViewById(R.id.invest_info_img).getVisibility());
    }
}
