/*
 * Three platform code strings in static, non-final fields that code can reassign.
 */
package com.fenvozo.touyinghang.entity;

public class PlatformCode {
    public static String TYH_CODE = "TYH";
    public static String ALL_CODE = "All";
    public static String LANZHOU_CODE = "LanZhou";
}
