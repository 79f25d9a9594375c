/*
 * Bridges a store's in-app billing client (PurchaseClient) to a game through callback objects,
 * from one shared instance. init connects to the store service, and the connection listener sets
 * isInit and reports back; the query, pay and consume calls do nothing before that. A purchase
 * runs setPayData, then pay, which saves the order and gets a server reply, then a billing-support
 * check, then the purchase flow, and finally a Handler message that reports success and closes
 * payActivity. Purchases seen by the purchase flow or by queryInventory are kept in a map by
 * token, so consume can look them up later.
 */
package com.calrelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.drameno.BaseBridge;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.google.GooglePayLocalData;
import com.xl.lrbattle.google.PayInfo;
import com.xl.utils.Base64;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance holds all state: the host activities, the client, the pending PayInfo and the four
 * bridge callbacks. Each store call is asynchronous and answers through one of the listener fields
 * below.
 */
public class OneStorePayCB {
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code passed to launchLoginFlowAsync.
     */
    private static final int LOGIN_REQUEST_CODE = 1001;
    /**
     * Request code passed to launchPurchaseFlowAsync.
     */
    private static final int PURCHASE_REQUEST_CODE = 2001;
    /**
     * IAP API version passed as the first argument of every versioned client call.
     */
    private static final int IAP_API_VERSION = 5;
    private static OneStorePayCB _instance;
    /**
     * Creates the instance on the first call, and every caller shares its fields afterwards. The
     * Handler field is built then too, so the first call must happen on a thread that has a
     * Looper.
     */
    public static OneStorePayCB getInstance(){
        if(_instance == null){
            _instance = new OneStorePayCB();
        }
        return _instance;
    }

    /**
     * Host for toasts, dialogs, the purchase flow and the update flow. It is set by init and
     * replaced by GetSku.
     */
    public Activity gameActivtiy;
    /**
     * Set by pay and finished when a pay ends. Listener paths that never reach pay leave it null.
     */
    private Activity payActivity;
    /**
     * Stays false until the service connects. GetSku, pay and consume return silently while it is
     * false, and queryInventory reports Fail.
     */
    private boolean isInit = false;
    private ArrayList<String> skuids;
    /**
     * Set by setPayData. pay copies it into the local order, and the billing-support success reads
     * fpid and cporderid from it.
     */
    private PayInfo payInfo;

    /**
     * Keyed by the token that sendPurchase builds. consume needs a key stored this way earlier in
     * the same process.
     */
    private HashMap<String,PurchaseData> purchaseData = new HashMap<String,PurchaseData>();


    private BaseBridge.GoogleBridge_InitcallBack init_callback;
    private BaseBridge.GoogleBridge_PaycallBack pay_callback;
    private BaseBridge.GoogleBridge_CheckOrdercallBack checkorder_callback;
    private BaseBridge.GoogleBridge_GetSkucallBack sku_callback;

    /**
     * Built with no Looper argument, so it delivers on the looper of the thread that created the
     * instance. The purchase flow's success reaches the caller only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The key matches the one sendPurchase writes. The value is GooglePayLocalData JSON
            // holding the Base64 fields.
            String msgStr = msg.getData().getString("purchaseData");
            pay_callback.Success(msgStr,"pay success");
            payActivity.finish();
        }
    };

    /**
     * Releases the store connection. The null guard covers a call made before init ever ran.
     */
    public void onDestroy() {
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        mPurchaseClient.terminate();
    }
    public PurchaseClient mPurchaseClient;

