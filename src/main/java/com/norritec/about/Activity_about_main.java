/*
 * Shows the About screen with the app name, version, a menu of features, share, rating and
 * more-apps entries, a support email button and a button to buy the upgrade product. Billing runs
 * as a callback chain: onResume connects, a successful setup queries prices, the price response
 * queries owned purchases, and that response posts a delayed message that refreshes the screen.
 * list_demo is the state each step shares. It is built from the app's product ids in onCreate,
 * then given prices and purchase flags, and finally passed to the app to set its edition. New
 * purchases arrive in onPurchasesUpdated and are acknowledged before the same refresh runs.
 */
package com.norritec.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ContactHelper;
import app.util.ConnectivityHelper;
import app.util.DialogHelper;
import app.util.EdgeToEdgeHelper;

import billing.purchase.ListFactory;
import billing.purchase.PurchaseHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.common.Activity_webview;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.ratiocalculator.Myapp;
import com.norritec.ratiocalculator.R;

import aboutlist.AboutAdapter;
import aboutlist.AboutItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.ProLauncher;

public class Activity_about_main extends AppCompatActivity implements View.OnClickListener , PurchasesUpdatedListener
{
    TextView tv_appver, tv_app_name;
    ImageButton ibtn_support;
    LinearLayout ll_lite_to_pro;
    Button btn_lite_to_pro;
    /**
     * The field initializer runs during construction, so this is the activity itself; it is only
     * used as a Context after onCreate.
     */
    Context mContext = this;
    ListView lv;
    Myapp app;

    UpdateHandler handler;

    private BillingClient billingClient;
    /**
     * Product details from the last successful price query, in the order the billing library
     * returned them; launch_purchase_flow indexes it with the same position as list_demo and
     * treats null as not yet loaded.
     */
    List productDetailsList;
    AboutAdapter adapter;
    final String TAG = "ratio_app";


    ArrayList<AboutItem> menuList = new ArrayList<AboutItem>();
    /**
     * These ids double as positions in menuList; onListViewClick compares the clicked position
     * against them, so build_menu must add items in this order.
     */
    final int ABOUTITEM_FEATURE = 0;
    final int ABOUTITEM_TELL_A_FRIEND = 1;
    final int ABOUTITEM_RATE_ME = 2;
    final int ABOUTITEM_MORE_APPS = 3;

    /**
     * One entry per product id from the app, each carrying title, price and purchased flag;
     * position 0 is the upgrade button's product.
     */
    ArrayList<DemoData> list_demo = new ArrayList<DemoData>();

    List purchaseList;
    /**
     * Stays -1 until a purchase is launched; handlePurchase only acts when the returned product
     * matches list_demo at this position.
     */
    int selected_pos = -1;  //目前選到的是哪一個

