/*
 * Shows a lucky-draw screen: the draw activity's HTML description sits in a WebView inside a
 * bottom sheet, a label shows how many draws the signed-in user has left, and tapping the draw
 * image requests a draw. The activity's name, description and id come from TyhApplication. There,
 * one-shot values (drawName, description, drawId) win over the stored DrawActivity and are cleared
 * after use. Count queries and draws run as tasks, and their results arrive as PrizeCntEvent and
 * DrawPrizeEvent through EventBus. Those events reach this activity only between onStart and
 * onStop, and handlePrizeCnt updates the label after both kinds of result.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.response.invest.AllPrize;
import com.fenvozo.touyinghang.entity.response.prize.DrawActivity;
import com.fenvozo.touyinghang.entity.response.prize.DrawPrizeResBody;
import com.fenvozo.touyinghang.entity.response.prize.PrizeCntResBody;
import com.fenvozo.touyinghang.event.DrawPrizeEvent;
import com.fenvozo.touyinghang.event.PrizeCntEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.prize.DrawPrizeTask;
import com.fenvozo.touyinghang.task.prize.QueryPrizeCntTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.view.CustomDelegate;
import com.fenvozo.touyinghang.view.SweetSheet;

import de.greenrobot.event.EventBus;

public class LuckyDrawActivity extends BaseActivity  {

    /**
     * Fallback source of the name, description and id; it is reread from the application on each
     * tap of the draw image.
     */
    private DrawActivity drawActivity;
    private TextView tvDrwaCnt;
    private RelativeLayout rlPager;
    private ImageView drawingIv;
    private WebView wvChouJiang;
    /**
     * HTML shown in the sheet's WebView, taken once in initData.
     */
    private String description;
    private SweetSheet sweetSheet;
    private CustomDelegate customDelegate;
    private UserInfo userInfo;
    private TyhApplication application;
    /**
     * Latest draw-count query; onCreate and onResume each replace it with a new task.
     */
    private QueryPrizeCntTask task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckydraw);
        AppManager.getAppManager().addActivity(this);

        // Must be read before initComponent and initData, because both dereference application and
        // drawActivity.
        application = (TyhApplication) getApplication();
        drawActivity = application.getDrawActivity();
        userInfo = application.getUserInfo();

        initComponent();
        initData();

        // Only a signed-in user gets a count query, here with the progress dialog. Otherwise the
        // label is INVISIBLE, so it keeps its space in the layout.
        if (userInfo != null) {
            String userId=userInfo.getUserId();
            task=new QueryPrizeCntTask(this, userId);
            task.setShowDialogFlag(true);
            task.execute();
            tvDrwaCnt.setVisibility(View.VISIBLE);
        } else {
            tvDrwaCnt.setVisibility(View.INVISIBLE);
        }
    }

    //查询抽奖次数
    public void onEvent(PrizeCntEvent event) {
        ResponseEntity<PrizeCntResBody> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            String resultCode = responseEntity.getResultCode();
            // Only QUERY_PRIZE_CNT and SYSTEM_ERROR are acted on, and any other result code is
            // ignored without feedback. A null response entity is reported as a network failure.
            switch (resultCode) {
                case ServiceCode.QUERY_PRIZE_CNT:
                    PrizeCntResBody body = responseEntity.getBody();
                    Integer prizeCnt = body.getPrizeCnt();
                    handlePrizeCnt(prizeCnt);
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    StringUtils.toastText("系统内部异常", this,Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            StringUtils.toastText("网络连接异常，请检查网络", this,Toast.LENGTH_SHORT);
        }
    }

    /**
     * Three cases. Exactly 3 shows "you have 3 chances". 0 shows "used up" and replaces the draw
     * image's click listener with a toast, so no draw task starts. Any other value, e.g. 2, shows
     * "you still have 2 chances".
     */
    private void handlePrizeCnt(Integer prizeCnt) {
        if (prizeCnt == 3) {
            tvDrwaCnt.setText("您有" + prizeCnt + "次抽奖机会");
        } else if (prizeCnt == 0) {
            tvDrwaCnt.setText("您的抽奖机会已用完");
            drawingIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.toastText("今天您的抽奖机会已用完,欢迎明天再来", LuckyDrawActivity.this,Toast.LENGTH_SHORT);
                }
            });
        } else {
            tvDrwaCnt.setText("您还有" + prizeCnt + "次抽奖机会");
        }
    }

    public void onEvent(DrawPrizeEvent event) {
        ResponseEntity<DrawPrizeResBody> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            String resultCode = responseEntity.getResultCode();
            Intent intent = null;
            switch (resultCode) {
                // A won prize first updates the label from the response's remaining count, then
                // its type picks the dialog. A type other than the three below opens nothing.
                case ServiceCode.DRAW_PRIZE:
                    intent = new Intent(LuckyDrawActivity.this, DrawDialogActivity2.class);
                    Intent qitaIntent = new Intent(LuckyDrawActivity.this, DrawDialogActivity3.class);
                    DrawPrizeResBody body = responseEntity.getBody();
                    Integer prizeCnt = body.getPrizeCnt();
                    handlePrizeCnt(prizeCnt);

                    AllPrize allPrize = body.getAllPrize();
                    String name = allPrize.getName();
                    String prizeId = allPrize.getId();
                    String type = allPrize.getType();

                    // Physical prizes open DrawDialogActivity2 with the prize name and id. Points
                    // and lucky vouchers share DrawDialogActivity3, told apart by the huodong
                    // extra (0 or 1).
                    if ("实体奖品".equals(type)) {
                        intent.putExtra("prizeName", name);
                        intent.putExtra("prizeId", prizeId);
                        startActivity(intent);
                    } else if ("积分".equals(type)) {
                        qitaIntent.putExtra("huodong", 0);
                        qitaIntent.putExtra("jifenName", name);
                        qitaIntent.putExtra("jifenType", type);
                        // The jifenCnt and xychuanCnt extras carry the remaining draw count from
                        // the response, not an amount of the prize.
                        qitaIntent.putExtra("jifenCnt", prizeCnt);
                        startActivity(qitaIntent);
                    } else if ("幸运券".equals(type)) {
                        qitaIntent.putExtra("huodong", 1);
                        qitaIntent.putExtra("xychuanName", name);
                        qitaIntent.putExtra("xychuanType", type);
                        qitaIntent.putExtra("xychuanCnt", prizeCnt);
                        startActivity(qitaIntent);
                    }

                    break;
                // No prize: the label is updated from the remaining count, and DrawDialogActivity1
                // receives that same count.
                case ServiceCode.NO_DRAW_PRIZE:
                    intent = new Intent(LuckyDrawActivity.this, DrawDialogActivity1.class);
                    DrawPrizeResBody noBody = responseEntity.getBody();
                    Integer noPrizeCnt = noBody.getPrizeCnt();
                    intent.putExtra("noPrizeCnt", noPrizeCnt);

                    handlePrizeCnt(noPrizeCnt);
                    startActivity(intent);
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    StringUtils.toastText("系统内部异常", this,Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            StringUtils.toastText("网络连接异常，请检查网络", this,Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void initComponent() {
        // A drawName on the application takes priority once and is then cleared, so later openings
        // use drawActivity's name. No title is set when both names are null.
        if (application.getDrawName() != null) {
            String name = application.getDrawName();
            if (name != null) {
                setTopBar(name, R.drawable.ic_arrow_back);
                application.setDrawName(null);
            }
        } else {
            String name = drawActivity.getName();
            if (name != null) {
                setTopBar(name, R.drawable.ic_arrow_back);
            }
        }

        // These views must be bound here, because onCreate and onResume touch tvDrwaCnt and
        // drawingIv right after initComponent.
        drawingIv = (ImageView) findViewById(R.id.iv_drawing);
        tvDrwaCnt = (TextView) findViewById(R.id.tv_draw_cnt);
        rlPager = (RelativeLayout) findViewById(R.id.rl_pager);
    }

    @Override
    public void initData() {
        // Same one-shot rule as the name: a description on the application is used instead of
        // drawActivity's.
        if (application.getDescription() != null) {
            description = application.getDescription();
            //用过后清空
            application.setDescription(null);
        } else {
            description = drawActivity.getDescription();
        }

        // The sheet attaches to rlPager and shows the inflated custom view holding the WebView.
        // UTF-8 is declared both in the WebView settings and in the loadData MIME type.
        sweetSheet = new SweetSheet(rlPager);
        customDelegate = new CustomDelegate(true, CustomDelegate.AnimationType.DuangLayoutAnimation);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_view, null, false);
        wvChouJiang = (WebView) view.findViewById(R.id.wv_choujiang);
        wvChouJiang.getSettings().setJavaScriptEnabled(true);
        wvChouJiang.getSettings().setDefaultTextEncodingName("UTF-8");
        // A transparent color plus zero background alpha lets the sheet show through the WebView.
        wvChouJiang.setBackgroundColor(Color.TRANSPARENT);
        wvChouJiang.getBackground().setAlpha(0);
        wvChouJiang.loadData(description, "text/html;charset=UTF-8", null);
        customDelegate.setCustomView(view);
        //false,点击背景不消失
        customDelegate.setBackgroundClickEnable(false);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //屏幕高度的1/3
        int height = (wm.getDefaultDisplay().getHeight());
        // For example, a 1920-pixel-tall display gives 1920 / 3 - 20 = 620 pixels for the sheet
        // content.
        customDelegate.setContentHeight(height / 3 - 20);
        sweetSheet.setDelegate(customDelegate);

        // Background clicks are off on both the delegate and the sheet, and show() runs at once,
        // so the description stays open on this screen.
        sweetSheet.setBackgroundClickEnable(false);
        sweetSheet.show();
    }

    /**
     * registration
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop; events posted while the activity is stopped do not
        // reach its onEvent methods.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading the user here lets a login done on another screen take effect when this one
        // returns.
        application = (TyhApplication) getApplication();
        userInfo = application.getUserInfo();

        if (userInfo != null) {
            String userId=userInfo.getUserId();
            task= new QueryPrizeCntTask(this, userId);
            // The resume query runs without the progress dialog. On first launch, onCreate and
            // onResume each start a query.
            task.setShowDialogFlag(false);
            task.execute();
            tvDrwaCnt.setVisibility(View.VISIBLE);
        } else {
            tvDrwaCnt.setVisibility(View.INVISIBLE);
        }

        // Installed on every resume, replacing any toast-only listener that handlePrizeCnt set for
        // a zero count. The next count result can set it back.
        drawingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User and activity are read at tap time. A pending drawId on the application is
                // used once and cleared; otherwise the stored DrawActivity's id is sent.
                userInfo = application.getUserInfo();
                drawActivity = application.getDrawActivity();
                if (userInfo != null) {
                    String userId = userInfo.getUserId();
                    if (application.getDrawId() != null) {
                        String activityId = application.getDrawId();
                        application.setDrawId(null);
                        DrawPrizeTask task = new DrawPrizeTask(LuckyDrawActivity.this, userId, activityId);
                        task.execute();
                    } else {
                        String activityId = drawActivity.getId();
                        DrawPrizeTask task = new DrawPrizeTask(LuckyDrawActivity.this, userId, activityId);
                        task.execute();
                    }

                } else {
                    // With no user, a toast asks for login and LoginDialogActivity opens with
                    // jump_lock_draw set to 2.
                    StringUtils.toastText("抽奖前,请先登录", getApplication(),Toast.LENGTH_LONG);
                    Intent intent = new Intent(LuckyDrawActivity.this, LoginDialogActivity.class);
                    intent.putExtra("jump_lock_draw", 2);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up finishes the screen; the super call still runs afterwards.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the AppManager stack it joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
