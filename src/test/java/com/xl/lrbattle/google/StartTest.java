/*
 * Checks what start() does on its own: it sets StarUtil.idSupplier, logs the activateApp event,
 * connects Play Billing and consumes a purchase already left in owned. Without the onestore
 * meta-data, start() still uses Play Billing.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.melvovo.starutil.StarUtil;

import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void startInitsServicesConnectsBillingAndChecksPendingOrders() throws Exception {
        // Put into owned before start(), so only the pending-order check run by start can consume
        // it.
        BillingClient.owned.add(purchase("pending-1"));
        start();
        idle();
        // The OAID stub answers OnSupport through a main-looper post, which is why idle() comes
        // before this check.
        assertNotNull(StarUtil.idSupplier);
        assertTrue(logged("AppEventsLogger", "activateApp"));
        waitFor(BillingClient.owned::isEmpty);

        // gem_60 and gem_300 are found and unknown is dropped, giving two skus whose first has
        // price $0.99.
        sdk.GetSkuDetails(new String[] {"gem_60", "gem_300", "unknown"});
        JSONObject skus = awaitMessage("SkuDetailsCallback");
        assertEquals("0", skus.getString("code"));
        assertEquals(2, skus.getJSONArray("skus").length());
        assertEquals("$0.99", skus.getJSONArray("skus").getJSONObject(0).getString("price"));
    }

    @Test
    public void startWithoutTheOnestoreSettingUsesGooglePlay() {
        // Removing the onestore entry from the app's meta-data through the package manager shadow
        // leaves start() on Google Play, shown by the pending purchase being consumed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("onestore");
        BillingClient.owned.add(purchase("pending-2"));
        start();
        waitFor(BillingClient.owned::isEmpty);
    }
}
