/*
 * Orders shops from highest to lowest rebate, reading each rebate as a number from its text value.
 */
package com.norrilia.shopbackground.util;

import com.norrilia.shopbackground.bean.ShopBean;

import java.util.Comparator;

public class RebatesComparator implements Comparator<ShopBean.Shop> {
    @Override
    public int compare(ShopBean.Shop shop1, ShopBean.Shop shop2) {
        // A null or non-numeric rebate makes parseFloat throw, which ends the whole sort.
        float rebate1 =Float.parseFloat(shop1.getRebate());
        float rebate2 =Float.parseFloat( shop2.getRebate());
        if (rebate1 < rebate2) {
            return 1;
        } else if (rebate1 > rebate2) {
            return -1;
        }
        return 0;
    }
}
