/*
 * Replacement of the app's unavailable backend, for tests and LaunchApp: the method strings the
 * app's tasks send (dispatched below), each doing its work on the Store and answering with the
 * result codes of the app's entity/ServiceCode its screens switch on. Body keys and reply fields
 * are those the app's tasks send and its screens read.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.Store.Article;
import server.Store.Branch;
import server.Store.Channel;
import server.Store.DrawActivity;
import server.Store.InvestAccount;
import server.Store.Order;
import server.Store.PoolPrize;
import server.Store.Project;
import server.Store.RealAccount;
import server.Store.RepayRecord;
import server.Store.User;
import server.Store.WinPrize;

final class Api {

    static final class Reply {
        final String resultCode, resultMessage;
        final Object body;

        Reply(String code, String message, Object body) {
            resultCode = code;
            resultMessage = message;
            this.body = body;
        }
    }

    private static final long DAY = 86400000L;
    private static final int SMS_MINUTES = 10;
    private final Store s;

    Api(Store store) {
        s = store;
    }

    Reply call(String method, String pc, JsonObject b) {
        switch (method == null ? "" : method) {
            case "user.ValidMobile": return validMobile(b);
            case "user.Register": return register(b);
            case "user.Login": return login(b);
            case "user.Query": return queryUser(b);
            case "user.ModifyNickname": return modifyNickname(b);
            case "user.ModifyLoginPwd": return modifyLoginPwd(b);
            case "user.CheckIdNo": return checkIdNo(b);
            case "user.ResetLoginPwd": return resetLoginPwd(b);
            case "user.Quit": return quit(b);
            case "other.SmsSend": return smsSend(b);
            case "other.AdColumn": return ok("0060400", map("ads", s.getAds()));
            case "other.QueryPlatformConfig": return platformConfig();
            case "other.QueryProv": return ok("0060100", map("provinces", s.getProvinces()));
            case "other.QueryCity": return queryCity(b);
            case "other.QueryBranchBank": return queryBranchBank(b);
            case "other.cardBin.Query": return cardBin(b);
            case "other.app.download": return ok("0060700", s.getAppVersion());
            case "project.Recommend": return recommend();
            case "project.List": return projectList(b);
            case "project.Detail": return projectDetail(b);
            case "account.QueryRealAccount": return realAccount(b);
            case "account.QueryInvestAccount": return investAccounts(b);
            case "account.InvestAccountDetail": return investAccountDetail(b);
            case "account.CheckEleAccount": return checkEleAccount(pc, b);
            case "account.MatchEleAccount": return matchEleAccount(pc, b);
            case "account.AddInvestAccount": return addInvestAccount(pc, b);
            case "account.ModifyInvestAccountPwd": return modifyPayPwd(b);
            case "account.ResetInvestAccountPwd": return resetPayPwd(pc, b);
            case "account.RechargeInvestAccount": return recharge(b);
            case "account.WithdrawInvestAccount": return withdraw(b);
            case "quickPayCard.Query": return quickCards(b);
            case "invest.PurchaseConfirm": return purchaseConfirm(b);
            case "invest.Purchase": return purchase(b);
            case "invest.QuickPay": return quickPay(b);
            case "invest.QueryOrder": return queryOrder(b);
            case "invest.OrderDetail": return orderDetail(b);
            case "invest.QueryRepayRecord": return queryRepayRecord(b);
            case "invest.AllMyInvest": return allMyInvest(b);
            case "article.HomePage": return homePageArticles();
            case "article.Query": return queryArticles(b);
            case "article.Hot": return hotArticle();
            case "article.Detail": return articleDetail(b);
            case "article.Collect": return collect(b);
            case "article.DeCollect": return deCollect(b);
            case "article.CollectList": return collectList(b);
            case "prize.QueryActivity": return queryActivity(b);
            case "prize.QueryPrizeCnt": return prizeCnt(b);
            case "prize.DrawPrize": return drawPrize(b);
            case "prize.EditAddress": return editAddress(b);
            case "prize.QueryMyPrize": return myPrizes(b);
            default: return fail("0000001", "未知的方法: " + method);
        }
    }

    // ---------------------------------------------------------------- user.*

    private Reply validMobile(JsonObject b) {
        String phone = str(b, "phoneNum");
        if (!isPhone(phone)) return fail("0000001", "手机号格式不正确");
        if (s.userByPhone(phone) != null) return fail("0010201", "该用户已被注册");
        return ok("0010200", null);
    }

    /** Takes the code other.SmsSend texted to this phone, under its token. */
    private Reply register(JsonObject b) {
        String phone = str(b, "phoneNum"), pwd = str(b, "loginPwd"), nick = str(b, "nickName");
        if (!isPhone(phone)) return fail("0000001", "手机号格式不正确");
        if (s.userByPhone(phone) != null) return fail("0010001", "该用户已被注册");
        Store.Sms sms = sms(str(b, "smsTokenId"), str(b, "smsPassword"), phone);
        if (sms == null) return fail("0010002", "验证码错误");
        if (!isMd5(pwd)) return fail("0000001", "密码格式不正确");
        sms.used = true;
        User u = new User();
        u.userId = s.newId("U");
        u.phoneNum = phone;
        u.loginPwd = pwd.toLowerCase();
        u.nickName = empty(nick) ? "用户" + phone.substring(7) : nick;
        u.createTime = new Date();
        s.getUsers().add(u);
        return ok("0010000", userInfo(u));
    }

    private Reply login(JsonObject b) {
        User u = s.userByPhone(str(b, "phoneNum"));
        String pwd = str(b, "loginPwd");
        if (u == null || pwd == null || !u.loginPwd.equalsIgnoreCase(pwd)) return fail("0010101", "用户名或者密码有误");
        u.device = str(b, "device");
        return ok("0010100", userInfo(u));
    }

    private Reply queryUser(JsonObject b) {
        User u = s.user(str(b, "userId"));
        return u == null ? fail("0010701", "用户不存在") : ok("0010700", userInfo(u));
    }

    private Reply modifyNickname(JsonObject b) {
        User u = s.user(str(b, "userId"));
        String nick = str(b, "nickName");
        if (u == null) return fail("0010501", "用户不存在");
        if (empty(nick) || nick.trim().length() > 20) return fail("0000001", "昵称须为1-20个字");
        u.nickName = nick.trim();
        return ok("0010500", null);
    }

    /** The app sends a fixed SMS code here, so only its form is checked. */
    private Reply modifyLoginPwd(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0010401", "用户不存在");
        String old = str(b, "oldPassword"), neu = str(b, "newPassword");
        if (old == null || !u.loginPwd.equalsIgnoreCase(old)) return fail("0010402", "原密码不正确");
        if (!isMd5(neu) || !sixChars(str(b, "smsPassword"))) return fail("0000001", "参数格式不正确");
        u.loginPwd = neu.toLowerCase();
        return ok("0010400", null);
    }

    /** Also sends the SMS code that the password reset then takes (the app asks for no other). */
    private Reply checkIdNo(JsonObject b) {
        User u = s.userByPhone(str(b, "phoneNum"));
        if (u == null) return fail("0010901", "该手机号尚未注册");
        newSms(u.phoneNum);
        boolean has = u.realAccount != null && !empty(u.realAccount.identityCode);
        return ok("0010900", map("hasIdNo", has));
    }

    /** Takes the code user.CheckIdNo sent, matched by phone: the app's token here is always "tokenId". */
    private Reply resetLoginPwd(JsonObject b) {
        User u = s.userByPhone(str(b, "userPhone"));
        if (u == null) return fail("0010601", "该手机号尚未注册");
        Store.Sms sms = null;
        for (Store.Sms each : s.getSmsList()) {
            if (sms == null && each.phone.equals(u.phoneNum)) sms = sms(each.token, str(b, "smsPassword"), u.phoneNum);
        }
        if (sms == null) return fail("0010603", "短信验证码错误");
        if (u.realAccount != null && !empty(u.realAccount.identityCode)
                && !u.realAccount.identityCode.equalsIgnoreCase(String.valueOf(str(b, "identityNo")))) {
            return fail("0010602", "身份证校验错误");
        }
        String pwd = str(b, "newLoginPwd");
        if (!isMd5(pwd)) return fail("0000001", "密码格式不正确");
        u.loginPwd = pwd.toLowerCase();
        sms.used = true;
        return ok("0010600", null);
    }

    private Reply quit(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0010801", "退出失败");
        u.device = null;
        return ok("0010800", map());
    }

    private Map<String, Object> userInfo(User u) {
        Set<String> projects = new HashSet<String>();
        List<Order> orders = s.ordersOf(u.userId);
        for (Order o : orders) projects.add(o.project.id);
        return map("userId", u.userId, "phoneNum", u.phoneNum, "nickName", u.nickName,
                "userName", u.realAccount == null ? null : u.realAccount.accountName,
                "hasInvestAccount", !s.accountsOf(u.userId).isEmpty(),
                "investCount", projects.size(), "orderCount", orders.size(),
                "collectCount", u.collects.size(), "prizeCount", s.prizesOf(u.userId).size());
    }

    // ---------------------------------------------------------------- other.*

    private Reply smsSend(JsonObject b) {
        String phone = str(b, "phoneNum");
        if (!isPhone(phone)) return fail("0000001", "手机号格式不正确");
        Store.Sms sms = newSms(phone);
        return ok("0060000", map("phoneSecret", phone.substring(0, 3) + "****" + phone.substring(7), "smsTokenId", sms.token));
    }

    /** Makes a 6-digit code, "sends" it (prints it), keeps it under a new token. */
    private Store.Sms newSms(String phone) {
        Store.Sms sms = new Store.Sms();
        sms.token = UUID.randomUUID().toString().replace("-", "");
        sms.phone = phone;
        sms.code = String.format("%06d", s.getRandom().nextInt(1000000));
        sms.time = new Date();
        s.getSmsList().add(sms);
        System.out.println("SMS to " + phone + ": " + sms.code);
        return sms;
    }

    /**
     * The unused, fresh SMS of a token if the code matches and it went to the phone; else null.
     * The caller marks it used once the whole operation succeeds.
     */
    private Store.Sms sms(String token, String code, String phone) {
        for (Store.Sms sms : s.getSmsList()) {
            if (sms.token.equals(token)) {
                boolean fresh = System.currentTimeMillis() - sms.time.getTime() < SMS_MINUTES * 60000L;
                boolean good = !sms.used && fresh && sms.code.equals(code) && phone != null && phone.equals(sms.phone);
                return good ? sms : null;
            }
        }
        return null;
    }

    private Reply platformConfig() {
        List<Object> list = new ArrayList<Object>();
        for (Channel c : s.getChannels()) list.add(map("code", c.code, "name", c.name));
        return ok("0060500", map("platformConfigs", list));
    }

    private Reply queryCity(JsonObject b) {
        int prov = intv(b, "provinceId", -1);
        List<Store.City> list = new ArrayList<Store.City>();
        for (Store.City c : s.getCities()) if (c.provinceId == prov) list.add(c);
        return ok("0060200", map("cities", list));
    }

    /** Branches in the province and city, of the bank named by branchBankName (the user's bank) when given. */
    private Reply queryBranchBank(JsonObject b) {
        int prov = intv(b, "provinceId", -1), city = intv(b, "cityId", -1);
        String bank = str(b, "branchBankName");
        List<Store.Bank> list = new ArrayList<Store.Bank>();
        for (Branch br : s.getBranches()) {
            if (br.provinceId == prov && br.cityId == city && (empty(bank) || bank.equals(br.bankName))) {
                list.add(bank(br));
            }
        }
        return ok("0060300", map("branchBanks", list));
    }

    private Reply cardBin(JsonObject b) {
        Store.CardBin bin = s.cardBin(str(b, "cardNo"));
        return bin == null ? fail("0060601", "无法识别该银行卡") : ok("0060600", map("cardBinName", bin.bankName));
    }

    // ---------------------------------------------------------------- project.*

    /** Projects in display order: open ones first, then pre-heat, then closed. */
    private List<Project> sortedProjects() {
        List<Project> list = new ArrayList<Project>(s.getProjects());
        Collections.sort(list, new Comparator<Project>() {
            public int compare(Project a, Project c) {
                int d = a.statusOrder - c.statusOrder;
                return d != 0 ? d : c.investBeginDate.compareTo(a.investBeginDate);
            }
        });
        return list;
    }

    /** The open project with the best rate; else the first in display order. */
    private Reply recommend() {
        List<Project> list = sortedProjects();
        if (list.isEmpty()) return fail("0020001", "暂无项目");
        Project best = list.get(0);
        for (Project p : list) {
            if (p.isOpen() && p.investorInterestRate.compareTo(best.investorInterestRate) > 0) best = p;
        }
        return ok("0020000", map("project", best));
    }

    private Reply projectList(JsonObject b) {
        List<Project> all = sortedProjects();
        return ok("0020000", map("projects", page(all, b, 10), "total", all.size()));
    }

    private Reply projectDetail(JsonObject b) {
        Project p = s.project(str(b, "projectId"));
        if (p == null) return fail("0020101", "项目不存在");
        return ok("0020100", map("project", p, "currentTime", System.currentTimeMillis()));
    }

    // ---------------------------------------------------------------- account.*

    private Reply realAccount(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0000001", "用户不存在");
        if (u.realAccount == null) return fail("0030101", "尚未开通电子账户");
        return ok("0030100", map("userRealAccount", u.realAccount));
    }

    /** Always with a body and a list: PayActivity reads it whatever the code. */
    private Reply investAccounts(JsonObject b) {
        User u = s.user(str(b, "userId"));
        List<InvestAccount> all = u == null ? new ArrayList<InvestAccount>() : s.accountsOf(u.userId);
        Map<String, Object> body = map("investAccounts", page(all, b, 10), "total", all.size());
        if (u == null) return fail("0000001", "用户不存在", body);
        return all.isEmpty() ? fail("0030401", "您还没开通投资账户", body) : ok("0030400", body);
    }

    private Reply investAccountDetail(JsonObject b) {
        InvestAccount a = s.account(String.valueOf(str(b, "investAccountId")));
        return a == null ? fail("0030501", "投资账户不存在") : ok("0030500", map("userInvestAccount", a));
    }

    /**
     * Open here (0030801) when the user has no real account yet; match the known real account
     * (0030800) when he opened one on another channel; 0030802 when the account exists but has no
     * pay password; 0030804 when it is already active.
     */
    private Reply checkEleAccount(String pc, JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null || s.channel(pc) == null) return fail("0000001", "此银行暂不支持电子账户开通");
        InvestAccount a = s.account(u.userId, pc);
        if (a != null && "未激活".equals(a.status)) return ok("0030802", map("investAccountId", a.id));
        if (a != null) return fail("0030804", "您已开通过此银行电子帐户");
        return u.realAccount != null ? ok("0030800", map()) : ok("0030801", map());
    }

    /** Links a new account on this channel to the real account whose name and ID number match. */
    private Reply matchEleAccount(String pc, JsonObject b) {
        User u = s.user(str(b, "userId"));
        Channel ch = s.channel(pc);
        if (u == null || ch == null) return fail("0000001", "系统内部异常");
        RealAccount r = u.realAccount;
        if (r == null || !r.accountName.equals(str(b, "accName")) || !r.identityCode.equalsIgnoreCase(String.valueOf(str(b, "identityCode")))) {
            return fail("0031101", "姓名或身份证不匹配");
        }
        InvestAccount a = s.account(u.userId, pc);
        if (a == null) a = newAccount(u, ch);
        if ("未激活".equals(a.status)) return ok("0031102", map("investAccountId", a.id));
        return ok("0031100", map("investAccountId", a.id));
    }

    private Reply addInvestAccount(String pc, JsonObject b) {
        User u = s.user(str(b, "userId"));
        Channel ch = s.channel(pc);
        if (u == null || ch == null) return fail("0000001", "系统内部异常");
        Store.Sms sms = sms(str(b, "smsTokenId"), str(b, "smsPassword"), u.phoneNum);
        if (sms == null) return fail("0030202", "短信验证码不正确");
        if (s.account(u.userId, pc) != null) return fail("0030205", "该银行电子账户已存在");
        String name = str(b, "accountName"), card = str(b, "accountNo"), id = str(b, "identityCode");
        Store.CardBin bin = s.cardBin(card);
        String why = empty(name) ? "姓名不能为空"
                : id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]") ? "身份证号格式不正确"
                : card == null || !card.matches("\\d{16}|\\d{19}") ? "银行卡号须为16位或19位数字"
                : bin == null ? "暂不支持该银行卡"
                : u.realAccount != null && !(u.realAccount.accountName.equals(name) && u.realAccount.identityCode.equalsIgnoreCase(id))
                ? "与已绑定的实名信息不一致" : null;
        if (why != null) return fail("0030204", why, map("message", why));
        if (u.realAccount == null) {
            RealAccount r = new RealAccount();
            r.accountName = name;
            r.accountNo = card;
            r.identityCode = id.toUpperCase();
            r.bankName = bin.bankName;
            u.realAccount = r;
        }
        sms.used = true;
        JsonObject a = ReplacementServer.GSON.toJsonTree(newAccount(u, ch)).getAsJsonObject();
        a.addProperty("message", "开户成功");
        return ok("0030200", a);
    }

    /** A new, not yet active account on a channel, with a number of the channel's length (16 or 19). */
    private InvestAccount newAccount(User u, Channel ch) {
        InvestAccount a = new InvestAccount();
        a.id = s.newId("IA");
        a.investAccountId = a.id;
        a.userId = u.userId;
        a.channelCode = ch.code;
        a.bankLogoUrl = ch.bankLogoUrl;
        a.status = "未激活";
        a.userRealAccount = u.realAccount;
        StringBuilder no = new StringBuilder(ch.accountPrefix == null ? "6" : ch.accountPrefix);
        while (no.length() < ch.accountLength) no.append(s.getRandom().nextInt(10));
        a.accountNo = no.toString();
        s.getInvestAccounts().add(a);
        return a;
    }

    /** Sets the first pay password, which activates the account. */
    private Reply modifyPayPwd(JsonObject b) {
        InvestAccount a = s.account(String.valueOf(str(b, "accountId")));
        String pwd = str(b, "password");
        if (a == null) return fail("0030301", "投资账户不存在");
        if (pwd == null || !pwd.matches("\\d{6}")) return fail("0030302", "支付密码须为6位数字", map("message", "支付密码须为6位数字"));
        if (a.payPassword != null) return fail("0030302", "支付密码已设置", map("message", "支付密码已设置，请使用修改支付密码"));
        a.payPassword = pwd;
        a.status = "正常";
        return ok("0030300", map("message", "支付密码设置成功"));
    }

    private Reply resetPayPwd(String pc, JsonObject b) {
        User u = s.user(str(b, "userId"));
        InvestAccount a = u == null ? null : s.account(u.userId, String.valueOf(pc));
        if (a == null) return fail("0031002", "投资账户不存在", map("message", "投资账户不存在"));
        Store.Sms sms = sms(str(b, "smsTokenId"), str(b, "smsPassword"), u.phoneNum);
        if (sms == null) return fail("0031001", "短信验证码不正确", map("message", "短信验证码不正确"));
        String pwd = str(b, "password");
        if (pwd == null || !pwd.matches("\\d{6}")) return fail("0031001", "支付密码须为6位数字", map("message", "支付密码须为6位数字"));
        sms.used = true;
        a.payPassword = pwd;
        a.status = "正常";
        return ok("0031000", map("message", "支付密码修改成功"));
    }

    private Reply recharge(JsonObject b) {
        InvestAccount a = s.account(String.valueOf(str(b, "investAccountId")));
        BigDecimal amount = decimal(b, "amount");
        if (a == null) return fail("0030601", "投资账户不存在");
        if (amount == null || amount.signum() <= 0) return fail("0030602", "充值金额必须大于0");
        String why = a.payPassword == null ? "请先设置支付密码"
                : !a.userRealAccount.accountNo.equals(str(b, "realAccount")) ? "充值银行卡与实名账户不符" : null;
        if (why != null) return fail("0030603", why, map("message", why));
        a.remainAmount = a.remainAmount.add(amount).setScale(2, RoundingMode.DOWN);
        return ok("0030600", map("message", "充值成功"));
    }

    /** Needs the SMS code and pay password; over 50000 yuan also a known branch of the user's bank. */
    private Reply withdraw(JsonObject b) {
        InvestAccount a = s.account(String.valueOf(str(b, "investAccountId")));
        BigDecimal amount = decimal(b, "amount");
        if (a == null) return fail("0030701", "投资账户不存在");
        if (amount == null || amount.signum() <= 0) return fail("0030702", "金额需大于0");
        Store.Sms sms = sms(str(b, "smsTokenId"), str(b, "smsPassword"), s.user(a.userId).phoneNum);
        if (sms == null) return fail("0030703", "验证码不正确");
        if (a.payPassword == null || !a.payPassword.equals(str(b, "password"))) return fail("0030704", "支付密码不正确");
        if (amount.compareTo(a.remainAmount) > 0) return fail("0030706", "账户余额不足", map("message", "账户余额不足"));
        String branchName = str(b, "branchBankName");
        Branch branch = null;
        for (Branch br : s.getBranches()) {
            if (br.name.equals(branchName) && br.bankName.equals(a.userRealAccount.bankName)) branch = br;
        }
        boolean needBranch = amount.compareTo(BigDecimal.valueOf(50000)) > 0;
        if (branch == null && (needBranch || !empty(branchName))) return fail("0030705", "开户支行不正确");
        sms.used = true;
        if (branch != null) a.userRealAccount.bank = bank(branch);
        a.remainAmount = a.remainAmount.subtract(amount).setScale(2, RoundingMode.DOWN);
        return ok("0030700", "提现成功", map("message", "提现成功"));
    }

    private Reply quickCards(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0030901", "用户不存在");
        return ok("0030900", map("quickCards", u.quickCards, "total", u.quickCards.size()));
    }

    // ---------------------------------------------------------------- invest.*

    /** Why the user can't buy cnt units of the project (null if he can), checks shared by all buying methods. */
    private String buyProblem(Project p, int cnt) {
        if (!p.isOpen()) return "预热".equals(p.status) ? "项目尚未开始投资" : "项目已结束投资";
        int min = p.minInvestCnt == null ? 1 : Math.max(1, p.minInvestCnt);
        if (cnt < min) return "最少购买" + min + "份";
        if (p.maxInvestCnt != null && cnt > p.maxInvestCnt) return "最多购买" + p.maxInvestCnt + "份";
        return null;
    }

    private static BigDecimal payment(Project p, int cnt) {
        return p.minInvestAmount.multiply(BigDecimal.valueOf(cnt)).setScale(2, RoundingMode.DOWN);
    }

    /** Expected interest, computed as ConfirmPayActivity shows it: payment × rate% / 365 × days. */
    private static BigDecimal interest(Project p, BigDecimal payment) {
        return interest(p, payment, p.investorInterestRate);
    }

    /** The earnings of the payment over the project's days at the given yearly rate (in %). */
    private static BigDecimal interest(Project p, BigDecimal payment, BigDecimal rate) {
        return payment.multiply(rate).divide(BigDecimal.valueOf(365), 2, RoundingMode.DOWN)
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN).multiply(BigDecimal.valueOf(p.duration))
                .setScale(2, RoundingMode.DOWN);
    }

    /** The running activity's prize when the purchase chose it, else null. */
    private PoolPrize bonus(String prizeId) {
        PoolPrize bonus = activityPrize();
        return bonus != null && bonus.id.equals(prizeId) ? bonus : null;
    }

    /** The prize of a running 幸运券活动 that any purchase may take; its amount is the extra yearly rate in %. */
    private PoolPrize activityPrize() {
        Date now = new Date();
        for (DrawActivity a : s.getDrawActivities()) {
            if ("幸运券活动".equals(a.type) && !a.pool.isEmpty() && a.beginDate.before(now) && a.endDate.after(now)) {
                return a.pool.get(0);
            }
        }
        return null;
    }

    /** The user's first unused lucky ticket (幸运券), or the one with the given prize id. */
    private WinPrize luckyTicket(User u, String allPrizeId) {
        for (WinPrize w : s.prizesOf(u.userId)) {
            if ("幸运券".equals(w.allPrize.type) && "未领奖".equals(w.status) && (allPrizeId == null || w.allPrize.id.equals(allPrizeId))) {
                return w;
            }
        }
        return null;
    }

    private Reply purchaseConfirm(JsonObject b) {
        User u = s.user(str(b, "userId"));
        Project p = s.project(str(b, "projectId"));
        int cnt = intv(b, "investCnt", 0);
        if (u == null || p == null) return fail("0000001", u == null ? "用户不存在" : "项目不存在");
        String why = buyProblem(p, cnt);
        if (why != null) return fail("0000001", why);
        if (p.remainCnt < cnt) return fail("0040601", "项目余额不足");
        BigDecimal pay = payment(p, cnt);
        InvestAccount a = s.account(u.userId, p.channelCode);
        WinPrize ticket = luckyTicket(u, null);
        PoolPrize bonus = activityPrize();
        return ok("0040600", map("projectId", p.id, "payment", pay, "investAccountNo", a == null ? null : a.accountNo,
                "purchaseCnt", cnt, "interest", interest(p, pay),
                "allPrize", bonus, "activityAmount", bonus == null ? null : interest(p, pay, bonus.amount),
                "luckyTicket", ticket == null ? null : ticket.allPrize, "luckyAmount", ticket == null ? null : ticket.allPrize.amount));
    }

    /** invest.Purchase: pays from the user's e-account on the project's channel with its pay password. */
    private Reply purchase(JsonObject b) {
        User u = s.user(str(b, "userId"));
        Project p = s.project(str(b, "projectId"));
        int cnt = intv(b, "investCnt", 0);
        if (p == null) return failMsg("0040001", "项目不存在");
        if (u == null) return failMsg("0040003", "用户不存在");
        String why = buyProblem(p, cnt);
        if (why != null) return failMsg("0040002", why);
        if (p.remainCnt < cnt) return failMsg("0040004", "项目剩余份数不足，仅剩" + p.remainCnt + "份");
        InvestAccount a = s.account(u.userId, p.channelCode);
        BigDecimal pay = payment(p, cnt);
        String prizeId = str(b, "allPrizeId");
        PoolPrize bonus = bonus(prizeId);
        WinPrize ticket = empty(prizeId) || bonus != null ? null : luckyTicket(u, prizeId);
        why = a == null ? "您尚未开通该银行电子账户"
                : a.payPassword == null ? "请先设置支付密码"
                : !a.payPassword.equals(str(b, "transPassword")) ? "支付密码不正确"
                : a.remainAmount.compareTo(pay) < 0 ? "账户余额不足"
                : !empty(prizeId) && ticket == null && bonus == null ? "幸运券不可用" : null;
        if (why != null) return failMsg("0040003", why);
        a.remainAmount = a.remainAmount.subtract(pay);
        buy(u, p, cnt, ticket, bonus);
        return ok("0040000", "购买成功", map("message", "购买成功"));
    }

    /** invest.QuickPay: pays by bank card, confirmed by an SMS code; the card is remembered. */
    private Reply quickPay(JsonObject b) {
        User u = s.user(str(b, "userId"));
        Project p = s.project(str(b, "projectId"));
        int cnt = intv(b, "investCnt", 0);
        if (p == null) return fail("0040701", "项目不存在");
        if (u == null) return fail("0040702", "用户不存在");
        String why = buyProblem(p, cnt);
        if (why != null) return fail("0040701", why);
        String card = str(b, "cardNo"), prizeId = str(b, "allPrizeId");
        Store.CardBin bin = s.cardBin(card);
        PoolPrize bonus = bonus(prizeId);
        WinPrize ticket = empty(prizeId) || bonus != null ? null : luckyTicket(u, prizeId);
        Store.Sms sms = sms(str(b, "smsTokenId"), str(b, "smsPassword"), u.phoneNum);
        why = p.remainCnt < cnt ? "项目剩余份数不足，仅剩" + p.remainCnt + "份"
                : card == null || !card.matches("\\d{16}|\\d{19}") || bin == null ? "银行卡号有误"
                : !empty(prizeId) && ticket == null && bonus == null ? "幸运券不可用"
                : sms == null ? "短信验证码不正确" : null;
        if (why != null) return fail("0040703", why, map("message", why));
        sms.used = true;
        boolean known = false;
        for (Store.QuickCard c : u.quickCards) known |= c.cardNo.equals(card);
        if (!known) {
            Store.QuickCard c = new Store.QuickCard();
            c.id = s.newId("QC");
            c.cardNo = card;
            c.cardBin = bin;
            u.quickCards.add(c);
        }
        buy(u, p, cnt, ticket, bonus);
        return ok("0040700", "支付成功", map("message", "支付成功"));
    }

    /**
     * Takes the units off the project and records the order and its repayment schedule: the
     * interest in `stage` equal parts, the capital (and a lucky ticket's or the activity prize's extra) with the last one.
     */
    private void buy(User u, Project p, int cnt, WinPrize ticket, PoolPrize bonus) {
        Date now = new Date();
        p.remainCnt -= cnt;
        Order o = new Order();
        o.id = s.newId("O");
        o.userId = u.userId;
        o.payStatus = "支付成功";
        o.payment = payment(p, cnt);
        o.payTime = now;
        o.createTime = now;
        o.project = p;
        s.getOrders().add(o);
        int stages = p.stage == null || p.stage < 1 ? 1 : p.stage;
        BigDecimal total = interest(p, o.payment);
        BigDecimal part = total.divide(BigDecimal.valueOf(stages), 2, RoundingMode.DOWN);
        Date start = p.interestBeginDate != null ? p.interestBeginDate : now;
        for (int k = 1; k <= stages; k++) {
            RepayRecord r = new RepayRecord();
            r.id = s.newId("R");
            r.userId = u.userId;
            r.project = p;
            r.repayStage = k;
            boolean last = k == stages;
            r.capital = last ? o.payment : BigDecimal.ZERO.setScale(2);
            r.interest = last ? total.subtract(part.multiply(BigDecimal.valueOf(stages - 1))) : part;
            r.repayDate = last && p.endDate != null ? p.endDate : new Date(start.getTime() + (long) p.duration * k / stages * DAY);
            if (last && (ticket != null || bonus != null)) {
                r.addAmount = ticket != null ? ticket.allPrize.amount : interest(p, o.payment, bonus.amount);
                r.addRate = r.addAmount.multiply(BigDecimal.valueOf(36500))
                        .divide(o.payment.multiply(BigDecimal.valueOf(p.duration)), 2, RoundingMode.DOWN);
            }
            s.getRepayRecords().add(r);
        }
        if (ticket != null) ticket.status = "已领奖";
    }

    private Reply queryOrder(JsonObject b) {
        List<Order> all = s.ordersOf(String.valueOf(str(b, "userId")));
        Map<String, Object> body = map("total", all.size(), "orders", page(all, b, 20));
        return all.isEmpty() ? fail("0040101", "暂无数据", body) : ok("0040100", body);
    }

    private Reply orderDetail(JsonObject b) {
        Order o = s.order(String.valueOf(str(b, "orderId")));
        return o == null ? fail("0040201", "订单不存在") : ok("0040200", map("order", o));
    }

    private List<RepayRecord> repaysOf(String userId) {
        List<RepayRecord> list = new ArrayList<RepayRecord>();
        for (RepayRecord r : s.getRepayRecords()) if (r.userId.equals(userId)) list.add(r);
        Collections.sort(list, new Comparator<RepayRecord>() {
            public int compare(RepayRecord a, RepayRecord c) {
                return a.repayDate.compareTo(c.repayDate);
            }
        });
        return list;
    }

    private Reply queryRepayRecord(JsonObject b) {
        List<RepayRecord> all = repaysOf(String.valueOf(str(b, "userId")));
        Map<String, Object> body = map("total", all.size(), "repayRecords", page(all, b, 20));
        return all.isEmpty() ? fail("0040301", "暂无投资明细", body) : ok("0040300", body);
    }

    /** investTotal: money in running projects; revenueTotal: interest earned so far; incomeTotal: yesterday's. */
    private Reply allMyInvest(JsonObject b) {
        List<Order> orders = s.ordersOf(String.valueOf(str(b, "userId")));
        long now = System.currentTimeMillis();
        BigDecimal invest = BigDecimal.ZERO, revenue = BigDecimal.ZERO, yesterday = BigDecimal.ZERO;
        for (Order o : orders) {
            Project p = o.project;
            long start = (p.interestBeginDate != null ? p.interestBeginDate : o.payTime).getTime();
            long end = start + p.duration * DAY;
            if (p.endDate == null || now < p.endDate.getTime()) invest = invest.add(o.payment);
            BigDecimal daily = o.payment.multiply(p.investorInterestRate).divide(BigDecimal.valueOf(36500), 10, RoundingMode.DOWN);
            long days = Math.max(0, Math.min(p.duration, (now - start) / DAY));
            revenue = revenue.add(daily.multiply(BigDecimal.valueOf(days)));
            if (start <= now - DAY && now - DAY < end) yesterday = yesterday.add(daily);
        }
        Map<String, Object> body = map("investTotal", invest.setScale(2, RoundingMode.DOWN),
                "incomeTotal", yesterday.setScale(2, RoundingMode.DOWN), "revenueTotal", revenue.setScale(2, RoundingMode.DOWN));
        return orders.isEmpty() ? fail("0040501", "暂无投资", body) : ok("0040500", body);
    }

    // ---------------------------------------------------------------- article.*

    /** Articles newest first. */
    private List<Article> articles() {
        List<Article> list = new ArrayList<Article>(s.getArticles());
        Collections.sort(list, new Comparator<Article>() {
            public int compare(Article a, Article c) {
                return c.createDate.compareTo(a.createDate);
            }
        });
        return list;
    }

    /** An article as the app reads it, with the collected flag of a user (false when logged out). */
    private JsonObject articleJson(Article a, User u, boolean withContent) {
        JsonObject o = ReplacementServer.GSON.toJsonTree(a).getAsJsonObject();
        o.addProperty("collect", u != null && u.collects.contains(a.id));
        if (withContent) {
            JsonObject data = new JsonObject();
            data.addProperty("content", a.content);
            o.add("articleData", data);
        }
        return o;
    }

    private List<JsonObject> articleJson(List<Article> list, User u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Article a : list) out.add(articleJson(a, u, false));
        return out;
    }

    private Reply homePageArticles() {
        List<Article> all = articles();
        return ok("0050000", map("articles", articleJson(all.subList(0, Math.min(2, all.size())), null)));
    }

    private Reply queryArticles(JsonObject b) {
        List<Article> all = articles();
        User u = s.user(str(b, "userId"));
        return ok("0050200", map("articles", articleJson(page(all, b, 10), u), "total", all.size()));
    }

    private Reply hotArticle() {
        Article hot = null;
        for (Article a : s.getArticles()) if (hot == null || a.hits > hot.hits) hot = a;
        return hot == null ? fail("0050101", "暂无资讯") : ok("0050100", map("article", articleJson(hot, null, false)));
    }

    /** Counts a read. */
    private Reply articleDetail(JsonObject b) {
        Article a = s.article(String.valueOf(str(b, "articleId")));
        if (a == null) return fail("0050301", "该资讯不存在");
        User u = s.user(str(b, "userId"));
        a.hits++;
        return ok("0050300", map("article", articleJson(a, u, true), "isCollect", u != null && u.collects.contains(a.id)));
    }

    private Reply collect(JsonObject b) {
        User u = s.user(str(b, "userId"));
        Article a = s.article(String.valueOf(str(b, "articleId")));
        if (u == null) return fail("0050401", "用户不存在");
        if (a == null) return fail("0050402", "该资讯不存在");
        if (!u.collects.contains(a.id)) u.collects.add(0, a.id);
        return ok("0050400", null);
    }

    private Reply deCollect(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0050501", "用户不存在");
        if (!u.collects.remove(String.valueOf(str(b, "articleId")))) return fail("0050502", "未收藏该资讯");
        return ok("0050500", null);
    }

    /** The user's collection, last collected first. */
    private Reply collectList(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0050601", "用户不存在");
        List<Article> all = new ArrayList<Article>();
        for (String id : u.collects) if (s.article(id) != null) all.add(s.article(id));
        return ok("0050600", map("articles", articleJson(page(all, b, 10), u), "total", all.size()));
    }

    // ---------------------------------------------------------------- prize.*

    private static boolean running(DrawActivity a, Date now) {
        return (a.beginDate == null || !now.before(a.beginDate)) && (a.endDate == null || !now.after(a.endDate));
    }

    private Reply queryActivity(JsonObject b) {
        DrawActivity a = s.activity(String.valueOf(str(b, "activityId")));
        if (a == null || !running(a, new Date())) return fail("0070301", "活动不存在或已结束");
        return ok("0070300", map("drawActivity", a));
    }

    private Reply prizeCnt(JsonObject b) {
        User u = s.user(str(b, "userId"));
        return u == null ? fail("0000001", "用户不存在") : ok("0070000", map("prizeCnt", s.drawsLeft(u)));
    }

    /** Uses up one of today's chances, then picks by weight among the pool's prizes in stock and "no prize". */
    private Reply drawPrize(JsonObject b) {
        User u = s.user(str(b, "userId"));
        DrawActivity a = s.activity(String.valueOf(str(b, "activityId")));
        Date now = new Date();
        if (u == null) return fail("0000001", "用户不存在");
        if (a == null || !running(a, now)) return fail("0000001", "活动不存在或已结束");
        int left = s.drawsLeft(u);
        if (left <= 0) return fail("0000001", "今天的抽奖机会已用完");
        String today = ReplacementServer.day(now);
        u.drawsUsed = today.equals(u.drawDay) ? u.drawsUsed + 1 : 1;
        u.drawDay = today;
        left--;
        int sum = Math.max(0, a.noPrizeWeight);
        for (PoolPrize p : a.pool) if (p.stock == null || p.stock > 0) sum += Math.max(0, p.weight);
        int roll = sum == 0 ? 0 : s.getRandom().nextInt(sum);
        PoolPrize won = null;
        for (PoolPrize p : a.pool) {
            if ((p.stock == null || p.stock > 0) && p.weight > 0) {
                if (roll < p.weight) {
                    won = p;
                    break;
                }
                roll -= p.weight;
            }
        }
        if (won == null) return ok("0070101", "很遗憾，没有中奖", map("prizeCnt", left));
        if (won.stock != null) won.stock--;
        WinPrize w = new WinPrize();
        w.id = s.newId("W");
        w.userId = u.userId;
        w.description = a.name + "：" + won.name;
        w.winTime = now;
        w.drawActivity = a;
        w.allPrize = won;
        w.status = "实体奖品".equals(won.type) ? "信息不完善" : "幸运券".equals(won.type) ? "未领奖" : "已领奖";
        s.getWinPrizes().add(w);
        return ok("0070100", "恭喜中奖", map("allPrize", won, "prizeCnt", left));
    }

    /** The address for a physical prize; prizeId is the prize's (AllPrize) id, as the app sends it. */
    private Reply editAddress(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0000001", "用户不存在");
        WinPrize found = null;
        for (WinPrize w : s.prizesOf(u.userId)) {
            if ("实体奖品".equals(w.allPrize.type) && w.allPrize.id.equals(str(b, "prizeId"))
                    && (found == null || "信息不完善".equals(w.status) && !"信息不完善".equals(found.status))) {
                found = w;
            }
        }
        if (found == null || "过期".equals(found.status) || "已领奖".equals(found.status)) return fail("0070401", "您没有中奖");
        String name = str(b, "userName"), phone = str(b, "phoneNum"), address = str(b, "address");
        if (empty(name) || !isPhone(phone) || empty(address)) return fail("0000001", "收货信息不完整");
        Store.Address ad = new Store.Address();
        ad.userName = name;
        ad.phoneNum = phone;
        ad.address = address;
        found.address = ad;
        found.status = "未领奖";
        return ok("0070400", map());
    }

    private Reply myPrizes(JsonObject b) {
        User u = s.user(str(b, "userId"));
        if (u == null) return fail("0070201", "用户不存在");
        List<WinPrize> all = s.prizesOf(u.userId);
        return ok("0070200", map("winPrizes", page(all, b, 100), "total", all.size()));
    }

    // ---------------------------------------------------------------- helpers

    static Reply ok(String code, Object body) { return new Reply(code, "成功", body); }
    static Reply ok(String code, String message, Object body) { return new Reply(code, message, body); }
    static Reply fail(String code, String message) { return new Reply(code, message, null); }
    static Reply fail(String code, String message, Object body) { return new Reply(code, message, body); }
    /** A failure whose body carries the message too (the pay screen shows body.message). */
    static Reply failMsg(String code, String message) { return new Reply(code, message, map("message", message)); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Store.Bank bank(Branch br) {
        Store.Bank bank = new Store.Bank();
        bank.id = br.id;
        bank.name = br.name;
        return bank;
    }

    /** One page; pageIndex counts from 1. */
    static <T> List<T> page(List<T> all, JsonObject b, int defaultSize) {
        int size = intv(b, "pageSize", defaultSize);
        size = size > 0 ? size : defaultSize;
        int index = Math.max(1, intv(b, "pageIndex", 1));
        int from = (int) Math.min(all.size(), (long) (index - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intv(JsonObject o, String key, int def) {
        BigDecimal d = decimal(o, key);
        return d == null ? def : d.intValue();
    }

    static BigDecimal decimal(JsonObject o, String key) {
        try {
            String v = str(o, key);
            return v == null ? null : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean empty(String v) { return v == null || v.trim().isEmpty(); }
    static boolean isPhone(String v) { return v != null && v.matches("1\\d{10}"); }
    static boolean isMd5(String v) { return v != null && v.matches("[0-9a-fA-F]{32}"); }
    static boolean sixChars(String v) { return v != null && v.length() == 6; }
}
