/*
 * Lists invest accounts in a picker for the recharge or cash-out screen, reusing the account row
 * layout with its arrow hidden. A tap passes the row position back to the hosting activity's
 * finishDialog. isCharge chooses whether mContext is treated as AccountRechargeActivity or
 * AccountCashoutActivity.
 */
package com.fenvozo.touyinghang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.AccountCashoutActivity;
import com.fenvozo.touyinghang.AccountRechargeActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.entity.UserInvestAccount;

import java.util.ArrayList;

public class AccountSelectAdapter extends RecyclerView.Adapter<AccountSelectAdapter.AccountHolder> {
    private static final String TAG = "AccountSelectAdapter";
    ArrayList<UserInvestAccount> eaccountInfos;
    private boolean isCharge;
    Context mContext;
    public AccountSelectAdapter( boolean isCharge, ArrayList<UserInvestAccount> eaccountInfos ,Context mContext) {
        this.isCharge = isCharge;
        this.eaccountInfos = eaccountInfos;
        this.mContext = mContext;
    }

    public void setEaccountInfos(ArrayList<UserInvestAccount> eaccountInfos) {
        this.eaccountInfos = eaccountInfos;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before the accounts arrive.
        return eaccountInfos==null?0:eaccountInfos.size();
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_account_list_item,parent,false);
        return new AccountHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        // Same row content as the account list: the balance plus "元", and the bank logo, or the
        // default yellow logo when the URL is null.
        holder.accountMoney.setText(eaccountInfos.get(position).getRemainAmount().toString()+"元");
        if (eaccountInfos.get(position).getBankLogoUrl() != null) {
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.display(holder.accountBankLogo, eaccountInfos.get(position).getBankLogoUrl());
        }else {
            holder.accountBankLogo.setImageResource(R.drawable.tyh_yellowlogo);
        }
    }
    public class AccountHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView accountBankLogo,selectArrow;
        TextView accountMoney;
        AccountHolder(View itemView) {
            super(itemView);
            accountBankLogo = (ImageView) itemView.findViewById(R.id.account_bank_logo);
            accountMoney = (TextView) itemView.findViewById(R.id.account_card_remain_amount);
            selectArrow = (ImageView) itemView.findViewById(R.id.invest_account_arrow);
            // Hidden on every picker row; AccountAdapter leaves this arrow as the layout defines
            // it.
            selectArrow.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext must be the activity that matches isCharge, or the cast throws
                    // ClassCastException. The activity receives a position, not an account, so it
                    // must index the same list this adapter shows.
                    if(isCharge){
                        AccountRechargeActivity accountRechargeActivity = (AccountRechargeActivity)mContext;
                        accountRechargeActivity.finishDialog(getPosition());
                    }else {
                        AccountCashoutActivity accountCashoutActivity = (AccountCashoutActivity)mContext;
                        accountCashoutActivity.finishDialog(getPosition());
                    }
                }
            });
        }


        @Override
        public void onClick(View v) {

        }
    }
}
