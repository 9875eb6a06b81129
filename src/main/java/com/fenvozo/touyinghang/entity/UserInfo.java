/*
 * A mutable bean holding a user's name, id, phone number and nickname, plus an investment-account
 * flag and four counters. Its three filled constructors set progressively more fields: four
 * strings, then the flag and three counters, then prizeCount as well. Any field a constructor
 * skips stays null until its setter is called. The flag and counters use wrapper types, so null
 * means "not set" rather than false or zero.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 登录成功，获取用户信息返回值关联实体类
 */

public class UserInfo {
    /**
     * Every field is an object reference, so each starts null when a constructor or setter has not
     * set it.
     */
    private  String userName;
    private  String userId;
    private  String phoneNum;
    private  String nickName;
    /**
     * Boolean, not boolean, so it can be null when the four-string constructor is used.
     */
    private  Boolean hasInvestAccount;
    private Integer investCount;
    private Integer orderCount;
    private Integer collectCount;
    private Integer prizeCount;
    /**
     * Leaves every field null, so all values have to be set through setters afterwards.
     */
    public UserInfo()
    {
    }


    /**
     * Sets only the four strings; hasInvestAccount and all four counters stay null.
     */
    public UserInfo(String userName, String userId, String phoneNum, String nickName) {
        this.userName = userName;
        this.userId = userId;
        this.phoneNum = phoneNum;
        this.nickName = nickName;
    }

    /**
     * Sets everything except prizeCount, which stays null until setPrizeCount is called.
     */
    public UserInfo(String userName, String userId, String phoneNum, String nickName,
                    Boolean hasInvestAccount, Integer investCount, Integer orderCount, Integer collectCount) {
        this.userName = userName;
        this.userId = userId;
        this.phoneNum = phoneNum;
        this.nickName = nickName;
        this.hasInvestAccount = hasInvestAccount;
        this.investCount = investCount;
        this.orderCount = orderCount;
        this.collectCount = collectCount;
    }

    /**
     * The only constructor that sets all nine fields.
     */
    public UserInfo(String userName, String userId, String phoneNum, String nickName,
                    Boolean hasInvestAccount, Integer investCount, Integer orderCount, Integer collectCount,
                    Integer prizeCount) {
        this.userName = userName;
        this.userId = userId;
        this.phoneNum = phoneNum;
        this.nickName = nickName;
        this.hasInvestAccount = hasInvestAccount;
        this.investCount = investCount;
        this.orderCount = orderCount;
        this.collectCount = collectCount;
        this.prizeCount=prizeCount;
    }
    /**
     * Returns null unless the nine-argument constructor or setPrizeCount supplied a value.
     */
    public Integer getPrizeCount() {
        return prizeCount;
    }

    public void setPrizeCount(Integer prizeCount) {
        this.prizeCount = prizeCount;
    }

    public Integer getInvestCount() {
        return investCount;
    }

    public void setInvestCount(Integer investCount) {
        this.investCount = investCount;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * May return null, so unboxing it directly, as in if (info.getHasInvestAccount()), throws
     * NullPointerException for an object built without the flag.
     */
    public Boolean getHasInvestAccount() {
        return hasInvestAccount;
    }

    public void setHasInvestAccount(Boolean hasInvestAccount) {
        this.hasInvestAccount = hasInvestAccount;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the flag and counters are not, and null fields
        // print as null; for example new UserInfo("a","1","p","n") gives UserInfo{userName='a',
        // userId='1', phoneNum='p', nickName='n', hasInvestAccount=null, investCount=null,
        // orderCount=null, collectCount=null, prizeCount=null}. The phone number appears in full
        // in this output.
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", nickName='" + nickName + '\'' +
                ", hasInvestAccount=" + hasInvestAccount +
                ", investCount=" + investCount +
                ", orderCount=" + orderCount +
                ", collectCount=" + collectCount +
                ", prizeCount=" + prizeCount +
                '}';
    }
}
