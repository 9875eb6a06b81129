/*
 * Robolectric tests of the lucky draw: LuckyDrawActivity, its three result dialogs, the address
 * entry, the prize list and HikeOutActivity. setUp swaps the Store's Random for one whose nextInt
 * returns the field roll, so a test chooses the draw outcome by setting roll before each draw, and
 * tearDown puts the original Random back. setUp also puts the DA1 draw activity into the app the
 * way the home banner does. Users are logged in through ArticleTest.login, and win() draws
 * directly through the server when a test only needs a prize to exist.
 */
package com.fenvozo.touyinghang.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.DrawDialogActivity1;
import com.fenvozo.touyinghang.DrawDialogActivity2;
import com.fenvozo.touyinghang.DrawDialogActivity3;
import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.HikeOutActivity;
import com.fenvozo.touyinghang.LoginDialogActivity;
import com.fenvozo.touyinghang.LuckyDrawActivity;
import com.fenvozo.touyinghang.MainActivity;
import com.fenvozo.touyinghang.PrizeListActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.response.invest.AllPrize;
import com.fenvozo.touyinghang.entity.response.prize.DrawActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import server.ReplacementServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PrizeTest {
    /** Rolls of the draw in DA1 (weights out of 100): 0 蓝牙音箱 (实体奖品), 10 100 积分, 40 1.0% 幸运券, 99 no prize. */
    private static final int SPEAKER = 0, POINTS = 10, TICKET = 40, NOTHING = 99;
    /**
     * Shared by all tests; setUp assigns it before each one.
     */
    private TyhApplication app;
    /**
     * The Store's own Random, kept so tearDown can restore it for tests that rely on real draws.
     */
    private Random saved;
    /**
     * Read by the fake Random on every call, so changing it between clicks changes the next
     * outcome.
     */
    private int roll;

    @Before
    public void setUp() {
        Harness.startServer();
        app = (TyhApplication) RuntimeEnvironment.application;
        // The original is captured before the replacement is installed, otherwise tearDown would
        // restore the fake.
        saved = ReplacementServer.store().getRandom();
        ReplacementServer.store().setRandom(new Random() {
            // Only nextInt(int) is fixed and the bound is ignored; every roll returns the current
            // field value.
            @Override
            public int nextInt(int bound) {
                return roll;
            }
        });
        // the banner's activity, as MainFragment stores it from prize.QueryActivity
        app.setDrawActivity(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
                call("prize.QueryActivity", "{\"activityId\":\"DA1\"}").getAsJsonObject("body").get("drawActivity"),
                DrawActivity.class));
    }

    @After
    public void tearDown() {
        // Restores the Random even when a test fails, because the Store is shared across test
        // classes.
        ReplacementServer.store().setRandom(saved);
    }

    /**
     * The body is spliced in as raw JSON, so callers must pass a valid JSON object literal.
     */
    private static JsonObject call(String method, String body) {
        return new JsonParser().parse(ReplacementServer.handle("{\"method\":\"" + method + "\",\"body\":" + body + "}"))
                .getAsJsonObject();
    }

    /** A prize won by the user the way LuckyDrawActivity wins it (prize.DrawPrize). */
    private AllPrize win(UserInfo user, int roll) {
        // The field is set before the request, so the server's draw reads this roll.
        this.roll = roll;
        // Counts as one of the user's draws, just like a draw from the screen.
        JsonObject reply = call("prize.DrawPrize", "{\"userId\":\"" + user.getUserId() + "\",\"activityId\":\"DA1\"}");
        return new Gson().fromJson(reply.getAsJsonObject("body").get("allPrize"), AllPrize.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void drawUsesAChanceAndShowsItsDialog() throws Exception {
        UserInfo user = ArticleTest.login(app);
        roll = NOTHING;
        LuckyDrawActivity draw = Robolectric.setupActivity(LuckyDrawActivity.class);
        Harness.waitUntil(() -> "您有3次抽奖机会".equals(text(draw, R.id.tv_draw_cnt)));
        assertEquals("新手幸运抽奖", text(draw, R.id.toolbar_title));
        WebView rules = (WebView) draw.findViewById(R.id.wv_choujiang);
        assertTrue(rules.isShown());
        assertTrue(shadowOf(rules).getLastLoadData().data.contains("每天3次抽奖机会"));

        draw.findViewById(R.id.iv_drawing).performClick();
        Harness.waitUntil(() -> "您还有2次抽奖机会".equals(text(draw, R.id.tv_draw_cnt)));
        // The server-side count is checked as well as the label, so a label that only updated
        // locally would fail.
        assertEquals(2, ReplacementServer.store().drawsLeft(ReplacementServer.store().user(user.getUserId())));
        Intent next = shadowOf(draw).getNextStartedActivity();
        // A no-prize roll opens DrawDialogActivity1; the intent is built into that activity to
        // check what it shows.
        assertEquals(DrawDialogActivity1.class.getName(), next.getComponent().getClassName());

        DrawDialogActivity1 dialog = Robolectric.buildActivity(DrawDialogActivity1.class, next).setup().get();
        assertEquals("您还有2次抽奖机会", text(dialog, R.id.tv_dialog_cnt));
        assertEquals("再试一次", text(dialog, R.id.btn_again));
        dialog.findViewById(R.id.btn_again).performClick();
        // "再试一次" only closes the dialog.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void prizeTypePicksTheDialogAndUsedUpChancesStopTheDraw() throws Exception {
        ArticleTest.login(app);
        LuckyDrawActivity draw = Robolectric.setupActivity(LuckyDrawActivity.class);
        Harness.waitUntil(() -> "您有3次抽奖机会".equals(text(draw, R.id.tv_draw_cnt)));

        roll = SPEAKER;
        draw.findViewById(R.id.iv_drawing).performClick();
        Harness.waitUntil(() -> "您还有2次抽奖机会".equals(text(draw, R.id.tv_draw_cnt)));
        // getNextStartedActivity removes the intent from the queue, so each later check sees only
        // the activity that the latest click started.
        Intent next = shadowOf(draw).getNextStartedActivity();
        assertEquals(DrawDialogActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("蓝牙音箱", next.getStringExtra("prizeName"));
        // A physical prize opens DrawDialogActivity2 with the prize name and id from the Store.
        assertEquals("AP1", next.getStringExtra("prizeId"));

        roll = POINTS;
        draw.findViewById(R.id.iv_drawing).performClick();
        Harness.waitUntil(() -> "您还有1次抽奖机会".equals(text(draw, R.id.tv_draw_cnt)));
        next = shadowOf(draw).getNextStartedActivity();
        // Points and tickets both open DrawDialogActivity3, told apart by the tip text.
        DrawDialogActivity3 points = Robolectric.buildActivity(DrawDialogActivity3.class, next).setup().get();
        assertEquals("恭喜您获得100个积分", text(points, R.id.info_tip));
        assertEquals("您还有1次抽奖机会", text(points, R.id.tv_dialog_cnt));

        roll = TICKET;
        draw.findViewById(R.id.iv_drawing).performClick();
        Harness.waitUntil(() -> "您的抽奖机会已用完".equals(text(draw, R.id.tv_draw_cnt)));
        next = shadowOf(draw).getNextStartedActivity();
        // The third draw uses the last chance; the huodong extra is 1, where the default 0 would
        // mean it is missing.
        assertEquals(1, next.getIntExtra("huodong", 0));
        DrawDialogActivity3 ticket = Robolectric.buildActivity(DrawDialogActivity3.class, next).setup().get();
        assertEquals("恭喜您获得一张1.0%幸运券", text(ticket, R.id.info_tip));
        assertEquals("确定", text(ticket, R.id.btn_again));
        ticket.findViewById(R.id.btn_again).performClick();
        // On this dialog the button reads "确定" and leads to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(ticket).getNextStartedActivity().getComponent().getClassName());

        // With no chances left the click only toasts, and since the queue was emptied above, null
        // proves nothing was started.
        draw.findViewById(R.id.iv_drawing).performClick();
        assertEquals("今天您的抽奖机会已用完,欢迎明天再来", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(draw).getNextStartedActivity());
    }

    @Test
    public void loggedOutDrawAsksToLogIn() {
        LuckyDrawActivity draw = Robolectric.setupActivity(LuckyDrawActivity.class);
        // Logged out, the count label is hidden but still takes its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, draw.findViewById(R.id.tv_draw_cnt).getVisibility());
        draw.findViewById(R.id.iv_drawing).performClick();
        assertEquals("抽奖前,请先登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(draw).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
        // The default given to getIntExtra is 1, so the check fails if the extra is missing.
        assertEquals(2, next.getIntExtra("jump_lock_draw", 1));
    }

    @Test
    public void addressEntryChecksEachFieldThenSubmits() throws Exception {
        UserInfo user = ArticleTest.login(app);
        // A real speaker prize is won first, so the dialog gets a prize id that the server knows.
        AllPrize speaker = win(user, SPEAKER);
        DrawDialogActivity2 dialog = Robolectric.buildActivity(DrawDialogActivity2.class, new Intent()
                .putExtra("prizeName", speaker.getName()).putExtra("prizeId", speaker.getId())).setup().get();
        assertEquals("恭喜您获得精美蓝牙音箱一份", text(dialog, R.id.tv_draw_title));
        View submit = dialog.findViewById(R.id.submit_button);

        // Fields are checked in order, name then phone then address. The first two errors show in
        // the warning text, while the missing address shows as a toast.
        submit.performClick();
        assertEquals("填写的姓名不能为空", text(dialog, R.id.tv_draw_warm));
        ((EditText) dialog.findViewById(R.id.et_draw_name)).setText("张三");
        submit.performClick();
        assertEquals("填写的手机号不能为空", text(dialog, R.id.tv_draw_warm));
        ((EditText) dialog.findViewById(R.id.et_draw_phone)).setText("13900001111");
        submit.performClick();
        assertEquals("填写的收货地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_draw_address)).setText("兰州市城关区1号");
        // With all fields filled, the submit goes to the server; the dialog closes once the
        // completion toast appears.
        submit.performClick();
        Harness.waitUntil(() -> "提交完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isFinishing());
        // The Store keeps the prize as "未领奖" with the entered address attached.
        Store.WinPrize won = ReplacementServer.store().prizesOf(user.getUserId()).get(0);
        assertEquals("未领奖", won.status);
        assertEquals("兰州市城关区1号", won.address.address);
    }

    @Test
    public void myPrizesShowsTheWonPrizesAndCompletesTheAddress() throws Exception {
        UserInfo user = ArticleTest.login(app);
        // Points are won before the speaker, yet the speaker, whose address is still missing, is
        // row 0.
        win(user, POINTS);
        AllPrize speaker = win(user, SPEAKER);
        PrizeListActivity list = Robolectric.setupActivity(PrizeListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_prize);
        Harness.waitUntil(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // The ListView is measured and laid out so that it creates its child rows; getChildAt
        // would find none otherwise.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);

        View incomplete = lv.getChildAt(0);
        assertTrue(incomplete.findViewById(R.id.tv_extract_info).isShown());
        // The incomplete prize shows the extract hint and the "using" badge, and its validity text
        // begins "有效期至20".
        assertEquals(R.drawable.using, shadowOf(((ImageView) incomplete.findViewById(R.id.iv_youtoubiao)).getDrawable())
                .getCreatedFromResId());
        assertTrue(((TextView) incomplete.findViewById(R.id.tv_youxiaoqi)).getText().toString().startsWith("有效期至20"));
        View points = lv.getChildAt(1);
        assertFalse(points.findViewById(R.id.tv_extract_info).isShown());
        assertEquals(R.drawable.used, shadowOf(((ImageView) points.findViewById(R.id.iv_youtoubiao)).getDrawable())
                .getCreatedFromResId());
        // the faded row reused for the points prize is drawn at full opacity again
        View reused = lv.getAdapter().getView(1, incomplete, lv);
        assertEquals(1f, reused.findViewById(R.id.ll_background).getAlpha(), 0f);

        // Tapping the incomplete prize reopens the address dialog with comeFromPrize set, so the
        // submit returns to the list.
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DrawDialogActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(speaker.getId(), next.getStringExtra("prizeId"));
        assertTrue(next.getBooleanExtra("comeFromPrize", false));

        DrawDialogActivity2 dialog = Robolectric.buildActivity(DrawDialogActivity2.class, next).setup().get();
        ((EditText) dialog.findViewById(R.id.et_draw_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_draw_phone)).setText("13900001111");
        ((EditText) dialog.findViewById(R.id.et_draw_address)).setText("兰州市城关区1号");
        dialog.findViewById(R.id.submit_button).performClick();
        // The dialog finishes only after the server reply, so the test waits on isFinishing.
        Harness.waitUntil(() -> dialog.isFinishing());
        next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PrizeListActivity.class.getName(), next.getComponent().getClassName());
        // The list is restarted with againComeIn set.
        assertTrue(next.getBooleanExtra("againComeIn", false));
    }

    @Test
    public void hikeOutShowsTheRulesFromTheBannerAndFromPay() throws Exception {
        // an ad naming the lucky-ticket activity, tapped on the home tab's banner
        Store.Ad ad = ReplacementServer.store().getAds().get(0);
        // The first ad's activity id is saved and pointed at DA3, then restored in a finally
        // block, because the Store is shared.
        String activityId = ad.activityId;
        ad.activityId = "DA3";
        Intent opened;
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            // Waits until the banner pager holds two children, which shows the ads have loaded.
            Harness.waitUntil(() -> main.findViewById(R.id.pager) != null
                    && ((ViewGroup) main.findViewById(R.id.pager)).getChildCount() == 2);
            ((ViewGroup) main.findViewById(R.id.pager)).getChildAt(0).performClick();
            Harness.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            opened = shadowOf(main).getNextStartedActivity();
        } finally {
            ad.activityId = activityId;
        }
        assertEquals(HikeOutActivity.class.getName(), opened.getComponent().getClassName());
        HikeOutActivity banner = Robolectric.buildActivity(HikeOutActivity.class, opened).setup().get();
        assertEquals("幸运券", text(banner, R.id.toolbar_title));
        assertTrue(shadowOf((WebView) banner.findViewById(R.id.wv_rule)).getLastLoadData().data.contains("加息幸运券"));
        assertEquals("立即投资", text(banner, R.id.tv_go_invest));
        banner.findViewById(R.id.tv_go_invest).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(banner).getNextStartedActivity().getComponent().getClassName());
        // "立即投资" opens the main screen and leaves tab 1 selected in the app.
        assertEquals(1, app.getIndex());

        // PayActivity: the purchase's activity prize that ConfirmPayActivity stored
        app.setAllPrize(win(ArticleTest.login(app), TICKET));
        HikeOutActivity pay = Robolectric.buildActivity(HikeOutActivity.class,
                new Intent().putExtra("luck_flag", 1)).setup().get();
        // With luck_flag 1 the rules come from the won prize's activity (DA1), and the button only
        // closes the screen.
        assertTrue(shadowOf((WebView) pay.findViewById(R.id.wv_rule)).getLastLoadData().data.contains("每天3次抽奖机会"));
        assertEquals("返回上一步", text(pay, R.id.tv_go_invest));
        pay.findViewById(R.id.tv_go_invest).performClick();
        assertTrue(pay.isFinishing());
    }
}
