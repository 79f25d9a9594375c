/*
 * Keeps a static registry of analytics providers that are turned on by application meta-data and
 * fans lifecycle calls and business events out to them. Init must run first: it instantiates each
 * enabled provider by reflection, initializes them, and loads the trxq_plugin.json asset that maps
 * events to provider event names. SubmitExtendData looks up the event's type for each provider's
 * flag in that map, filters entries by user level, fills in a {field} placeholder from
 * StarExtendDataInfo, and calls only the providers whose flag matches. ExcuteOther sends raw JSON
 * straight to providers by flag.
 */
package com.ixvinia.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrxqAnalytics {

    /**
     * The list is static and only appended to, so calling Init a second time registers every
     * enabled provider again.
     */
    private static List<Analytics> analyticsList = new ArrayList<Analytics>();
    public static final String ADJUST = "adjust";
    public static final String APPSFLYER = "appsflyer";
    public static final String FACEBOOK = "facebook";
    public static final String KOCHAVA = "kochava";
    public static final String REYUN = "reyun";
    public static final String FIREBASE = "firebase";
    public static final String RANGERSAPPLOG = "rangersapplog";
    public static final String IGAW = "igaw";
    public static final String NAVER = "naver";

    /**
     * Stays null if the asset is missing or invalid, and then SubmitExtendData does nothing.
     */
    private static JSONObject json_data;

    private static Object OPEN_ADJUST;
    private static Object OPEN_APPSFLYER;
    private static Object OPEN_FACEBOOK;
    private static Object OPEN_KOCHAVA;
    private static Object OPEN_REYUN;
    private static Object OPEN_FIREBASE;
    private static Object OPEN_RANGERSAPPLOG;
    private static Object OPEN_IGAW;
    private static Object OPEN_NAVER;

    public static void Init(Application application) {

        OPEN_ADJUST = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_ADJUST");
        OPEN_APPSFLYER = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_APPSFLYER");
        OPEN_FACEBOOK = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_FACEBOOK");
        OPEN_KOCHAVA = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_KOCHAVA");
        OPEN_REYUN = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_REYUN");
        OPEN_FIREBASE = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_FIREBASE");
        OPEN_RANGERSAPPLOG = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_RANGERSAPPLOG");
        OPEN_IGAW = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_IGAW");
        OPEN_NAVER = StarUtils.getObjectFromApplicationMetaData(application, "OPEN_NAVER");

        try {

            // A provider counts as enabled when its meta-data key exists at all, whatever its
            // value.
            if (OPEN_ADJUST != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.adjust.AdjustAnalytics").newInstance());
            }

            if (OPEN_APPSFLYER != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.appsflyer.AppsFlyerAnalytics").newInstance());
            }

            if (OPEN_FACEBOOK != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.facebook.FacebookAnalytics").newInstance());
            }

            if (OPEN_KOCHAVA != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.kochava.KochavaAnalytics").newInstance());
            }

            if (OPEN_REYUN != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.reyun.ReyunAnalytics").newInstance());
            }

            if (OPEN_FIREBASE != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.firebase.TFirebaseAnalytics").newInstance());
            }

            if (OPEN_RANGERSAPPLOG != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.rangersapplog.RangersAppLogAnalytics").newInstance());
            }

            if (OPEN_IGAW != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.igaw.IGAWAnalytics").newInstance());
            }

            if (OPEN_NAVER != null) {

                analyticsList.add((Analytics) Class.forName("com.ixvinia.analytics.naver.NaverCafe").newInstance());
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Providers are initialized in the order they were added, after all of them have been
        // created.
        for (int i = 0; i < analyticsList.size(); i++) {
            analyticsList.get(i).Init(application);
        }
        json_data = ParseJsonFile(application);
        System.out.println("==============SendEvent Init===========" + " " + analyticsList.size());

    }

    /**
     * Before Init the list is empty, so this and the other lifecycle forwards do nothing.
     */
    public static void onCreate(Activity activity) {
        for (int i = 0; i < analyticsList.size(); i++) {
            analyticsList.get(i).onCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (int i = 0; i < analyticsList.size(); i++) {
            analyticsList.get(i).onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (int i = 0; i < analyticsList.size(); i++) {
            analyticsList.get(i).onPause(activity);
        }
    }

    //角色等级事件调用
    private static void SendEvent(String flag, String type, StarExtendDataInfo ed, StarPayInfo info) {
        System.out.println("==============SendEvent2222222222222===========" + flag + " " + type);

        // The map is shaped as flag, then event type, then an array of entries, each with a "type"
        // and an optional "lv". For example,
        // {"facebook":{"levelup":[{"lv":"10","type":"lv10"},{"type":"lv_{userLv}"}]}} with userLv
        // "10" sends "lv10" and "lv_10".
        if (json_data.has(flag)) {
            JSONObject jo = json_data.optJSONObject(flag);
            //type 现在为event ,如 login等
            if (jo.has(type)) {
                JSONArray ja = jo.optJSONArray(type);
                for (int i = 0; i < ja.length(); i++) {
                    String eventType = null;
                    JSONObject obj = ja.optJSONObject(i);
                    //如果有lv属性，则将lv值=用户等级的事件发送
                    if (obj.has("lv")) {

                        String lv = obj.optString("lv");
                        // When the level does not match, eventType stays null and StartSend
                        // returns without sending anything.
                        if (ed.userLv.equals(lv)) {
                            eventType = obj.optString("type");
                        }
                    } else {
                        eventType = obj.optString("type");

                    }

                    StartSend(flag, eventType, ed, info);

                }

            }
        }
    }

    private static void StartSend(String flag, String type, StarExtendDataInfo ed, StarPayInfo info) {
        if (type == null) return;
        // Only the first placeholder's name is read, though replace swaps every copy of that same
        // placeholder. For example, "lv_{userLv}" reads the public field userLv and becomes
        // "lv_10".
        if (type.indexOf("{") != -1) {
            String fieldName = type.substring(type.indexOf("{") + 1, type.indexOf("}"));
            try {

                type = type.replace("{" + fieldName + "}", "" + StarExtendDataInfo.class.getField(fieldName).get(ed));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                // An unknown field name stops the send, while the other reflection errors fall
                // through and send the type with the placeholder still in it.
                e.printStackTrace();
                return;
            }
        }
        System.out.println("SendEvent33333333333333" + flag + " " + type);
        for (int i = 0; i < analyticsList.size(); i++) {

            if (flag.equals(analyticsList.get(i).getFlag())) {
                // The exact name "Purchase" goes to the provider's purchase path with the payment
                // info, and every other name goes to SendAuto.
                if (type.equals("Purchase")) {
                    analyticsList.get(i).SendPurchase(ed, info);
                } else {
                    analyticsList.get(i).SendAuto(type, ed, info);
                }
            }
        }
    }

    //发送业务扩展字段
    public static void SubmitExtendData(StarExtendDataInfo ed, StarPayInfo info) {
        System.out.println("==============SendEvent====0000=======");
        // A null json_data means Init has not run or the config failed to load.
        if (ed == null || json_data == null) return;

        String type = ed.type;
        for (int i = 0; i < analyticsList.size(); i++) {
            // The same ed.type is resolved once for each registered provider's flag, so each
            // provider gets the event names configured under its own flag.
            SendEvent(analyticsList.get(i).getFlag(), type, ed, info);
        }
    }


    //其它模块内部的请求调用
    public static void ExcuteOther(String flag, String content) {
        if (TextUtils.isEmpty(content)) return;
        System.out.println("TrxqAnalytics:ExcuteOther:" + flag);

        try {
            JSONObject jsonObj = new JSONObject(content);
            // A missing "key" gives an empty string, and the full content is passed along with it.
            // Invalid JSON is logged and nothing is sent.
            String key = jsonObj.optString("key");
            for (int i = 0; i < analyticsList.size(); i++) {
                if (flag.equals(analyticsList.get(i).getFlag())) {
                    analyticsList.get(i).Send(key, content);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private static JSONObject ParseJsonFile(Application application) {
        JSONObject jsonObject = null;
        try {
            // Any failure to read or parse the asset is caught and logged, leaving the result null
            // instead of throwing.
            String jsonstring = StarUtils.loadTextFile(application.getAssets().open("trxq_plugin.json"));
            jsonObject = new JSONObject(jsonstring);
        } catch (Exception e) {
            System.out.println(">>>>>>>>>>>>>>>>>>>>异常提示，不会引起闪退>>>>>>>>>>>>>>>>>>>>>>>");
            e.printStackTrace();
        }
        return jsonObject;
    }

}
