package com.xl.utils;

import android.app.Activity;
import android.content.Context;

import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.google.GooglePayLocalData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Keeps an order in a local file named after its cporderid, then sends it to the server's
 * "SaveOrder"; the reply, with "payid" once the server has the order, goes to the delegate.
 */
public class PayLocal {
    public static void saveFile(Activity activity, GooglePayLocalData localData, ReqTask.Delegate delegate) {
        String order = localData.toJson().toString();
        try (FileOutputStream out = activity.openFileOutput("pay_" + localData.cporderid, Context.MODE_PRIVATE)) {
            out.write(order.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", order);
        new ReqTask(delegate, params, StarSDK.getNotifyURL("SaveOrder"), "POST").execute();
    }
}
