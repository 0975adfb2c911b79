package com.norritec.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.ratiocalculator.R;

import app.util.EdgeToEdgeHelper;

public class Activity_webview extends AppCompatActivity {
    public static String htmlInAsset = "HTML_IN_ASSET";
    public static String htmlInAssetDark = "HTML_IN_ASSET_DARK";
    public static String titleKey = "TITLE";
    public static String assetKey = "ASSET";

    Context context = this;
    String url = "";
    String darkAssetPath = "";
    String title = "";
    boolean isAsset = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // portrait only
        // Set up front, so whenever the activity finishes the caller receives RESULT_OK.
        setResult(RESULT_OK);

        WebView webView = findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);

        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            url = b.getString(htmlInAsset);
            darkAssetPath = b.getString(htmlInAssetDark);
            if (url == null) url = "";
            if (darkAssetPath == null) darkAssetPath = "";
            title = b.getString(titleKey);
            if (title == null) title = "";
            // getBoolean yields false when the ASSET extra is absent, which selects the network
            // branch.
            isAsset = b.getBoolean(assetKey);
        }

        // In asset mode the page comes from darkAssetPath under the app's assets folder, or from
        // the url extra when no HTML_IN_ASSET_DARK extra is set.
        if (isAsset) {
            webView.loadUrl("file:///android_asset/" + (darkAssetPath.isEmpty() ? url : darkAssetPath));
        } else {
            // Any value already beginning with "http", including "https", passes through
            // unchanged.
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            webView.loadUrl(url);
        }


        // The title goes to both the activity and the toolbar; an empty title leaves both blank.
        setTitle(title);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(title);

        EdgeToEdgeHelper.setupEdgeToEdge(this);
    }
}
