/*
 * Holds the response codes as public string constants, so a caller compares a returned code with
 * equals() against these names. The seven-digit values appear to follow one layout: the first
 * three digits pick an area (001 user, 002 project, 003 account, 004 purchase and order, 005 home
 * and article, 006 common lookups, 007 prizes), the next two pick an operation, and the last two
 * are 00 for success and nonzero for a failure of that operation. Keeping them as strings
 * preserves the leading zeros that an int would drop. USER_QUIT_FAILED and LOGOUT_FALSE share
 * 0010801, and USER_QUIT_SUCCESS and LOGOUT_SUCCESS share 0010800, so a value comparison cannot
 * tell either pair apart.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 返回码类
 * */
public class ServiceCode {
    /**
     * Unlike every other constant here, this value is a short negative number and not a
     * seven-digit code, so it carries no area or operation digits.
     */
    public static final String SIGN_ERROR="-2";
	/**
	 * 0000001:系统错误
	 */
	public static final String SYSTEM_ERROR="0000001";
	/**
	 * 0010000:注册成功
	 */
	public static final String USER_REGISTER_SUCCESS="0010000";
	/**
	 * 0010001:用户已存在
	 */
	public static final String USER_REGISTER_EXISTS="0010001";
	/**
	 * 0010002:短信验证码与接口post过来的密码不一致
	 */
	public static final String USER_REGISTER_SMSPASSWORD_NOT_RIGHT="0010002";

    /**
     * 0010100:	登录成功
     */
    public static final String USER_LOGIN_SUCCESS="0010100";
    /**
     * 0010101:登录失败
     */
    public static final String USER_LOGIN_FAILED="0010101";

    /**
     * 0010200:	验证手机号码成功
     */
    public static final String USER_VALIDMOBILE_SUCCESS="0010200";
    /**
     * 0010201:	验证手机号码失败
     */
    public static final String USER_VALIDMOBILE_FAILED ="0010201";

    /**
     * 0010300:	验证手机短信验证码正确与否成功
     */
    public static final String USER_VALIDMESSAGE_SUCCESS ="0010300";
    /**
     * 0010301:手机短信验证码错误
     */
    public static final String USER_VALIDMESSAGE_WRONG ="0010301";

    /**
     * 0010402: 旧密码错误
     */
    public static final String MODIFY_PAS_OLDPAS_WRONG="0010402";
    /**
     * 0010400:	修改密码成功
     */
    public static final String MODIFY_PAS_SUCCESS ="0010400";
    /**
     * 0010401: 用户信息不存在
     */
    public static final String MODIFY_PAS_NOT_EXISTS="0010401";

    /**
     * 0010501: 用户信息不存在
     */
    public static final String MODIFY_NICKNAME_NOT_EXISTS="0010501";
    /**
     * 0010500: 	修改昵称成功
     */
    public static final String MODIFY_NICKNAME_SUCCESS="0010500";

    /**
     *
     * 0010600: 	重置密码成功
     */
    public static final String RESET_PAS_SUCCESS="0010600";
    /**
     *
     * 0010601: 	用户信息不存在
     */
    public static final String RESET_PAS_NOT_EXISTS="0010601";
    /**
     *
     * 0010602: 	验证身份证信息失败
     */
    public static final String RESET_PAS_IDENTITY_WRONG="0010602";
    /**
     *
     * 0010603: 	短信验证码不一致
     */
    public static final String RESET_PAS_MES_WRONG="0010603";

    /**
     *
     * 0010701: 	用户信息不存在
     */
    public static final String USER_QUERY_NOT_EXISTS="0010701";
    /**
     *
     * 0010700: 	查看用户信息成功
     */
    public static final String USER_QUERY_SUCCESS="0010700";

    /**
     *
     * 0010801: 	注销失败
     */
    public static final String USER_QUIT_FAILED ="0010801";
    /**
     *
     * 0010800: 	注销成功
     */
    public static final String USER_QUIT_SUCCESS="0010800";
    /**
     *
     * 0010801: 注销失败
     */
    public static final String LOGOUT_FALSE ="0010801";
    /**
     *
     * 0010800: 	注销成功
     */
    public static final String LOGOUT_SUCCESS="0010800";
    /**
     *
     * 0010901: 	未关联手机号码
     */
    public static final String IDENTITY_CHECK_NO_PHONE = "0010901";
    /**
     *
     * 0010900: 	验证成功
     */
    public static final String IDENTITY_CHECK_SUCCESS="0010900";

    /**
     *
     * 0020100: 	项目信息详情成功
     */
    public static final String PROJECT_DETAIL_SUCCESS="0020100";
    /**
     *
     * 0020101: 	项目不存在
     */
    public static final String PROJECT_DETAIL_NOT_EXISTS="0020101";

