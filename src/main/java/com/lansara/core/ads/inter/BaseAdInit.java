package com.lansara.core.ads.inter;

import android.content.Context;

/**
 * Ad SDK start of a platform module (com.lansara.platform.<platform>.ads.AdInit), found by name.
 */
public interface BaseAdInit {
    /**
     * The platform class must keep the package and name above to be found.
     */
    void init(Context context);
}
