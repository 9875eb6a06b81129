package com.fenvozo.touyinghang.event;

/**
 * 退出登录（粘性事件）
 */
public class QuitEvent {
}
