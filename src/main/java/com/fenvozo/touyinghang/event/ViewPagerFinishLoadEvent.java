package com.fenvozo.touyinghang.event;

/**
 * 首页广告图加载完成
 */
public class ViewPagerFinishLoadEvent {
}
