/*
 * Holds app-wide state shared by the activities: the in-app SKUs and the current edition, an int
 * that getEditionName and isPro turn into a name and a flag.
 */
package com.norritec.ratiocalculator;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norritec.inapp.DemoData;

import java.io.File;
import java.util.ArrayList;

public class Myapp extends Application {
    Context appContext = this;
    final String logTag = "ratio_app";
    String label = "";
    public String lastMessage = "";
    /**
     * Set to 0 in onCreate and replaced by setEdition.
     */
    private int edition;

    //sku
    final String[] skus = new String[]{
            "sku_ratio_lite_to_pro"
    };

    //////////////////////////////////////////////////////////////////////////////////
    // Property
    //////////////////////////////////////////////////////////////////////////////////

    public String getFilesPath() {
        File f = appContext.getFilesDir();
        // An empty string is returned when no files directory is available.
        if (f == null) return "";
        return f.getAbsolutePath();
    }

    public String[] getSkus() {
        return skus;
    }

    /**
     * Values other than 1, including 0, give an empty name.
     */
    public String getEditionName() {
        String s = "";

        if (edition == 0) s = "";
        else if (edition == 1) s = "Pro";
        return s;
    }

    public boolean isPro() {
        return (edition == 1);
    }

    public void setEdition(ArrayList mydata) {
        // The edition is whatever DemoData.isFirstPurchased returns for the list; only 1 makes
        // isPro true and the name Pro.
        edition = DemoData.isFirstPurchased(mydata);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Initialize
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(logTag, "myapp onCreate");
        edition = 0;
    }


}
