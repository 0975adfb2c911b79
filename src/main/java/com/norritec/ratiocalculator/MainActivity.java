/*
 * Serves as the start screen. It restores the saved tolerance and resistor series into the shared
 * RatioData, and its start button opens Activity_selection for a result. Each onResume builds a
 * Play Billing client. Once connected, it asks for product details for items built from Myapp's
 * SKUs, copies their prices into demoDataList, then loads existing purchases. After those are
 * applied, a message is posted with a 500 ms delay to a handler, which sets the title suffix and
 * Myapp's edition from demoDataList. New purchases arriving in onPurchasesUpdated may be
 * acknowledged, and an acknowledgement that succeeds posts the same message.
 */
package com.norritec.ratiocalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.EdgeToEdgeHelper;
import util.PreferenceHelper;
import app.util.RatioData;
import billing.purchase.ListFactory;
import billing.purchase.PurchaseHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Application object, cast in onCreate; it supplies the SKUs and receives the edition once
     * purchases are known.
     */
    Myapp app;
    Button startButton;
    final String logTag = "ratio_app";
    /**
     * Holds the activity only through a WeakReference, so a delayed message still queued does not
     * keep a finished activity alive; if the activity is gone, the message is dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        public MessageHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages whose arg2 is 1000 are handled, the marker both senders set; null and
            // other messages are ignored.
            if ((msg != null) && (msg.arg2 == 1000)) {
                MainActivity activity = activityRef.get();
                if (activity != null) activity.onUpdateListView(msg);
            }
        }
    }

    MessageHandler handler;

    //inapp data
    List skuDetailsList;
    Context context = this;

    /**
     * Replaced by a new client on every onResume; queries and acknowledgements use whichever
     * client was built last.
     */
    private BillingClient billingClient;
    /**
     * Request code for Activity_selection, checked in onActivityResult.
     */
    final int requestCode = 1000;
    /**
     * One entry per SKU, filled in onCreate by initDemoData; prices and purchased flags are later
     * written into these entries, and Myapp derives the edition from this list.
     */
    ArrayList<DemoData> demoDataList = new ArrayList<DemoData>();
    /**
     * Index into demoDataList of the item being bought; it starts at -1, and handlePurchase acts
     * only while it points inside the list.
     */
    int purchaseIndex = -1;
    /**
     * Last list returned by queryPurchasesAsync, handed to PurchaseHelper.
     */
    List purchaseList;

    //  Implements PurchasesUpdatedListener
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Purchases are handled only when the result is OK and the list is non-null; a cancelled
        // or failed flow is ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = (Purchase) purchases.get(i);
                handlePurchase(purchase);
            }
        }
    }


    /**
     * Appends an entry that wraps iapdata with checked set; entries keep the order of the calls.
     */
    public void addDemoItem(final int index, final IAPData iapdata) {
        DemoData demo = new DemoData();
        demo.iapData = iapdata;
        demo.checked = true;

        demoDataList.add(demo);
    }

    public void initDemoData() {
        String[] skus;
        String[] names;

        // names must have at least as many entries as skus because the loop indexes both by i;
        // Myapp's single SKU matches the single name.
        skus = app.getSkus();
        names = new String[]{context.getString(R.string.lite_to_pro)};


        // each item
        for (int i = 0; i < skus.length; i++) {
            String name = names[i];
            String sku = skus[i];
            String description = getString(R.string.thanks_for_buying);
            // Every item starts with purchased false.
            addDemoItem(0, new IAPData(name, sku, description, false));
        }
    }

    public void setupBillingClient() {
        // enablePendingPurchases is required by the billing library before build; this activity is
        // the listener, so purchase updates arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // startConnection is asynchronous: the product query runs only from this callback and only
        // when setup returns OK; a disconnect is not handled, so no new connection is made until
        // the next onResume.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductPrice();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public void updateTitleWithEdition() {
        String edition;
        // This title comes from DemoData and this list, while Activity_selection's title comes
        // from Myapp's edition; onUpdateListView sets both together.
        edition = DemoData.getEditionName(demoDataList);
        setTitle(context.getString(R.string.app_name) + " " + edition);
    }

    protected void initStartButton() {
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        // Activity_selection sets RESULT_OK in its onCreate, so when it closes, this activity
        // finishes too instead of being shown again; other result codes are only logged.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            } else {
                Log.w("ERR", "Unknown Activity Result! " + resultCode);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Comparing against the stored button means only that button starts the selection.
        if (v == startButton) startSelection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) getApplication();

        initStartButton();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        EdgeToEdgeHelper.setupEdgeToEdge(this);

        // The saved series indexes go into the RatioData singleton here, so later screens start
        // with the saved choices.
        int tolerance_index = PreferenceHelper.loadToleranceSeries(context);
        int r1_series = PreferenceHelper.loadR1Series(context);
        int r2_series = PreferenceHelper.loadR2Series(context);
        RatioData.getInstance().setToleranceSeries(tolerance_index);
        RatioData.getInstance().setR1Series(r1_series);
        RatioData.getInstance().setR2Series(r2_series);

        // Created before the first onResume, where billing starts, because the billing callbacks
        // post to it.
        handler = new MessageHandler(this);

        // inapp
        initDemoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning here builds a new client and repeats the price and
        // purchase queries.
        setupBillingClient();
    }

    public void handlePurchase(Purchase purchase) {
        List<String> skus;
        String sku;

        // Only the first product of the purchase is compared; a purchase with no products is
        // skipped.
        skus = purchase.getProducts();
        if (skus.size() == 0) return;
        sku = skus.get(0);

        // Acts only when purchaseIndex points at an entry whose product id equals that product and
        // the purchase is PURCHASED and not yet acknowledged; pending or already acknowledged
        // purchases are left alone.
        if (purchaseIndex >= 0 && purchaseIndex < demoDataList.size()) {
            if (demoDataList.get(purchaseIndex).iapData.productId.equals(sku)) {
                int purchaseState = purchase.getPurchaseState();

                if (purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    // for onetime product
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // Response code 0 is BillingResponseCode.OK; only then is the entry
                            // marked purchased and the refresh posted.
                            if (billingResult.getResponseCode() == 0) {
                                demoDataList.get(purchaseIndex).iapData.purchased = true;
                                Message msg = new Message();
                                msg.arg2 = 1000;        // some specific id
                                // The 500 ms delay and arg2 of 1000 let MessageHandler pass this
                                // to onUpdateListView on the handler's thread.
                                handler.sendMessageDelayed(msg, 500);
                                Log.d(logTag, "onQueryPurchasesResponse: send_msg");
                            }
                        }
                    };
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
        }
    }

    public void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(com.android.billingclient.api.BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
                        // The same purchase list is applied twice: to demoDataList through
                        // DemoData, and to a fresh list from ListFactory through PurchaseHelper
                        // with the app object.
                        purchaseList = purchases;

                        DemoData.applyPurchases(demoDataList, purchases);
                        ArrayList plist = ListFactory.createList();
                        PurchaseHelper.applyPurchases(app, plist, purchaseList);

                        // Logs each entry that has IAP data and a non-empty product id, marking it
                        // buy or NOT buy.
                        for (int i = 0; i < demoDataList.size(); i++) {
                            DemoData item = demoDataList.get(i);
                            if (item.iapData == null) continue;
                            if (item.iapData.productId.length() == 0) continue;

                            Log.d(logTag, "load_existing_purchase sku=" + item.iapData.productId + ", " + (item.iapData.purchased ? "buy" : "NOT buy"));
                        }

                        // The refresh is posted whatever the response code was, so the title and
                        // edition are recomputed even when the query failed.
                        Message msg = new Message();
                        msg.arg2 = 1000;        // some specific id
                        handler.sendMessageDelayed(msg, 500);
                        Log.d(logTag, "onQueryPurchasesResponse: send_msg");
                    }
                });
    }

    public void onUpdateListView(Message msg) {
        Log.d(logTag, "onAsync_update_listview: ");
        // Both the title and Myapp's edition are derived from demoDataList, so they reflect the
        // purchased flags set before this message was posted.
        updateTitleWithEdition();
        app.setEdition(demoDataList);
    }

    /**
     * Started for a result so onActivityResult can finish this screen when the selection screen
     * closes.
     */
    public void startSelection() {
        Intent intent = new Intent(context, Activity_selection.class);
        startActivityForResult(intent, requestCode);
    }

    public void queryProductPrice() {
        // When the client is not ready, a toast is shown and nothing is retried.
        if (billingClient.isReady()) {
            Log.d(logTag, "query_product_price: ready");
            QueryProductDetailsParams qpar = QueryProductDetailsParams.newBuilder()
                    .setProductList(DemoData.buildProductList(demoDataList))
                    .build();

            billingClient.queryProductDetailsAsync(qpar, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
                    // An OK result with an empty list stops the flow, so purchases are not queried
                    // and the title is not refreshed.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                        skuDetailsList = productDetailsList;

                        for (int i = 0; i < productDetailsList.size(); i++) {
                            ProductDetails v = (ProductDetails) productDetailsList.get(i);
                            ProductDetails.OneTimePurchaseOfferDetails offers = v.getOneTimePurchaseOfferDetails();
                            Log.d(logTag, "sku=" + v.getProductId() + ", price=" + offers.getFormattedPrice());
                        }

                        // Prices are copied into demoDataList before purchases are queried, so
                        // both are in the list when the refresh message is sent.
                        DemoData.applyProductPrices(skuDetailsList, demoDataList);
                        queryPurchases();
                    }
                }
            });
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }
}
