/*
 * Shared UI helpers: static methods style ranges of a TextView, run a 60-second resend countdown
 * on a button, hide the soft keyboard and scroll a layout above it, and instance methods build and
 * show dialogs. All the dialog methods share the one mDialog field. Whichever is called first
 * builds the dialog with its own layout, text and listeners, and later calls on that instance only
 * show the existing dialog again and ignore their new arguments. Each different dialog therefore
 * needs its own TextViewUtil. The login dialog checks its input, hashes the password with MD5Util
 * and starts a LoginTask.
 */
package com.fenvozo.touyinghang.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.RegisterActivity;
import com.fenvozo.touyinghang.task.user.LoginTask;

public class TextViewUtil{
	
	/**
	 * Created lazily by the first dialog method called and never set back to null here, so one
	 * instance holds at most one dialog for its whole life.
	 */
	public Dialog mDialog = null;
	
	/**
	 * 修改指定位置字符串的颜色
	 * @param start 变色开始位置
	 * @param end 变色结束位置
	 * @param textView  textView实体对象
	 */
	public static void setTextColor(int start, int end,TextView textView, int color){
		// Wrapping the current text keeps spans it already has. The new span covers start
		// inclusive to end exclusive; for example, start 0 and end 3 on "Hello" colour "Hel".
		SpannableString s = new SpannableString(textView.getText());
		s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(s);
	}
	
