/*
 * Checks for an 11-digit mobile number: a 1, then 3–9, then nine digits, e.g. 13800000000; null,
 * spaces or prefixes fail.
 */
package com.fenvozo.touyinghang.util;

import java.util.regex.Pattern;

/**
 * 号码校验
 */
public class MatchNumber {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号
     */
    public static boolean filterPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
