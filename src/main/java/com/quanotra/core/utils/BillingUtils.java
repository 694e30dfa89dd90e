/*
 * Stores purchase state as an int preference keyed by SKU, through PrefUtils; R.string.sku names
 * the product that isPurcharsed checks. A missing key reads as STATE_NON_PURCHASED, so the app
 * counts as not bought until setPurchaseStateSuccessfully writes STATE_PURCHASED (1).
 */
package com.quanotra.core.utils;

import android.content.Context;
import android.content.ContextWrapper;

import com.piano.keyboard.piano.tiles.R;

import voip.cunit.core.game.PrefUtils;

public class BillingUtils extends ContextWrapper {

    public BillingUtils(Context base) {
        super(base);
    }

    public static String getPurchaseSKU(Context context) {
        return context.getString(R.string.sku);
    }

    public static boolean isPurcharsed(Context context) {
        return (BillingUtils.getPurchaseState(context, context.getString(R.string.sku)) == STATE_PURCHASED);
    }

    public static int STATE_UNKNOWN = -1;
    public static int STATE_NON_PURCHASED = 0;
    public static int STATE_PURCHASED = 1;

    public static int getPurchaseState(Context context, String sku) {
        return PrefUtils.getIntPreference(context, sku, STATE_NON_PURCHASED);

    }

    public static void setPurchaseStateSuccessfully(Context c, String sku) {
        PrefUtils.setIntPreference(c, sku, STATE_PURCHASED);
    }
}
