/*
 * A Parcelable with no fields, so writing puts nothing in the parcel and reading takes nothing
 * out. If a field is added, writeToParcel and the parcel constructor must change together, or
 * anything after it in the parcel is misread.
 */
package com.norritec.inapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Section of a DemoData entry; it carries no data of its own.
 */
public class SectionData implements Parcelable {
    public SectionData() {
    }

    protected SectionData(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
        @Override
        public SectionData createFromParcel(Parcel in) {
            return new SectionData(in);
        }

        @Override
        public SectionData[] newArray(int size) {
            return new SectionData[size];
        }
    };
}
