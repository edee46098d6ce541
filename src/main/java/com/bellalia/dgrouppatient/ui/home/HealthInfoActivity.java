/*
 * Shows one health article in a WebView. On start it reads articleId and adv from the intent,
 * shows the progress dialog and issues request VIEW_CODE. doInBackground fetches the article
 * detail through PatientAction, and onSuccess loads the returned URL with a timestamp query
 * appended. The WebView client sets the title from each finished page and shows the close button
 * whenever a started page differs from that first URL. The back button walks the WebView history
 * before leaving.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.ViewResponse;

import java.util.Date;

/**
 * 
 * @description 健康资讯界面
 */
public class HealthInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private String titleStr;
	private String articleId; // 文章Id
	private Button back_btn; // 返回
	private Button btn_close;
	private Button btn_right;// 右侧按钮的问号图标
	private String mURL;
	private WebView webview;
	/**
	 * Request code that ties request(), doInBackground and the onSuccess/onFailure branches
	 * together for the detail call.
	 */
	private final int VIEW_CODE = 6004; // 查看健康资讯详情
	/**
	 * When the intent passes adv 1, onSuccess also keeps the bare document URL in mUrl.
	 */
	private int adv = 0; // adv为1时记录文档原始地址
	private boolean interput = false;
	private String mUrl = "";
	private String mCheckOrderId = "";
	private String mCheckIds = "";
	private String mCheckNames = "";
	private boolean isFirst = false;
	private boolean show = false;
	private String mCurrentUrl = "";
	private String currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
	}

	private void initView() {
		back_btn = (Button) getViewById(R.id.btn_left);
		back_btn.setOnClickListener(this);
		btn_close = (Button) getViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		title = (TextView) getViewById(R.id.tv_title);
		btn_right = (Button) getViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		webview = (WebView) getViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Caching is off and the loaded URL carries a fresh timestamp, so each open fetches the
		// document anew.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new ExampleWebViewClient());

		articleId = getIntent().getStringExtra("articleId");
		titleStr = getIntent().getStringExtra("title");
		adv = getIntent().getIntExtra("adv", 0);
		title.setText("");

		// 查看资讯详情
		mDialog.show();
		request(VIEW_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:

			// With a history of one entry there is nothing to go back to, so the screen closes;
			// otherwise the WebView steps back if it can and closes only when it cannot.
			WebBackForwardList list = webview.copyBackForwardList();
			if (list == null) {
				finish();
			} else {
				if (list != null && list.getSize() == 1) {
					finish();
				} else if (webview.canGoBack()) {
					webview.goBack();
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

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		Object o = null;
		switch (requsetCode) {
		case VIEW_CODE:
			o = action.viewDocumentDetail(articleId);
			break;
		default:
			o = super.doInBackground(requsetCode);
			break;
		}
		return o;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		ViewResponse res = null;
		switch (requestCode) {
		case VIEW_CODE:
			if (result != null) {
				res = (ViewResponse) result;
				// Three checks gate loading: the call succeeded, data is present and its status is
				// true. A false status shows a not-found toast; a failed call shows the server
				// message.
				if (res.isSuccess()) {
					if (res.getData() != null) {
						if (res.getData().isStatus()) {
							if (adv == 1) {
								mUrl = res.getData().getUrl();
							}
							// The timestamp suffix makes every load unique: a document URL U
							// becomes U?information= followed by the current time in milliseconds.
							// onPageStarted compares against this exact string.
							mURL = res.getData().getUrl() + "?information=" + new Date().getTime();
							webview.loadUrl(mURL);
						} else {
							ToastUtil.showToast(mThis, "文档不存在");
						}
					}
				} else {
					Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			// Dismissed in every VIEW_CODE outcome, including a null result.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case VIEW_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	private class ExampleWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// On an SSL error the load is stopped instead of proceeding.
			handler.cancel();// 证书无效时不继续加载
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, keeping navigation inside
			// this screen.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			String titleStr = view.getTitle();
			// getTitle can return null, so an empty title is shown instead.
			if (titleStr == null) {
				titleStr = "";
			}
			title.setText(titleStr);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 离开初始页面时显示关闭按钮
			mCurrentUrl = url;
			// Any page other than the first loaded URL, such as one reached through a link, shows
			// the close button; returning to mURL hides it again.
			if (!mCurrentUrl.equals(mURL)) {
				btn_close.setVisibility(View.VISIBLE);
			} else {
				btn_close.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		interput = false;
		isFirst = false;
	}

}
