package com.fenvozo.touyinghang.entity.response.prize;

/**
 * 添加快递地址?
 */
public class PrizeAddressResBody {
}
