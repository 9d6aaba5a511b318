package com.landarel.sgdrbus.util;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Provides some helpful utility methods for retrieving and viewing in-app purchase data
 */

public class BillingHelper {

    /**
     * Helper to retrieve the remove ads purchase
     */
    public static Purchase findRemoveAdsPurchase(List<Purchase> purchases) {
        // Returns the first purchase whose SKU list contains "remove_ads", or null when none does,
        // including for an empty list.
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains("remove_ads")) {
                return purchase;
            }
        }
        return null;
    }

    public static boolean hasRemoveAdsPurchase(List<Purchase> purchases) {
        return findRemoveAdsPurchase(purchases) != null;
    }
}
