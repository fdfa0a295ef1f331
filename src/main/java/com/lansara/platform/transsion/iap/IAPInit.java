package com.lansara.platform.transsion.iap;

import android.content.Context;

import com.transsion.billing.BillingService;

/**
 * App-start hook of this platform's IAP, found by name from ShancApp: connects the billing
 * service.
 */
public class IAPInit {
    /**
     * Found by name, so keep the class name and this init(Context) signature.
     */
    public void init(Context context) {
        BillingService.connect(context);
    }
}
