/*
 * Shows the summary page of one investment project and fills it from the sticky project-detail
 * event rather than from its own request. The view is inflated once and reused, and the event is
 * received only between onStart and onStop. A successful event formats the project fields into
 * labelled texts, colours the value part of each label, and hands the project and server time to
 * the host activity and application. It then animates the donut progress with a Timer that runs on
 * a background thread and posts each step back to the UI thread. Every event, successful or not,
 * ends by opening a transparent dialog activity.
 */
package com.fenvozo.touyinghang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.InvestDetailActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TransparentDialogActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.ProjectDetailResBody;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.InvestDetailDataCallbackEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.TextViewUtil;
import com.fenvozo.touyinghang.view.DonutProgress;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 项目描述
 */
public class DetailFragment1 extends Fragment {

    private TextView mInvestTitle;
    private TextView mInvestRate;
    private TextView mInvestDuration;
    private TextView mInvestAmount;
    private TextView mInvestBuySum;
    private TextView mInvestMinAmount;
    private DonutProgress mInvestProgress;
    private ImageView mInvestBankLogo;
    private View view;

    private InvestDetailActivity activity;
    private TyhApplication application;
    private UserInfo userInfo;
    /**
     * Set by onEvent and read later by the timer task, so it must be assigned before the timer is
     * scheduled.
     */
    private Project project;
    private String projectId;
    private TextView recProgressInt;

