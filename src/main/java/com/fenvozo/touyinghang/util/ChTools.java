/*
 * Static helpers that check whether external storage is mounted and mask card numbers, names and
 * phone numbers for display by swapping middle characters for asterisks; no state is shared.
 */
package com.fenvozo.touyinghang.util;

import android.os.Environment;
import android.text.TextUtils;

public class ChTools {
	/**
	 * 检测当前是否有sd卡
	 */
	public static boolean hasSdcard(){
		String state = Environment.getExternalStorageState();
		// Only the fully mounted state counts, so a read-only mount also returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}else{
			return false;
		}
	}

	/***
	 * 信息屏蔽--卡号
	 */
	public static String hintInfo(String cardNumber) {
        String str = "";
        // A 19-character number keeps its first 8 and last 3 characters, e.g. 6222021234567890123
        // becomes 62220212********123; a 16-character one keeps 8 and 3 around 5 asterisks.
        if (cardNumber.length() == 19){
            String startStr = cardNumber.substring(0, 8);
            String endStr = cardNumber.substring(16, 19);
            str = startStr + "********" + endStr;
        }else if(cardNumber.length()==16){
            String startStr = cardNumber.substring(0, 8);
            String endStr = cardNumber.substring(13, 16);
            str = startStr + "*****" + endStr;
        }else {
            String startStr = cardNumber.substring(0, 8);
            String endStr = cardNumber.substring(16, cardNumber.length());
            str = startStr + "********" + endStr;
        }
        String nstr = "";
        // 每4位插入一个空格
        for (int i = 0; i < str.length(); i++) {
            // A space goes before each index that is a nonzero multiple of 4, so
            // 62220212********123 reads 6222 0212 **** **** 123.
            if (i%4==0&&i!=0){
                nstr = nstr + " ";
                nstr = nstr + str.charAt(i);
            }else {
                nstr = nstr + str.charAt(i);
            }
        }
        return nstr;
	}

    /***
     * 信息屏蔽--姓名
     */
    public static String hintNameInfo(String username) {
        String nname = "";
        if (!TextUtils.isEmpty(username)){
            // Two- or three-character names hide the first character and longer names the first
            // two; null, empty or one-character input gives an empty string.
            if (username.length()==2||username.length()==3){
                nname = "*"+username.substring(1, username.length());
            }else if (username.length()>2){
                nname = "**"+username.substring(2, username.length());
            }else {
                nname = "";
            }
        }
        return nname;
    }

    /***
     * 信息屏蔽--手机号码
     */
    public static String hintPhoneInfo(String phonenumber) {
        // Keeps characters 1–3 and 8–11, e.g. 13812345678 becomes 138 **** 5678.
        String startStr = phonenumber.substring(0, 3);
        String endStr = phonenumber.substring(7, 11);
        String str = startStr + " **** " + endStr;
        return str;
    }

}
