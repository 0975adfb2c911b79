/*
 * Shows a bundled HTML page from the app's assets in a WebView that has JavaScript, file access
 * and built-in zoom controls turned on.
 */
package app.divider.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.norritec.ratiocalculator.R;

public class CircuitFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_ratio_divider_circuit, null);
        WebView webView = (WebView) view.findViewById(R.id.webView1);

        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);

        // The WebView is set up before the load starts, so the page runs with JavaScript and zoom
        // from its first render.
        webView.loadUrl("file:///android_asset/ratio_divider.html");

        return view;
    }
}