    private TextView rateStart;
    private TextView rateEnd;
    private TextView timeStart;
    private TextView timeEnd;
    /**
     * At most one animation timer is kept: the previous one is cancelled before a new one is
     * created, and it is also cancelled in onStop.
     */
    private Timer timer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so components and data are set up only the first time the
        // fragment builds its view.
        if(view==null){
            view = inflater.inflate(R.layout.invest_detail_one, null);
            application = (TyhApplication) getActivity().getApplication();
            userInfo = application.getUserInfo();

            initComponent();
            initData();

        }else{
            //缓存的view需要判断是否已经删除子容器
            ViewGroup currentParent = (ViewGroup) view.getParent();
            // A view can have only one parent. If the cached view is still attached to its old
            // container, returning it unchanged would make the new container's addView fail.
            if(currentParent !=null){
                currentParent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sticky registration delivers the last posted InvestDetailDataCallbackEvent straight
        // away, so detail data posted before this fragment started still reaches onEvent.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with registerSticky in onStart. Cancelling the timer stops
        // progress steps after the fragment is no longer visible.
        EventBus.getDefault().unregister(this);
        if (timer!=null){
            timer.cancel();
        }
    }

    /**
     * 初始化UI组件
     */
    public void initComponent(){
        mInvestTitle = (TextView) view.findViewById(R.id.invest_detail_title);
        mInvestRate = (TextView) view.findViewById(R.id.invest_detail_rate);
        mInvestDuration = (TextView) view.findViewById(R.id.invest_detail_duration);
        mInvestMinAmount = (TextView) view.findViewById(R.id.invest_detail_min_amount);
        mInvestAmount = (TextView) view.findViewById(R.id.invest_detail_amount);
        mInvestBuySum = (TextView) view.findViewById(R.id.buy_sum_tv);
        mInvestProgress = (DonutProgress) view.findViewById(R.id.invest_detail_progress);
        mInvestBankLogo = (ImageView) view.findViewById(R.id.invest_detail_bank_logo);
        recProgressInt = (TextView) view.findViewById(R.id.invest_detail_progress_text);
        timeStart = (TextView) view.findViewById(R.id.invest_start_time);
        timeEnd = (TextView) view.findViewById(R.id.invest_end_time);
        rateStart = (TextView) view.findViewById(R.id.invest_rate_start);
        rateEnd = (TextView) view.findViewById(R.id.invest_rate_end);
    }

    /**
     * 初始化UI组件数据
     */
    public void initData(){

        //设置进度条初始值
        mInvestProgress.setProgress(0);

        // The host must be an InvestDetailActivity, or this cast throws. onEvent later pushes the
        // server time and project into it.
        activity = (InvestDetailActivity)getActivity();
    }

    /**
     * 接收产品详情消息
     * @param event
     */
    public void onEvent(InvestDetailDataCallbackEvent event){
        ResponseEntity<ProjectDetailResBody> projectResponseEntity  = event.getProjectResponseEntity();

        // Nothing is shown unless the response exists and its result code equals the success code.
        // The dialog activity at the end is still started either way.
        if(projectResponseEntity!=null && ServiceCode.PROJECT_DETAIL_SUCCESS.equals(projectResponseEntity.getResultCode())){
            //项目详情数据
            project = projectResponseEntity.getBody().getProject();
            // The project is shared through the application object here and through the host
            // activity below, so other screens can read it without a new request.
            application.setProject(project);
            projectId = project.getId();

            mInvestTitle.setText(project.getName()+"【"+project.getCode()+"】");
            mInvestRate.setText("年化收益率"+project.getInvestorInterestRate().toString()+"%");
            mInvestDuration.setText("项目周期："+project.getDuration().toString()+"天");
            mInvestMinAmount.setText("起投金额："+project.getMinInvestAmount().toString()+"元");
            mInvestBuySum.setText("剩余份数："+project.getRemainCnt().toString()+"份");


            // Converts the amount into units of ten thousand and truncates it to two decimals. For
            // example, 1234567 becomes 123.4567 and then 123.45. Dividing by 10000 always gives a
            // terminating decimal, so the unscaled divide cannot throw for an endless expansion.
            BigDecimal amount = project.getAmount().divide(BigDecimal.valueOf(10000L)).setScale(2, RoundingMode.DOWN);
            mInvestAmount.setText("融资规模："+amount.toString()+"万元");
            if(project.getProDetailLogo()!=null){
                BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                bitmapUtils.display(mInvestBankLogo,project.getProDetailLogo());
            }else{
                mInvestBankLogo.setImageResource(R.drawable.tyh_yellowlogo);
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //把服务器端返回的当前时间交给activity
            activity.setCurrentTime(projectResponseEntity.getBody().getCurrentTime());
            activity.setProject(project);

            final SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss ");
            String cTime = formatter.format( projectResponseEntity.getBody().getCurrentTime());

            // The investment window is shown only when both dates exist. The interest start and
            // end dates below are each shown on their own.
            if (project.getInvestBeginDate()!=null&&project.getInvestEndDate()!=null){
                timeStart.setText("起始时间:"+ sdf.format(project.getInvestBeginDate()));
                timeEnd.setText("结束时间:"+ sdf.format(project.getInvestEndDate()));
            }
            if (project.getInterestBeginDate()!=null){
                rateStart.setText("起息日:" + sdf.format(project.getInterestBeginDate()));
            }
            if (project.getEndDate()!=null){
                rateEnd.setText("到息日:" + sdf.format(project.getEndDate()));
            }
            // The progress is stored as a fraction and scaled to a whole percent, truncating. For
            // example, 0.456 times 100 is 45.6, which shows as "45%".
            recProgressInt.setText(project.getProgress().multiply(new BigDecimal(100)).intValue()+"%");

            //recProgressInt
            TextViewUtil.setTextColor(0,recProgressInt.getText().length()-1,recProgressInt, Color.rgb(32,48,79));
            // The range 0 to length−1 covers the number and leaves out the trailing "%".
            TextViewUtil.setTextSize(0, recProgressInt.getText().length() - 1, recProgressInt, 3f);
            //融资规模 金额
            TextViewUtil.setTextColor(5,mInvestAmount.getText().length()-2,mInvestAmount,Color.rgb(255,160,0));
            //起投金额 元
            TextViewUtil.setTextColor(5,mInvestMinAmount.getText().length()-1,mInvestMinAmount,Color.rgb(255,160,0));
            //年利率 %
            TextViewUtil.setTextColor(5,mInvestRate.getText().length()-1,mInvestRate,Color.rgb(255,160,0));
            // Each label starts with a five-character prefix, so index 5 is the first digit, and
            // length−1 drops the one-character unit. The amount uses length−2 because its unit
            // "万元" is two characters: in "融资规模：123.45万元" (length 12), the range 5–10 covers
            // "123.45".
            TextViewUtil.setTextColor(5,mInvestDuration.getText().length()-1,mInvestDuration,Color.rgb(255,160,0));
            TextViewUtil.setTextColor(5,mInvestBuySum.getText().length()-1,mInvestBuySum,Color.rgb(255,160,0));
            TextViewUtil.setTextSize(5, mInvestRate.getText().length() - 1, mInvestRate, 2f);

            // Cancelling any earlier timer keeps two animations from stepping the same progress
            // bar when the event arrives again.
            if(timer!=null){
                timer.cancel();
            }
            timer = new Timer();
            // Runs with no delay and then every 100 ms. Timer tasks run off the main thread, so
            // each step is posted back with runOnUiThread before touching the view.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        //返回到主线程
                        @Override
                        public void run() {
                            // The bar grows by 8 per tick until one more step would pass the
                            // target, then it snaps to the exact value and stops. For a target of
                            // 45, it goes 0, 8, … 40; then 48 > 45, so it sets 45 and cancels.
                            if (mInvestProgress.getProgress()+8>project.getProgress().multiply(new BigDecimal(100)).intValue()){
                                mInvestProgress.setProgress(project.getProgress().multiply(new BigDecimal(100)).intValue());
                                timer.cancel();
                            }else {
                                mInvestProgress.setProgress(mInvestProgress.getProgress() + 8);
                            }
                        }
                    });
                }
            }, 0, 100);
        }
        // Started on every delivered event, whether or not the response succeeded.
        Intent intent = new Intent(getActivity(),TransparentDialogActivity.class);
        startActivity(intent);
    }

}
