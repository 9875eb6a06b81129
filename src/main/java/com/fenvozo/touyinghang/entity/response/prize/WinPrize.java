/*
 * Describes one prize record: when it was won and claimed, its draw activity, its status string,
 * delivery details and prize details. Every field has a getter only, so instances are filled from
 * outside this class.
 */
package com.fenvozo.touyinghang.entity.response.prize;

import com.fenvozo.touyinghang.entity.response.invest.AllPrize;

import java.util.Date;

/**
 * 我的奖品对象
 */
public class WinPrize {
    private String id;//中奖记录ID
    private String description;//中奖记录描述
    private Date winTime;//中奖时间
    private Date getTime;//领取时间
    private DrawActivity drawActivity;//抽奖活动
    private String status;//预兑换：PRIZE_REDEEM_PRE实物兑换：PRIZE_ACCEPT_ADDRESS本地兑换：PRIZE_ACCEPT_LOCAL已兑换：PRIZE_REDEEM已过期：PRIZE_EXPIRE
    private String expressNo;//物流编号
    private String expressType;//快递公司
    private Address address;//预兑换时不返回
    private AllPrize allPrize;//奖品、详情
    private String prizeHref;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Date getWinTime() {
        return winTime;
    }

    /**
     * Returns the claim-time field, which is itself named getTime, hence the doubled Get in the
     * method name.
     */
    public Date getGetTime() {
        return getTime;
    }

    public DrawActivity getDrawActivity() {
        return drawActivity;
    }

    /**
     * Compare the returned value against the status strings listed on the field. It is a plain
     * String, so an unknown status is not rejected here.
     */
    public String getStatus() {
        return status;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressType() {
        return expressType;
    }

    public Address getAddress() {
        return address;
    }

    public AllPrize getAllPrize() {
        return allPrize;
    }

    public String getPrizeHref() {
        return prizeHref;
    }
}
