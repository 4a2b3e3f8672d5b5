/*
 * Wraps one Google Play BillingClient so the game can buy in-app products, post each purchase to a
 * game server, and consume it once the server answers 200 or 202. init creates the static instance
 * and starts the client connection. reload must then supply the area id, token and URL that
 * finishPurchase reads; if finishUrl is still null, new URL throws, the exception is caught and
 * the purchase is reported as a server error. New purchases arrive in onPurchasesUpdated and owned
 * ones come from queryPurchases in consumePreviousItem; both run finishPurchase on a new thread.
 * Results go back to the script side as event strings through ConchJNI.RunJS, sent by the
 * BillingListener built in init.
 */
package com.taltafen.jgirls.japan.utils.googleplay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONObject;

public class GooglePlayPaymentUtils {

    public static final String TEST_PURCHASE_TOKEN = "YOUR_TEST_PURCHASE_TOKEN";

    /**
     * Result codes passed as the first value of OnNoticeServerEnd and so into the end event's
     * payload: 1 consumed, 2 server refusal or failed request, 3 any other billing response, 4
     * user cancel.
     */
    public static final int RESULT_CODE_OK = 1;
    public static final int RESULT_CODE_SERVER_ERROR = 2;
    public static final int RESULT_CODE_GOOGLE_PLAY_SERVICE_ERROR = 3;
    public static final int RESULT_CODE_USER_CANCEL = 4;

    private BillingClient billingClient;
    private Activity activity;
    private String token;
    private String finishUrl;
    private int areaId;
    /**
     * Every public static entry point does nothing while this is null, that is before init or
     * after dispose.
     */
    private static GooglePlayPaymentUtils instance;

    /**
     * JSON keys of the body that finishPurchase posts to finishUrl.
     */
    private static final String ORDER_FINISH_KEY_DATA = "purchaseData";
    private static final String ORDER_FINISH_KEY_SIGNATURE = "dataSignature";
    private static final String ORDER_FINISH_KEY_TOKEN = "token";
    private static final String ORDER_FINISH_KEY_AREA_ID = "areaId";
    private static final String ORDER_FINISH_KEY_IS_PREVIOUS = "isPrevious";
    private BillingListener billingListener;
    /**
     * Event names for the script-side dispatcher: begin fires before a new purchase is posted, and
     * end carries the result code and product id.
     */
    private static final String AS_EVENT_NAME_NOTICE_SERVER_BEGIN = "notice_server_begin_event";
    private static final String AS_EVENT_NAME_NOTICE_SERVER_END = "notice_server_end_event";

    /**
     * Builds the instance only when none exists, so a second call keeps the first Activity and
     * client; after dispose a call builds a fresh one.
     */
    public static void init(Activity activity) {
        if (instance == null) {
            instance = new GooglePlayPaymentUtils(activity);
        }
    }

    private GooglePlayPaymentUtils(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * areaId and token go into every later POST body and paymentUrl becomes the POST target; a
     * call before init is dropped, so it has to follow init.
     */
    public static void reload(int areaId, String token, String paymentUrl) {
        if (instance != null) {
            instance.areaId = areaId;
            instance.token = token;
            instance.finishUrl = paymentUrl;
        }
    }

    /**
     * Owned items stay listed by queryPurchases until consumed, so this re-posts each one with
     * isPrevious true; they send no begin event and, on success, no end event.
     */
    public static void checkPreviousBillings() {
        if (instance != null) {
            instance.consumePreviousItem();
        }
    }

    /**
     * Ends the billing connection and clears the instance, after which the static methods are
     * no-ops until init runs again.
     */
    public static void dispose() {
        if (instance != null) {
            instance.billingClient.endConnection();
            instance = null;
        }
    }

    /**
     * The outcome arrives later in onPurchasesUpdated, not here; an ITEM_ALREADY_OWNED launch
     * result makes the owned items go through posting and consumption so the product can be bought
     * again.
     */
    public static void createGooglePlayPurchase(String productId) {
        if (instance != null) {
            Log.i("payment", "creating purchase");
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSku(productId).setType(BillingClient.SkuType.INAPP);
            int responseCode = instance.billingClient.launchBillingFlow(instance.activity, builder.build());
            Log.i("payment", "launchBillingFlow :" + responseCode);

            if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                instance.consumePreviousItem();
            }
        }
    }

    /**
     * productId is the purchased SKU only on RESULT_CODE_OK and empty for every other result.
     */
    public interface BillingListener {
        void OnNoticeServerBegin();

        void OnNoticeServerEnd(int result, String productId);
    }

