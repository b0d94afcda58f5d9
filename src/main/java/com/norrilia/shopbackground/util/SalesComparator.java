/*
 * Orders shops from highest to lowest sales count, so the best-selling shop comes first.
 */
package com.norrilia.shopbackground.util;

import com.norrilia.shopbackground.bean.ShopBean;

import java.util.Comparator;

public class SalesComparator implements Comparator<ShopBean.Shop> {
    @Override
    public int compare(ShopBean.Shop shop1, ShopBean.Shop shop2) {
        int sales1 = shop1.getSalesnum();
        int sales2 = shop2.getSalesnum();
        // Sales of 5 against 9 returns 1, so the shop with 9 sorts first.
        if (sales1 < sales2) {
            return 1;
        } else if (sales1 > sales2) {
            return -1;
        }
        return 0;
    }
}
