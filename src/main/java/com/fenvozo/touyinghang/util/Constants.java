/*
 * Integer codes for a point's normal, selected and wrong states.
 */
package com.fenvozo.touyinghang.util;

public class Constants {

	// 1.初始化
	// 1.1.初始点的状态
	/** 初始状态 */
	public static final int POINT_STATE_NORMAL = 0;
	/** 选中状态 */
	public static final int POINT_STATE_SELECTED = 1;
	/** 错误状态 */
	public static final int POINT_STATE_WRONG = 2;

}
