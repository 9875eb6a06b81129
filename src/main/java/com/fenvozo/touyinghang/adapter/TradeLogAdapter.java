/*
 * Feeds a RecyclerView with one row per InvestOrder followed by a single footer image row. The
 * caller supplies orders through the constructor, setOrders or addOrders, and the expected count
 * through setTotal. getItemCount and getItemViewType put the footer after the last order, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills each order row with a
 * formatted date, status and amount, then hides the footer once the loaded count equals the total.
 * Tapping an order row opens TradeLogDetailActivity with that order's id.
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
import android.widget.TextView;

import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TradeLogDetailActivity;
import com.fenvozo.touyinghang.entity.InvestOrder;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TradeLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private ArrayList<InvestOrder> orders;
    private static final String TAG="TradeLogAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Compared against orders.size() when the footer binds; it must be set through setTotal before
     * then, because the comparison unboxes it.
     */
    private Integer total;

    /**
     * Swaps in a new list without notifying the RecyclerView, so the caller must call a notify
     * method afterwards for the rows to change.
     */
    public void setOrders(ArrayList<InvestOrder> orders) {
        this.orders = orders;
    }

    /**
     * Appends into whatever list the adapter currently holds, which is the same list object passed
     * to the constructor or setOrders; no change notification is sent here either.
     */
    public void addOrders(ArrayList<InvestOrder> orders){
        this.orders.addAll(orders);
    }

    public TradeLogAdapter(Context context, ArrayList<InvestOrder> orders) {
        this.mContext=context;
        this.orders=orders;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer row, so an empty list still yields one row.
        return orders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer: with three orders the count is 4, so position 3
        // is the footer and positions 0 to 2 are orders.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        if (viewType == TYPE_ITEM) {
            // Inflating against parent with attachToRoot false resolves the row's layout
            // attributes without adding the view to the parent yet.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.activity_trade_log_item, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder=new TradeLogHolder(view);
        }
        else if (viewType == TYPE_FOOTER) {
            // Inflated with no parent, so the root's layout attributes are dropped; the next line
            // supplies full-width, wrap-content params instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, null);
            view.setLayoutParams(new RecyclerView.LayoutParams (RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TradeLogHolder){
            // Rows whose status is null are left unbound.
            String status = orders.get(position).getPayStatus();
            // A new formatter is created per bind; the pattern uses a 24-hour clock, so 2 pm shows
            // as 14:00:00.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            if(status!=null){
                // Matches the exact status literal and formats the pay time. In every branch the
                // amount is truncated, not rounded, by setScale with RoundingMode.DOWN: 12.349
                // shows as "12.34" followed by two spaces.
                if(status.equals("支付成功")){
                    ((TradeLogHolder)holder).tradeDay.setText(formatter.format(orders.get(position).getPayTime()));
                    ((TradeLogHolder)holder).tradeStatus.setText(status);
                    ((TradeLogHolder)holder).tradeStatus.setTextColor(Color.rgb(255, 157, 5));
                    ((TradeLogHolder)holder).tradeAmount.setText(orders.get(position).getPayment().setScale(2, RoundingMode.DOWN).toString()+"  ");
                }else if(status.equals("处理中")){
                    // For the second status literal, the date falls back to the creation time when
                    // no pay time is recorded.
                    Date payTime = orders.get(position).getPayTime();
                    if(payTime==null){
                        ((TradeLogHolder)holder).tradeDay.setText(formatter.format(orders.get(position).getCreateTime()));
                    }else{
                        ((TradeLogHolder)holder).tradeDay.setText(formatter.format(orders.get(position).getPayTime()));
                    }
                    ((TradeLogHolder)holder).tradeStatus.setText(status);
                    ((TradeLogHolder)holder).tradeStatus.setTextColor(Color.rgb(255, 157, 5));
                    ((TradeLogHolder)holder).tradeAmount.setText(orders.get(position).getPayment().setScale(2, RoundingMode.DOWN).toString()+"  ");
                }else{
                    ((TradeLogHolder)holder).tradeAmount.setTextColor(Color.parseColor("#ee222222"));
                    ((TradeLogHolder)holder).tradeStatus.setTextColor(Color.RED);
                    ((TradeLogHolder)holder).tradeDay.setTextColor(Color.parseColor("#ee222222"));
                    // Any other status gets a red status label, and only this branch sets the dark
                    // amount and date colours.
                    if(orders.get(position).getPayTime() == null){
                        // When neither time is present, the date view keeps its previous text.
                        if(orders.get(position).getCreateTime()!=null){
                            ((TradeLogHolder)holder).tradeDay.setText(formatter.format(orders.get(position).getCreateTime()));
                        }
                    }else{
                        ((TradeLogHolder)holder).tradeDay.setText(formatter.format(orders.get(position).getPayTime()));
                    }
                    ((TradeLogHolder)holder).tradeStatus.setText(status);
                    ((TradeLogHolder)holder).tradeAmount.setText(orders.get(position).getPayment().setScale(2, RoundingMode.DOWN).toString()+"  ");
                    orders.get(position).getPayment().toString();
                    orders.get(position).getPayment().setScale(2, RoundingMode.DOWN).toString();
                }

            }
        }
        // The footer is made visible on every bind and hidden once the loaded count reaches total.
        // For example, a total of 20 with 20 orders hides it, while a total of 20 with 10 orders
        // keeps it.
        if(holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footView.setVisibility(View.VISIBLE);
            if(total==orders.size()){
                ((FooterViewHolder) holder).footView.setVisibility(View.GONE);
            }
        }
    }

    public void setTotal(Integer total){
        this.total = total;
    }

    /**
     * Holds the footer's image view, which onBindViewHolder shows or hides.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder{
        ImageView footView;

        public FooterViewHolder(View view) {
            super(view);
            footView = (ImageView) view.findViewById(R.id.foot_image);
        }
    }


    /**
     * Holds the three text views of an order row. Clicks are handled by the anonymous listener set
     * in the constructor, not by the holder's own onClick.
     */
    public class TradeLogHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tradeAmount;
        private TextView tradeStatus;
        private TextView tradeDay;

        TradeLogHolder(View itemView){
            super(itemView);
            tradeAmount =(TextView)itemView.findViewById(R.id.trade_log_money_amount);
            tradeStatus =(TextView)itemView.findViewById(R.id.trade_log_status);
            tradeDay =(TextView)itemView.findViewById(R.id.trade_log_day);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, TradeLogDetailActivity.class);
                    // getPosition maps the clicked row back to its order, and the id reaches the
                    // detail screen under the key order_id.
                    intent.putExtra("order_id",orders.get(getPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
        @Override
        public void onClick(View v) {

        }
    }
}
