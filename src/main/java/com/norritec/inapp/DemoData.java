/*
 * Holds one list row of display data with optional section and in-app product info, plus static
 * helpers that work on a list of such rows. buildProductList turns rows that have a product id
 * into Play Billing query entries. applyProductPrices copies the formatted prices from the
 * returned product details back onto the matching rows, and applyPurchases marks matching rows as
 * purchased. Both find rows by product id through indexOfProductId, so every row they scan must
 * carry non-null iapData. The row can also pass between Android components as a Parcelable,
 * written and read field by field in one fixed order.
 */
package com.norritec.inapp;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class DemoData implements Parcelable {

    /**
     * Shared log tag, used by applyPurchases.
     */
    public static String logTag = "iap";

    public int sectionId = 0;
    public String title = "";
    public String description = "";
    public String subtitle = "";
    public String packageName = "";
    public boolean enabled = false;
    public String price = "";
    public boolean purchasable;
    public String[] tags;
    public boolean checked;
    public boolean visible;
    public int selectedIndex = -1;
    public int type = 0;
    public boolean showLinks = false;
    public boolean showIcon = false;
    public boolean showBadge = false;
    public boolean showNew = false;

    public SectionData section;
    public IAPData iapData;


    public DemoData() {
        this.enabled = false;
        this.price = "";
        this.checked = false;
        this.visible = false;
    }


    /**
     * Scans the whole list without stopping early, so with duplicate product ids the last match
     * wins: ids [a, b, a] searched for "a" give 2. Returns -1 when nothing matches or the list is
     * empty. Every element's iapData must be non-null, and productId must be non-null because
     * equals is called on it.
     */
    public static int indexOfProductId(ArrayList<DemoData> arr, String productId) {
        int index = -1;


        for (int i = 0; i < arr.size(); i++) {
            if (productId.equals(arr.get(i).iapData.productId)) index = i;
        }

        return index;
    }

    /**
     * Looks only at the first element and returns 1 if its product is purchased, otherwise 0. An
     * empty list throws IndexOutOfBoundsException.
     */
    public static int isFirstPurchased(ArrayList<DemoData> arr) {
        if (arr.get(0).iapData.purchased) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps the result of isFirstPurchased to an edition suffix: 1 gives "Pro" and 0 gives the
     * empty string.
     */
    public static String getEditionName(ArrayList<DemoData> arr) {
        int counter = isFirstPurchased(arr);
        String version = "";

        if (counter == 0) {
            version = "";
        } else if (counter == 1) {
            version = "Pro";
        }

        return version;
    }

    /**
     * Rows with null iapData or an empty product id are skipped, so the result can be shorter than
     * the input. Every entry is queried as a one-time "inapp" product.
     */
    public static ArrayList<QueryProductDetailsParams.Product> buildProductList(ArrayList<DemoData> arr) {
        ArrayList<QueryProductDetailsParams.Product> listInApp = new ArrayList<>();

        for (int i = 0; i < arr.size(); i++) {
            DemoData data = arr.get(i);

            if ((data.iapData != null) && (data.iapData.productId.length() != 0)) {
                listInApp.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(data.iapData.productId)
                                .setProductType("inapp")
                                .build()
                );
            }
        }
        return listInApp;
    }

    /**
     * A null purchase list is logged and ignored. Purchases not in the PURCHASED state are
     * skipped, and only the first product id of each purchase is looked up. A purchase whose id is
     * not in the list changes nothing. Flags are only ever set to true here and never cleared.
     */
    public static void applyPurchases(ArrayList<DemoData> arr, List<Purchase> m_purchaseList) {


        if (m_purchaseList == null) {
            Log.d(logTag, "set_buy: m_purchaseList=null");
            return;
        }
        for (int i = 0; i < m_purchaseList.size(); i++) {
            Purchase p = m_purchaseList.get(i);

            if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }

            List<String> skus = p.getProducts();
            if (skus.size() == 0) {
                continue;
            }

            String sku = skus.get(0);
            int pos = indexOfProductId(arr, sku);
            if (pos != -1) {
                DemoData data = arr.get(pos);
                data.iapData.purchased = true;
                arr.set(pos, data);
            }
        }
    }

    /**
     * Stores each product's one-time offer formatted price on the row with the same product id.
     * Details whose id matches no row are ignored.
     */
    public static void applyProductPrices(List<ProductDetails> skuDetailsList, ArrayList<DemoData> purchaseData) {


        for (int i = 0; i < skuDetailsList.size(); i++) {
            ProductDetails item = skuDetailsList.get(i);


            String productId = item.getProductId();
            String price = item.getOneTimePurchaseOfferDetails().getFormattedPrice();

            final int pos = indexOfProductId(purchaseData, productId);

            if (pos != -1) {
                DemoData data = purchaseData.get(pos);
                data.iapData.price = price;
                purchaseData.set(pos, data);
            }


        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in DemoData(Parcel) exactly. Booleans go out
     * as 1 or 0 ints, and section and iapData use their own Parcelable writers. A new field must
     * be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedIndex);
        dest.writeInt(sectionId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(packageName);
        dest.writeString(price);
        dest.writeString(subtitle);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(type);
        dest.writeParcelable(section, flags);
        dest.writeParcelable(iapData, flags);
        dest.writeInt(purchasable ? 1 : 0);
        dest.writeInt(showLinks ? 1 : 0);
        dest.writeInt(showIcon ? 1 : 0);
        dest.writeInt(showBadge ? 1 : 0);
        dest.writeInt(showNew ? 1 : 0);
        dest.writeStringArray(tags);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Any int other than 1 reads back as
     * false.
     */
    public DemoData(Parcel in) {
        selectedIndex = in.readInt();
        sectionId = in.readInt();
        title = in.readString();
        description = in.readString();
        packageName = in.readString();
        price = in.readString();
        subtitle = in.readString();
        enabled = in.readInt() == 1;
        type = in.readInt();
        section = in.readParcelable(SectionData.class.getClassLoader());
        iapData = in.readParcelable(IAPData.class.getClassLoader());
        purchasable = (in.readInt() == 1);
        showLinks = (in.readInt() == 1);
        showIcon = (in.readInt() == 1);
        showBadge = (in.readInt() == 1);
        showNew = (in.readInt() == 1);
        tags = in.createStringArray();
        checked = (1 == in.readInt());
        visible = (1 == in.readInt());
    }

    /**
     * Required by Parcelable so the system can rebuild DemoData instances and arrays from a
     * Parcel.
     */
    public static final Creator<DemoData> CREATOR = new Creator() {

        @Override
        public DemoData createFromParcel(Parcel source) {
            return new DemoData(source);
        }

        @Override
        public DemoData[] newArray(int size) {
            return new DemoData[size];
        }
    };


}
