/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package com.fenvozo.touyinghang.view;

public class HalfCircleProgressBar {

}
