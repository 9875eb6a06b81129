/*
 * Parameterless callback that just triggers the caller's next step.
 */
package com.fenvozo.touyinghang.util;

/**
 * 回调
 */
public interface IDListener {
    void doSomething();
}
