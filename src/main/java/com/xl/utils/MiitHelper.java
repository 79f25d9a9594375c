/*
 * Connects the device-id SDK's listener to the app's own callback. getDeviceIds starts the SDK
 * with this object as its listener, and OnSupport passes the support flag and id supplier on
 * unchanged.
 */
package com.xl.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.xl.util.Func;

/**
 * Asks the MSA SDK for the device's ids (OAID); the answer goes to the AppIdsUpdater.
 */
public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean isSupport, IdSupplier supplier);
    }

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        // The SDK's return code is only logged here; the ids reach the caller through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Func.log("MiitHelper.getDeviceIds", "InitSdk:" + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        listener.OnIdsAvalid(isSupport, supplier);
    }
}
