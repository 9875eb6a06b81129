/*
 * Builds the labels for a randomized keyboard: fresh shuffled lists of the ten digits and the 26
 * lowercase letters. Helpers change case element by element, so an uppercase layout keeps the same
 * key positions.
 */
package com.fenvozo.touyinghang.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 安全键盘的键值：数字、字母随机排列
 */
public class CharacterParser {

    /**
     * 0-9 随机排列，共10个
     */
    public static List<String> getNumRomList() {
        List<String> list = new ArrayList<String>();
        for (char c = '0'; c <= '9'; c++) {
            list.add(String.valueOf(c));
        }
        // Each call gets a new order from Collections.shuffle, so repeated calls give different
        // layouts.
        Collections.shuffle(list);
        return list;
    }

    /**
     * a-z 随机排列，共26个
     */
    public static List<String> getAbcRomList() {
        List<String> list = new ArrayList<String>();
        for (char c = 'a'; c <= 'z'; c++) {
            list.add(String.valueOf(c));
        }
        Collections.shuffle(list);
        return list;
    }

    /**
     * 转大写
     */
    public static List<String> getUpList(List<String> list) {
        List<String> result = new ArrayList<String>();
        for (String s : list) {
            // Locale.US keeps the mapping plain ASCII on any device locale, e.g. ["q","i"] becomes
            // ["Q","I"].
            result.add(s.toUpperCase(Locale.US));
        }
        return result;
    }

    /**
     * 转小写
     */
    public static List<String> getDownList(List<String> list) {
        List<String> result = new ArrayList<String>();
        for (String s : list) {
            result.add(s.toLowerCase(Locale.US));
        }
        return result;
    }
}
