/*
 * Holds the push message permission name as a constant for code references.
 */
package com.fenvozo.touyinghang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.fenvozo.touyinghang.permission.JPUSH_MESSAGE";
    }
    }
