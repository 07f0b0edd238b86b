// Stand-in for HMS's OwnedPurchasesReq.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * Discards the price type, which HMS uses to choose which kind of purchases to return.
     */
    public void setPriceType(int priceType) {
    }
}
