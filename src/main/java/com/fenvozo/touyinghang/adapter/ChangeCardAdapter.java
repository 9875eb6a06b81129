/*
 * Lists payment cards in a RecyclerView in one of two modes chosen by mainsetting: the value 1
 * shows the user's invest accounts, and any other value shows quick cards. The caller sets the
 * mode and the matching list before the view asks for items, because getItemCount reads the list
 * for the current mode. Binding marks the quick card whose id is stored under default_pay_id in
 * the default_pay preferences. Tapping a quick card stores its id there and hands the card's
 * number and bank name to the hosting PayActivity. Tapping an invest account closes the
 * ChangePayActivity host and opens ReplacePaywordActivity for that account's channel code.
 */
package com.fenvozo.touyinghang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.ChangePayActivity;
import com.fenvozo.touyinghang.PayActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.ReplacePaywordActivity;
import com.fenvozo.touyinghang.entity.QuickCard;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.util.ChTools;

import java.util.ArrayList;

public class ChangeCardAdapter extends RecyclerView.Adapter<ChangeCardAdapter.CardHolder> {

    /**
     * Rows for quick-card mode; they must be set before the list is counted whenever mainsetting
     * is not 1.
     */
    private ArrayList<QuickCard> quickCards;
    private ArrayList<UserInvestAccount> userInvestAccounts;
    private Context mContext;
    private Integer total;
    /**
     * The value 1 selects the invest-account list and its click path; every other value, including
     * the default 0, selects quick cards.
     */
    private int mainsetting;
    /**
     * Number of the last quick card tapped in this adapter; it keeps the placeholder text until
     * then.
     */
    private String cardName = "空";
    private static final String TAG = "ChangeCardAdapter";

    public ChangeCardAdapter(Context context) {
        mContext = context;
    }

    public void setQuickCards(ArrayList<QuickCard> quickCards) {
        this.quickCards = quickCards;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUserInvestAccounts(ArrayList<UserInvestAccount> list) {
        this.userInvestAccounts = list;
    }


    public int getMainsetting() {
        return mainsetting;
    }

    public void setMainsetting(int mainsetting) {
        this.mainsetting = mainsetting;
    }

    @Override
    public int getItemCount() {
        // The list for the current mode must already be set, or this call throws.
        return mainsetting == 1 ? userInvestAccounts.size() : quickCards.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_change_pay_card_item, parent, false);
        return new CardHolder(v);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // The preference is read again on every bind, so a default chosen by a tap shows as soon
        // as rows are rebound.
        SharedPreferences preferences = mContext.getSharedPreferences("default_pay", Context.MODE_PRIVATE);
        String defalut_pay = preferences.getString("default_pay_id", null);

        if (mainsetting == 1) {
            // Invest-account rows hide the bank-number text and load the bank logo from its URL,
            // using a new BitmapUtils for each bind.
            holder.otherCardNo.setText(ChTools.hintInfo(userInvestAccounts.get(position).getAccountNo()));
            holder.otherCardBankNo.setVisibility(View.GONE);
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.display(holder.otherCardBankLogo, userInvestAccounts.get(position).getBankLogoUrl());
        } else {
            // Quick-card rows hide the logo view and show only the card number.
            holder.otherCardNo.setText(ChTools.hintInfo(quickCards.get(position).getCardNo()));
            holder.otherCardBankLogo.setVisibility(View.GONE);

            // The id is null until a quick card has been tapped at least once. A reused row hides
            // the mark it showed for another card.
            if (defalut_pay != null && defalut_pay.equals(quickCards.get(position).getId())) {
                holder.payCardCheck.setVisibility(View.VISIBLE);
            } else {
                holder.payCardCheck.setVisibility(View.GONE);
            }
        }

    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }


    public class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView otherCardNo;
        TextView otherCardBankNo;
        ImageView otherCardBankLogo;
        ImageView payCardCheck;

        CardHolder(View item) {
            super(item);

            otherCardNo = (TextView) item.findViewById(R.id.other_par_card_no);
            otherCardBankLogo = (ImageView) item.findViewById(R.id.other_card_bank_logo);
            payCardCheck = (ImageView) item.findViewById(R.id.default_pay_card);
            otherCardBankNo = (TextView) item.findViewById(R.id.other_card_bank_no);
            // getPosition() gives the adapter position of the bound item at the moment of the tap,
            // so a reused holder opens the card it currently shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mainsetting == 1) {
                        final Context context = v.getContext();
                        Intent intent = new Intent(context, ReplacePaywordActivity.class);
                        intent.putExtra("platformCode", userInvestAccounts.get(getPosition()).getChannelCode());
                        // The row's context is cast to ChangePayActivity, so this mode works only
                        // when the list is shown there; the host is finished before the next
                        // screen starts.
                        ChangePayActivity cp = (ChangePayActivity) context;
                        cp.finish();
                        context.startActivity(intent);
                    } else {
                        SharedPreferences preferences = mContext.getSharedPreferences("default_pay", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("default_pay_id", quickCards.get(getPosition()).getId());
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the next bind already sees the new default.
                        editor.apply();

                        cardName = quickCards.get(getPosition()).getCardNo();

                        // Quick-card mode requires the constructor's context to be a PayActivity;
                        // the bank name comes from the card's bin.
                        PayActivity payActivity = (PayActivity) mContext;
                        payActivity.finishQuickCard(cardName, quickCards.get(getPosition()).getCardBin().getBankName());
                    }

                }
            });

        }

        @Override
        public void onClick(View v) {

        }
    }


}
