package com.xl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class StarUtils {
    /**
     * The application's meta-data value for key, or null when it has none.
     */
    public static Object getObjectFromApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The app's channel id, the "acid" setting; "" when it is not set.
     */
    public static String getACId(Activity activity) {
        Object acid = getObjectFromApplicationMetaData(activity, "acid");
        return acid == null ? "" : acid.toString();
    }

    public static String loadTextFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        inputStream.close();
        return out.toString("UTF-8");
    }

    /**
     * Each public field of data under its own name; null fields are left out.
     */
    public static JSONObject toJson(Object data) {
        JSONObject json = new JSONObject();
        for (Field field : data.getClass().getFields()) {
            try {
                json.put(field.getName(), field.get(data));
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Sets each public String field of data that json names to json's value.
     */
    public static void fromJson(Object data, JSONObject json) {
        for (Field field : data.getClass().getFields()) {
            if (json.has(field.getName())) {
                try {
                    field.set(data, json.optString(field.getName()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
