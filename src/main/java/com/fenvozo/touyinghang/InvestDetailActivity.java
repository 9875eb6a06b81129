/*
 * Shows a project's investment details on four fragment pages kept in step with a tab bar, and
 * gates the invest button behind login, a preheat period before the invest start time, a
 * full-subscription check and a bank-account check. onStart runs LoadInvestDetailDataTask for the
 * intent's project_id and registers with EventBus; the project and server time come back through
 * setProject and setCurrentTime. handlePreHeatTime then either shows a countdown with a grey
 * button or calls bidding, and a Handler timer switches to bidding and opens the turntable screen
 * once preheat ends. An allowed click runs RealAccountQueryTask, whose result in onEvent leads to
 * ConfirmPayActivity or to a dialog for binding an account.
 */
package com.fenvozo.touyinghang;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.InvestDetailDataCallbackEvent;
import com.fenvozo.touyinghang.event.RealAccountQueryEvent;
import com.fenvozo.touyinghang.fragment.DetailFragment1;
import com.fenvozo.touyinghang.fragment.DetailFragment2;
import com.fenvozo.touyinghang.fragment.DetailFragment3;
import com.fenvozo.touyinghang.fragment.DetailFragment4;
import com.fenvozo.touyinghang.task.account.RealAccountQueryTask;
import com.fenvozo.touyinghang.task.project.LoadInvestDetailDataTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.view.TimeTextView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投资详情
 */
public class InvestDetailActivity extends BaseActivity {

	/**
	 * initData, preHeat and bidding each set a new click listener on this button, and the last one
	 * set is the one in force.
	 */
	public Button mGoInvest;

	private FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;
	private ViewPager vp;

	/**
	 * Index-aligned with mTextviewArray and with list: tab i shows fragmentArray[i] titled
	 * mTextviewArray[i], and tab index equals page index.
	 */
	private Class fragmentArray[] = { DetailFragment1.class,
			DetailFragment2.class, DetailFragment3.class, DetailFragment4.class };

	private String mTextviewArray[] = { "项目详情", "项目介绍", "银行信息", "提示信息" };
	private List<Fragment> list = new ArrayList<Fragment>();

	private Project project;
	private UserInfo userInfo;
	private TyhApplication application;
	private LoadInvestDetailDataTask mTask;
	private String projectId = null;

	private LoadInvestDetailDataTask mTask1;

	// 预热
	private LinearLayout llInvestTime;
	private TimeTextView timeTextView;

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Server time in ms as last passed to setCurrentTime, compared against the project's invest
	 * begin date.
	 */
	private long currentTime;
	// 收到服务器时间时的本机开机时长，用来推算之后的服务器时间
	private long currentTimeAt;

