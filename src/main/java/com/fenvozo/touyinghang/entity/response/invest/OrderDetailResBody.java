package com.fenvozo.touyinghang.entity.response.invest;

import com.fenvozo.touyinghang.entity.InvestOrder;

/**
 * Wraps one InvestOrder. It is null until setOrder is called.
 */
public class OrderDetailResBody {
    private static final String TAG = "OrderDetailResBody";
    private InvestOrder order;

    public InvestOrder getOrder() {
        return order;
    }

    public void setOrder(InvestOrder order) {
        this.order = order;
    }
}
