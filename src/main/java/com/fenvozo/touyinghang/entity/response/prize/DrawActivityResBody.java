/*
 * Wraps one draw activity; there is no setter, so only getDrawActivity exposes it.
 */
package com.fenvozo.touyinghang.entity.response.prize;

/**
 * 获取抽奖活动
 */
public class DrawActivityResBody {
    private DrawActivity drawActivity;//详情

    public DrawActivity getDrawActivity() {
        return drawActivity;
    }
}
