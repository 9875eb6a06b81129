/*
 * Shows the guide pages, one full-screen TextView per entry of the guide_text string array, built
 * by the inline PagerAdapter. A page-change listener shows the start button only on the last page.
 * The button opens MainActivity and finishes this screen, so pressing back does not return to the
 * guide.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 引导页：第一次运行时由WelcomeActivity打开，翻到最后一页点击按钮进入主界面
 */
public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private Button startButton;
    /**
     * Loaded in initComponent before initData runs, because the adapter count and the last-page
     * check both read its length.
     */
    private String[] guideText;
    /**
     * Background colours cycle through these three. The index is position modulo 3, so page 3 gets
     * the first colour again and page 4 the second.
     */
    private static final int[] pageColors = {R.color.guide_page_1, R.color.guide_page_2, R.color.guide_page_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        startButton = (Button) findViewById(R.id.guide_start);
        guideText = getResources().getStringArray(R.array.guide_text);
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per text entry. An empty array gives no pages.
                return guideText.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the TextView it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(guideText[position]);
                page.setTextSize(24);
                page.setTextColor(getResources().getColor(R.color.white));
                page.setGravity(Gravity.CENTER);
                // For example, position 4 uses 4 % 3 = 1, which is the second colour.
                page.setBackgroundColor(getResources().getColor(pageColors[position % pageColors.length]));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager no longer keeps, to match the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        // 只有最后一页显示"立即体验"按钮
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs only when the page changes, so before the first swipe the button keeps the
                // visibility it has in the layout. With three texts, only position 2 shows it.
                startButton.setVisibility(position == guideText.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用Intent，从GuideActivity到MainActivity
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack.
                GuideActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
