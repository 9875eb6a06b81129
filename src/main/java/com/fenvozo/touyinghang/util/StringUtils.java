/*
 * Small string helpers: a toast shortcut, a null-or-empty test, title truncation and trimming of a
 * bank branch name.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 弹出提示
     */
    public static void toastText(String text, Context context, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 截取标题前 length 个字符，后面加省略号
     */
    public static String getArticleTitle(String title, int length) {
        // A title no longer than length comes back as is; e.g. "abcdef" with 4 gives "abcd...".
        if (title == null || title.length() <= length) {
            return title;
        }
        return title.substring(0, length) + "...";
    }

    /**
     * 支行显示名：去掉“XX银行股份有限公司”之类的前缀
     */
    public static String getBranbankName(String branchBankName) {
        if (branchBankName == null) {
            return null;
        }
        // Keeps only the text after the last 公司, e.g. XX银行股份有限公司北京分行 gives 北京分行. A name that ends
        // in 公司 or lacks it is returned whole.
        int index = branchBankName.lastIndexOf("公司");
        if (index >= 0 && index + 2 < branchBankName.length()) {
            return branchBankName.substring(index + 2);
        }
        return branchBankName;
    }
}
