/*
 * Callback that runs once the soft keyboard has been hidden.
 */
package com.fenvozo.touyinghang.util;

/**
 * 键盘隐藏后的回调
 */
public interface IHindKeyBoardListener {
    void doSomething();
}
