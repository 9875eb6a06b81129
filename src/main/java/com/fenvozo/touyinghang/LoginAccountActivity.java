/*
 * Declares a class with no fields, methods or superclass beyond Object.
 */
package com.fenvozo.touyinghang;

public class LoginAccountActivity {
}
