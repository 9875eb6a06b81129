/*
 * Holds process-wide state for the app and sets up push notifications and crash reporting when the
 * process starts. Activities reach the single instance through getApplication() and a cast, store
 * values with the setters and read them elsewhere; TradeLogDetailTwoActivity, for example, reads
 * the RepayRecord stored with setRepayRecord. The accessors store and return references as they
 * are, with no copying, locking or saving, so every value is lost when the process ends. onCreate
 * runs before any activity and configures JPush and Bugly's CrashReport.
 */
package com.fenvozo.touyinghang;

import android.app.Application;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.QuickCard;
import com.fenvozo.touyinghang.entity.RepayRecord;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.entity.UserRealAccount;
import com.fenvozo.touyinghang.entity.response.invest.AllPrize;
import com.fenvozo.touyinghang.entity.response.prize.DrawActivity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import java.util.ArrayList;

/**
 * Fields start at the defaults declared below and change only through their setters; onCreate
 * leaves them untouched.
 */
public class TyhApplication extends Application {
	// 分享链接进来的项目ID
	private String projectId;
	private Project project;

	/**
	 * Flags declared as primitive boolean default to false. Those declared as Boolean objects are
	 * set to false explicitly, so their getters return false, not null, until a setter stores
	 * null.
	 */
	private boolean accountRefresh = false;
	// 点击通知后滚动相关
	private int index;

	// 手势密码
	private boolean gestureLogin = false;
	private boolean loginFlag = false;
	/**
	 * Zero until setLastTouchTime is called.
	 */
	private long lastTouchTime;
	// 验证是否为强制退出后的复登
	private boolean quitFlag = false;
	// 判断是否需要重新请求激活接口
	private Boolean flagOpen = false;
	// articleId
	private String articleId;
	// 回款记录对象
	private RepayRecord repayRecord;
	/**
	 * 业务相关
	 */
	private boolean isFromPay;
	/**
	 * Because this is a Boolean object, storing null and later testing getFlagLogin() in an if
	 * throws NullPointerException from unboxing; the same holds for the other Boolean flags.
	 */
	private Boolean flagLogin = false;

	// 用户信息
	private UserInfo userInfo;

	/**
	 * 快速充值 参数
	 */

	// 判断快速充值页面是否需要刷新
	private Boolean simpleLoginFlag = true;
	/**
	 * Null until setQuickCards is called. The getter returns this same list, so a change one
	 * caller makes is seen by every other reader.
	 */
	private ArrayList<QuickCard> quickCards;

	/**
	 * An Integer, so it is null until set, unlike the primitive index, which starts at 0.
	 */
	private Integer total;

	/**
	 * 用户信息相关
	 */
	private String mCashoutRemain;
	// cashoutPayNo
	private String mCashoutPayNo;
	/**
	 * Set apart from userInfo, so nothing here keeps the two in step.
	 */
	private ResponseEntity<UserInfo> userInfoResponseEntity;
	private UserRealAccount userRealAccount;
	// 子账户列表
	private ArrayList<UserInvestAccount> userInvestAccounts;

	// 子账户ID
	private String investAccountId = "";

	// 从极光推送推送的内容
	private String jPushInfo;

	/**
	 * 提现相关
	 */
	private String chAmount;
	// 支行名称
	private String branchName = "";
	// 标示是否有子账号
	private Boolean hasInvestAccount = false;


	/**
	 * 奖品活动相关
	 */
	// 幸运券抽奖页面
	private AllPrize luckyTicket;
	// 转盘抽奖页面抽奖
	private AllPrize allPrize;

	/* 极光推送相关属性 */
	private Boolean projectPushFlag = false;
	/**
	 * These push flags and the draw name, description and id are plain slots; nothing in this
	 * class resets them after they are read.
	 */
	private Boolean articlePushFlag = false;
	private Boolean drawPushFlag = false;
	private String drawName = null;
	private String description = null;
	private String drawId = null;



	public Boolean getProjectPushFlag() {
		return projectPushFlag;
	}

	public Boolean getArticlePushFlag() {
		return articlePushFlag;
	}

	public Boolean getDrawPushFlag() {
		return drawPushFlag;
	}

