/*
 * Callback that runs only after a dialog's confirm action has succeeded.
 */
package com.fenvozo.touyinghang.util;

/**
 * 对话框确定后的回调
 */
public interface IDialogListener {
    void doSomethingIfSuccess();
}
