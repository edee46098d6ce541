package com.bellalia.dgrouppatient.ui.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.GsonHttpResponseHandler;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.GenerateLinkByCarePlanResponse;

/**
 * The web page of a follow-up form. Opened with the extra "url", it loads that page; opened from a
 * follow-up card of a chat (extras "orderId", "type", "dateTime", "orderCareId"), it first asks the
 * server for the page's address (pack/carePlan/generateLinkByCarePlan) and then loads it.
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class FollowWebActivity extends BaseActivity implements View.OnClickListener {

    private static final int GENERATE_LINK = 1;

    private WebView mWebView;

    private TextView mTitleView;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != GENERATE_LINK) {
                return;
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (msg.arg1 != GsonHttpResponseHandler.SUCCESS) {
                ToastUtil.showToast(FollowWebActivity.this, String.valueOf(msg.obj));
                return;
            }
            GenerateLinkByCarePlanResponse res = (GenerateLinkByCarePlanResponse) msg.obj;
            if (res != null && res.isSuccess() && res.getData() != null
                    && !TextUtils.isEmpty(res.getData().getCarePlanUrl())) {
                mWebView.loadUrl(res.getData().getCarePlanUrl());
            } else if (res != null) {
                ToastUtil.showToast(FollowWebActivity.this, res.getResultMsg());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        mTitleView = (TextView) getViewById(R.id.tv_title);
        mTitleView.setText("随访");
        mWebView = (WebView) getViewById(R.id.webview);
        getViewById(R.id.btn_back).setOnClickListener(this);
        getViewById(R.id.btn_close).setOnClickListener(this);
        getViewById(R.id.btn_close).setVisibility(View.GONE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    mTitleView.setText(title);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            mDialog.show();
            HttpCommClient.getInstance().generateLinkByCarePlan(this, mHandler, GENERATE_LINK,
                    getIntent().getStringExtra("orderId"), getIntent().getStringExtra("type"),
                    getIntent().getStringExtra("dateTime"), getIntent().getStringExtra("orderCareId"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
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
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mWebView.destroy();
        super.onDestroy();
    }
}
