/*
 * Robolectric tests of the news tab of MainActivity, ArticleDetailActivity and
 * CollectNewsActivity, run against the in-process ReplacementServer. Each test starts the server
 * through Harness, then either stays logged out or registers and logs in a user through the static
 * helpers. It drives the views with clicks and synthetic drags and checks both the shown text and
 * the server's Store, such as article hits and a user's collect list. Tests that add or clear
 * articles in the shared Store put the list back in a finally block, so later tests see only the
 * seeded articles. PrizeTest reuses login and register, which is why they are static and
 * package-visible.
 */
package com.fenvozo.touyinghang.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.touyinghang.ArticleDetailActivity;
import com.fenvozo.touyinghang.CollectNewsActivity;
import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.MainActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.ReplacementServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Counter added to the time-derived phone number so two registrations in the same microsecond
     * still differ; it is static, so it keeps counting across tests in one run.
     */
    private static int users;
    private TyhApplication app;

    @Before
    public void setUp() {
        // Runs before every test, so each test can call ReplacementServer without starting it
        // itself.
        Harness.startServer();
        app = (TyhApplication) RuntimeEnvironment.application;
    }

    /** A registered user, held by the app the way a login leaves it (prefs user_id, login flag, UserInfo). */
    static UserInfo login(TyhApplication app) {
        // The user must exist on the server first, because its id is what goes into the
        // preferences; commit() writes at once, so the value is there before any screen reads it.
        UserInfo user = register();
        app.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putString("user_id", user.getUserId()).commit();
        app.setLoginFlag(true);
        app.setUserInfo(user);
        return user;
    }

    /** A new user on the server with the password 123456. */
    static UserInfo register() {
        // "1371" plus seven digits from the microsecond clock plus the counter, taken modulo 10^7
        // and zero-padded: for example 52000001234 µs with users 0 gives 1234, so the phone is
        // "13710001234".
        String phone = String.format("1371%07d", (System.nanoTime() / 1000 + users++) % 10000000);
        // Registration needs a token, so an SMS is requested first and smsTokenId is read from the
        // reply body.
        String sent = ReplacementServer.handle("{\"method\":\"other.SmsSend\",\"body\":{\"phoneNum\":\"" + phone + "\"}}");
        String token = new JsonParser().parse(sent).getAsJsonObject().getAsJsonObject("body").get("smsTokenId").getAsString();
        // The SMS code is read back from the Store's record for this phone, so the test never
        // needs a real message.
        String reply = ReplacementServer.handle("{\"method\":\"user.Register\",\"body\":{\"phoneNum\":\"" + phone
                + "\",\"loginPwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"smsTokenId\":\"" + token
                + "\",\"smsPassword\":\"" + ReplacementServer.store().lastSmsCode(phone) + "\"}}");
        // The reply body is mapped straight onto UserInfo, so the returned user carries the
        // server-assigned id.
        return new Gson().fromJson(new JsonParser().parse(reply).getAsJsonObject().get("body"), UserInfo.class);
    }

    /**
     * The tests add ids to the returned list directly to seed collections before a screen opens,
     * and they read it back to check what a click changed.
     */
    static List<String> collects(UserInfo user) {
        return ReplacementServer.store().user(user.getUserId()).collects;
    }

    /** The news tab of the main screen (index 2). */
    private MainActivity openNewsTab() throws Exception {
        // Opens the main screen on tab 2 and polls until the list is inflated and has an adapter,
        // so callers can count its items at once.
        MainActivity main = Harness.mainTab(2);
        Harness.waitUntil(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.news_list);
            return list != null && list.getAdapter() != null;
        });
        return main;
    }

    /**
     * Measures and lays out the list at 480x4000 before the lookup, because findViewByPosition
     * only finds rows that have been laid out and would return null for rows never drawn.
     */
    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTabShowsHotArticleAndList() throws Exception {
        MainActivity main = openNewsTab();
        View root = main.getWindow().getDecorView();
        // The hot article sits in its own title view above the list, not as a list row.
        assertEquals("如何看懂理财产品说明书", text(root, R.id.news_one_title));
        RecyclerView list = (RecyclerView) root.findViewById(R.id.news_list);
        // Five items are the four seeded articles plus the footer row at position 4.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("央行下调存款准备金率0.5个百分点", text(first, R.id.news_title));
        // The expected count is read from the Store's hits for N1, so the check does not hard-code
        // a number.
        assertEquals(ReplacementServer.store().article("N1").hits + "人浏览", text(first, R.id.news_view_counts));
        assertEquals("收藏", text(first, R.id.news_love));
        // 4 articles of 4: the footer is hidden
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.foot_image).getVisibility());

        // logged out: the star only asks to log in
        first.findViewById(R.id.love).performClick();
        // Logged out, the click only shows a toast, with no wait, because no server call is made.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Tapping the hot title opens the detail screen for that article, which is N3.
        root.findViewById(R.id.news_one_title).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("N3", next.getStringExtra("article_id"));
    }

    /** The user drags the list up to its end and lets go (held still, so it stops at once). */
    private static void dragToTheEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 550, 0));
        for (int y = 500; y >= -3000; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 200, -3000, 0));
    }

    /** Older articles T0..T17 (旧闻0..17) added to the server's, which go on the later pages. */
    private static List<Store.Article> oldArticles() {
        // Each Ti has hits i and a creation time i seconds after the epoch, so T17 is the newest
        // of them and T0 the oldest. The list is returned so the caller can remove exactly these
        // afterwards.
        List<Store.Article> added = new ArrayList<Store.Article>();
        for (int i = 0; i < 18; i++) {
            Store.Article a = new Store.Article();
            a.id = "T" + i;
            a.title = "旧闻" + i;
            a.hits = i;
            a.createDate = new Date(1000L * i);
            added.add(a);
        }
        ReplacementServer.store().getArticles().addAll(added);
        return added;
    }

    @Test
    public void newsListLoadsTheNextPageAtTheEnd() throws Exception {
        // The seeded list is kept so the finally block can strip the 18 added articles from it; 4
        // seeded plus 18 added gives 22 in all.
        List<Store.Article> articles = ReplacementServer.store().getArticles();
        List<Store.Article> added = oldArticles();
        try {
            RecyclerView list = (RecyclerView) openNewsTab().findViewById(R.id.news_list);
            // 11 items are a first page of 10 rows plus the footer.
            assertEquals(11, list.getAdapter().getItemCount());
            // a second drag while the next page is still on its way asks for nothing more
            dragToTheEnd(list);
            dragToTheEnd(list);
            // The second page makes 20 rows plus the footer. The extra 300 ms settle followed by
            // the same count shows that the second drag did not fetch another page.
            Harness.waitUntil(() -> list.getAdapter().getItemCount() == 21);
            Harness.settle(300);
            assertEquals(21, list.getAdapter().getItemCount());
            // Rows 0 to 3 are the seeded articles, then row 4+k holds T(17-k), so row 19 is T2.
            assertEquals("旧闻2", text(row(list, 19), R.id.news_title));
            dragToTheEnd(list);
            // The third page brings the last 2 articles: 22 rows plus the footer at 22, and row 21
            // is T0. The footer is hidden because nothing is left to load.
            Harness.waitUntil(() -> list.getAdapter().getItemCount() == 23);
            assertEquals("旧闻0", text(row(list, 21), R.id.news_title));
            assertEquals(View.GONE, row(list, 22).findViewById(R.id.foot_image).getVisibility());
        } finally {
            articles.removeAll(added);
        }
    }

    @Test
    public void newsTabWithNoArticlesYetStillShowsTheList() throws Exception {
        List<Store.Article> articles = ReplacementServer.store().getArticles();
        // The articles are copied before clearing, because the same list object is refilled
        // afterwards.
        List<Store.Article> seeded = new ArrayList<Store.Article>(articles);
        articles.clear(); // no hot article either
        try {
            RecyclerView list = (RecyclerView) openNewsTab().findViewById(R.id.news_list);
            // With no articles at all, the adapter still holds one item, the footer.
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            articles.addAll(seeded);
        }
    }

    @Test
    public void collectThenUncollectFromTheList() throws Exception {
        UserInfo user = login(app);
        RecyclerView list = (RecyclerView) openNewsTab().findViewById(R.id.news_list);

        // Row 1 is N2. Collect waits on the server reply, hence the wait for its toast, which ends
        // with a period on this screen.
        row(list, 1).findViewById(R.id.love).performClick();
        Harness.waitUntil(() -> "收藏成功.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[N2]", collects(user).toString());
        assertEquals("取消收藏", text(row(list, 1), R.id.news_love));

        // A second click on the same star removes the collect, and the label goes back to "收藏".
        row(list, 1).findViewById(R.id.love).performClick();
        Harness.waitUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collects(user).isEmpty());
        assertEquals("收藏", text(row(list, 1), R.id.news_love));
    }

    @Test
    public void detailShowsContentAndCollectedState() throws Exception {
        UserInfo user = login(app);
        // Seeding N1 before the screen opens makes the detail show the filled star on load.
        collects(user).add("N1");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("article_id", "N1")).setup().get();
        // The title fills in only after the article arrives, so the test waits for a non-empty
        // title.
        Harness.waitUntil(() -> ((TextView) detail.findViewById(R.id.news_detail_title)).length() > 0);
        assertEquals("央行下调存款准备金率0.5个百分点", text(detail.getWindow().getDecorView(), R.id.news_detail_title));
        assertEquals("来源：金融时报", text(detail.getWindow().getDecorView(), R.id.news_source));
        assertEquals("释放长期资金约6000亿元。", text(detail.getWindow().getDecorView(), R.id.news_detail_remark));
        // The article body is loaded into a WebView as data, so it is checked through the shadow's
        // last loaded data.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.news_detail_content))
                .getLastLoadData().data.contains("人民银行决定下调"));
        ImageView star = (ImageView) detail.findViewById(R.id.news_shoucang);
        assertEquals(R.drawable.icon_collect_fill, shadowOf(star.getDrawable()).getCreatedFromResId());

        // The like toast is asserted with no wait.
        detail.findViewById(R.id.news_dianzan).performClick();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        star.performClick();
        // On the detail screen the collect toasts carry no trailing period, unlike the list's.
        Harness.waitUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collects(user).isEmpty());
        assertEquals(R.drawable.icon_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        Harness.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[N1]", collects(user).toString());

        // In the test environment no app can take the share, so a toast says so.
        detail.findViewById(R.id.news_share).performClick();
        assertEquals("没有可用于分享的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutCollectLeadsToLoginAndBack() throws Exception {
        // A running MainActivity is built first, so the intent from the detail screen can later be
        // delivered to it as a new intent.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("article_id", "N2")).setup().get();
        Harness.waitUntil(() -> ((TextView) detail.findViewById(R.id.news_detail_title)).length() > 0);
        assertEquals(R.drawable.icon_collect,
                shadowOf(((ImageView) detail.findViewById(R.id.news_shoucang)).getDrawable()).getCreatedFromResId());

        detail.findViewById(R.id.news_shoucang).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The app keeps tab 3 and the article id, so the login flow can return to this article.
        assertEquals(3, app.getIndex());
        assertEquals("N2", app.getArticleId());

        // the login tab, then back to the article
        UserInfo user = register();
        app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().putString("device_id", "test-device").commit();
        // MainActivity is singleTask: the running main screen takes the intent and restarts on the kept tab
        MainActivity main = mainScreen.newIntent(next).pause().stop().restart().start().resume().get();
        ((EditText) main.findViewById(R.id.login_edit_account)).setText(user.getPhoneNum());
        ((EditText) main.findViewById(R.id.login_edit_password)).setText("123456");
        main.findViewById(R.id.login_button).performClick();
        // Waits for both the login flag and a started activity, because the return to the article
        // comes only after the login reply.
        Harness.waitUntil(() -> app.isLoginFlag() && shadowOf(main).peekNextStartedActivity() != null);
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("N2", back.getStringExtra("article_id"));
        // The kept article id is cleared once it has been used, so a later login does not jump
        // back to it.
        assertNull(app.getArticleId());
    }

    @Test
    public void myCollectionsListsWhatWasCollected() throws Exception {
        // N4 is collected before N3, and the list shows N4 first.
        UserInfo user = login(app);
        collects(user).add("N4");
        collects(user).add("N3");
        CollectNewsActivity activity = Robolectric.setupActivity(CollectNewsActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_article_items_rv);
        Harness.waitUntil(() -> list.getAdapter() != null);
        // Three items are the two collected articles plus the footer.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("电子账户开通常见问题", text(row(list, 0), R.id.news_title));
        assertEquals("取消收藏", text(row(list, 0), R.id.news_love));
        assertEquals("如何看懂理财产品说明书", text(row(list, 1), R.id.news_title));

        row(list, 0).findViewById(R.id.love).performClick();
        // The unlike toast on this screen is "取消收藏成功." Removal also drops the row, leaving N3 and
        // the footer.
        Harness.waitUntil(() -> "取消收藏成功.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[N3]", collects(user).toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("如何看懂理财产品说明书", text(row(list, 0), R.id.news_title));
        assertFalse(row(list, 1).findViewById(R.id.foot_image).isShown());

        // 22 collections: a second drag while page 2 is on its way asks for nothing more
        List<Store.Article> added = oldArticles();
        try {
            // Collects every article not already collected: N3 is kept and 21 are added, for 22
            // collections and so three pages of up to 10.
            for (Store.Article a : ReplacementServer.store().getArticles()) {
                if (!collects(user).contains(a.id)) {
                    collects(user).add(a.id);
                }
            }
            CollectNewsActivity many = Robolectric.setupActivity(CollectNewsActivity.class);
            RecyclerView all = (RecyclerView) many.findViewById(R.id.my_article_items_rv);
            // A fresh activity is opened so the first page is loaded with all 22 collections
            // present.
            Harness.waitUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 11);
            dragToTheEnd(all);
            dragToTheEnd(all);
            // As on the news tab, the settle and the repeated count show that the drag made during
            // loading asked for no third page.
            Harness.waitUntil(() -> all.getAdapter().getItemCount() == 21);
            Harness.settle(300);
            assertEquals(21, all.getAdapter().getItemCount());
        } finally {
            ReplacementServer.store().getArticles().removeAll(added);
        }
    }
}
