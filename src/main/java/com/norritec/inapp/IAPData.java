/*
 * Carries one in-app product between Android components as a Parcelable. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them: title, product id, description,
 * price, then the purchased flag as one byte. CREATOR lets the platform rebuild single objects and
 * arrays of them. Adding a field means changing both sides in the same position.
 */
package com.norritec.inapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One in-app product: its title, product id, description, price text and purchase state.
 */
public class IAPData implements Parcelable {
    public String title;
    public String productId;
    public String description;
    /**
     * Empty rather than null until assigned, because the four-argument constructor takes no price.
     */
    public String price = "";
    public boolean purchased;

    public IAPData(String title, String productId, String description, boolean purchased) {
        this.title = title;
        this.productId = productId;
        this.description = description;
        this.purchased = purchased;
    }

    protected IAPData(Parcel in) {
        title = in.readString();
        productId = in.readString();
        description = in.readString();
        price = in.readString();
        // Any nonzero byte reads as purchased; writeToParcel writes only 0 or 1.
        purchased = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(productId);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeByte((byte) (purchased ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IAPData> CREATOR = new Creator<IAPData>() {
        @Override
        public IAPData createFromParcel(Parcel in) {
            return new IAPData(in);
        }

        @Override
        public IAPData[] newArray(int size) {
            return new IAPData[size];
        }
    };
}