    /**
     *
     * 0020000: 	项目列表成功
     */
    public static final String PROJECT_LIST_SUCCESS ="0020000";

    /**
     *
     * 0050000: 	首页数据加载成功
     */
    public static final String HOMEPAGE_SUCCESS ="0050000";
    /**
     *
     * 0050001: 	该手机号未加入感受公用号体验专区头购号体验专区  抱歉不能获取相关资讯和通知
     */
    public static final String HOMEPAGE_PHONO_NUM ="0050001";
  /**
     *
     * 0050100: 	查询热门文章成功
     */
    public static final String HOT_ARTICLE_SUCCESS ="0050100";

    /**
     *
     * 0050200: 	查询文章列表成功
     */
    public static final String ARTICLE_QUERY_SUCCESS ="0050200";

    /**
     *
     * 0050300: 	查询文章详细成功
     */
    public static final String ARTICLE_DETAIL_SUCCESS ="0050300";
    /**
     *
     * 0050400: 	收藏文章成功。
     */
    public static final String ARTICLE_COLLECT_SUCCESS ="0050400";
    /**
     *
     *
     * 0050401: 	该用户不存在。
     */
    public static final String ARTICLE_COLLECT_USER_NOT_EXISTS ="0050401";
    /**
     *
     *
     * 0050402: 	该文章不存在。
     */
    public static final String ARTICLE_COLLECT_ARTICLE_NOT_EXISTS ="0050402";
    /**
     *
     * 0050301: 	查询文章详细 文章不存在。
     */
    public static final String ARTICLE_DETAIL_NOT_EXISTS ="0050301";
    /**
     *
     * 0050500: 	取消收藏成功。
     */
    public static final String ARTICLE_DECOLLECT_ARTICLE_SUCCESS="0050500";
    /**
     *
     * 0050501: 	该用户不存在。
     */
    public static final String ARTICLE_DECOLLECT_USER_NOT_EXISTS="0050501";
    /**
     *
     * 0050502: 	该文章不存在。
     */
    public static final String ARTICLE_DECOLLECT_ARTICLE_NOT_EXISTS="0050502";

    /**
     *
     * 0050600: 	我的收藏成功。
     */
    public static final String ARTICLE_MYCOLLECT_SUCCESS="0050600";

    /**
     *
     * 0040000: 		申购成功
     */
    public static final String PROJECT_PURCHASE_SUCCESS ="0040000";
    /**
     *
     * 0040001: 		项目不存在
     */
    public static final String PROJECT_PURCHASE_NOT_EXISTS ="0040001";
    /**
     *
     * 0040002: 		项目未开售
     */
    public static final String PROJECT_NOT_OPENED ="0040002";
    /**
     *
     * 0040003: 		申购失败
     */
    public static final String PROJECT_PURCHASE_FAILED ="0040003";
    /**
     *
     * 0040004: 		项目超募
     */
    public static final String PROJECT_OVER_RAISE ="0040004";
    /**
     *
     * 0040005: 		项目已过支付时间
     */
    public static final String E_BUY_PAY_TIMEOUT ="0040005";

    /**
     *
     * 0030000:	新增实体账户成功
     */
    public static final String ADD_REALACCOUNT_SUCCESS ="0030000";

    /**
     * 0040100:  	查询订单列表成功
     */
    public static final String ORDER_QUERY_SUCCESS ="0040100";
    /**
     * 0040101: 	查询没数据   msg : 暂无数据
     */
    public static final String ORDER_QUERY_NOT_EXISTS ="0040101";
    /**
     * 0040200:  	投资详情成功
     */
    public static final String ORDER_DETAIL_SUCCESS ="0040200";
    /**
     * 0040201:  没有投资详情
     */
    public static final String ORDER_DETAIL_NOT_EXISTS ="0040201";

    /**
     * 0040300:  	查询还款列表成功
     */
    public static final String REPAY_QUERY_SUCCESS ="0040300";
    /**
     * 0040301:  	查询没数据
     */
    public static final String REPAY_QUERY_NOT_EXISTS ="0040301";
    /**
     * 0040400:  	查询还款详情成功
     */
    public static final String REPAY_DETAIL_SUCCESS ="0040400";
    /**
     * 0040401:  	查询还款详情没数据
     */
    public static final String REPAY_DETAIL_NOT_EXISTS ="0040401";
    /**
     * 0040500:  	获取总资产成功
     */
    public static final String REPAY_TOTAL_SUCCESS ="0040500";
    /**
     * 0040501:  	没有此类型
     */
    public static final String REPAY_TOTAL_NOT_EXISTS ="0040501";
    /**
     * 0040600:  	确认支付信息成功
     */
    public static final String PROJECT_PURCHASE_CONFIRM_SUCCESS ="0040600";
    /**
     * 0040601:  	项目余额不足
     */
    public static final String PROJECT_PURCHASE_CONFIRM_NOT_EXISTS ="0040601";
    /**
     * 0040700: 		确认购买成功
     */
    public static final String QUICK_PAY_SUCCESS ="0040700";
    /**
     * 0040701: 		项目不存在
     */
    public static final String QUICK_PAY_PROJECT_NONE ="0040701";
    /**
     * 0040702: 		用户不存在
     */
    public static final String QUICK_PAY_USER_NONE ="0040702";
    /**
     * 0040703: 		购买失败  ：申购确认有误
     */
    public static final String QUICK_PAY_FAILED ="0040703";

