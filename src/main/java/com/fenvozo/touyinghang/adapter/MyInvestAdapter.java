/*
 * Lists a user's repayment records in a RecyclerView followed by one footer row showing a loading
 * image. Records come from the constructor, setRepayRecords, or addRepayRecords for paged loading.
 * The separately set total is compared with the list size so the footer disappears once every
 * record is loaded. Tapping a record stores it on the TyhApplication object and opens
 * TradeLogDetailTwoActivity with no intent extras; callers must notify the adapter after changing
 * records or total.
 */
package com.fenvozo.touyinghang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TradeLogDetailTwoActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.RepayRecord;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyInvestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Expected full record count; it must be set before the footer binds, since comparing it with
     * the list size unboxes it.
     */
    private Integer total;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final String TAG = "MyInvestAdapter";

    private ArrayList<RepayRecord> repayRecords;

    public MyInvestAdapter(Context context, ArrayList<RepayRecord> repayRecords) {
        this.mContext = context;
        this.repayRecords = repayRecords;
    }

    public void setRepayRecords(ArrayList<RepayRecord> repayRecords) {
        this.repayRecords = repayRecords;
    }

    /**
     * Appends in place to the list given earlier, so that list must be non-null and mutable.
     */
    public void addRepayRecords(ArrayList<RepayRecord> repayRecords) {
        this.repayRecords.addAll(repayRecords);
    }

    @Override
    public int getItemCount() {
        // One extra slot is kept for the footer, so an empty list still shows the footer alone.
        return repayRecords.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 records the count is 4 and position 3 gets
        // TYPE_FOOTER.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pay_header5_item, parent, false);
            // Explicit RecyclerView params make each row fill the width.
            view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder = new RepayRecordHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            // Inflated without a parent, so the footer has no layout params until they are set
            // below.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footerview, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RepayRecordHolder) {

            // A bonus (visible flag, red text, interest plus bonus amount) appears only when both
            // addAmount and addRate are present; addRate itself is not shown. Amounts are
            // truncated to two decimals, e.g. interest 12.345 and addAmount 1.5 give "12.34+1.50".
            BigDecimal addAmount = repayRecords.get(position).getAddAmount();
            BigDecimal addRate = repayRecords.get(position).getAddRate();
            // Both branches set visibility, size and colour, so a recycled holder carries nothing
            // over from a previous record.
            if (addAmount != null && addRate != null) {
                ( (RepayRecordHolder)holder).ivHuoDongFlag.setVisibility(View.VISIBLE);
                ((RepayRecordHolder) holder).investSecond.setText(repayRecords.get(position).getInterest()
                        .setScale(2,RoundingMode.DOWN)
                        .toString()
                    + "+"
                    + addAmount
                        .setScale(2,RoundingMode.DOWN)
                        .toString()
                );
                ((RepayRecordHolder) holder).investSecond.setTextSize(14f);
                ((RepayRecordHolder) holder).investSecond.setTextColor(Color.RED);
            } else {
                ((RepayRecordHolder) holder).ivHuoDongFlag.setVisibility(View.GONE);
                ((RepayRecordHolder) holder).investSecond.setText(repayRecords.get(position).getInterest()
                        .setScale(2,RoundingMode.DOWN)
                        .toString()
                );
                ((RepayRecordHolder) holder).investSecond.setTextSize(14f);
                ((RepayRecordHolder) holder).investSecond.setTextColor(Color.rgb(79, 79, 79));
            }
            ((RepayRecordHolder) holder).investFirst.setText(repayRecords.get(position).getCapital()
                    .setScale(2, RoundingMode.DOWN).toString());
            ((RepayRecordHolder) holder).investThird.setText(repayRecords.get(position).getRepayStage().toString());
            ((RepayRecordHolder) holder).investFourth.setText(new SimpleDateFormat("yyyy-MM-dd")
                    .format(repayRecords.get(position).getRepayDate()));
            ((RepayRecordHolder) holder).investFifth.setText(repayRecords.get(position).getStatus());
            ((RepayRecordHolder) holder).investFirst.setTextSize(14f);
            ((RepayRecordHolder) holder).investThird.setTextSize(14f);
            ((RepayRecordHolder) holder).investFourth.setTextSize(14f);
            ((RepayRecordHolder) holder).investFifth.setTextSize(14f);
        }
        // The footer is made visible on every bind, since holders are reused, then hidden when
        // total equals the loaded count, meaning every record is present.
        if (holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).footView.setVisibility(View.VISIBLE);
            // 已加载全部记录时隐藏底部加载图
            if (total == repayRecords.size())
                ((FooterViewHolder) holder).footView.setVisibility(View.GONE);
        }
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Shows capital, interest, stage, date (yyyy-MM-dd) and status for one record; the real tap
     * handling is the anonymous listener set on the whole row.
     */
    public class RepayRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView investFirst;

        TextView investSecond;

        TextView investThird;

        TextView investFourth;

        TextView investFifth;

        ImageView ivHuoDongFlag;

        RepayRecordHolder(View itemView) {
            super(itemView);
            investFirst = (TextView)itemView.findViewById(R.id.invest_test_tv_total1);
            investSecond = (TextView)itemView.findViewById(R.id.invest_test_tv_interest1);
            investThird = (TextView)itemView.findViewById(R.id.invest_test_tv_name1);
            investFourth = (TextView)itemView.findViewById(R.id.invest_test_tv_date1);
            investFifth = (TextView)itemView.findViewById(R.id.invest_test_tv_status1);
            ivHuoDongFlag = (ImageView) itemView.findViewById(R.id.iv_huodong_flag);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    // The holder's current position picks the record; the footer never reaches
                    // here because it uses another holder type.
                    RepayRecord repayRecord = repayRecords.get(getPosition());

                    // The record is handed over through the application object instead of the
                    // intent, so it is stored before the activity starts.
                    TyhApplication tyhApplication = (TyhApplication) context.getApplicationContext();
                    tyhApplication.setRepayRecord(repayRecord);
                    context.startActivity(new Intent(context, TradeLogDetailTwoActivity.class));
                }
            });
        }

        @Override
        public void onClick(View view) {

        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        ImageView footView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            footView = (ImageView) itemView.findViewById(R.id.foot_image);
        }
    }
}
