/*
 * Makes a zero-padded six-digit random code, e.g. 42 becomes "000042", and passes the SD-card
 * check on to ChTools.
 */
package com.fenvozo.touyinghang.util;

import java.util.Random;

public class Tools {

    /**
     * 生成6位随机数字验证码
     */
    public static String generateRandom() {
        return String.format("%06d", new Random().nextInt(1000000));
    }

    /**
     * 检测当前是否有sd卡
     */
    public static boolean hasSdcard() {
        return ChTools.hasSdcard();
    }
}
