/*
 * Shows a user's invest accounts as RecyclerView rows with the remaining balance in yuan and the
 * bank logo, and routes a tap on a row. The click listener in AccountHolder reads the account at
 * the row's current position. An account whose status is "未激活" gets a one-button dialog that then
 * opens PayPasswordActivity, and any other status opens AccountDetailActivity. Every bind and
 * click reads the list live, so taps act on whatever setEaccountInfos last stored.
 */
package com.fenvozo.touyinghang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.fenvozo.touyinghang.AccountDetailActivity;
import com.fenvozo.touyinghang.PayPasswordActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.util.IDialogListener;
import com.fenvozo.touyinghang.util.TextViewUtil;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountHolder> {
    /**
     * Must be non-null: getItemCount calls size() on it directly.
     */
    ArrayList<UserInvestAccount> eaccountInfos;
    Integer total;
    private static final String TAG = "AccountAdapter";
    Context mContext;
    public AccountAdapter(ArrayList<UserInvestAccount> eaccountInfos, Integer total,Context context) {
        this.eaccountInfos = eaccountInfos;
        this.total = total;
        this.mContext = context;
    }

    /**
     * Only swaps the reference; the RecyclerView is not notified here, so the new rows appear only
     * after a refresh.
     */
    public void setEaccountInfos(ArrayList<UserInvestAccount> eaccountInfos) {
        this.eaccountInfos = eaccountInfos;
    }

    @Override
    public int getItemCount() {
        return eaccountInfos.size();
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_account_list_item,parent,false);
        return new AccountHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        // Balance text: an amount whose toString is "100.5" shows as "100.5元"; getRemainAmount
        // must not return null.
        holder.accountMoney.setText(eaccountInfos.get(position).getRemainAmount().toString()+"元");
        if(eaccountInfos.get(position).getBankLogoUrl() != null){
            // Rows with a logo URL load it through a BitmapUtils made for this bind. Rows without
            // one get the default yellow logo, which also replaces any image left on a recycled
            // view.
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.display(holder.accountBankLogo, eaccountInfos.get(position).getBankLogoUrl());
        }else {
            holder.accountBankLogo.setImageResource(R.drawable.tyh_yellowlogo);
        }
    }
    public class AccountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView accountBankLogo;
        TextView accountMoney;
        AccountHolder(View itemView) {
            super(itemView);
            accountBankLogo = (ImageView) itemView.findViewById(R.id.account_bank_logo);
            accountMoney = (TextView) itemView.findViewById(R.id.account_card_remain_amount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Context ct = view.getContext();
                    // getPosition gives the row's position at tap time, not at construction, so a
                    // recycled holder acts on the account it currently shows.
                    final UserInvestAccount userInvestAccount = eaccountInfos.get(getPosition());
                    String status = userInvestAccount.getStatus();
                    userInvestAccount.getUserRealAccount().getBankName();
                    final String platformCode = userInvestAccount.getChannelCode();
                    final String investAccountId = userInvestAccount.getId();
                    LogUtils.i(investAccountId);
                    // Inactive accounts must set a trade password first: confirming the dialog
                    // dismisses it and opens PayPasswordActivity with the account id and channel
                    // code.
                    if("未激活".equals(status)){
                        final TextViewUtil textViewUtil = new TextViewUtil();
                        textViewUtil.getDialog(mContext, "您在兰州银行未激 活电子账户,请去设置交易密码以激活", "确定", false, new IDialogListener() {
                            public void doSomethingIfSuccess() {
                                textViewUtil.mDialog.dismiss();
                                Intent intent = new Intent(mContext, PayPasswordActivity.class);
                                intent.putExtra("investAccountId",investAccountId);
                                intent.putExtra("platformCode",platformCode);
                                ct.startActivity(intent);
                            }
                        });
                    }else{
                        Context context = view.getContext();
                        // Other accounts go to the detail screen. The extra keys here are
                        // "account_id" and "platform_code", not the camel-case names used for the
                        // password screen.
                        Intent intent = new Intent(context, AccountDetailActivity.class);
                        intent.putExtra("account_id", eaccountInfos.get(getPosition()).getId());
                        intent.putExtra("platform_code", eaccountInfos.get(getPosition()).getChannelCode());
                        context.startActivity(intent);
                    }
                }
            });
        }


        @Override
        public void onClick(View v) {

        }
    }
}