	public String getDrawName() {
		return drawName;
	}

	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDrawId() {
		return drawId;
	}

	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}

	public void setDrawPushFlag(Boolean drawPushFlag) {
		this.drawPushFlag = drawPushFlag;
	}

	public void setArticlePushFlag(Boolean articlePushFlag) {
		this.articlePushFlag = articlePushFlag;
	}

	public void setProjectPushFlag(Boolean projectPushFlag) {
		this.projectPushFlag = projectPushFlag;
	}

	public long getLastTouchTime() {
		return lastTouchTime;
	}

	public void setLastTouchTime(long lastTouchTime) {
		this.lastTouchTime = lastTouchTime;
	}

	/**
	 * Runs once per process, before any activity is created, so push and crash reporting are set
	 * up before any screen runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 用于设置推送样式
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				TyhApplication.this, R.layout.customer_notitfication_layout,
				R.id.icon, R.id.title, R.id.text);
		JPushInterface.setDebugMode(false); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(TyhApplication.this); // 初始化 JPush
		// Registers the custom layout as notification builder 2; pushes that name builder 2 are
		// drawn with customer_notitfication_layout and its icon, title and text views.
		JPushInterface.setPushNotificationBuilder(2, builder);

		// 是否开启debug模式，true表示开启debug模式
		CrashReport.initCrashReport(TyhApplication.this, "YOUR_BUGLY_APP_ID", false);
	}

	/**
	 * drawActivity is declared below these accessors, which Java allows, because field order does
	 * not affect methods.
	 */
	public DrawActivity getDrawActivity() {
		return drawActivity;
	}

	public void setDrawActivity(DrawActivity drawActivity) {
		this.drawActivity = drawActivity;
	}

	// 转盘抽奖相关属性
	private DrawActivity drawActivity;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public ArrayList<QuickCard> getQuickCards() {
		return quickCards;
	}

	public void setQuickCards(ArrayList<QuickCard> quickCards) {
		this.quickCards = quickCards;
	}

	public Boolean getHasInvestAccount() {
		return hasInvestAccount;
	}

	public void setHasInvestAccount(Boolean hasInvestAccount) {
		this.hasInvestAccount = hasInvestAccount;
	}

	public String getmCashoutPayNo() {
		return mCashoutPayNo;
	}

	public void setmCashoutPayNo(String mCashoutPayNo) {
		this.mCashoutPayNo = mCashoutPayNo;
	}

	public String getChAmount() {
		return chAmount;
	}

	public Boolean getFlagOpen() {
		return flagOpen;
	}

	/**
	 * Starts as "" rather than null, as do branchName and nickName, so these can be read without a
	 * null check before any setter runs.
	 */
	public String getInvestAccountId() {
		return investAccountId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public void setInvestAccountId(String investAccountId) {
		this.investAccountId = investAccountId;
	}

	public void setFlagOpen(Boolean flagOpen) {
		this.flagOpen = flagOpen;
	}

	public void setChAmount(String chAmount) {
		this.chAmount = chAmount;
	}

	public String getmCashoutRemain() {
		return mCashoutRemain;
	}

	public void setmCashoutRemain(String mCashoutRemain) {
		this.mCashoutRemain = mCashoutRemain;
	}

	public boolean isAccountRefresh() {
		return accountRefresh;
	}

	public void setAccountRefresh(boolean accountRefresh) {
		this.accountRefresh = accountRefresh;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	// 个人昵称
	private String nickName = "";

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isGestureLogin() {
		return gestureLogin;
	}

	public void setGestureLogin(boolean gestureLogin) {
		this.gestureLogin = gestureLogin;
	}

	public boolean isLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public UserRealAccount getUserRealAccount() {
		return userRealAccount;
	}

	public void setUserRealAccount(UserRealAccount userRealAccount) {
		this.userRealAccount = userRealAccount;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<UserInvestAccount> getUserInvestAccounts() {
		return userInvestAccounts;
	}

	public void setUserInvestAccounts(
			ArrayList<UserInvestAccount> userInvestAccounts) {
		this.userInvestAccounts = userInvestAccounts;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isFromPay() {
		return isFromPay;
	}

	public void setIsFromPay(boolean isFromPay) {
		this.isFromPay = isFromPay;
	}

	// 转盘抽奖
	public AllPrize getAllPrize() {
		return allPrize;
	}

	// 转盘抽奖
	public void setAllPrize(AllPrize allPrize) {
		this.allPrize = allPrize;
	}

	// 幸运券抽奖
	public AllPrize getLuckyTicket() {
		return luckyTicket;
	}

	// 幸运券抽奖
	public void setLuckyTicket(AllPrize luckyTicket) {
		this.luckyTicket = luckyTicket;
	}

	/**
	 * Read in TradeLogDetailTwoActivity.onCreate, which closes that screen when the record is
	 * null. Nothing here clears it, so the last record stored stays until it is replaced or the
	 * process ends.
	 */
	public RepayRecord getRepayRecord() {
		return repayRecord;
	}

	public void setRepayRecord(RepayRecord repayRecord) {
		this.repayRecord = repayRecord;
	}

	public Boolean getFlagLogin() {
		return flagLogin;
	}

	public void setFlagLogin(Boolean flagLogin) {
		this.flagLogin = flagLogin;
	}

	public ResponseEntity<UserInfo> getUserInfoResponseEntity() {
		return userInfoResponseEntity;
	}

	public void setUserInfoResponseEntity(
			ResponseEntity<UserInfo> userInfoResponseEntity) {
		this.userInfoResponseEntity = userInfoResponseEntity;
	}

	/**
	 * Starts as true, unlike the other Boolean flags, which start false.
	 */
	public Boolean getSimpleLoginFlag() {
		return simpleLoginFlag;
	}

	public void setSimpleLoginFlag(Boolean simpleLoginFlag) {
		this.simpleLoginFlag = simpleLoginFlag;
	}

	/**
	 * Holds the text last stored by setjPushInfo and is null until then.
	 */
	public String getjPushInfo() {
		return jPushInfo;
	}

	public void setjPushInfo(String jPushInfo) {
		this.jPushInfo = jPushInfo;
	}
}
