/*
 * Shows the login form and sends the entered account, an MD5 hash of the password, and a stored
 * device id to LoginTask. The account field is prefilled from the last saved login phone. An eye
 * button switches the password between hidden and plain text. A global-layout listener scrolls the
 * form up while the soft keyboard covers the forgot-password link. The options menu opens
 * registration, and the forgot-password link opens its own activity.
 */
package com.fenvozo.touyinghang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.ForgetLoginPasActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.RegisterActivity;
import com.fenvozo.touyinghang.task.user.LoginTask;
import com.fenvozo.touyinghang.util.MD5Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录Fragment
 */
public class LoginFragment extends Fragment {
	private Context mContext;
	private InputMethodManager imm;

	/** 登陆 按钮*/
	private Button mButton;
	/** 忘记密码*/
	private TextView mForgetPas;
	private EditText edAccount;
	private EditText edPsd;
	private LinearLayout llLogin;
	private ScrollView rootLogin;
	private ImageView ivEye;
	private RelativeLayout rlEye;
	private Matcher matcher;
	private FragmentManager fragmentManager;
	private Fragment fragment;
	private ImageView loginImage;
	private View view;
	private String account = "";
	private String psd = "";
	private Pattern mpatteen = Pattern.compile("[a-z]*");
	private Pattern lpatteen = Pattern.compile("[0-9]*");
	/**
	 * True while the password is masked; each tap on the eye area flips it.
	 */
	private Boolean showPasFlag=true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通知activity 需要加载menu
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mContext = getActivity();
		// Pan mode moves the window instead of resizing it. The layout listener below adds its own
		// scroll on top of this.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view = inflater.inflate(R.layout.login, container, false);
		initConponent();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		fragmentManager = getFragmentManager();
		fragment = Fragment.instantiate(getActivity(),
				AccountFragment.class.getName(), null);
		// Listeners are attached here, after onCreateView has looked up the views, so mButton and
		// mForgetPas are not null.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		mForgetPas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(), ForgetLoginPasActivity.class);
				startActivityForResult(mIntent, 1);
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 根据点击的item id进行对应跳转
		switch (item.getItemId()) {
		case R.id.action_register:
			mContext.startActivity(new Intent(mContext, RegisterActivity.class));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 控件 初始化
	 */
	private void initConponent() {
		mButton = (Button) view.findViewById(R.id.login_button);
		edAccount = (EditText) view.findViewById(R.id.login_edit_account);
		edPsd = (EditText) view.findViewById(R.id.login_edit_password);
		mForgetPas = (TextView) view.findViewById(R.id.forget_login_pas);
		loginImage = (ImageView) view.findViewById(R.id.login_image);
		llLogin = (LinearLayout) view.findViewById(R.id.ll_login);
		rootLogin = (ScrollView) view.findViewById(R.id.root_login);
		ivEye = (ImageView) view.findViewById(R.id.iv_eye);
		rlEye = (RelativeLayout) view.findViewById(R.id.rl_eye);
		rlEye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap shows the password as plain text with the orange eye, and the next
				// tap masks it again with the grey eye. Changing the transformation method can
				// move the cursor, so it is put back at the end of the text each time.
				if(showPasFlag){
					showPasFlag = false;
					ivEye.setImageResource(R.drawable
							.eye_orange_android);
					edPsd.setTransformationMethod(android.text.method.HideReturnsTransformationMethod.getInstance());
					edPsd.setSelection(edPsd.getText().length());
				}else{
					showPasFlag = true;
					ivEye.setImageResource(R.drawable.eye_gray_android);
					edPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					edPsd.setSelection(edPsd.getText().length());
				}
			}
		});

		//键盘弹出时上移界面，使忘记密码不被遮挡

		controlKeyboardLayout(llLogin,mForgetPas);

		SharedPreferences sp1 = getActivity()
				.getSharedPreferences("user_login",Context.MODE_PRIVATE);// 实例化SharedPreferences对象

		// Reads the phone saved under "user_login"; when none is saved the value is null.
		final String loginPhone = sp1.getString("user_phone", null);
		edAccount.setText(loginPhone);

	}

	/**
	 * 登陆按钮的监听 判断是否输入账号和密码
	 */
	private void login() {
		account = edAccount.getText().toString();
		psd = edPsd.getText().toString();

		// The account is checked before the password, so only one prompt is shown per tap and
		// nothing is sent until both fields are filled.
		if (account.equals("")) {
			Toast.makeText(getActivity(), "请输入帐号", Toast.LENGTH_SHORT).show();
		} else if (psd.equals("")) {
			Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			// Closes the keyboard before starting the request.
			imm.hideSoftInputFromWindow(getActivity().getWindow()
					.peekDecorView().getWindowToken(), 0);
			SharedPreferences sp = getActivity().getSharedPreferences("device_id.xml",Context.MODE_PRIVATE);// 实例化SharedPreferences对象
			// Hyphens in the stored device id become underscores, so "ab-cd" is sent as "ab_cd".
			String device_id = sp.getString("device_id", null).replaceAll("-","_");
			// Only the MD5 hash of the password goes to the task, never the raw text.
			LoginTask loginTask = new LoginTask(getActivity(), account, MD5Util.encryptMD5(psd),device_id);
			loginTask.execute();
		}
	}

	/**
	 * 判断软键盘的弹出与消失
	 * @param root  最外层布局，需要调整的布局
	 * @param scrollToView 被键盘挡住的布局
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		// This runs on every layout pass of the root, so it reacts to the keyboard opening and
		// closing without a separate keyboard event.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//获取当root view的显示区域，超出显示区域的为被键盘遮盖住的区域
				Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				//获取root在窗体的不可视区域高度（被遮盖住的高度）
				int re = root.getRootView().getHeight() - rect.bottom;
				// More than 100 px covered is taken to mean the keyboard is open. Smaller gaps,
				// such as system bars, leave the form in place.
				if (re > 100) {
					//若不可视区域高度大于100，则界面应该被顶起（一般超过100px视为键盘弹起）
					int[] location = new int[2];
					//获取scrollToView在窗体的坐标
					scrollToView.getLocationInWindow(location);
					// This is how far the target's bottom edge sits below the visible bottom. For
					// example, a target at y 1200 with height 80 against a visible bottom of 1100
					// gives 180, and scrolling by that puts its bottom at the keyboard's top edge.
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					//让界面整体上移到键盘顶端
					root.scrollTo(0, srollHeight);
				} else {
					//界面整体下移，恢复原位
					root.scrollTo(0, 0);
				}
			}
		});
	}
}
