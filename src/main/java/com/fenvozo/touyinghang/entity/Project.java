/*
 * Plain data holder for a project record: each private field has a getter and setter that read or
 * write it with no checks, conversion or copying. Money-like values use BigDecimal, counts use
 * Integer, flags use Boolean and times use Date. All of these are boxed, so any field may be null
 * until set, and callers that unbox one must check it first. A project can point to two other
 * Project objects, so records can form a chain or graph.
 */
package com.fenvozo.touyinghang.entity;

import java.math.BigDecimal;
import java.util.Date;

public class Project  {
    private String id;
    private String code;
    private String name;
    /**
     * Set independently of originalProject; either may be null or refer to any Project, including
     * this one.
     */
    private Project releatedProject;
    private Project originalProject;
    /**
     * BigDecimal keeps exact decimal values; compare them with compareTo, because equals also
     * compares scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal realAmount;
    private Integer circulation;
    private BigDecimal minInvestAmount;
    /**
     * No check ties this to maxInvestCnt, so a minimum above the maximum is stored as given.
     */
    private Integer minInvestCnt;
    private Integer maxInvestCnt;
    private BigDecimal progress;
    private BigDecimal investorInterestRate;
    private Integer duration;
    private String repayTimeUnit;
    private String repayType;
    /**
     * Date objects are mutable, and the getters hand out the stored instance, so changing a
     * returned Date changes this project too.
     */
    private Date investBeginDate;
    private Date investEndDate;
    private Date interestBeginDate;
    private Date nextRepayDate;
    private Date endDate;
    private String type;
    private String exclusiveCode;
    /**
     * Boolean wrapper with three states: null, true and false. Using the getter's result directly
     * in an if throws when it is null.
     */
    private Boolean canTransfer;
    private String publishOrg;
    private String recommendOrg;
    private Integer currentStage;
    private Integer stage;
    /**
     * Kept apart from financeInfo below; the two are set and returned independently.
     */
    private String financingInfo;
    private String financeInfo;
    private String status;
    private Integer statusOrder;
    private String bankInfo;
    private String importantInfo;
    private BigDecimal amount;
    private Integer remainCnt;
    private String href;
    private String channelCode;
    private String proListLogo;
    private String proDetailLogo;
    private Boolean directBuy;
    private String channelName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the linked object itself, so edits made through it change the shared instance.
     */
    public Project getReleatedProject() {
        return releatedProject;
    }

    /**
     * Stores the reference as given, with no check that it differs from this project.
     */
    public void setReleatedProject(Project releatedProject) {
        this.releatedProject = releatedProject;
    }

    public Project getOriginalProject() {
        return originalProject;
    }

    public void setOriginalProject(Project originalProject) {
        this.originalProject = originalProject;
    }

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    public Integer getCirculation() {
        return circulation;
    }

    public void setCirculation(Integer circulation) {
        this.circulation = circulation;
    }

    public BigDecimal getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(BigDecimal minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }

    public Integer getMinInvestCnt() {
        return minInvestCnt;
    }

    public void setMinInvestCnt(Integer minInvestCnt) {
        this.minInvestCnt = minInvestCnt;
    }

    public Integer getMaxInvestCnt() {
        return maxInvestCnt;
    }

    public void setMaxInvestCnt(Integer maxInvestCnt) {
        this.maxInvestCnt = maxInvestCnt;
    }

    public BigDecimal getProgress() {
        return progress;
    }

    public void setProgress(BigDecimal progress) {
        this.progress = progress;
    }

    public BigDecimal getInvestorInterestRate() {
        return investorInterestRate;
    }

    public void setInvestorInterestRate(BigDecimal investorInterestRate) {
        this.investorInterestRate = investorInterestRate;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getRepayTimeUnit() {
        return repayTimeUnit;
    }

    public void setRepayTimeUnit(String repayTimeUnit) {
        this.repayTimeUnit = repayTimeUnit;
    }

    public String getRepayType() {
        return repayType;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }

    public Date getInvestBeginDate() {
        return investBeginDate;
    }

    /**
     * Keeps the caller's Date object, so later changes the caller makes to it show through here.
     */
    public void setInvestBeginDate(Date investBeginDate) {
        this.investBeginDate = investBeginDate;
    }

    public Date getInvestEndDate() {
        return investEndDate;
    }

    public void setInvestEndDate(Date investEndDate) {
        this.investEndDate = investEndDate;
    }

    public Date getInterestBeginDate() {
        return interestBeginDate;
    }

    public void setInterestBeginDate(Date interestBeginDate) {
        this.interestBeginDate = interestBeginDate;
    }

    public Date getNextRepayDate() {
        return nextRepayDate;
    }

    public void setNextRepayDate(Date nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExclusiveCode() {
        return exclusiveCode;
    }

    public void setExclusiveCode(String exclusiveCode) {
        this.exclusiveCode = exclusiveCode;
    }

    /**
     * Returns null when the flag was never set.
     */
    public Boolean getCanTransfer() {
        return canTransfer;
    }

    public void setCanTransfer(Boolean canTransfer) {
        this.canTransfer = canTransfer;
    }

    public String getPublishOrg() {
        return publishOrg;
    }

    public void setPublishOrg(String publishOrg) {
        this.publishOrg = publishOrg;
    }

    public String getRecommendOrg() {
        return recommendOrg;
    }

    public void setRecommendOrg(String recommendOrg) {
        this.recommendOrg = recommendOrg;
    }

    public Integer getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(Integer currentStage) {
        this.currentStage = currentStage;
    }

    public Integer getStage() {
        return stage;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public String getFinancingInfo() {
        return financingInfo;
    }

    public void setFinancingInfo(String financingInfo) {
        this.financingInfo = financingInfo;
    }

    public String getFinanceInfo() {
        return financeInfo;
    }

    public void setFinanceInfo(String financeInfo) {
        this.financeInfo = financeInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getStatusOrder() {
        return statusOrder;
    }

    public void setStatusOrder(Integer statusOrder) {
        this.statusOrder = statusOrder;
    }

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getImportantInfo() {
        return importantInfo;
    }

    public void setImportantInfo(String importantInfo) {
        this.importantInfo = importantInfo;
    }

    /**
     * Separate from realAmount; the two values are set and read independently.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getRemainCnt() {
        return remainCnt;
    }

    public void setRemainCnt(Integer remainCnt) {
        this.remainCnt = remainCnt;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getProListLogo() {
        return proListLogo;
    }

    public void setProListLogo(String proListLogo) {
        this.proListLogo = proListLogo;
    }

    public String getProDetailLogo() {
        return proDetailLogo;
    }

    public void setProDetailLogo(String proDetailLogo) {
        this.proDetailLogo = proDetailLogo;
    }

    /**
     * May return null, like every Boolean getter here.
     */
    public Boolean getDirectBuy() {
        return directBuy;
    }

    public void setDirectBuy(Boolean directBuy) {
        this.directBuy = directBuy;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Like every setter in this class, stores the value with no validation.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