    /**
     * 0030100: 		此人还没有投资账户
     */
    public static final String REALACCOUNT_QUERY ="0030100";
    /**
     * 0030101: 		实体账户不存在
     */
    public static final String REALACCOUNT_NOT_EXISTS ="0030101";
    /**
     * 0030200: 		新增实体账户成功
     */
    public static final String ADD_INVEST_ACCOUNT_SUCCESS ="0030200";
    /**
     * 0030201: 		该账户已经存在
     */
    public static final String ADD_INVEST_ACCOUNT_OPENDED ="0030201";
    /**
     * 0030202: 		手机号码不正确
     */
    public static final String ADD_INVEST_ACCOUNT_MES_NOT_RIGHT ="0030202";
    /**
     * 0030203: 		新密码与短信验证码不一致
     */
    public static final String ADD_INVEST_ACCOUNT_PAS_WRONG ="0030203";
    /**
     * 0030204: 		新增投资账户失败(注意判断id_type)
     */
    public static final String ADD_INVEST_ACCOUNT_FAILED ="0030204";
    /**
     * 0030205: 		新增投资账户成功 该权益人已经创建投资账户。
     */
    public static final String ADD_INVEST_ACCOUNT_SUCCESS_EXIST ="0030205";
    /**
     * 0030300: 		修改密码成功
     */
    public static final String MODIFY_INVEST_PAS_SUCCESS ="0030300";
    /**
     * 0030301: 		实体账户不存在
     */
    public static final String MODIFY_INVEST_NOT_EXISTS ="0030301";
    /**
     * 0030302: 		修改密码不一致
     */
    public static final String MODIFY_INVEST_PAS_FAILED ="0030302";
    /**
     * 0030400: 		查询投资账户详细成功
     */
    public static final String IVEST_ACCOUNT_QUERY_SUCCESS ="0030400";
    /**
     * 0030401: 		查询投资账户详细失败 权益人不存在
     */
    public static final String IVEST_ACCOUNT_QUERY_NOT_EXISTS ="0030401";
    /**
     * 0030500: 		投资账户历史充值记录成功
     */
    public static final String IVEST_ACCOUNT_DETAIL_SUCCESS ="0030500";
    /**
     * 0030501: 		投资账户历史充值记录失败，权益人不存在
     */
    public static final String IVEST_ACCOUNT_DETAIL_NOT_EXISTS="0030501";
    /**
     * 0030600: 		投资账户充值XXX元成功
     */
    public static final String IVEST_ACCOUNT_RECHARGE_SUCCESS ="0030600";
    /**
     * 0030601: 		充值失败，源投资账号不存在
     */
    public static final String IVEST_ACCOUNT_RECHARGE_NOT_EXISTS ="0030601";
    /**
     * 0030602: 		充值金额需大于零
     */
    public static final String IVEST_ACCOUNT_RECHARGE_GREATER_ZERO ="0030602";
    /**
     * 0030603: 		充值失败 =返回的信息（rspcode! ="00000"
     */
    public static final String IVEST_ACCOUNT_RECHARGE_FAILED ="0030603";
    /**
     * 0030700: 		投资账户提现XXX元成功
     */
    public static final String IVEST_ACCOUNT_CASHOUT_SUCCESS ="0030700";
    /**
     * 0030701: 		提现失败，源投资账号不存在
     */
    public static final String IVEST_ACCOUNT_CASHOUT_NOT_EXISTS ="0030701";
    /**
     * 0030702: 		提现金额需大于零
     */
    public static final String IVEST_ACCOUNT_CASHOUT_GREATER_ZERO="0030702";
    /**
     * 0030703: 		提现短信验证码错误
     */
    public static final String IVEST_ACCOUNT_CASHOUT_MES_WRONG ="0030703";
    /**
     * 0030704: 		提现支付密码错误
     */
    public static final String IVEST_ACCOUNT_CASHOUT_PAS_WRONG ="0030704";
    /**
     * 0030705: 		提现支行不正确
     */
    public static final String IVEST_ACCOUNT_CASHOUT_BRANCH_WRONG ="0030705";
    /**
     * 0030706: 		提现失败
     */
    public static final String IVEST_ACCOUNT_CASHOUT_FAILED="0030706";
    /**
     * 0030707: 		投资账户提现超时
     */
    public static final String IVEST_ACCOUNT_TIME_OUT ="0030707";
    /**
     * 0030801: 		布隆滤器判断卡不存在，可以注册
     */
    public static final String EACCOUNT_NOT_EXIST="0030801";
    /**
     * 0030800: 		投银行实体账户已存在
     */
    public static final String EACCOUNT_EXIST ="0030800";
    /**
     * 0030802: 		投银行实体账户不存在，请手动注册投银行账户
     */
    public static final String EACCOUNT_TYH_NOT_ACTIVITY ="0030802";
    /**
     * 0030803: 		银行账户还没激活，不能匹配投资账户
     */
    public static final String EACCOUNT_BANK_NOT_ACTIVITY ="0030803";
    /**
     * 0030804: 		投银行账户存在，需注册投资账户
     */
    public static final String EACCOUNT_EXIST_TOUYINGHANG ="0030804";
    /**
     * 0030900: 		查询快捷卡成功
     */
    public static final String QUERY_QUICK_CARD_SUCCESS ="0030900";
    /**
     * 0030901: 		没有绑定快捷卡卡
     */
    public static final String QUERY_QUICK_CARD_FAIELD ="0030901";
    /**
     * 0031000: 		修改投资账户支付密码成功
     */
    public static final String RESET_INVEST_ACCOUNT_PAS_SUCCESS="0031000";
    /**
     * 0031001: 		修改投资账户支付密码失败
     */
    public static final String RESET_INVEST_ACCOUNT_PAS_FAIELD ="0031001";
    /**
     * 0031002: 		  投资账户支付密码失败  Account_code不存在
     */
    public static final String RESET_INVEST_ACCOUNT_PAS_NO_USER ="0031002";

