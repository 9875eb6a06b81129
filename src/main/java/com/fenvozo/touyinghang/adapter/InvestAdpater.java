/*
 * Shows investment projects in a RecyclerView, followed by a single footer row that holds an
 * image. The item count is the project count plus one, and getItemViewType marks the last position
 * as the footer; onCreateViewHolder and onBindViewHolder both branch on that type. setProjects
 * replaces the list and addProjects appends more entries to it. setTotal records the full item
 * count so the footer hides once every project is loaded. Tapping a row or one of its buttons
 * opens either the native detail screen by project id or a web detail screen by href, unless the
 * project is fully subscribed.
 */
package com.fenvozo.touyinghang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.InvestDetailActivity;
import com.fenvozo.touyinghang.InvestDetailWebActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/** 理财页面recycle的主要adapter */
public class InvestAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null, because getItemCount, binding and addProjects use it directly.
     */
    ArrayList<Project> projects;
    Context mContext;
    static final int TYPE_ITEM = 0;

    static final int TYPE_FOOTER = 1;

    private int sdkInt;//系统SDK版本号
    private Integer total;//总的列表条目

    public InvestAdpater(ArrayList<Project> projects, Context context) {
        this.projects = projects;
        mContext = context;
        sdkInt = Build.VERSION.SDK_INT;
    }

    public void setProjects(ArrayList<Project>projects){
        this.projects=projects;
    }

    /**
     * Appends to the current list, which therefore has to be mutable; no notify call is made here,
     * so the view updates only when the caller notifies it.
     */
    public void addProjects(ArrayList<Project> projects){//增加更多条目进来
        this.projects.addAll(projects);
    }


    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty list still yields 1, the footer alone.
        return projects.size()+1;
    }

    @Override
    public int getItemViewType(int position){
        //最后一项脚布局
        if(position+1==getItemCount()){
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType==TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_invest_list_item, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new InvestHolder(v);
        }else if(viewType==TYPE_FOOTER){
            // The footer is inflated without a parent, so the explicit RecyclerView.LayoutParams
            // give it full width and wrapped height.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview,null);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        if(holder1 instanceof InvestHolder){
            InvestHolder holder =(InvestHolder)holder1;
            holder.earningRateTv.setText(projects.get(position).getInvestorInterestRate().toString()
                    +"%");
            holder.investDeadlineTv.setText(projects.get(position).getDuration().toString()+"天");


            // Direct-buy projects show btnInfo, the native-detail button, along with the icons;
            // other projects show only btnInfoOther, which opens the web detail.
            if(projects.get(position).getDirectBuy()){//判断是否可以直接投资
                holder.ivInvest.setVisibility(View.VISIBLE);
                holder.llIcon.setVisibility(View.VISIBLE);
                holder.projectCode.setVisibility(View.VISIBLE);
                holder.btnInfo.setVisibility(View.VISIBLE);
                holder.btnInfoOther.setVisibility(View.GONE);
            }else {
                holder.ivInvest.setVisibility(View.GONE);
                holder.btnInfo.setVisibility(View.GONE);
                holder.btnInfoOther.setVisibility(View.VISIBLE);
                holder.llIcon.setVisibility(View.GONE);
            }


            holder.projectCode.setText(projects.get(position).getName()+"【"+projects.get(position).getCode()+"】");

            BigDecimal progress =projects.get(position).getProgress();
            holder.progress =projects.get(position).getProgress();

            if(0==progress.compareTo(new BigDecimal(0))){
            }

            if(progress.compareTo(new BigDecimal(0.8))>0&&progress.compareTo(new BigDecimal(0.95))<0){
            }

            // The status text picks the btnInfo label; a project still bidding is labelled full
            // when its progress is exactly 1.0.
            String status = projects.get(position).getStatus();
            if("预热".equals(status)){
                holder.btnInfo.setText("预热中");
            }else if("投标中".equals(status)){
                if(progress.doubleValue()==1.0){
                   holder.btnInfo.setText("已满标");
                }else {
                   holder.btnInfo.setText("投标中");
                }

            }else if("投标结束".equals(status)){
                    holder.btnInfo.setText("已满标");
            }else if("还款中".equals(status)){
                holder.btnInfo.setText("还款中");
            }else if("已完成".equals(status)){
                holder.btnInfo.setText("已完成");
            }

            String channelName  = projects.get(position).getChannelName();

            if(!StringUtils.isEmpty(projects.get(position).getPublishOrg())
                    && null == channelName ){
            }
            // The minimum investment is truncated to whole yuan, so 100.99 shows as 100元.
            holder.tvQitou.setText(projects.get(position).getMinInvestAmount().setScale(0,RoundingMode.DOWN)+"元");

            // Progress is a fraction: 0.456 times 100 is 45.600, and intValue() drops the
            // decimals, giving 45 on the bar and 45% in the text.
            holder.numberbar.setProgress(progress.multiply(new BigDecimal(100)).intValue());
            holder.tvProgress.setText(progress.multiply(new BigDecimal(100)).intValue()+"%");

            // Passes the range covering only the last character, the % sign, with a factor of 0.5f
            // to TextViewUtil.setTextSize.
            TextViewUtil.setTextSize(holder.earningRateTv.getText().length()-1,
                    holder.earningRateTv.getText().length(),holder.earningRateTv, 0.5f);

            // The logo is only loaded when the project has a logo URL; otherwise the default logo
            // replaces the one a reused row showed for another project.
            if(!StringUtils.isEmpty(projects.get(position).getProListLogo())){
                BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                bitmapUtils.display(holder.investBankLogo, projects.get(position).getProListLogo());
            }else{
                holder.investBankLogo.setImageResource(R.drawable.tyh_yellowlogo);
            }
        }
        if(holder1 instanceof FooterViewHolder){
            FooterViewHolder holder = (FooterViewHolder)holder1;
            // Visibility is set back to visible first, because a reused footer may have been
            // hidden earlier.
            holder.footView.setVisibility(View.VISIBLE);

            // Hides the footer once the loaded count equals total; setTotal must be called before
            // the footer binds, since the Integer is unboxed for this comparison.
            if(total==projects.size()){
                holder.footView.setVisibility(View.GONE);
            }
        }
    }

    //脚布局
    class FooterViewHolder extends RecyclerView.ViewHolder{
        ImageView footView;

        public FooterViewHolder(View v) {
            super(v);
            footView=(ImageView)v.findViewById(R.id.foot_image);
        }
    }

    /**
     * The row tap and the two button taps run the same full-subscription check, but they choose
     * the target screen differently.
     */
    public class InvestHolder extends RecyclerView.ViewHolder
            implements  View.OnClickListener{

        TextView earningRateTv;
        TextView investDeadlineTv;
        TextView projectCode;
        TextView tvQitou;
        BigDecimal progress;
        ImageView ivInvest;

        ImageView zhuanIv;
        ImageView kongIv;
        ImageView xinIv;

        ImageView investBankLogo;

        Button btnInfo;
        Button btnInfoOther;
        LinearLayout llIcon;
        TextView tvProgress;

        ProgressBar numberbar;

        InvestHolder(View item) {
            super(item);

            earningRateTv = (TextView) item.findViewById(R.id.earnings_rate_tv);
            ivInvest = (ImageView)item.findViewById(R.id.iv_invest);
            investBankLogo = (ImageView)item.findViewById(R.id.invest_bank_logo);

            investDeadlineTv = (TextView) item.findViewById(R.id.invest_deadline_tv);
            projectCode = (TextView)item.findViewById(R.id.project_list_code);
            tvQitou = (TextView)item.findViewById(R.id.tv_qitou);
            btnInfo = (Button)item.findViewById(R.id.btn_info);
            btnInfoOther = (Button)item.findViewById(R.id.btn_info_other);
            tvProgress = (TextView) item.findViewById(R.id.tv_progress);
            llIcon = (LinearLayout)item.findViewById(R.id.ll_icon);
            numberbar= (ProgressBar) item.findViewById(R.id.numberbar);

            btnInfo.setOnClickListener(this);
            btnInfoOther.setOnClickListener(this);

            // A row tap chooses the screen by channel code: LanZhou projects open
            // InvestDetailActivity with project_id, and every other project opens
            // InvestDetailWebActivity with its href as url.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BigDecimal progress =projects.get(getPosition()).getProgress();
                    // A progress of exactly 1.0 means fully subscribed, so only a toast is shown
                    // and no screen opens.
                    if(progress.doubleValue()==1.0){
                        StringUtils.toastText("项目已满标，请选投其他投资",v.getContext(),Toast.LENGTH_SHORT);
                    }else {
                        String platformCode = projects.get(getPosition()).getChannelCode();
                        Context context = v.getContext();
                        if("LanZhou".equals(platformCode)){
                            Intent intent = new Intent(context,InvestDetailActivity.class);
                            intent.putExtra("project_id", projects.get(getPosition()).getId());
                            context.startActivity(intent);
                        }else {
                            String href = projects.get(getPosition()).getHref();
                            context.startActivity(new Intent(context, InvestDetailWebActivity.class)
                                    .putExtra("url",href));
                        }

                    }

                }
            });
        }

        @Override
        public void onClick(View v) {

            BigDecimal progress =projects.get(getPosition()).getProgress();
            if(progress.doubleValue()==1.0){
                StringUtils.toastText("项目已满标，请选投其他投资",v.getContext(),Toast.LENGTH_SHORT);
            }else {
                Context context = v.getContext();

                if(v.getId()==R.id.btn_info){
                    Intent intent = new Intent(context,InvestDetailActivity.class);
                    intent.putExtra("project_id", projects.get(getPosition()).getId());
                    context.startActivity(intent);

                }else if(v.getId()==R.id.btn_info_other){
                    String href = projects.get(getPosition()).getHref();
                    context.startActivity(new Intent(context, InvestDetailWebActivity.class)
                            .putExtra("url",href));
                }
            }

        }
    }

    /**
     * Full number of projects available, compared with the loaded count when the footer binds.
     */
    public void setTotal(Integer total) {
        this.total=total;
    }


}
