/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.fenvozo.touyinghang.entity;

public class QuitLoginRes {

}
