/*
 * Shows two rows built from activity_other_pay_card_item, each given the same fixed card-number
 * text and an empty status. The adapter holds no data, and tapping a row does nothing.
 */
package com.fenvozo.touyinghang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.touyinghang.R;

public class OtherCardAdapter extends RecyclerView.Adapter<OtherCardAdapter.CardHolder> {

    private static final String TAG = "OtherCardAdapter";

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_other_pay_card_item, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // Every position receives identical text, so the position argument plays no part.
        holder.otherCardNo.setText("6200000000000000000");
        holder.otherCardStatus.setText("");
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at two and does not depend on any data.
        return 2;
    }

    public class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView otherCardNo;

        TextView otherCardStatus;

        ImageView otherCardBankLogo;

        CardHolder(View itemView) {
            super(itemView);
            otherCardNo = (TextView)itemView.findViewById(R.id.other_par_card_no);
            otherCardStatus = (TextView)itemView.findViewById(R.id.other_card_status);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }
}
