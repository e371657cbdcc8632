// Stands in for the GDT (广点通) ad SDK's AdError (nothing reads its code or message).
package com.qq.e.comm.util;

public final class AdError {
    public AdError(int errorCode, String errorMsg) {
    }
}
