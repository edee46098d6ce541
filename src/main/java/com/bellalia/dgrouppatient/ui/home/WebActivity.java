/*
 * Shows a web page in a WebView with JavaScript enabled, titling the screen by an integer extra
 * and loading the URL from another extra. The inner WebViewClient keeps link navigation in the
 * view, shows the base class's dialog while each page loads and reveals the close button once the
 * view has left the starting URL. The back button walks the WebView history and finishes the
 * activity when there is nothing left to go back to.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity implements View.OnClickListener {
    //内容区域
    private WebView mWebView;// webview
    private String mURL;// 地址
    private String mCurrentUrl;// 当前的地址
    private Button btn_back;// 返回按钮
    private Button btn_close;// 关闭按钮
    private TextView webTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_layout);
		ButterKnife.bind( this);
		initView();
		// The client and JavaScript are set before initData loads the URL so the first page
		// already goes through them; initView must run first because it assigns mWebView.
		mWebView.setWebViewClient(new MyWebviewclient());
		mWebView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		initData();
	}
	
	private void initView(){
		webTitle = (TextView) getViewById(R.id.tv_title);
		mWebView = (WebView) getViewById(R.id.webview);
		btn_back = (Button) getViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_close = (Button) getViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
	}
	
	private void initData(){

		// Any source value other than 1, 2, 5 or 6 leaves the title unset and loads nothing.
		int where = getIntent().getIntExtra("WebActivityFrom",0);
		mURL = getIntent().getStringExtra("WebActivity");
		switch (where) {
		case 1:
			webTitle.setText(getText(R.string.group_notification));
			mWebView.loadUrl(mURL);
			break;
		case 2:
			webTitle.setText(getText(R.string.company_notification));
			mWebView.loadUrl(mURL);
			break;
		case 5:
			webTitle.setText("服务和隐私");
			mWebView.loadUrl(mURL);
			break;
        case 6:
            webTitle.setText("二维码扫描页");
            mWebView.loadUrl(mURL);
            // Only in this case does the page's own title, when not empty, replace the fixed one
            // as it arrives.
            setPageTitle();
            break;
		default:
			break;
		}
	}

    private void setPageTitle(){
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    webTitle.setText(title);
                }
            }
        });
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			WebBackForwardList list = mWebView.copyBackForwardList();
			// A history of one entry is the starting page, so back closes the screen instead of
			// doing nothing.
			if (list == null) {
				finish();
			} else if (list != null && list.getSize() == 1) {
				finish();
			} else {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
			break;
		case R.id.btn_close:
			finish();
			break;
		default:
			break;
		}
	}

	private class MyWebviewclient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself rather than handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mDialog.show();
			mCurrentUrl = url;
			// The close button appears only away from the starting URL, e.g. after following a
			// link, and hides again on returning to it.
			if (!mCurrentUrl.equals(mURL)) {
				btn_close.setVisibility(View.VISIBLE);
			} else {
				btn_close.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mDialog.dismiss();
		}
	}
}
