/*
 * Shows and edits the disease description and photo list of one order. onCreate binds the views
 * and sets up the grid with a trailing add-image marker, then posts a query using the intent's
 * "gid". The reply fills in the order id, the text, the image URLs and the patient's name and
 * phone. Tapping the last grid cell opens a gallery picker; the picked file is shown at once and
 * uploaded, and the returned URL is appended to mNetImageUrls. Saving posts the order id, the
 * description and the joined URLs, and closes the screen when the result code is 1. Both requests
 * use the activity as their Volley tag and cancel pending ones first, each behind a progress
 * dialog.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.BitmapUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.BaseAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.DiseaseDataResponse;
import com.bellalia.dgrouppatient.utils.CameraUtil;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.httppolling.model.FileUploader;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiseaseDataForGuideActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
	private static final String TAG = DiseaseDataForGuideActivity.class.getSimpleName();
	/**
	 * Marker kept as the last item of the grid list; both adapters draw the add-picture icon for
	 * it instead of loading an image.
	 */
	public static final String ADD_IMAGE_FLAG = "add_image_flag";

	private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
	/**
	 * Used for the custom gallery and for CameraUtil.pickImageSimple, and the only request code
	 * that onActivityResult acts on.
	 */
	private static final int REQUEST_CODE_PICK_PHOTO = 2;
	@Bind(R.id.tv_title)
	TextView mTitle;
	@Bind(R.id.select_patient_txt)
	TextView mPatientName;
	@Bind(R.id.user_phone)
	TextView mPhone;
	@Bind(R.id.message_edt)
	EditText mDiseaseDesc;
	@Bind(R.id.gridview)
	GridView mGridView;
	/**
	 * Server URLs of the order's images, in grid order; these are what saving sends as
	 * imgStringPath.
	 */
	private List<String> mNetImageUrls;
	/**
	 * Grid data, passed to GridViewAdapter: server URLs first, then any local paths shown during
	 * upload, then ADD_IMAGE_FLAG last.
	 */
	private List<String> mLocalImageUrls;
	private GridViewAdapter mAdapter;
	private Uri mNewPhotoUri;
	/**
	 * Null until a query succeeds; saveOnClick does nothing while it is empty.
	 */
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illness_data);
		ButterKnife.bind(this);
		setTheme(R.style.ActionSheetStyleiOS7);
		init();
		// Runs after init because handleQueryResponse writes into the lists and the adapter that
		// init creates.
		queryDiseaseData();
	}

	private void init() {
		mTitle.setText("病情资料");
		mLocalImageUrls = new ArrayList<>();
		mNetImageUrls = new ArrayList<>();
		// Added before any image so that later inserts at index 0 or at count-1 keep the marker in
		// the final position.
		mLocalImageUrls.add(ADD_IMAGE_FLAG);
		mAdapter = new GridViewAdapter(this, mLocalImageUrls);
		mGridView.setAdapter(mAdapter);
	}

	@OnClick(R.id.btn_left)
	void backOnClick() {
		finish();
	}

	@OnClick(R.id.report_submit_txt)
	void saveOnClick(View v) {
		if (!TextUtils.isEmpty(mOrderId)) {
			updateDiseaseData();
		}
	}

	@OnItemClick(R.id.gridview)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last cell is always the add-image marker.
		if (position == parent.getCount() - 1) {
			// The count includes the marker, so 9 cells means 8 images already, e.g. 8 images plus
			// the marker gives 9 and the picker is refused.
			if (parent.getCount() >= 9) {
				ToastUtil.showToast(this, "最多只能上传8张图片");
			} else {
				CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_PHOTO);
			}
		} else {
			// Every other cell holds a server URL or a local path, which is handed to the viewer
			// as it is.
			String url = (String) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, PhotoViewerActivity.class);
			intent.putExtra("intent_extra_image_url", url);
			startActivity(intent);
		}
	}

	@OnItemLongClick(R.id.gridview)
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only cells below mNetImageUrls.size() can be removed, and the same index is dropped from
		// both lists. For example, with 3 server images plus the marker the count is 4; a long
		// click on position 1 removes index 1 from each list, and position 3, the marker, is
		// ignored.
		if (position != parent.getCount() - 1 && position < mNetImageUrls.size()) {
			mNetImageUrls.remove(position);
			mLocalImageUrls.remove(position);
			mAdapter.notifyDataSetChanged();
		}
		// Returning true consumes the long click, so no item click follows it.
		return  true;
	}

	/**
	 * 查询订单病情描述
	 */
	private void queryDiseaseData() {
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Drops any request still pending under this activity's tag, so a query and an update
		// never run together.
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.GUIDE_ORDER_DISEASE, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (mDialog.isShowing())
					mDialog.dismiss();
				handleQueryResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mDialog.isShowing())
					mDialog.dismiss();
				ToastUtil.showErrorNet(DiseaseDataForGuideActivity.this);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				// An empty string is sent when no token is stored.
				String accessToken = UserSp.getInstance(context).getAccessToken("");
				map.put("access_token", accessToken);
				map.put("gid", getIntent().getStringExtra("gid"));
				return map;
			}

		};
		// 20-second timeout with zero retries and no backoff, so each request is tried exactly
		// once.
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0));
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * 更新病情描述
	 */
	private void updateDiseaseData() {
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(this);
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.GUIDE_UPDATE_ORDERDISEASE, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (mDialog.isShowing())
					mDialog.dismiss();
				Logger.d(TAG, "update disease response--------->" + response);
				ObjectResult<Void> result = JSON.parseObject(response, new TypeReference<ObjectResult<Void>>() {
				});
				// Success needs a parsed result with result code 1; anything else keeps the screen
				// open for another try.
				if (result != null && result.getResultCode() == 1) {
					ToastUtil.showToast(DiseaseDataForGuideActivity.this, "更新成功");
					finish();
				} else {
					ToastUtil.showToast(DiseaseDataForGuideActivity.this, "更新失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mDialog.isShowing())
					mDialog.dismiss();
				ToastUtil.showErrorNet(DiseaseDataForGuideActivity.this);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				String accessToken = UserSp.getInstance(context).getAccessToken("");
				map.put("access_token", accessToken);
				map.put("orderId", mOrderId);
				map.put("diseaseDesc", mDiseaseDesc.getText().toString());
				// mNetImageUrls is joined into one string; the parameter is left out entirely when
				// that string is empty.
				String imageUrls = StringUtils.spliceString(mNetImageUrls);
				if (!TextUtils.isEmpty(imageUrls))
					map.put("imgStringPath", imageUrls);
				return map;
			}

		};
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0));
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * 处理查询订单病情描述返回结果
	 */
	private void handleQueryResponse(String response) {
		Logger.d(TAG, "query disease response--------->" + response);
		// There are four outcomes: an unparsable body or null data gives the network error toast,
		// a non-1 code shows the server's message, and only result code 1 with data fills the
		// screen.
		DiseaseDataResponse result = JSON.parseObject(response, DiseaseDataResponse.class);
		if (result == null) {
			ToastUtil.showErrorNet(this);
		} else if (result.resultCode != 1) {
			ToastUtil.showToast(this, result.resultMsg);
		} else if (result.data == null) {
			ToastUtil.showErrorNet(this);
		} else {
			mOrderId = result.data.orderId;
			mDiseaseDesc.setText(result.data.diseaseDesc);
			if (result.data.imgStringPath != null) {
				// The same array goes into mNetImageUrls and at index 0 of the grid, ahead of the
				// marker, so server images hold matching indexes in both lists; onItemLongClick
				// relies on this.
				mNetImageUrls.addAll(Arrays.asList(result.data.imgStringPath));
				mAdapter.addData(0, Arrays.asList(result.data.imgStringPath));
				mAdapter.notifyDataSetChanged();
			}
			if (result.data.orderVo != null) {
				mPatientName.setText(result.data.orderVo.patientName);
				mPhone.setText(result.data.orderVo.telephone);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {
			// Only the first returned path is used, even if the picker returns several.
			String[] allPath = data.getStringArrayExtra("allPath");
			if (allPath != null && allPath.length != 0) {
				String path = allPath[0];
				uploadImage(path);
			}
		}
	}

	private void uploadImage(final String filePath) {
		// Inserted just before the marker, e.g. with 2 images plus the marker the count is 3 and
		// the path goes in at index 2.
		mAdapter.addData(mAdapter.getCount() - 1, filePath);
		mAdapter.notifyDataSetChanged();
		mDialog.show();
		// Success appends the server URL after the existing ones; failure removes the local path
		// from the grid list again and tells the user.
		FileUploader.uploadFile(filePath, new FileUploader.FileUploadObserver() {

			@Override
			public void onFileUploadSuccess(String url) {
				mNetImageUrls.add(url);
				mDialog.dismiss();
			}

			@Override
			public void onFileUploadFailure() {
				mLocalImageUrls.remove(filePath);
				mAdapter.notifyDataSetChanged();
				mDialog.dismiss();
				ToastUtil.showToast(DiseaseDataForGuideActivity.this, "图片上传失败");
			}
		});
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Button 0 of the action sheet takes a photo, and any other button opens the image picker.
		if (index == 0) {
			fromCamera();
		} else {
			fromPhoto();
		}
	}

	public void fromPhoto() {
		CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
	}

	public void fromCamera() {
		// The output Uri is kept in a field so the capture result can be located after the camera
		// returns.
		mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, REQUEST_CODE_CAPTURE_PHOTO);
		CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
	}

	class DiseaseDataPictureAdapter extends CommonAdapter<String> {

		public DiseaseDataPictureAdapter(Context context, List<String> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void bind(ViewHolder holder, String data) {
			if (data.equals(ADD_IMAGE_FLAG)) {
				holder.setImageResource(R.id.iv_pic, R.drawable.icon_addpic_unfocused);
			} else {
				ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
				if (data.startsWith("http://")) {
					ImageLoader.getInstance().displayImage(data, imageView, new DisplayImageOptions.Builder().build());
				} else {
					Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(data, DisplayUtil.dip2px(mContext, 100), DisplayUtil.dip2px(mContext, 100));
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Grid adapter used by this screen; it inflates a new item view on every getView call and
	 * chooses an image source for each entry.
	 */
	class GridViewAdapter extends BaseAdapter<String> {
		private LayoutInflater mInflater;

		public GridViewAdapter(Context context, List<String> data) {
			super(context, data);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.item_p, parent, false);
			ImageView picture = (ImageView) view.findViewById(R.id.iv_pic);
			String data = dataSet.get(position);
			if (data.equals(ADD_IMAGE_FLAG)) {
				picture.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				if (data.startsWith("http://")) {
					ImageLoader.getInstance().displayImage(data, picture, new DisplayImageOptions.Builder().build());
				} else {
					Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(data, DisplayUtil.dip2px(mContext, 100), DisplayUtil.dip2px(mContext, 100));
					picture.setImageBitmap(bitmap);
				}
			}
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
