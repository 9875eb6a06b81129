/*
 * InputFilter that strips every non-digit from typed or pasted text before it reaches the field.
 */
package com.fenvozo.touyinghang.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入数字
 */
public class NumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Pasting "12a3" yields "123". A deletion has start == end, so the lengths match and it
        // passes through unchanged.
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.append(c);
            }
        }
        // 全是数字时返回null，表示原样接受
        return builder.length() == end - start ? null : builder.toString();
    }
}
