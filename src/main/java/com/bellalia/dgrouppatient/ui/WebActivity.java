/*
 * Shows a web page in a WebView. onCreate wires the title bar's back and close buttons and
 * installs two clients: one keeps every link inside this WebView and shows the close button once a
 * page other than the first starts, the other fills in the title from the page. Both the back
 * button and the system back key step back through the page history and only close the screen when
 * no history is left. The WebView is destroyed when the screen is destroyed.
 */
package com.bellalia.dgrouppatient.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;

/**
 * Shows a web page: the extra "url" is loaded, and the title bar shows the extra "title", or the
 * page's own title when there is none. Back goes back in the page's history before it closes the
 * screen; the close button, shown once the user has left the first page, closes it at once.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;

    private TextView mTitleView;

    private Button mCloseButton;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        mTitleView = (TextView) getViewById(R.id.tv_title);
        mWebView = (WebView) getViewById(R.id.webview);
        getViewById(R.id.btn_back).setOnClickListener(this);
        mCloseButton = (Button) getViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(this);
        // Hidden at first; onPageStarted shows it again only for pages other than the first one.
        mCloseButton.setVisibility(View.GONE);

        // Declared final so the chrome client below can read it; a missing extra gives null, and
        // setText then shows an empty title until the page supplies one.
        final String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mTitleView.setText(title);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the link itself, so the page enters its
                // history and canGoBack works as the back handling expects.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // An exact string comparison: starting from mUrl "a", opening "b" shows the button
                // and going back to "a" hides it again. A redirect from the first URL also counts
                // as another page.
                mCloseButton.setVisibility(url != null && !url.equals(mUrl) ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The extra title takes precedence; the page title is used only when no extra
                // title was given and the page reports a non-empty one.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    mTitleView.setText(pageTitle);
                }
            }
        });
        // With no URL the WebView stays blank and only the title bar works.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Same rule as the system back key in onBackPressed, so both behave the same way.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView is released while the activity still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