	/**
	 * 修改指定位置字符串的大小
	 */
	public static void setTextSize(int start, int end, TextView textView, float textSize){
		SpannableString ss = new SpannableString(textView.getText());
		// RelativeSizeSpan multiplies the size the text already has, so textSize is a factor: 1.5f
		// makes the range half as large again, not 1.5 sp.
		ss.setSpan(new RelativeSizeSpan(textSize) , start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}

	/**
	 * 获取对话框
	 */
	public void getDialog(Context context, String title, String btnText, boolean isSuccess, final IDialogListener listener){

		// Title, button text, icon and listener are applied only when the dialog is first built,
		// and later calls reuse them.
		if(mDialog == null){
			mDialog = new Dialog(context, R.style.MyDialog);
			mDialog.setContentView(R.layout.dialog_account_cash);
			mDialog.setCanceledOnTouchOutside(true);
			TextView alertInfo = (TextView)mDialog.findViewById(R.id.account_alert_info);
			Button dialogButton = (Button)mDialog.findViewById(R.id.account_dialog_button);
			dialogButton.setText(btnText);
			ImageView select_rp_img=(ImageView)mDialog.findViewById(R.id.rp_img);
			if (isSuccess){
				select_rp_img.setImageResource(R.drawable.icon_success);
			}else {
                select_rp_img.setImageResource(R.drawable.icon_fail);
            }
			alertInfo.setText(title);
			// The button does not dismiss the dialog itself; it closes only if the listener does
			// so or the user touches outside it.
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.doSomethingIfSuccess();
				}
			});
		}
		mDialog.show();
	}

	/**
	 * 获取提现对话框
	 */
	public void getDrawDialog(Context context, String title, String btnText, final IDialogListener listener){
		if (mDialog == null){
			mDialog = new Dialog(context, R.style.MyDialog);
			mDialog.setContentView(R.layout.dialog_draw);
			// Unlike the result dialog, this one does not close on a touch outside it.
			mDialog.setCanceledOnTouchOutside(false);
			TextView alertInfoTitle = (TextView) mDialog.findViewById(R.id.tv_draw_title);//标题
			EditText editName = (EditText)mDialog.findViewById(R.id.et_draw_name);//姓名
			EditText editPhone = (EditText)mDialog.findViewById(R.id.et_draw_phone);//手机号
			EditText editAddress = (EditText)mDialog.findViewById(R.id.et_draw_address);//地址
			Button dialogButton = (Button)mDialog.findViewById(R.id.account_dialog_button);
			TextView alertInfo = (TextView)mDialog.findViewById(R.id.account_alert_info);//错误提示信息
			dialogButton.setText(btnText);
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.doSomethingIfSuccess();
				}
			});
		}
		mDialog.show();
	}


	/**
	 * 登录提示框
	 */
	public void  getLoginDialog(final Context context){
		if(mDialog == null){
			mDialog = new Dialog(context, R.style.MyDialog);
			mDialog.setContentView(R.layout.dialog_account_cash_login);
			mDialog.setCanceledOnTouchOutside(true);
			final EditText loginAccount = (EditText)mDialog.findViewById(R.id.login_edit_account);
			final EditText loginPassword = (EditText)mDialog.findViewById(R.id.login_edit_password);
			TextView forgetLoginPas= (TextView) mDialog.findViewById(R.id.forget_login_pas);
			Button loginBtn=(Button)mDialog.findViewById(R.id.account_dialog_button);
			loginBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The account is checked before the password, so each click shows at most one
					// toast.
					if (loginAccount.getText().toString().equals("")){
						Toast.makeText(context,"请输入帐号",Toast.LENGTH_SHORT).show();
					}else if (loginPassword.getText().toString().equals("")){
						Toast.makeText(context,"请输入密码",Toast.LENGTH_SHORT).show();
					}else {
						SharedPreferences sp = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
						String device_id = sp.getString("device_id", null);
						// Hyphens in the stored device id become underscores before it is sent;
						// for example, "a-b-c" is sent as "a_b_c".
						device_id = device_id.replaceAll("-", "_");
						// The task receives the MD5Util hash of the password, not the text as
						// typed.
						new LoginTask(context, loginAccount.getText().toString(),
								MD5Util.encryptMD5(loginPassword.getText().toString()),
								device_id).execute();
					}
				}
			});

			forgetLoginPas.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,RegisterActivity.class);
					intent.putExtra("jump_lock", 0);
					context.startActivity(intent);
				}
			});

		}
		mDialog.show();
	}

	
	/**
	 * 通过handler, 周期地执行
	 */
	public static void refreshCode(View v, final String text){
		final Button obtainCodeBtn = (Button) v;
		// All 60 updates are posted at once, each delayed i seconds from now, instead of each tick
		// scheduling the next. At i = 0 the button is disabled and shows 59, at i = 10 it shows
		// 49, and at i = 59 it is enabled again with the given text.
		for(int i = 0; i < 60; ++i){
			final int second = i;
			v.postDelayed(new Runnable() {
				public void run() {
					obtainCodeBtn.setTextSize(12);
					if(second == 0){
						obtainCodeBtn.setEnabled(false);
					}else if(second == 59){
						obtainCodeBtn.setEnabled(true);
						obtainCodeBtn.setText(text);
						// Returning here keeps the countdown label from overwriting the restored
						// text on the last tick.
						return;
					}
					obtainCodeBtn.setText((59 - second) + "秒后重新获取");
				}
			}, i * 1000);
		}
	}

	/**
	 * 对话框服务器超时
	 * @param context  context
	 * @param idListener  接口类
	 */
	public void dialogTimeoutRelogin(Context context,final IDListener idListener, String reason){
		if(mDialog == null){
			mDialog = new Dialog(context, R.style.MyDialog);
			mDialog.setContentView(R.layout.password_dialog);
			// A touch outside does not close this dialog; the select_cancel button is the one
			// control wired to idListener.
			mDialog.setCanceledOnTouchOutside(false);
			ImageView pasloge_img=(ImageView)mDialog.findViewById(R.id.dialog_img);
			TextView alertInfo = (TextView)mDialog.findViewById(R.id.password_dialog_text);
			pasloge_img.setImageResource(R.drawable.ok);
			alertInfo.setText(reason);
			alertInfo.setTextSize(18);
			Button cancelTxt = (Button) mDialog.findViewById(R.id.select_cancel);
			cancelTxt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					idListener.doSomething();
				}
			});
		}
		mDialog.show();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSystemKeyBoard(Context context, EditText editText){
		// Making the field unfocusable also drops its focus; the caller must make it focusable
		// again before it can take input.
		editText.setFocusable(false);
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
	}

	public static void controlKeyboardLayout(final View root, final View scrollToView){
		// The listener runs on every layout pass for as long as root lives, and it is never
		// removed here.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				//获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);
				//获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				//若不可视区域高度大于100，则键盘显示
				if(rootInvisibleHeight > 100){
					int[] location = new int[2];
					//获取scrollToView在窗体的坐标
					scrollToView.getLocationInWindow(location);
					//计算root滚动高度，使scrollToView在可见区域的底部
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					// For example, with a visible bottom of 1200 and scrollToView ending at 1350
					// in the window, root scrolls by 150, so the view's bottom lines up with the
					// top of the keyboard.
					root.scrollTo(0, srollHeight);
				}else {
					//键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		});
	}
}
