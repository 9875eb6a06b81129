/*
 * Carries only the draw count; the boxed Integer getter can return null.
 */
package com.fenvozo.touyinghang.entity.response.prize;

/**
 * 获取抽奖次数
 */
public class PrizeCntResBody {
    private Integer prizeCnt;//抽奖次数

    public Integer getPrizeCnt() {
        return prizeCnt;
    }
}
