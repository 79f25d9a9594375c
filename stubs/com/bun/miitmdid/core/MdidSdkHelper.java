// Stand-in for the MSA OAID SDK (not the real library): this device has no OAID provider.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, () -> ""));
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
