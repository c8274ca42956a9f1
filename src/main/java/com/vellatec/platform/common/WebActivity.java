package com.vellatec.platform.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellatec.platform.R;

/**
 * Shows the page of the extra "url" under the title of the extra "title".
 */
public class WebActivity extends BaseInjectActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_web);
        TextView tvWebTitle = (TextView) findViewById(R.id.tvWebTitle);
        WebView webView = (WebView) findViewById(R.id.webView);
        tvWebTitle.setText(getIntent().getStringExtra("title"));
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