	public void setCurrentTime(long currentTime) {
		// 同一次加载的时间（粘性事件重发）不重新计时
		if (currentTime != this.currentTime) {
			this.currentTime = currentTime;
			// Example: a time of 1000000 arriving at elapsedRealtime 5000 gives an estimate of
			// 1000000 + 65000 - 5000 = 1060000 at elapsedRealtime 65000. elapsedRealtime is
			// monotonic, so changes to the wall clock do not affect the estimate.
			currentTimeAt = SystemClock.elapsedRealtime();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_detail);
		AppManager.getAppManager().addActivity(this);
		// May be null if the extra is absent, and is passed to the load task unchanged.
		projectId = getIntent().getStringExtra("project_id");

		// 注册jPush
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				JPushInterface.setDebugMode(false);
				JPushInterface.init(InvestDetailActivity.this);
				return null;
			}

		}.execute();

		// Order matters: initView creates vp and the tab host, initPager then gives vp its
		// adapter, and initComponent finds the button and timer views.
		initView();
		initPager();
		initComponent();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A task that finished without being cancelled is kept, so the data loads once per
		// activity instance rather than on every start.
		if (mTask == null || mTask.isCancelled()) {
			mTask = new LoadInvestDetailDataTask(this);
			mTask.setProject_id(projectId);
			mTask.execute();
		}

		// Registered here and unregistered in onStop, so onEvent is only delivered while the
		// activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume. The click listeners read the userInfo field at click time, so a
		// user who logs in on another screen is seen after returning here.
		application = (TyhApplication) getApplication();
		userInfo = application.getUserInfo();
		if (userInfo != null) {
			user_id = userInfo.getUserId();
		}

		// project is null until the load task calls setProject. Each later resume re-evaluates
		// preheat against the stored currentTime moved on by the time passed since it came.
		if (project != null) {
			handlePreHeatTime(project, currentTime + SystemClock.elapsedRealtime() - currentTimeAt);
		}
	}   

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		setTopBar(R.string.invest_detail, R.drawable.ic_arrow_back);
		vp = (ViewPager) findViewById(R.id.invest_viewpager);
		// A swipe selects the matching tab here, and TabHostListener moves the pager when a tab is
		// tapped, so the two stay in step.
		vp.setOnPageChangeListener(new ViewPagerListener());

		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		mTabHost.setOnTabChangedListener(new TabHostListener());
		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			mTabHost.setTag(i);
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.invest_bar_selector);
			mTabHost.getTabWidget().setDividerDrawable(R.drawable.line);

		}
	}

	private void initPager() {
		DetailFragment1 p1 = new DetailFragment1();

		DetailFragment2 p2 = new DetailFragment2();
		DetailFragment3 p3 = new DetailFragment3();
		DetailFragment4 p4 = new DetailFragment4();
		list.add(p1);
		list.add(p2);
		list.add(p3);
		list.add(p4);
		// The adapter serves these list instances, which are separate from the instances the tab
		// host creates from fragmentArray.
		vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	class ViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Blocking descendant focus while the tab changes stops the tab widget's children from
			// taking focus; the previous setting is then restored.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(index);
			widget.setDescendantFocusability(oldFocusability);
		}

	}

	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	private class TabHostListener implements TabHost.OnTabChangeListener {

		@Override
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			vp.setCurrentItem(position);
		}

	}

	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.invest_detail_tab, null);

		TextView textView = (TextView) view.findViewById(R.id.invest_detail_bar);
		textView.setText(mTextviewArray[index]);
		// A color state list, so the tab text color follows the selected state.
		textView.setTextColor(getResources().getColorStateList( R.color.invest_tab_indicator_detail));
		return view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public void initComponent() {
		mGoInvest = (Button) findViewById(R.id.go_invest);
		timeTextView = (TimeTextView) findViewById(R.id.tv_time);
		llInvestTime = (LinearLayout) findViewById(R.id.ll_invest_tmie);
		
		// The single-argument setTextSize takes its value in sp.
		mGoInvest.setTextSize(22);
	}

	private String user_id;

	@Override
	public void initData() {

		application = (TyhApplication) getApplication();
		userInfo = application.getUserInfo();

		if (userInfo != null) {
			user_id = userInfo.getUserId();
		}

		// This listener is later replaced by preHeat or bidding once handlePreHeatTime runs.
		mGoInvest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登录
				if (userInfo == null) {
					startActivity(new Intent(InvestDetailActivity.this,
							LoginDialogActivity.class));
					// 处理用户真实信息
				} else {
					if (project != null) {

						BigDecimal progress = project.getProgress();

						// compareTo ignores scale, so progress of 1, 1.0 or 1.00 all count as
						// full, whereas equals would treat 1.0 and 1 as different.
						if (progress.compareTo(new BigDecimal(1)) == 0) {
							StringUtils.toastText("项目已满标,请选投其他项目",
									InvestDetailActivity.this,
									Toast.LENGTH_SHORT);
						} else {
							// 项目预热

							Date investBeginDate = project.getInvestBeginDate();
							long investTime = investBeginDate.getTime();
							// Compares against currentTime exactly as stored, without adding the
							// time elapsed since it arrived.
							if (investTime - currentTime > 0) {
								StringUtils.toastText("预热中,请选投其他项目",
										InvestDetailActivity.this,
										Toast.LENGTH_SHORT);
							} else {
								// 用户的实名认证信息,与绑定银行信息
								new RealAccountQueryTask(
										userInfo.getUserId(), v.getContext()).execute();
							}
						}
					}
				}
			}
		});
	}

	public void onEvent(RealAccountQueryEvent event) {

		// REALACCOUNT_QUERY means an account is bound and leads on to payment,
		// REALACCOUNT_NOT_EXISTS opens the bind dialog, SYSTEM_ERROR toasts, and any other code is
		// ignored.
		switch (event.getResponseEntity().getResultCode()) {

		// 绑定过银行卡 直接进入投资页面
		case ServiceCode.REALACCOUNT_QUERY:
			// 将用户身份信息赋给application
			accountName = event.getResponseEntity().getBody()
					.getUserRealAccount().getAccountName();
			accountNo = event.getResponseEntity().getBody()
					.getUserRealAccount().getAccountNo();
			identityCode = event.getResponseEntity().getBody()
					.getUserRealAccount().getIdentityCode();
			// The full real account is kept on the application, while only accountNo goes to
			// ConfirmPayActivity as an extra.
			application.setUserRealAccount(event.getResponseEntity()
					.getBody().getUserRealAccount());

			// 进入投资页
			Intent intent = new Intent(this, ConfirmPayActivity.class);
			intent.putExtra("accountNo", accountNo);
			startActivity(intent);

			break;
		// 未绑定银行卡
		case ServiceCode.REALACCOUNT_NOT_EXISTS:
			// The project id is saved on the application before the bind dialog is shown.
			application.setProjectId(projectId);
			diaNoAccount();
			break;
		case ServiceCode.SYSTEM_ERROR:
			Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}

	public void preHeat() {
		// Any earlier listener is replaced by one that only toasts, so no account query can start
		// during preheat.
		mGoInvest.setBackgroundColor(Color.GRAY);
		mGoInvest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringUtils.toastText("预热中,请选投其他项目",
						InvestDetailActivity.this, Toast.LENGTH_SHORT);
			}
		});
	}

	public void bidding() {

		// Dereferences project, so it needs setProject to have been called first. Grey means the
		// project is full and yellow means it is open.
		BigDecimal progress = project.getProgress();

		if (progress.compareTo(new BigDecimal(1)) == 0) {
			mGoInvest.setBackgroundColor(Color.GRAY);
		} else {
			mGoInvest.setBackgroundResource(R.drawable.btn_bg_yellow);
		}

		// Same flow as the initData listener but without the preheat check, because callers only
		// reach bidding once the start time has passed.
		mGoInvest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登录
				if (userInfo == null) {
					startActivity(new Intent(InvestDetailActivity.this,
							LoginDialogActivity.class));
					// 处理用户真实信息
				} else {
					if (project != null) {
						
						BigDecimal progress = project.getProgress();

						if (progress.compareTo(new BigDecimal(1)) == 0) {
							StringUtils.toastText("项目已满标,请选投其他项目",
									InvestDetailActivity.this,
									Toast.LENGTH_SHORT);
						} else {
							// 用户的实名认证信息,与绑定银行信息
							new RealAccountQueryTask(
									userInfo.getUserId(), v.getContext()).execute();
						}
					}
				}
			}
		});
	}

	/**
	 * Splits the milliseconds in surplus into day, hour, minute and second, dropping leftover
	 * milliseconds. For example, 90061000 ms gives {1, 1, 1, 1}. It also schedules the
	 * end-of-preheat timer, in place of any one posted before.
	 */
	private long[] formatTime(TimeTextView timeTextView, long surplus) {

		// 86400000 fits in an int, so the int multiplication does not overflow before it is
		// widened to long.
		long dayM = 1000 * 24 * 60 * 60;
		long hourM = 1000 * 60 * 60;
		long minuteM = 1000 * 60;
		long secondM = 1000;
		long day = surplus / dayM;
		long hour = (surplus - day * dayM) / hourM;
		long minute = (surplus - day * dayM - hour * hourM) / minuteM;
		long second = (surplus - day * dayM - hour * hourM - minute * minuteM)
				/ secondM;
		startTimer(timeTextView, surplus);
		return new long[] { day, hour, minute, second };
	}

	public void handlePreHeatTime(Project project, long currentTime) {

		Date investBeginDate = project.getInvestBeginDate();
		long investTime = investBeginDate.getTime();

		// Milliseconds left until investing opens, where a positive value means preheat is still
		// running.
		long surplus = (investTime - currentTime);

		if (surplus > 0) {

			preHeat();

			llInvestTime.setVisibility(View.VISIBLE);
			// formatTime also reschedules the end-of-preheat timer, so each call resets it to this
			// surplus.
			long[] longs = formatTime(timeTextView, surplus);

			// 不为空就的话就不需要设置
			if (TextUtils.isEmpty(timeTextView.getText())) {
				// Because the countdown only starts when the text is empty, a later resume does
				// not restart a countdown that is already running, although the end timer is still
				// rescheduled.
				timeTextView.setTimes(longs);
				timeTextView.setRun(true);
				timeTextView.run();
			}
		} else {
			// INVISIBLE keeps the countdown row's space in the layout.
			llInvestTime.setVisibility(View.INVISIBLE);

			bidding();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// Removing the sticky event keeps a later detail screen from receiving this project's
			// stale data when it registers.
			EventBus.getDefault()
					.removeStickyEvent(InvestDetailDataCallbackEvent.class);
			this.finish();
			break;

		case R.id.share_invest:
			// Share only shows a toast.
			Toast.makeText(this, "暂无分享功能", Toast.LENGTH_SHORT).show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private Handler handlerTemp = new Handler();

	/**
	 * 预热时间结束后进入转盘页面
	 * 
	 * @param timeTextView
	 * @param surplus
	 */
	private void startTimer(final TimeTextView timeTextView, long surplus) {
		// Bound to the UI thread's looper; the runnable fires after surplus ms, unless the page is
		// destroyed first. Only the latest one is kept.
		handlerTemp.removeCallbacksAndMessages(null);
		handlerTemp.postDelayed(new Runnable() {

			@Override
			public void run() {
				llInvestTime.setVisibility(View.INVISIBLE);
				bidding();
				// Runs after bidding has set its grey or yellow background, so this background
				// overrides it.
				mGoInvest.setBackgroundResource(R.drawable.btn_bg_yellow1);
				
				//进入转盘页面
				startActivity(new Intent(InvestDetailActivity.this,
						TransparentDialogActivity.class).putExtra("projectId", projectId));
			}
		}, surplus);
	}

	/**
	 * accountName and accountNo start as "" and identityCode starts as null; onEvent fills them in
	 * and the bind dialog forwards them.
	 */
	private String accountName = "";
	private String identityCode;
	private String accountNo = "";

	private Dialog mDialog = null;

	// 弹框实名认证
	public void diaNoAccount() {
		// The dialog is built once and reused. Its button listener reads the account fields at
		// click time, so it always forwards the latest values.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.MyDialog);
			mDialog.setContentView(R.layout.dialog_account_info);
			mDialog.setCanceledOnTouchOutside(true);
			TextView view = (TextView) mDialog
					.findViewById(R.id.account_alert_info);
			Button dialogButton = (Button) mDialog
					.findViewById(R.id.account_dialog_button);
			TextView backText = (TextView) mDialog
					.findViewById(R.id.dialog_setting_head_title);
			backText.setCompoundDrawables(null, null, null, null);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog.dismiss();
					Intent mIntent = new Intent(InvestDetailActivity.this,
							BindElectricActivity.class);
					mIntent.putExtra("accountName", accountName);
					mIntent.putExtra("accountNo", accountNo);
					mIntent.putExtra("identityCode", identityCode);
					mIntent.putExtra("userId", user_id);
					startActivity(mIntent);
				}
			});
		}
		mDialog.show();
		// The key listener is set again on each show; the back key dismisses the dialog and
		// consumes the event.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean temp = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mDialog.dismiss();
					temp = true;
				}
				return temp;
			}
		});
	}

	@Override
	public void onBackPressed() {
		//跳转到MainActivity
		Intent intent = new Intent(this, MainActivity.class);
		// Same exit path as the home button: open MainActivity, drop the sticky data event, then
		// finish.
		startActivity(intent);
		EventBus.getDefault().removeStickyEvent(InvestDetailDataCallbackEvent.class);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the pending timer so it cannot run bidding or open the turntable screen after
		// this activity is destroyed.
		handlerTemp.removeCallbacksAndMessages(null);
		// Removes this activity from the AppManager registry it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}
