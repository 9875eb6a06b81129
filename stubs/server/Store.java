/*
 * Replacement of the app's unavailable backend, for tests and LaunchApp: the in-memory state of
 * the replacement server. It is seeded from one data file, stubs/server/seed.json (read relative
 * to the working directory; -Dtouyinghang.seed=PATH names another one). There are no users in the
 * seed; register creates them. Tests read and change the state through ReplacementServer.store().
 * The model classes use the app's JSON keys as field names; transient fields are server-only
 * (they are read from the seed but never sent to the app).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public final class Store {

    // ---------------------------------------------------------------- model (field name = JSON key)

    public static class Project {
        public String id, code, name, channelCode, channelName, publishOrg;
        public Integer circulation, remainCnt, minInvestCnt, maxInvestCnt, duration, stage, statusOrder;
        public BigDecimal minInvestAmount, investorInterestRate, progress, amount;
        public String financingInfo, status, bankInfo, href, proListLogo, proDetailLogo;
        public Date investBeginDate, investEndDate, interestBeginDate, endDate;
        public Boolean directBuy;

        /** True while the project takes money (status 投标中: begun, not past investEndDate, units left). */
        public boolean isOpen() {
            return "投标中".equals(status);
        }

        void refresh(Date now, Channel ch) {
            int total = circulation == null ? 0 : circulation;
            int left = remainCnt == null ? 0 : Math.max(0, Math.min(remainCnt, total));
            remainCnt = left;
            amount = minInvestAmount.multiply(BigDecimal.valueOf(total));
            progress = total == 0 ? BigDecimal.ONE
                    : BigDecimal.valueOf(total - left).divide(BigDecimal.valueOf(total), 4, RoundingMode.DOWN);
            channelName = ch == null ? channelName : ch.name;
            boolean ended = left == 0 || (investEndDate != null && now.after(investEndDate));
            if (investBeginDate != null && now.before(investBeginDate)) {
                status = "预热"; statusOrder = 2;
            } else if (!ended) {
                status = "投标中"; statusOrder = 1;
            } else if (endDate != null && !now.before(endDate)) {
                status = "已完成"; statusOrder = 5;
            } else if (interestBeginDate != null && !now.before(interestBeginDate)) {
                status = "还款中"; statusOrder = 4;
            } else {
                status = "投标结束"; statusOrder = 3;
            }
        }
    }

    public static class Channel { public String code, name, accountPrefix, bankLogoUrl; public int accountLength = 19; }
    public static class Province { public Integer id; public String name; }
    public static class City { public Integer id; public String name; public transient Integer provinceId; }
    public static class Bank { public String id, name; }
    public static class Branch extends Bank { public transient String bankName; public transient Integer provinceId, cityId; }
    public static class CardBin { public String bankName; public transient String bin; }
    public static class Ad { public String appImageUrl, activityId; }
    public static class AppVersion { public Integer version; public String url; public Boolean forceFlag; public String description; }

    public static class Article {
        public String id, title, summary, copyFrom, image;
        public Date createDate;
        public Integer hits;
        public transient String content;
    }

    public static class DrawActivity {
        public String id, name, description, type;
        public Date beginDate, endDate;
        public transient List<PoolPrize> pool = new ArrayList<PoolPrize>();
        public transient int noPrizeWeight;
    }

    /** A prize of an activity's pool (the app's AllPrize). amount: a won 幸运券's extra earnings; for a 幸运券活动's prize, the extra yearly rate in %. */
    public static class PoolPrize {
        public String id, name, type;
        public BigDecimal amount;
        public transient int weight;
        public transient Integer stock; // null = unlimited
        public DrawActivity drawActivity;
    }

    public static class User {
        public String userId, phoneNum, nickName, loginPwd, device;
        public Date createTime;
        public RealAccount realAccount;
        public List<String> collects = new ArrayList<String>();
        public List<QuickCard> quickCards = new ArrayList<QuickCard>();
        public String drawDay;
        public int drawsUsed;
    }

    public static class RealAccount { public String accountName, accountNo, identityCode, bankName; public Bank bank; }

    public static class InvestAccount {
        public String id, investAccountId, channelCode, accountNo, bankLogoUrl, status;
        public BigDecimal remainAmount = BigDecimal.ZERO.setScale(2);
        public RealAccount userRealAccount;
        public transient String userId, payPassword;
    }

    public static class QuickCard { public String id, cardNo; public CardBin cardBin; }

    public static class Order {
        public String id, payStatus;
        public BigDecimal payment;
        public Date payTime, createTime;
        public Project project;
        public transient String userId;
    }

    public static class RepayRecord {
        public String id, status;
        public BigDecimal capital, interest, addAmount, addRate;
        public Integer repayStage;
        public Date repayDate;
        public Project project;
        public transient String userId;
    }

    public static class Address { public String userName, phoneNum, address; }

    public static class WinPrize {
        public String id, description, status;
        public Date winTime;
        public DrawActivity drawActivity;
        public Address address;
        public PoolPrize allPrize;
        public transient String userId;
    }

    public static class Sms { public String token, phone, code; public Date time; public boolean used; }

    /** The shape of seed.json. */
    static class Seed {
        int dailyDrawChances = 3;
        AppVersion appVersion;
        List<Channel> channels; List<Project> projects; List<Province> provinces; List<City> cities;
        List<Branch> branchBanks; List<CardBin> cardBins; List<Article> articles; List<Ad> ads;
        List<DrawActivity> drawActivities;
    }

    // ---------------------------------------------------------------- state

    private final String seedPath;
    private int dailyDrawChances;
    private AppVersion appVersion;
    private List<Channel> channels; private List<Project> projects; private List<Province> provinces;
    private List<City> cities; private List<Branch> branches; private List<CardBin> cardBins;
    private List<Article> articles; private List<Ad> ads; private List<DrawActivity> activities;
    private List<User> users; private List<InvestAccount> accounts; private List<Order> orders;
    private List<RepayRecord> repayRecords; private List<WinPrize> winPrizes; private List<Sms> smsList;
    private final java.util.Map<String, Integer> nextIds = new java.util.HashMap<String, Integer>();
    private Random random = new Random();

    public Store(String seedPath) {
        this.seedPath = seedPath;
        reset();
    }

    /** The seed file: -Dtouyinghang.seed, else stubs/server/seed.json under the working directory. */
    public static String seedPath() {
        return System.getProperty("touyinghang.seed", "stubs/server/seed.json");
    }

    /** Throws every user, order, account, prize and SMS away and reloads the seed file. */
    public synchronized void reset() {
        Seed seed;
        File file = new File(seedPath);
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC) // transient fields too
                .registerTypeAdapter(Date.class, new ReplacementServer.DateAdapter(System.currentTimeMillis())).create();
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed file " + file.getAbsolutePath(), e);
        }
        dailyDrawChances = seed.dailyDrawChances;
        appVersion = seed.appVersion;
        channels = seed.channels; projects = seed.projects; provinces = seed.provinces; cities = seed.cities;
        branches = seed.branchBanks; cardBins = seed.cardBins; articles = seed.articles; ads = seed.ads;
        activities = seed.drawActivities;
        for (DrawActivity a : activities) {
            for (PoolPrize p : a.pool) p.drawActivity = a;
        }
        users = new ArrayList<User>(); accounts = new ArrayList<InvestAccount>(); orders = new ArrayList<Order>();
        repayRecords = new ArrayList<RepayRecord>(); winPrizes = new ArrayList<WinPrize>();
        smsList = new ArrayList<Sms>();
        nextIds.clear();
        refresh(new Date());
    }

    /** Recomputes what depends on the clock or on counts: project status/progress, repay and prize status. */
    synchronized void refresh(Date now) {
        for (Project p : projects) p.refresh(now, channel(p.channelCode));
        for (RepayRecord r : repayRecords) r.status = now.before(r.repayDate) ? "待还款" : "已还款";
        for (WinPrize w : winPrizes) {
            boolean open = "信息不完善".equals(w.status) || "未领奖".equals(w.status);
            if (open && w.drawActivity.endDate != null && now.after(w.drawActivity.endDate)) w.status = "过期";
        }
    }

    /** Ids count per prefix: U1, U2, IA1, O1, R1, W1, QC1 ... */
    synchronized String newId(String prefix) {
        Integer n = nextIds.get(prefix);
        nextIds.put(prefix, n == null ? 2 : n + 1);
        return prefix + (n == null ? 1 : n);
    }

    // ---------------------------------------------------------------- getters (live lists)

    public List<Channel> getChannels() { return channels; }
    public List<Project> getProjects() { return projects; }
    public List<Province> getProvinces() { return provinces; }
    public List<City> getCities() { return cities; }
    public List<Branch> getBranches() { return branches; }
    public List<Article> getArticles() { return articles; }
    public List<Ad> getAds() { return ads; }
    public List<DrawActivity> getDrawActivities() { return activities; }
    public AppVersion getAppVersion() { return appVersion; }
    public List<User> getUsers() { return users; }
    public List<InvestAccount> getInvestAccounts() { return accounts; }
    public List<Order> getOrders() { return orders; }
    public List<RepayRecord> getRepayRecords() { return repayRecords; }
    public List<WinPrize> getWinPrizes() { return winPrizes; }
    public List<Sms> getSmsList() { return smsList; }
    public Random getRandom() { return random; }
    public void setRandom(Random r) { random = r; }

    // ---------------------------------------------------------------- look-ups (null when absent)

    public User user(String userId) {
        for (User u : users) if (u.userId.equals(userId)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phoneNum.equals(phone)) return u;
        return null;
    }

    public Project project(String id) {
        for (Project p : projects) if (p.id.equals(id)) return p;
        return null;
    }

    public Channel channel(String code) {
        for (Channel c : channels) if (c.code.equals(code)) return c;
        return null;
    }

    public Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    public DrawActivity activity(String id) {
        for (DrawActivity a : activities) if (a.id.equals(id)) return a;
        return null;
    }

    public InvestAccount account(String id) {
        for (InvestAccount a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    /** The user's invest account on a channel. */
    public InvestAccount account(String userId, String channelCode) {
        for (InvestAccount a : accounts) if (a.userId.equals(userId) && a.channelCode.equals(channelCode)) return a;
        return null;
    }

    public List<InvestAccount> accountsOf(String userId) {
        List<InvestAccount> list = new ArrayList<InvestAccount>();
        for (InvestAccount a : accounts) if (a.userId.equals(userId)) list.add(a);
        return list;
    }

    /** The user's orders, newest first. */
    public List<Order> ordersOf(String userId) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) if (o.userId.equals(userId)) list.add(0, o);
        return list;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    /** The user's prizes, newest first. */
    public List<WinPrize> prizesOf(String userId) {
        List<WinPrize> list = new ArrayList<WinPrize>();
        for (WinPrize w : winPrizes) if (w.userId.equals(userId)) list.add(0, w);
        return list;
    }

    /** The bank of a card number, by its longest matching card bin; null when unknown. */
    public CardBin cardBin(String cardNo) {
        CardBin best = null;
        if (cardNo == null) return null;
        for (CardBin b : cardBins) {
            if (cardNo.startsWith(b.bin) && (best == null || b.bin.length() > best.bin.length())) best = b;
        }
        return best;
    }

    /** The code of the last SMS sent to a phone (what a person would read on the handset), or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = smsList.size() - 1; i >= 0; i--) if (smsList.get(i).phone.equals(phone)) return smsList.get(i).code;
        return null;
    }

    /** Draws the user has left today. */
    public int drawsLeft(User u) {
        String today = ReplacementServer.day(new Date());
        int used = today.equals(u.drawDay) ? u.drawsUsed : 0;
        return Math.max(0, dailyDrawChances - used);
    }
}
