// Stands in for the GDT ad SDK's GDTADManager: no SDK here, so initialising does nothing and reports false.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return false;
    }
}
