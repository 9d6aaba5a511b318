/*
 * Checks that BillingHelper picks the remove_ads purchase out of a list by its product id. It must
 * return that same Purchase object, not an equal copy, and give null or false when the list has no
 * such purchase or is empty.
 */
package com.landarel.sgdrbus.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    private static Purchase purchase(String sku) throws Exception {
        // Builds a Purchase from minimal purchase JSON whose only productIds entry is the given
        // sku.
        return new Purchase("{\"orderId\":\"GPA.1\",\"productIds\":[\"" + sku + "\"],\"purchaseState\":1}", "signature");
    }

    @Test
    public void removeAdsPurchaseIsFoundAmongOthersByItsSku() throws Exception {
        Purchase removeAds = purchase("remove_ads");
        List<Purchase> purchases = Arrays.asList(purchase("donate"), removeAds);

        assertSame(removeAds, BillingHelper.findRemoveAdsPurchase(purchases));
        assertTrue(BillingHelper.hasRemoveAdsPurchase(purchases));
        assertNull(BillingHelper.findRemoveAdsPurchase(Arrays.asList(purchase("donate"))));
        assertFalse(BillingHelper.hasRemoveAdsPurchase(Arrays.asList()));
    }
}
