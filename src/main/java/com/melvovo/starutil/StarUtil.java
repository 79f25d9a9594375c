/*
 * Connects the host application and Unity activity lifecycle to the TrxqAnalytics, TrxqAdvertising
 * and Bugly SDKs, and exposes a meta-data reader. onApplicationCreate asks MiitHelper for device
 * IDs, whose callback stores the IdSupplier in the shared static field that Device.GetDeviceId
 * reads, then initializes the SDKs with the adapter carried by a Build. The activity callbacks
 * forward to analytics and advertising, and activity results and destruction go to Operation's
 * screen-recording handlers.
 */
package com.melvovo.starutil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.ixvinia.Bugly;
import com.ixvinia.adapter.IAdvertisementAdapter;
import com.ixvinia.advertising.TrxqAdvertising;
import com.ixvinia.analytics.TrxqAnalytics;
import com.unity3d.player.UnityPlayer;
import com.melvovo.starutil.func.Operation;
import com.xl.utils.MiitHelper;
import com.xl.utils.StarUtils;

public class StarUtil
{
	/**
	 * Null until MiitHelper calls OnIdsAvalid; Device.GetDeviceId falls back to its own
	 * fingerprint while it is null.
	 */
	public static IdSupplier idSupplier;
    public static void onApplicationCreate(Application application)
    {
		// The default Build has no adapter set, so TrxqAdvertising.Init receives null.
		onApplicationCreate(application, new StarUtil.Build());
    }
    
    public static void onApplicationCreate(Application application, Build b)
    {
    	// One catch covers every step, so an exception skips the initializations after it but lets
    	// application start continue.
    	try
    	{
			//获取设备信息
			new MiitHelper(new MiitHelper.AppIdsUpdater()
			{
				@Override
				public void OnIdsAvalid(boolean isSupport, IdSupplier supplier)
				{
					// Stored whether or not isSupport is true.
					idSupplier = supplier;
				}
			}).getDeviceIds(application);
			
    		Bugly.Init(application);
    		TrxqAdvertising.Init(application, b.getmAdvAdapter());
    		TrxqAnalytics.Init(application);
    	}
    	catch (Exception e)
    	{
    		System.out.println(">>>>>>>>>>>>>>>>>>>>异常提示，不会引起闪退>>>>>>>>>>>>>>>>>>>>>>>");
			e.printStackTrace();
    	}
		
	}

    public static void attachBaseContext(Application application)
    {
		try
		{
			// MultiDex has to be installed from attachBaseContext, before classes in secondary dex
			// files are loaded.
			MultiDex.install(application);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState)
    {
    	TrxqAnalytics.onCreate(activity);
		TrxqAdvertising.onCreate(activity);
    }

    public static void onResume(Activity activity)
    {
    	TrxqAnalytics.onResume(activity);
    }

    public static void onPause(Activity activity)
    {
    	TrxqAnalytics.onPause(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // 中转录屏回调
        Operation.StartRecordScreen(requestCode, resultCode, data);
    }

    public static void onDestory(Activity activity)
    {
        // 释放录屏资源
        Operation.ReleaseRecordScreen();
    }
	
	public static String getMeta(String key)
	{
		//读取应用 meta-data 中指定 key 的值，不存在时返回空串。
		Object meta = StarUtils.getObjectFromApplicationMetaData(UnityPlayer.currentActivity,key);
        return meta == null ? "" : meta.toString();
	}
	
    /**
     * Optional settings for onApplicationCreate; the setter returns this for chaining, e.g. new
     * StarUtil.Build().setmAdvAdapter(adapter).
     */
    public static class Build
    {
		private IAdvertisementAdapter
				mAdvAdapter;

		public IAdvertisementAdapter getmAdvAdapter() {return mAdvAdapter;}
		public StarUtil.Build setmAdvAdapter(IAdvertisementAdapter value) {mAdvAdapter = value; return this;}
    }
}