    /**
     * 0031100: 		 成功匹配该用户的投资账号和真实账号
     */
    public static final String MATCH_INVEST_ACCOUNT_SUCCESS="0031100";
    /**
     * 0031101: 		  匹配投资帐号失败
     */
    public static final String MATCH_INVEST_ACCOUNT_FAIELD ="0031101";
    /**
     * 0031102: 		成功匹配该用户的投资账号和真实账号，但未设置支付密码
     */
    public static final String MATCH_INVEST_ACCOUNT_SUCCESS_BUT_NO_PWD="0031102";

    /**
     * 0060000: 发送短信验证码成功
     */
    public static final String SEND_MES_SUCCESS = "0060000";
    /**
     * 0060100:查询省份列表成功
     */
    public static final String QUERY_PROV_SUCCESS="0060100";
    /**
     * 0060200: 查询城市列表成功
     */
    public static final String QUERY_CITY_SUCCESS = "0060200";
    /**
     * 0060400: 查询广告栏成功
     */
    public static final String ADCOLUMN_SUCCESS="0060400";
    /**
     * 0060500: 查询平台编码
     */
    public static final String PLATFORM_CODE_SUCCESS="0060500";

    /**
     * 0060600: 查询卡片bin信息
     */
    public static final String CARD_BIN_QUERY_SUCCESS="0060600";

    /**
     * 0060601: 查询卡片bin异常
     */
    public static final String CARD_BIN_QUERY_FAILED="0060601";
    /**
     *0070400:  填写地址信息成功
     */
    public static final String FILL_ADDRESS_INFO="0070400";
    /**
     *0060700:  	上传APK成功
     */
    public static final String UPLOAD_APK_SUCCESS="0060700";

    /**
     * 0060301: 查询支行失败
     */
    public static final String QUERY_BRANCH_BANK_FAILED = "0060301";
    /**
     * 0060300: 查询支行列表成功
     */
    public static final String QUERY_BRANCH_BANK_SUCCESS = "0060300";

    /**
     * 0060701: 上传APK失败
     */
    public static final String UPLOAD_APK_FAIELD = "0060701";
    /**
     *
     * 0070000: 查询奖券数
     */
    public static final String QUERY_PRIZE_CNT ="0070000";

    /**
     * 0070200: 查询奖券列表成功
     */
    public static final String QUERY_PRIZE_SUCCESS ="0070200";

    /**
     * 0070201: 该用户没有账户在我们花房
     */
    public static final String NO_USER_ACCOUNT ="0070201";

    /**
     * 0070300: 获取活动列表成功
     */
    public static final String QUERY_ACTIVITY_SUCCESS ="0070300";

    /**
     * 0070301: 该用户 没有任何活动
     */
    public static final String NO_ACTIVITY ="0070301";

    /**
     * 0070100: 领取成功
     */
    public static final String DRAW_PRIZE ="0070100";

    /**
     * 0070101: 领取失败
     */
    public static final String NO_DRAW_PRIZE ="0070101";
    /**
     * 0070401: 领取奖品信息错误
     */
    public static final String NO_PRIZE_INFO ="0070401";

}