    /**
     * Delivers the delayed refresh on the thread that created it (the main thread, from onCreate)
     * while holding the activity only weakly, so a pending message does not keep a destroyed
     * screen alive; a collected activity makes the message a no-op.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<Activity_about_main> mActivityRef;

        public UpdateHandler(Activity_about_main activity) {
            mActivityRef = new WeakReference<Activity_about_main>(activity);
        }


        @Override
        public void handleMessage(Message msg) {

            if (msg == null) return;

            // arg2 of 1000 is the tag both refresh senders set; any other message is ignored.
            if (msg.arg2 == 1000) {

                Activity_about_main activity = mActivityRef.get();
                if (activity == null) return;
                activity.onAsync_update_listview(msg);
                return;
            }
        }
    }

    public void OnBtnSupport_Click(View v) {
        ContactHelper.sendEmail(mContext, new String[]{"support@app.example"}, ContactHelper.getEmailSubject(mContext), "");
    }

    @Override
    public void onPurchasesUpdated( BillingResult billingResult, List<Purchase> purchases)
    {
        // Response code 0 is the billing library's OK; cancelled or failed flows leave all state
        // untouched.
        if (billingResult.getResponseCode() == 0)
        {
            if (purchases != null)
            {
                for (int i = 0; i < purchases.size(); i++)
                {
                    Purchase purchase = purchases.get(i);
                    handlePurchase(purchase);
                }
            }
        }
    }

    public void addDemoItem(int level, IAPData inapp_data) {
        DemoData data = new DemoData();
        data.iapData = inapp_data;
        // Entries are appended in call order, which fixes the index shared with the button array
        // and productDetailsList.
        data.checked = true;
        list_demo.add(data);
    }

    public void load_data() {
        String[] sku_list = app.getSkus();
        // The loop reads title_list[i] for each product id, so it expects no more ids than titles,
        // which is one here.
        String[] title_list = {mContext.getString(R.string.lite_to_pro)};

        for (int i = 0; i < sku_list.length; i++) {
            addDemoItem(0, new com.norritec.inapp.IAPData(title_list[i], sku_list[i], getString(R.string.thanks_for_buying), false));
        }
    }

    public void init_components() {
        tv_appver = (TextView) this.findViewById(R.id.tv_appver);
        tv_app_name = (TextView) this.findViewById(R.id.tv_appname);
        ibtn_support = (ImageButton) this.findViewById(R.id.ibtn_email);
        ibtn_support.setOnClickListener(this);

        ll_lite_to_pro = (LinearLayout) this.findViewById(R.id.ll_lite_to_pro);
        btn_lite_to_pro = (Button) this.findViewById(R.id.btn_lite_to_pro);
        btn_lite_to_pro.setOnClickListener(this);
        // Stays disabled until onAsync_update_listview finds the product unowned, so a purchase
        // cannot start before prices and purchases are loaded.
        btn_lite_to_pro.setEnabled(false);

        lv = (ListView) this.findViewById(R.id.lv);
    }

    public void startBillingConnection()
    {
        // Each call builds and connects a new client and replaces the field; onResume, restore and
        // launch_purchase_flow all go through here, and setListener routes purchase updates to
        // this activity.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener()
        {
            public void onBillingServiceDisconnected()
            {
            }

            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // Only a successful setup continues to the price query, which in turn triggers the
                // purchase query.
                if (billingResult.getResponseCode() == 0)
                {
                    queryProductPrices();
                }
            }
        });
    }

    public void launch_purchase_flow(int pos) {
        selected_pos = pos;
        String sku = list_demo.get(pos).iapData.productId;
        // Without a network, a dialog is shown and no flow starts, though selected_pos is already
        // set.
        if (!ConnectivityHelper.isNetworkAvailable(mContext))
        {
            DialogHelper.showMessageDialog(mContext, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        // Without product details, the click only starts loading data again instead of buying, and
        // the user must press again afterwards.
        if (productDetailsList == null) {
            startBillingConnection();
            queryInAppPurchases();
            return;
        }

        // Product details are expected in list_demo order, so position pos in both lists names the
        // same product.
        ProductDetails productDetails = (ProductDetails) productDetailsList.get(pos);
        String strSku = productDetails.getProductId();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = java.util.Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

        com.android.billingclient.api.BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The purchase outcome arrives later in onPurchasesUpdated, not from this return value.
        com.android.billingclient.api.BillingResult responseCode = billingClient.launchBillingFlow(this, billingFlowParams);
    }

    @Override
    public void onClick(View v) {
        if (v == ibtn_support) {
            OnBtnSupport_Click(v);
        }

        if (v == btn_lite_to_pro)
        {
            launch_purchase_flow(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        app = (Myapp) getApplication();
        setTitle(getString(R.string.ABOUT));
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.ABOUT);

        EdgeToEdgeHelper.setupEdgeToEdge(this);

        init_components();
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info;
        String version = "";
        try {
            // A missing package leaves version empty, so the label then reads just "v ".
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        tv_app_name.setText(mContext.getString(R.string.app_name));
        tv_appver.setText("v " + version);
        build_menu(); //建立ABOUT MISC功能清單
        adapter = new AboutAdapter(mContext, this, menuList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                onListViewClick(position);
            }
        });
        // The handler and list_demo are set up here, before onResume starts billing, because the
        // billing callbacks use both.
        handler = new UpdateHandler(this);
        load_data();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_restore:
                restore_premium();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reconnecting on every resume re-reads prices and owned purchases, so a purchase
        // completed elsewhere shows up when the user returns.
        startBillingConnection();
    }

    public void open_features() {
        // The language is fixed, so the same English page is passed for both light and dark
        // themes.
        String lang = "en";
        String filename = "features_" + lang + ".htm";

        Bundle bd = new Bundle();
        bd.putString(Activity_webview.htmlInAsset, filename);
        bd.putString(Activity_webview.htmlInAssetDark, filename);
        bd.putString(Activity_webview.titleKey, getString(R.string.Features));
        bd.putBoolean(Activity_webview.assetKey, true);
        Intent intent = new Intent(mContext, Activity_webview.class);
        intent.putExtras(bd);

        startActivity(intent);
    }

    public void build_menu() {
        menuList.clear();
        menuList.add(new AboutItem(ABOUTITEM_FEATURE, getString(R.string.Features), "features_en.htm", null));
        menuList.add(new AboutItem(ABOUTITEM_TELL_A_FRIEND, getString(R.string.tell_a_friend), "", null));
        menuList.add(new AboutItem(ABOUTITEM_RATE_ME, getString(R.string.rate_us), "", null));
        menuList.add(new AboutItem(ABOUTITEM_MORE_APPS, getString(R.string.MOREAPP_DEVELOPER), "", null));
    }

    public void handlePurchase(Purchase purchase) {
        List<String> products = purchase.getProducts();
        // A purchase with no products is ignored, and only its first product id is compared.
        if (products.size() == 0) return;

        String sku = products.get(0);
        // Acts only when the purchase matches the product launched from this screen; purchases
        // that are already owned are applied by queryInAppPurchases instead.
        if (selected_pos >= 0 && selected_pos < list_demo.size()) {
            if (list_demo.get(selected_pos).iapData.productId.equals(sku)) {
                //Purchase ok
                if (purchase.getPurchaseState() == 1) {
                    // State 1 is PURCHASED in the billing library, so pending purchases wait for a
                    // later update, and an already acknowledged purchase is skipped here.
                    if (!purchase.isAcknowledged()) {
                        //有付款, 未acknowledge. 執行acknowledge. 在acknowledge 回復後才能告訴user 付款OK
                        com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        // The purchased flag is set only after a successful acknowledgement, and
                        // the delayed message then runs the same refresh as the purchase query.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == 0) {
                                    //acknowledge ok
                                    list_demo.get(selected_pos).iapData.purchased = true;
                                    Message msg = new Message();
                                    msg.arg2 = 1000;
                                    // The 500 ms delay matches the query path; both send arg2
                                    // 1000, so UpdateHandler routes them to
                                    // onAsync_update_listview.
                                    handler.sendMessageDelayed(msg, 500);
                                    Log.d(TAG, "onQueryPurchasesResponse: send_msg");
                                }
                            }
                        });

                    }
                }
            }
        }
    }

    public void onListViewClick(int position) {
        AboutItem item = menuList.get(position);
        Log.d(TAG, "list_item_click: pos=" + position);
        if (position == ABOUTITEM_FEATURE)  //Features
        {
            open_features();
            return;
        }

        if (position == ABOUTITEM_TELL_A_FRIEND)  //Tell a friend
        {
            ProLauncher.tellFriend(mContext);
            return;
        }
        if (position == ABOUTITEM_RATE_ME)  //Rate Me
        {
            ProLauncher.rateApp(mContext);
            return;
        }
        if (position == ABOUTITEM_MORE_APPS)  //More apps from Developer
        {
            ProLauncher.openMoreApps(mContext);
            return;
        }
    }

    public void queryInAppPurchases() {
        com.android.billingclient.api.QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType("inapp").build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // The list replaces purchaseList and sets purchase flags on list_demo and
                        // on the app before the refresh reads them.
                        purchaseList = list;
                        DemoData.applyPurchases(list_demo, purchaseList);

                        ArrayList<String> purchased_skulist = ListFactory.createList();
                        PurchaseHelper.applyPurchases(app, purchased_skulist, purchaseList);

                        //for debug only
                        for (int i = 0; i < list_demo.size(); i++) {
                            DemoData inapp_data = list_demo.get(i);
                            if ((inapp_data.iapData == null) || (inapp_data.iapData.productId.length() == 0)) continue;

                            String msg = "load_existing_purchase ";
                            msg += "sku=" + inapp_data.iapData.productId + ", ";
                            msg += inapp_data.iapData.purchased ? "buy" : "NOT buy";
                            Log.d(TAG, msg);
                        }

                        Message msg = new Message();
                        msg.arg2 = 1000;
                        // The refresh is deferred by 500 ms through the weak-reference handler
                        // rather than touching views directly from this callback.
                        handler.sendMessageDelayed(msg, 500);
                        Log.d(TAG, "onQueryPurchasesResponse: send_msg");
                    }
                }
        );
    }

    public void onAsync_update_listview(Message msg) {

        Log.d(TAG, "onAsync_update_listview: ");
        //show the price text on the purchase buttons
        Button[] button_array = {btn_lite_to_pro};
        for (int i = 0; i < list_demo.size(); i++) {
            DemoData inapp_data = list_demo.get(i);

            // An empty price means the price query has not filled it in, so the button keeps its
            // layout text.
            if (inapp_data.iapData.price.length() != 0) {
                button_array[i].setText(inapp_data.iapData.price);
            }
        }

        // A result of 0 shows and enables the upgrade row; any other value leaves the row hidden.
        int buy_count = DemoData.isFirstPurchased(list_demo);

        // The row is hidden first so it only shows when the check below passes; INVISIBLE keeps
        // its space in the layout.
        ll_lite_to_pro.setVisibility(View.INVISIBLE);
        if (buy_count == 0)
        {
            ll_lite_to_pro.setVisibility(View.VISIBLE);
            btn_lite_to_pro.setEnabled(true);
        }

        updateTitle();

         app = (Myapp) getApplication();  //apply pro/func control
        // Passes the list with its purchase flags so the app can switch its edition.
        app.setEdition(list_demo);
    }

    public void restore_premium() {
        if (ConnectivityHelper.isNetworkAvailable(mContext) == false) {
            DialogHelper.showMessageDialog(mContext, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        // Restore is a full reconnect: the setup callback queries prices and then owned purchases,
        // which reapplies them.
        startBillingConnection();
    }

    public void queryProductPrices() {
        // A client that is not ready shows a toast and skips the query; the next resume or restore
        // tries again.
        if (billingClient.isReady()) {
            Log.d(TAG, "query_product_price: ready");
            com.android.billingclient.api.QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(DemoData.buildProductList(list_demo))
                            .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> l) {
                    // An error or empty answer keeps the previous productDetailsList and skips the
                    // purchase query, so no refresh follows.
                    if (billingResult.getResponseCode() != 0 || l.isEmpty()) {
                        return;
                    }
                    productDetailsList = l;

                    for (int i = 0; i < l.size(); i++) {
                        ProductDetails productDetails = l.get(i);
                        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                        String msg = "sku=" + productDetails.getProductId() + ", price=" + offerDetails.getFormattedPrice();
                        Log.d(TAG, msg);
                    }
                    // Prices are copied into list_demo before the purchase query, so the refresh
                    // that follows can show them on the button.
                    DemoData.applyProductPrices(productDetailsList, list_demo);
                    queryInAppPurchases();
                }
            });
        } else {
            Toast.makeText(mContext, "BillingClient not ready!", Toast.LENGTH_SHORT).show();

        }
    }

    public void updateTitle() {
        String edition = DemoData.getEditionName(list_demo);
        String app_name = mContext.getString(R.string.app_name);
        // The edition name comes from list_demo, so the title reflects the latest purchase flags.
        tv_app_name.setText(app_name + " " + edition);
    }
}