    /**
     * Reads the public key from application meta-data "onstore_publickey", then connects. The
     * result arrives later in mServiceConnectionListener.
     */
    public void init(Activity act ,BaseBridge.GoogleBridge_InitcallBack callback){
        gameActivtiy = act;
        init_callback = callback;
        String publicKey = StarUtils.getObjectFromApplicationMetaData(act,"onstore_publickey").toString();
        mPurchaseClient = new PurchaseClient(gameActivtiy, publicKey);
        mPurchaseClient.connect(mServiceConnectionListener);
    }
    /**
     * Before the service connects it returns without calling the callback, so the caller gets no
     * answer.
     */
    public void GetSku(Activity activity, ArrayList<String> skus,BaseBridge.GoogleBridge_GetSkucallBack callback){
        if(!isInit){
            return;
        }
        gameActivtiy = activity;
        skuids = skus;
        this.sku_callback = callback;

        // Only in-app product types are queried. Results go to mQueryProductsListener, which reads
        // sku_callback.
        mPurchaseClient.queryProductsAsync(IAP_API_VERSION, skus, IapEnum.ProductType.IN_APP.getType(), mQueryProductsListener);

    }
    /**
     * Must come before pay, because pay and the billing listener read payInfo and pay_callback.
     */
    public void setPayData(PayInfo data,BaseBridge.GoogleBridge_PaycallBack callback){
        payInfo = data;
        pay_callback = callback;
    }
    /**
     * The order is saved locally and sent to the server first. The store is contacted only after
     * the reply contains "payid", so no purchase starts without a server-side order. A reply
     * without it, or one that is not JSON, shows a toast, fails the pay and closes payActivity.
     */
    public void pay(Activity activity){
        if(!isInit){
            return;
        }
        // Keep this before the copy below, since StarUtils.getACId takes payActivity.
        payActivity = activity;
        GooglePayLocalData payLocal = new GooglePayLocalData();
        payLocal.acid = StarUtils.getACId(payActivity);
        payLocal.cporderid = payInfo.cporderid;
        payLocal.price = payInfo.price;
        payLocal.fpid = payInfo.fpid;
        payLocal.openid = payInfo.openid;
        payLocal.zoneid = payInfo.zoneid;
        payLocal.sign = payInfo.sign;

        PayLocal.saveFile(payActivity, payLocal, new ReqTask.Delegate() {
            @Override
            public void execute(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    if(json.has("payid")){
                        checkBillingSupportedAndLoadPurchases();
                    }
                    else{
                        Toast.makeText(gameActivtiy,"payid is null",Toast.LENGTH_LONG).show();
                        pay_callback.Fail("payid is null");
                        payActivity.finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(gameActivtiy,"get payid fail",Toast.LENGTH_LONG).show();
                    pay_callback.Fail("get payid fail");
                    payActivity.finish();
                    e.printStackTrace();
                }
            }});
    }
    /**
     * The callback is stored before the isInit check, so a call made too early can still report
     * Fail.
     */
    public void queryInventory(Activity activity,BaseBridge.GoogleBridge_CheckOrdercallBack callback){
        checkorder_callback = callback;
        if(!isInit){
            if(checkorder_callback != null)
                checkorder_callback.Fail();
            return;
        }
        mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, IapEnum.ProductType.IN_APP.getType(), mQueryPurchaseListener);
    }
    /**
     * The caller gets no result. mConsumeListener only logs the outcome and leaves the map entry
     * in place.
     */
    public void consume(Activity activity,String orderid){
        if(!isInit){
            return;
        }
        mPurchaseClient.consumeAsync(IAP_API_VERSION, purchaseData.get(orderid), mConsumeListener);
    }
    /**
     * onConnected is the only place isInit becomes true. init_callback gets Success there and is
     * not called on the other paths.
     */
    PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {
        @Override
        public void onConnected() {
            Log.d(TAG, "Service connected");
            isInit = true;
            init_callback.Success();
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "Service disconnected");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "connect onError, \u9797\u6133\u59e2\u97f1\u72be\u67ce \u9779\u6eca\u7b98\u9780\u308c\u66a0\u979a? \u9790\u547a\u5d43\u979a\u9519\u59fc\u81e7? \u9803\u52f3\u6ba7\u9803\u2547\u5ab9\u96fc?");
            // Launches the store update or install flow. Init reports neither success nor failure
            // on this path.
            updateOrInstallOneStoreService();
        }
    };

    //checkBillingSupported
    PurchaseClient.BillingSupportedListener mBillingSupportedListener = new PurchaseClient.BillingSupportedListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "isBillingSupportedAsync onSuccess");
            // The flow is hosted by gameActivtiy, not payActivity, with PURCHASE_REQUEST_CODE,
            // product id payInfo.fpid and payInfo.cporderid among the arguments. Its result comes
            // back in mPurchaseFlowListener.
            mPurchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION, gameActivtiy, PURCHASE_REQUEST_CODE, payInfo.fpid, "", IapEnum.ProductType.IN_APP.getType(), payInfo.cporderid, "", false, mPurchaseFlowListener);
        }

        @Override
        public void onError(IapResult result) {
            Log.e(TAG, "isBillingSupportedAsync onError, " + result.toString());
            // RESULT_NEED_LOGIN leads to a login prompt. Other results fail the pay and close
            // payActivity.
            if (IapResult.RESULT_NEED_LOGIN == result) {
                // pay_callback is not called here, and payActivity stays open while the login
                // prompt is up.
                loadLoginFlow();
            } else {
                pay_callback.Fail(result.getDescription());
                payActivity.finish();
            }
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "isBillingSupportedAsync onError, \u9797\u6133\u59e2\u97f1\u72be\u67ce \u9779\u6eca\u7b98\u9780\u308c\u6aa7 \u9790\u74e3\u8236\u979a? \u9803? \u977e? \u9790\u55e2\u59f7\u96fc\u5827\u5adf");
            pay_callback.Fail("");
            payActivity.finish();
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "isBillingSupportedAsync onError, \u724d\u52f3\u723c\u9778? \u978e\u8198\u68ce\u9779? \u74f4\u529e\u7245\u81e7? \u9796\u65cd\u7b94\u9705\u6a43\u68c3\u9780\u60e6\u5ab9\u96fc?");
            pay_callback.Fail("");
            payActivity.finish();
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "isBillingSupportedAsync onError, \u9797\u6133\u59e2\u97f1\u72be\u67ce \u9779\u6eca\u7b98\u9780\u308c\u66a0\u979a? \u9790\u547a\u5d43\u979a\u9519\u59fc\u81e7? \u9803\u52f3\u6ba7\u9803\u2547\u5ab9\u96fc?");
            // This path also leaves pay_callback uncalled and payActivity open.
            updateOrInstallOneStoreService(); // 원스토어 업데이트 시작
        }
    };

    //queryProducts  getsku
    PurchaseClient.QueryProductsListener mQueryProductsListener = new PurchaseClient.QueryProductsListener() {
        @Override
        public void onSuccess(List<ProductDetail> productDetails) {
            Log.d(TAG, "queryProductsAsync onSuccess, " + productDetails.toString());

            List<JSONObject> skuarray = new ArrayList<JSONObject>();
            for(ProductDetail pro: productDetails){
                StarSkuDetail sku = new StarSkuDetail();
                sku.fpid = pro.getProductId();
                sku.price_info = "";
                sku.price = pro.getPrice();
                sku.currency = pro.getPriceCurrencyCode();
                skuarray.add(sku.toJson());
            }

            if(sku_callback != null) sku_callback.Success(skuarray);
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "queryProductsAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
            if(sku_callback != null) sku_callback.Fail("");
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "queryProductsAsync onError, 비정상 앱에서 결제가 요청되었습니다");
            if(sku_callback != null) sku_callback.Fail("");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "queryProductsAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
            // Only this error path returns without calling sku_callback.
            updateOrInstallOneStoreService();
        }

        @Override
        public void onError(IapResult result) {
            Log.e(TAG, "queryProductsAsync onError, " + result.toString());
            if(sku_callback != null) sku_callback.Fail("");
        }
    };

    //launchLoginFlow
    PurchaseClient.LoginFlowListener mLoginFlowListener = new PurchaseClient.LoginFlowListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "launchLoginFlowAsync onSuccess");
        }

        @Override
        public void onError(IapResult result) {
            Log.e(TAG, "launchLoginFlowAsync onError, " + result.toString());
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "launchLoginFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "launchLoginFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "launchLoginFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
            updateOrInstallOneStoreService(); // 원스토어 업데이트 시작
        }
    };

    //launchPurchaseFlow
    PurchaseClient.PurchaseFlowListener mPurchaseFlowListener = new PurchaseClient.PurchaseFlowListener() {
        @Override
        public void onSuccess(PurchaseData purchaseData) {
            Log.d(TAG, "launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
            // Passing true makes sendPurchase post the Handler message, which calls
            // pay_callback.Success and finishes payActivity.
            sendPurchase(purchaseData,true);
        }

        @Override
        public void onError(IapResult result) {
            Toast.makeText(gameActivtiy,result.getDescription(), Toast.LENGTH_LONG).show();
            payActivity.finish();
        }

        @Override
        public void onErrorRemoteException() {
            payActivity.finish();
        }

        @Override
        public void onErrorSecurityException() {
            payActivity.finish();
        }

        @Override
        public void onErrorNeedUpdateException() {
            // payActivity stays open, and no pay callback fires on the update path.
            updateOrInstallOneStoreService();
        }
    };

    //queryPurchases  checkorder
    PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
        @Override
        public void onSuccess(List<PurchaseData> purchaseDatas, String productType) {
            Log.d(TAG, "queryPurchasesAsync onSuccess, " + purchaseDatas.toString());
            List<GooglePayLocalData> orders = new ArrayList<>();

            for (int idx = 0; idx <purchaseDatas.size(); idx++) {

                PurchaseData purchaseData = purchaseDatas.get(idx);
                if (IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)) {
                    // Passing false stores the purchase in the map so consume can find it, without
                    // sending the pay success message.
                    GooglePayLocalData data = sendPurchase(purchaseData,false);
                    orders.add(data);
                }
            }

            // Success is called once per order with its index and the total, e.g. three orders
            // give calls (0,3), (1,3), (2,3). With no orders, one call (false,null,0,1) reports
            // that there is nothing to check.
            boolean isNeedCheck = (orders.size()>0);
            if(checkorder_callback!=null) {
                for(int i=0;i<orders.size();i++){
                    checkorder_callback.Success(isNeedCheck,orders.get(i),i,orders.size());
                }
                if(!isNeedCheck)
                    checkorder_callback.Success(false,null,0,1);
            }
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
            if(checkorder_callback != null) checkorder_callback.Fail();
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다");
            if(checkorder_callback != null) checkorder_callback.Fail();
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "queryPurchasesAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
            // checkorder_callback is not called on the update path.
            updateOrInstallOneStoreService();
        }

        @Override
        public void onError(IapResult result) {
            Log.e(TAG, "queryPurchasesAsync onError, " + result.toString());
            if(checkorder_callback != null) checkorder_callback.Fail();
        }
    };

    //consumePurchases
    PurchaseClient.ConsumeListener mConsumeListener = new PurchaseClient.ConsumeListener() {
        // Every outcome is only logged. Nothing tells the caller, and the entry stays in the
        // purchaseData map.
        @Override
        public void onSuccess(PurchaseData purchaseData) {
            Log.d(TAG, "consumeAsync onSuccess, " + purchaseData.toString());
        }

        @Override
        public void onErrorRemoteException() {
            Log.e(TAG, "consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        }

        @Override
        public void onErrorSecurityException() {
            Log.e(TAG, "consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e(TAG, "consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
            updateOrInstallOneStoreService(); // 원스토어 업데이트 시작
        }

        @Override
        public void onError(IapResult result) {
            Log.e(TAG, "consumeAsync onError, " + result.toString());
        }
    };

    /**
     * Base64-encodes the purchase JSON and the signature. token is built from the same signature
     * bytes, so it matches res.signature, and it becomes the map key that consume expects as
     * orderid.
     */
    private GooglePayLocalData sendPurchase(PurchaseData data,boolean isNeedCallback){
        GooglePayLocalData res = new GooglePayLocalData();
        res.purchaseData = Base64.encodeBytes(data.getPurchaseData().getBytes());
        res.signature = Base64.encodeBytes(data.getSignature().getBytes());
        res.token = Base64.encodeBytes(data.getSignature().getBytes());

        purchaseData.put(res.token,data);

        // Only the purchase flow passes true. Inventory results reach the game through
        // checkorder_callback instead.
        if(isNeedCallback) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("purchaseData", res.toJson().toString());
            msg.setData(bundle);
            // Handing off through a Message makes pay success run on the handler's looper thread
            // rather than the listener's thread.
            handler.sendMessage(msg);
        }

        return res;
    }
    /**
     * Asks before opening login. Choosing No does nothing, so the pay gets no callback and
     * payActivity stays open.
     */
    private void loadLoginFlow() {
        Log.d(TAG, "loadLoginFlow()");
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        alertDecision("원스토어 계정 정보를 확인 할 수 없습니다. 로그인 하시겠습니까?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPurchaseClient.launchLoginFlowAsync(IAP_API_VERSION, gameActivtiy, LOGIN_REQUEST_CODE, mLoginFlowListener);
            }
        });
    }

    /**
     * Posts to gameActivtiy's UI thread, because store listeners may call it from another thread.
     * The No button has no listener, so it only closes the dialog.
     */
    public void alertDecision(final String message, final  DialogInterface.OnClickListener posListener){
        gameActivtiy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              new AlertDialog.Builder(gameActivtiy)
                        .setMessage(message)
                        .setPositiveButton("Yes", posListener)
                        .setNegativeButton("No", null)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Starts the store side of a pay. A successful billing-support check launches the purchase
     * flow, and errors follow mBillingSupportedListener.
     */
    private void checkBillingSupportedAndLoadPurchases() {
        Log.d(TAG, "checkBillingSupportedAndLoadPurchases()");

        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        mPurchaseClient.isBillingSupportedAsync(IAP_API_VERSION, mBillingSupportedListener);
    }

    /**
     * Uses gameActivtiy, so init must have run first. The calling request is not resumed after the
     * update.
     */
    private void updateOrInstallOneStoreService() {
        PurchaseClient.launchUpdateOrInstallFlow(gameActivtiy);
    }
}
