/*
 * Carries the hasIdNo flag. As a boxed Boolean it is null after the no-argument constructor, so
 * unboxing it then would throw.
 */
package com.fenvozo.touyinghang.entity.response.user;

public class CheckIdNoResBody {
    private Boolean hasIdNo;

    public CheckIdNoResBody() {
        super();
    }

    public CheckIdNoResBody(Boolean hasIdNo) {
        super();
        this.hasIdNo = hasIdNo;
    }

    public Boolean getHasIdNo() {
        return hasIdNo;
    }

    public void setHasIdNo(Boolean hasIdNo) {
        this.hasIdNo = hasIdNo;
    }

}
