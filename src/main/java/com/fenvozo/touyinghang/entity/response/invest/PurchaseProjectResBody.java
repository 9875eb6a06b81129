/*
 * Empty response body with only a TAG constant and no data fields.
 */
package com.fenvozo.touyinghang.entity.response.invest;

public class PurchaseProjectResBody {
    private static final String TAG = "PurchaseProjectResBody";
}
