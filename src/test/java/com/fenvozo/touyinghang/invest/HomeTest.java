/*
 * Drives the main screen under Robolectric against the local test server, covering the home tab
 * and the project list tab. The home tab shows a recommended project, article links, shortcut
 * cards and an ad banner. The list tab shows project rows, and the tests check where each row
 * leads. Every test starts the server and resets its store first, so store edits made inside a
 * test last only for that test. Screens load asynchronously, so checks wait with Harness.waitUntil
 * before reading views. Every click is then checked through the next started intent, which
 * InvestData.next takes off the activity's shadow.
 */
package com.fenvozo.touyinghang.invest;

import static com.fenvozo.touyinghang.invest.InvestData.find;
import static com.fenvozo.touyinghang.invest.InvestData.next;
import static com.fenvozo.touyinghang.invest.InvestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvozo.touyinghang.AboutTyhActivity;
import com.fenvozo.touyinghang.ArticleDetailActivity;
import com.fenvozo.touyinghang.AuthorityActivity;
import com.fenvozo.touyinghang.CFCAActivity;
import com.fenvozo.touyinghang.Harness;
import com.fenvozo.touyinghang.InvestDetailActivity;
import com.fenvozo.touyinghang.InvestDetailWebActivity;
import com.fenvozo.touyinghang.LuckyDrawActivity;
import com.fenvozo.touyinghang.MainActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.SafeProtectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** C1-C3: the home tab and the project list tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test, so the project ids, texts and article ids expected below always come
     * from the freshly reset store.
     */
    @Before
    public void setUp() {
        Harness.startServer();
        InvestData.store().reset();
    }

    @Test
    public void homeShowsAdsRecommendedProjectAndArticles() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting until the second article title has text shows the home reply has been rendered;
        // reading views earlier would see an empty layout.
        Harness.waitUntil(() -> a.findViewById(R.id.news_rec_one) != null && text(a, R.id.news_rec_two).length() > 0);

        // 推荐项目：开放中利率最高的 P1001，两篇最新资讯
        assertEquals("兰州银行", text(a, R.id.main_bank_name));
        assertEquals("6.50%", text(a, R.id.invest_rec_rate));
        assertEquals("90天", text(a, R.id.invest_rec_duration));
        assertEquals("36%", text(a, R.id.main_invest_progress));
        assertEquals("投标中", text(a, R.id.main_go_invest));
        // The expected titles end in an ellipsis because the tab shows only the cut-off start of
        // each article title.
        assertEquals("央行下调存款准备金率0....", text(a, R.id.news_rec_one));
        assertEquals("银行理财产品收益率小幅回...", text(a, R.id.news_rec_two));

        // next(a) removes the intent it returns, so after each click the assertion sees only the
        // intent that click started.
        a.findViewById(R.id.main_go_invest).performClick();
        assertEquals("P1001", next(a).getStringExtra("project_id"));
        a.findViewById(R.id.news_linear_two).performClick();
        Intent article = next(a);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("N2", article.getStringExtra("article_id"));
        a.findViewById(R.id.cv_about).performClick();
        assertEquals(AboutTyhActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.cv_safe).performClick();
        assertEquals(SafeProtectActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.cv_quanwei).performClick();
        assertEquals(AuthorityActivity.class.getName(), next(a).getComponent().getClassName());

        // 两张广告：第一张有抽奖活动，最后一张进入 CFCA 页面
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.pager);
        // The banner fills its pages asynchronously; two children means both ads are in place
        // before either is clicked.
        Harness.waitUntil(() -> pager.getChildCount() == 2);
        pager.getChildAt(1).performClick();
        assertEquals(CFCAActivity.class.getName(), next(a).getComponent().getClassName());
        // Clicking the first ad fetches the draw activity onto the application, so the test waits
        // for that state before expecting the LuckyDrawActivity intent.
        pager.getChildAt(0).performClick();
        Harness.waitUntil(() -> InvestData.app().getDrawActivity() != null);
        assertEquals("新手幸运抽奖", InvestData.app().getDrawActivity().getName());
        assertEquals(LuckyDrawActivity.class.getName(), next(a).getComponent().getClassName());

        // the banner of another main screen loads its pictures without starting more image loaders
        long loaders = picassoThreads();
        // The thread count is taken before this second screen is built and again once its banner
        // has both pages, so any loader started while filling them would raise it.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.waitUntil(() -> b.findViewById(R.id.pager) != null && ((ViewGroup) b.findViewById(R.id.pager)).getChildCount() == 2);
        assertEquals(loaders, picassoThreads());
    }

    /**
     * Counts live threads named Picasso-Dispatcher; each Picasso instance runs one such thread, so
     * the count rises with every image loader built.
     */
    private static long picassoThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "Picasso-Dispatcher".equals(t.getName())).count();
    }

    @Test
    public void homeWithFewerThanTwoArticlesStillShowsTheProject() throws Exception {
        // Keeps only article N1, so the home tab receives one article where its layout has two
        // slots.
        InvestData.store().getArticles().removeIf(article -> !"N1".equals(article.id));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast marks that loading finished on the short article list; the project fields must
        // still have been filled.
        Harness.waitUntil(() -> "图片加载有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兰州银行", text(a, R.id.main_bank_name));
    }

    /**
     * The tall screen qualifier lets the list lay out every project row at once, which row() needs
     * because it searches only attached children.
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void projectListTabOpensNativeOrWebDetail() throws Exception {
        // With its list logo cleared, this project's row has no logo to load and must fall back to
        // the default drawable.
        InvestData.store().project("P2002").proListLogo = null;
        // Harness.mainTab(1) opens the main screen on the second tab; the assert confirms the tab
        // host really switched.
        MainActivity a = Harness.mainTab(1);
        assertEquals(1, ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.invest_list);
        Harness.waitUntil(() -> find(list, "稳盈1号【LZ160501】") != null && find(list, "长安稳健宝【XA160401】") != null);

        // 兰州银行项目：本地详情页；其他渠道：网页详情；满标项目：提示
        View lz = row(list, "稳盈1号【LZ160501】");
        assertEquals("6.50%", text(lz, R.id.earnings_rate_tv));
        assertEquals("100元", text(lz, R.id.tv_qitou));
        // A project from the bank's own channel opens the native detail page, with its id under
        // project_id.
        lz.performClick();
        Intent detail = next(a);
        assertEquals(InvestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", detail.getStringExtra("project_id"));
        // The second project has not opened for bidding yet, so its button shows the preheat
        // label.
        assertEquals("预热中", text(row(list, "稳盈2号【LZ160502】"), R.id.btn_info));

        View xa = row(list, "长安短期宝【XA160501】");
        // Rows from other channels show a separate button, and that button opens the web detail
        // whose URL ends in the project's page.
        assertEquals(View.VISIBLE, xa.findViewById(R.id.btn_info_other).getVisibility());
        xa.findViewById(R.id.btn_info_other).performClick();
        Intent web = next(a);
        assertEquals(InvestDetailWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/project/P2001.html"));

        // A sold-out row shows full progress; clicking it only toasts, so next(a) returns null.
        View full = row(list, "长安稳健宝【XA160401】");
        assertEquals("100%", text(full, R.id.tv_progress));
        full.performClick();
        assertEquals("项目已满标，请选投其他投资", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(a));

        // a row reused for the project without a logo shows the default logo, not the last project's
        RecyclerView.ViewHolder reused = list.getChildViewHolder(lz);
        list.getAdapter().onBindViewHolder(reused, list.getChildAdapterPosition(full));
        ImageView logo = (ImageView) reused.itemView.findViewById(R.id.invest_bank_logo);
        // getCreatedFromResId names the resource the drawable was made from, so this holds only if
        // the adapter set the default logo itself.
        assertEquals(R.drawable.tyh_yellowlogo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    /** The list row that shows this project title. */
    private static View row(RecyclerView list, String title) {
        // Only rows currently attached to the list are searched; a title that is not on screen
        // fails with an AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
