/*
 * Pairs the prize details of a draw with the count of draws still available; both fields have
 * getters only.
 */
package com.fenvozo.touyinghang.entity.response.prize;

import com.fenvozo.touyinghang.entity.response.invest.AllPrize;

public class DrawPrizeResBody {
    private AllPrize allPrize;//详情
    private Integer prizeCnt;//当前可抽奖次数

    public AllPrize getAllPrize() {
        return allPrize;
    }

    public Integer getPrizeCnt() {
        return prizeCnt;
    }
}