    /*
    Reports all owned in-app purchases to the server on a background thread
     */
    private void consumePreviousItem() {
        // finishPurchase blocks on network I/O, which Android forbids on the main thread, so the
        // query and the posts run on a new thread, one purchase after another in list order.
        Thread checkPreviousItemThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                // A non-OK query result is dropped without any event reaching the script side.
                if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
                    for (final Purchase purchase : result.getPurchasesList()) {
                        finishPurchase(purchase, areaId, true);
                    }
                }
            }
        });
        checkPreviousItemThread.start();
    }

    private void init() {
        billingListener = new BillingListener() {

            @Override
            public void OnNoticeServerBegin() {
                Log.i("noticeServer", "begin");
                // The event name is embedded as a quoted string argument in the script call; begin
                // has no payload.
                ConchJNI.RunJS(String.format("com.taltafen.jgirls.korea.utils.googleplay.GooglePlayBillingUtil.dispather(\"%s\")", AS_EVENT_NAME_NOTICE_SERVER_BEGIN));
            }

            @Override
            public void OnNoticeServerEnd(int result, String productId) {
                Log.i("noticeServer", "end");
                // The payload joins result and product id with a comma, for example result 1 and
                // SKU gem_100 give 1,gem_100, while a cancel gives 4, with nothing after the
                // comma.
                ConchJNI.RunJS(String.format("com.taltafen.jgirls.korea.utils.googleplay.GooglePlayBillingUtil.dispather(\"%s\",\"%s\")", AS_EVENT_NAME_NOTICE_SERVER_END, "" + result + "," + productId));
            }
        };

        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                        Log.i("payment", "responseCode = " + responseCode);
                        // Only purchases.get(0) is posted; an OK code with a null list matches
                        // none of the later branches and is reported as error 3.
                        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {

                            final Purchase purchase = purchases.get(0);
                            // The POST runs on its own thread because finishPurchase does blocking
                            // network I/O.
                            Thread finishOrderThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    finishPurchase(purchase, areaId, false);
                                }
                            });
                            finishOrderThread.start();

                        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                            // Owned items block a new purchase, so they are re-posted and consumed
                            // here as well.
                            consumePreviousItem();
                        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                            billingListener.OnNoticeServerEnd(RESULT_CODE_USER_CANCEL, "");
                        } else {
                            billingListener.OnNoticeServerEnd(RESULT_CODE_GOOGLE_PLAY_SERVICE_ERROR, "");
                        }
                    }
                }).build();

        BillingClientStateListener clientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // The setup code is only logged and a disconnect only logs; nothing in this class
                // calls startConnection again.
                Log.i("payment", "billing client setup");
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("payment", "billing client disconnected");
            }
        };

        // startConnection returns before setup ends; onBillingSetupFinished reports when it has.
        billingClient.startConnection(clientStateListener);
    }

    /**
     * On HTTP 200 or 202 the purchase is consumed with Google Play; any other status ends with
     * RESULT_CODE_SERVER_ERROR and leaves the purchase owned. The begin event is sent only when
     * isPrevious is false.
     */
    private void finishPurchase(Purchase purchase, int areaId, boolean isPrevious) {
        if (!isPrevious) {
            billingListener.OnNoticeServerBegin();
        }
        HttpURLConnection urlConnection;
        // Zero is no HTTP status, so if an exception skips getResponseCode the check below treats
        // the request as failed.
        int responseCode = 0;
        try {
            URL url = new URL(finishUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");
            urlConnection.setRequestProperty("accept", "application/json");
            // Five-second limits for connect and read, so a stalled server fails the purchase
            // instead of holding the thread.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            OutputStream os = urlConnection.getOutputStream();
            JSONObject postData = new JSONObject();
            postData.put(ORDER_FINISH_KEY_TOKEN, token);
            // getOriginalJson and getSignature are the purchase data as Play issued it; token
            // comes from the last reload call.
            postData.put(ORDER_FINISH_KEY_DATA, purchase.getOriginalJson());
            postData.put(ORDER_FINISH_KEY_SIGNATURE, purchase.getSignature());
            postData.put(ORDER_FINISH_KEY_IS_PREVIOUS, isPrevious);
            postData.put(ORDER_FINISH_KEY_AREA_ID, areaId);
            os.write(postData.toString().getBytes("utf8"));
            // getResponseCode sends the written body and waits for the reply, so it must come
            // after the write.
            responseCode = urlConnection.getResponseCode();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only these two statuses count, so for example a 201 reply is still reported as a server
        // error.
        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_ACCEPTED) {
            billingListener.OnNoticeServerEnd(RESULT_CODE_SERVER_ERROR, "");
        } else {
            consumeGooglePlayItem(purchase, isPrevious);
        }
    }

    /**
     * Consuming the purchase token lets the product be bought again. The callback sends success
     * with the SKU for new purchases whatever the consume responseCode is, and sends nothing for
     * re-posted ones.
     */
    private void consumeGooglePlayItem(Purchase purchase, boolean isPrevious) {
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String outToken) {
                if (!isPrevious) {
                    billingListener.OnNoticeServerEnd(RESULT_CODE_OK, purchase.getSku());
                }
            }
        };
        billingClient.consumeAsync(purchase.getPurchaseToken(), listener);
    }
}
