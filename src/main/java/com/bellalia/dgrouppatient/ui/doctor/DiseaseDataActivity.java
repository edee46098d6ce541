/*
 * Shows and edits the disease details of one order, identified by the "orderId" extra, and posts
 * the edits back. onCreate builds the views, then getDiseaseData fetches the order detail and
 * copies it into diseaseData. Through the handler, showView then fills in the form and the picture
 * grid. The grid is backed by selectedPicture, whose cells open a picker, a viewer or a delete
 * dialog; each picked image goes through compression and upload, and its returned URL joins
 * urlArray. On submit, orderType picks the endpoint and the fields that getMap builds, with
 * urlArray joined by commas.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.DiseaseDataResponse;
import com.bellalia.dgrouppatient.http.bean.ImageFileModel;
import com.bellalia.dgrouppatient.http.bean.UpLoadFileResponse;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.dgrouppatient.ui.me.SelectPictureActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseDataActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = DiseaseDataActivity.class.getSimpleName();
	/**
	 * Request code for the picture picker; request code 1, used for the patient list, is written
	 * inline in onClick and onActivityResult.
	 */
	private static final int REQUEST_PICK = 0;
	private GridAdapter adapter;
	private TextView tv_title;
	private Button btn_left;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private NoScrollGridView gridview;
	private EditText message_edt;
	private TextView report_submit_txt;
	/**
	 * Backing list of the grid: image paths or URLs in display order, with the ADDPIC sentinel
	 * kept as the last entry whenever fewer than 8 cells are filled.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	/**
	 * Sentinel entry in selectedPicture that the adapter draws as the add-picture tile and the
	 * click listener treats as "open the picker".
	 */
	private String ADDPIC = "add";
	/**
	 * Holds the most recent picker result, which onUploadSuccess reads again to add the local file
	 * to the grid.
	 */
	private ArrayList<String> selectedPictureList = new ArrayList<String>();
	private List<ImageFileModel> imageFileList = new ArrayList<ImageFileModel>();
	private String filePath;
	private String mOrderId;
	private String mDoctorId;
	private TextView img_title;
	private View report_layout;
	private TextView patient_txt;
	private LinearLayout select_patient_ray;
	private TextView user_phone;
	private TextView medical_record_num;
	private TextView visit_hospital;
	private TextView visit_time;
	private EditText disease_message_edt;
	private TextView illness_title;
	private ImageView img_arrow;
	private TextView tv_hint;
	/**
	 * Remote URLs sent on submit. Because ADDPIC stays at the end of selectedPicture, index i here
	 * lines up with picture cell i, which is what lets dialog remove the same index from both
	 * lists.
	 */
	private List<String> urlArray;
	private String fromTreat;

	/**
	 * Stays null until getDiseaseData gets a successful response, so submit and the patient-picker
	 * result do nothing before then.
	 */
	private DiseaseDataResponse.Data diseaseData;

	UpLoadFileResponse upLoadResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illness_data);
		// Without an orderId nothing is fetched, and the screen shows only the empty form with the
		// add tile.
		mOrderId = getIntent().getStringExtra("orderId");
		if (getIntent().hasExtra("fromTreat")) {
			fromTreat = getIntent().getStringExtra("fromTreat");
		}
		initView();

		Log.i(TAG,"-----------mOrderId--"+mOrderId);
		if(!TextUtils.isEmpty(mOrderId)){
			getDiseaseData();
		}

	}

	/**
	 * Message 0 is sent by getDiseaseData once diseaseData is filled, so showView runs afterwards
	 * on the handler's thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showView();
				break;
			}
		}
	};

	/**
	 * Fills the form from diseaseData. For orderType 2 it shows the report section and check-in
	 * details; any other type shows only diseaseDesc. Existing image URLs go into both the grid
	 * and urlArray.
	 */
	protected void showView() {
		if(diseaseData.orderVo!=null){
			patient_txt.setText(diseaseData.orderVo.patientName);
			user_phone.setText(diseaseData.orderVo.telephone);
			if(diseaseData.orderVo.orderType==2){
				report_layout.setVisibility(View.VISIBLE);
				img_title.setText("影像资料");
				illness_title.setVisibility(View.VISIBLE);
				if(diseaseData.orderVo.checkInVo!=null){
					medical_record_num.setText(diseaseData.orderVo.checkInVo.recordNum);
					visit_hospital.setText(diseaseData.orderVo.checkInVo.hospital);
					// A lastCureTime of 0 leaves the visit time field blank instead of formatting
					// it.
					if(diseaseData.orderVo.checkInVo.lastCureTime!=0){
						visit_time.setText(TimeUtils.s_long_2_str(diseaseData.orderVo.checkInVo.lastCureTime));
					}
					message_edt.setText(diseaseData.orderVo.checkInVo.message);
					disease_message_edt.setText(diseaseData.orderVo.checkInVo.description);
				}
			}else{
				message_edt.setText(diseaseData.diseaseDesc);
			}
			if(diseaseData.imgStringPath!=null){
				if(diseaseData.imgStringPath.length>0){
					selectedPicture.remove(ADDPIC);
					for(int  i=0;i<diseaseData.imgStringPath.length;i++){
						selectedPicture.add(diseaseData.imgStringPath[i]);
						urlArray.add(diseaseData.imgStringPath[i]);
					}
					// Re-adds the add tile only while there is room. For example, 7 loaded images
					// give size 7, the tile is appended and 8 cells show; 8 images give size 8 and
					// no tile.
					if (selectedPicture.size() < 8) {
						selectedPicture.add(ADDPIC);
					}
					adapter.notifyDataSetChanged();
				}else if(diseaseData.imgStringPath.length==0&&(diseaseData.orderVo.orderStatus==4||diseaseData.orderVo.orderStatus==5)){
					selectedPicture.remove(ADDPIC);
					adapter.notifyDataSetChanged();
				}
			}else if(diseaseData.orderVo.orderStatus==4||diseaseData.orderVo.orderStatus==5){
				selectedPicture.remove(ADDPIC);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Binds every view and click listener, configures the global ImageLoader that GridAdapter
	 * depends on, and seeds the grid with just the add tile.
	 */
	private void initView() {
		urlArray = new ArrayList<String>();
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("病情资料");
		img_title=(TextView) getViewById(R.id.img_title);
		illness_title=(TextView) getViewById(R.id.illness_title);
		patient_txt = (TextView) getViewById(R.id.select_patient_txt);
		select_patient_ray=(LinearLayout) getViewById(R.id.select_patient_ray);
		select_patient_ray.setOnClickListener(this);
		user_phone = (TextView) getViewById(R.id.user_phone);
		medical_record_num = (TextView) getViewById(R.id.medical_record_num);
		visit_hospital = (TextView) getViewById(R.id.visit_hospital);
		visit_time = (TextView) getViewById(R.id.visit_time);
		report_layout = getViewById(R.id.report_layout);
		gridview = (NoScrollGridView) getViewById(R.id.gridview);
		message_edt = (EditText) getViewById(R.id.message_edt);
		disease_message_edt=(EditText) getViewById(R.id.disease_message_edt);
		report_submit_txt = (TextView) getViewById(R.id.report_submit_txt);
		report_submit_txt.setOnClickListener(this);
		img_arrow=(ImageView) getViewById(R.id.img_arrow);
		tv_hint=(TextView) getViewById(R.id.tv_hint);
		// Image loader setup: thread priority 3, newest tasks first (LIFO), 10 s connect and 60 s
		// read timeouts, MD5-named disc cache files capped at 100.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(3)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(this, 10 * 1000, 60*1000))
				.memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024))
				.discCacheFileCount(100)
				.build();

		ImageLoader.getInstance().init(config);
		// Display options shared by every grid cell: reset before loading, memory and disc
		// caching, exact scaling, RGB_565 bitmaps, 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The grid starts with only the add tile, so a fresh screen shows one cell.
		selectedPicture.add(ADDPIC);
		adapter = new GridAdapter();
		gridview.setAdapter(adapter);
		inflater = LayoutInflater.from(this);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				String temp = selectedPicture.get(position);
				if (temp.equals(ADDPIC)) {
					// 选择照片
					Intent intent = new Intent(DiseaseDataActivity.this, SelectPictureActivity.class);
					// The picker is limited to one image per pick, because each upload adds one
					// URL to urlArray.
					int max = 1;
					intent.putExtra("intent_max_num", max);
					startActivityForResult(intent, REQUEST_PICK);
				} else {
					// show image
					Intent intent = new Intent(DiseaseDataActivity.this, PhotoViewerActivity.class);
					intent.putExtra("intent_extra_image_url", temp);
					startActivity(intent);
				}
			}
		});
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				String temp = selectedPicture.get(position);
				if (!temp.equals(ADDPIC)) {
					dialog(position);
				}
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire. Long presses on the add tile are ignored.
				return true;
			}
		});
	}

	/**
	 * Asks for confirmation before deleting the picture at index. On confirm, the cell and its URL
	 * are removed at the same position and the add tile comes back if there is now room.
	 */
	public void dialog(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedPicture.remove(index);
				urlArray.remove(index);
				// The contains check keeps a second add tile from appearing when the list was
				// below 8 before the delete.
				if (selectedPicture.size() < 8 && !selectedPicture.contains(ADDPIC)) {
					selectedPicture.add(ADDPIC);
				}
				adapter.notifyDataSetChanged();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only the first selected path is used; its upload result updates the grid and urlArray in
		// uploadImage.
		case REQUEST_PICK:
			if (data != null) {
				selectedPictureList = (ArrayList<String>) data
						.getSerializableExtra("intent_selected_picture");
				if (selectedPictureList != null && selectedPictureList.size() > 0) {
					filePath = selectedPictureList.get(0);
					uploadImage(filePath);
				}
			}
			break;
		// Result from the patient list opened by select_patient_ray. It overwrites the patient id,
		// name and phone in diseaseData and on screen, so the next submit sends the newly chosen
		// patient.
		case 1:
			if (data !=null && diseaseData != null) {
				String id = data.getStringExtra("id");
				data.getStringExtra("userId");
				String userName = data.getStringExtra("userName");
				data.getStringExtra("sex");
				data.getStringExtra("birthday");
				data.getStringExtra("relation");
				String telephone = data.getStringExtra("telephone");

				// Ignored until diseaseData has loaded. The "id" extra must parse as an int,
				// otherwise parseInt throws NumberFormatException.
				diseaseData.orderVo.patientId=Integer.parseInt(id);
				diseaseData.orderVo.patientName=userName;
				diseaseData.orderVo.telephone=telephone;
				patient_txt.setText(userName);
				user_phone.setText(telephone);
			}

			break;
		}
	}

	/**
	 * Joins UPLOAD_URL, url and each param, adding "/" only when the text so far does not already
	 * end with one. For example, url "file" with param "7" gives UPLOAD_URL + "file/7". A null
	 * params array adds nothing.
	 */
	protected String getUpLoadURL(String url, String... params) {
		StringBuilder urlBilder = new StringBuilder(Constants.UPLOAD_URL)
				.append(url);
		if (params != null) {
			for (String param : params) {
				if (!urlBilder.toString().endsWith("/")) {
					urlBilder.append("/");
				}
				urlBilder.append(param);
			}
		}
		return urlBilder.toString();
	}

	/**
	 * Same joining as getUpLoadURL, but based on API_URL.
	 */
	protected String getURL(String url, String... params) {
		StringBuilder urlBilder = new StringBuilder(Constants.API_URL)
				.append(url);
		if (params != null) {
			for (String param : params) {
				if (!urlBilder.toString().endsWith("/")) {
					urlBilder.append("/");
				}
				urlBilder.append(param);
			}
		}
		return urlBilder.toString();
	}

	/**
	 * Compresses the chosen file, uploads it, and on success appends the local file to the grid
	 * and the returned URL to urlArray; on failure the grid is left unchanged and a toast is
	 * shown.
	 */
	private void uploadImage(String filePath) {

		try {
			// If compression throws FileNotFoundException, the original path is uploaded instead.
			filePath = FileUtil.compressImage(filePath, 50);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mDialog.show();
		UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
			@Override
			public void onUploadSuccess(String url) {
				mDialog.dismiss();
				// The add tile is taken off first so the new picture lands before it; then it is
				// re-added at the end if there is room.
				selectedPicture.remove(ADDPIC);
				for (int i = 0; i < selectedPictureList.size(); i++) {
					selectedPicture.add("file://" + selectedPictureList.get(i));
				}
				if (selectedPicture.size() < 8) {
					selectedPicture.add(ADDPIC);
				}
				adapter.notifyDataSetChanged();
				urlArray.add(url);
			}

			@Override
			public void onUploadFailure(String msg) {
				mDialog.dismiss();
				ToastUtil.showToast(context, "上传图片失败");
			}
		});
	}

	/**
	 * Adapter over selectedPicture. getItem and getItemId return placeholders, because the click
	 * listeners read selectedPicture directly by position.
	 */
	class GridAdapter extends BaseAdapter {
		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		@Override
		public int getCount() {
			return selectedPicture.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is never reused, so each call
			// starts from a clean view.
			convertView = inflater.inflate(R.layout.item_p, null);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pic);
			String path = selectedPicture.get(position);
			// The sentinel cell shows the add-picture drawable; every other entry is loaded by
			// ImageLoader with the shared options.
			if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
				iv.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				ImageLoader.getInstance().displayImage(path, iv, options, null);
			}
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			finish();
			break;
		case R.id.select_patient_ray://选择就诊人
			Intent intent = new Intent(this, PatientListActivity.class);
			// Request code 1 sends the chosen patient to the case 1 branch of onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.report_submit_txt:// 提交
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing until diseaseData and its orderVo exist. orderType 2 posts to the report
	 * endpoint; any other type posts to the order endpoint.
	 */
	private void submit() {
		if(diseaseData!=null&&diseaseData.orderVo!=null){
			if(diseaseData.orderVo.orderType==2){
				upDiseaseData(Constants.UP_REPORT_DISEASE_DATA);
			}else{
				upDiseaseData(Constants.UP_ORDER_DISEASE_DATA);
			}
		}
	}

	/**
	 * POSTs the access token and orderId to GET_ORDER_DETAIL. On resultCode 1 it copies the
	 * response into a new diseaseData and sets the controls' enabled state from orderStatus. Other
	 * result codes show resultMsg; a network error shows the standard error toast.
	 */
	public void getDiseaseData() {
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Cancels any request of this activity still queued, since every request here is tagged
		// with this activity.
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.GET_ORDER_DETAIL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e(TAG,"response:"+response);
						DiseaseDataResponse object = GJson.parseObject(response, DiseaseDataResponse.class);
						if (object != null) {
							if (object.resultCode == 1) {
								DiseaseDataResponse.Data data =object.data;
								if(data!=null){
									// Fields are copied into fresh objects, so orderVo is non-null
									// even when the response has none. showView and getMap rely on
									// that.
									diseaseData=new DiseaseDataResponse.Data();
									diseaseData.diseaseDesc=data.diseaseDesc;
									diseaseData.imgStringPath=data.imgStringPath;
									DiseaseDataResponse.Data.OrderVo orderVo=object.data.orderVo;
									diseaseData.orderVo=new DiseaseDataResponse.Data.OrderVo();
									if(orderVo!=null){
										diseaseData.orderVo.patientName=orderVo.patientName;
										diseaseData.orderVo.orderType=orderVo.orderType;
										diseaseData.orderVo.telephone=orderVo.telephone;
										diseaseData.orderVo.patientId=orderVo.patientId;
										diseaseData.orderVo.diseaseId=orderVo.diseaseId;
										diseaseData.orderVo.doctorId=orderVo.doctorId;
										diseaseData.orderVo.orderStatus=orderVo.orderStatus;
										// Only statuses 1 and 2 let the user change the patient;
										// the arrow icon is shown or hidden to match.
										if(diseaseData.orderVo.orderStatus==1||diseaseData.orderVo.orderStatus==2){
											select_patient_ray.setEnabled(true);
											img_arrow.setVisibility(View.VISIBLE);
										}else{
											select_patient_ray.setEnabled(false);
											img_arrow.setVisibility(View.GONE);
										}
										// Statuses 4 and 5 make the screen read-only: submit is
										// hidden and the message field and grid are disabled.
										if(diseaseData.orderVo.orderStatus==4||diseaseData.orderVo.orderStatus==5){
											report_submit_txt.setVisibility(View.GONE);
											message_edt.setFocusable(false);
											message_edt.setEnabled(false);
											gridview.setFocusable(false);
											gridview.setEnabled(false);
											tv_hint.setVisibility(View.INVISIBLE);
										}
										diseaseData.orderVo.packId=orderVo.packId;
										diseaseData.orderVo.packType=orderVo.packType;
										diseaseData.orderVo.price=orderVo.price;
										diseaseData.orderVo.refundStatus=orderVo.refundStatus;
										diseaseData.orderVo.relation=orderVo.relation;
										diseaseData.orderVo.sex=orderVo.sex;
										diseaseData.orderVo.topPath=orderVo.topPath;
										diseaseData.orderVo.userId=orderVo.userId;
										// checkInVo is built only for orderType 2, the only case
										// where showView and getMap read it.
										if(diseaseData.orderVo.orderType==2){
											DiseaseDataResponse.Data.OrderVo.CheckInVo checkInVo=orderVo.checkInVo;
											diseaseData.orderVo.checkInVo=new DiseaseDataResponse.Data.OrderVo.CheckInVo();
											if(checkInVo!=null){
												diseaseData.orderVo.checkInVo.caseId=checkInVo.caseId;
												diseaseData.orderVo.checkInVo.description=checkInVo.description;
												diseaseData.orderVo.checkInVo.hospital=checkInVo.hospital;
												diseaseData.orderVo.checkInVo.lastCureTime=checkInVo.lastCureTime;
												diseaseData.orderVo.checkInVo.message=checkInVo.message;
												diseaseData.orderVo.checkInVo.recordNum=checkInVo.recordNum;
												diseaseData.orderVo.checkInVo.status=checkInVo.status;
											}
										}
									}
									// Sent only when data is non-null; a successful response
									// without data leaves diseaseData null and the form empty.
									handler.sendEmptyMessage(0);
								}
							} else {
								ToastUtil.showToast(context,object.resultMsg);
							}
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showErrorNet(DiseaseDataActivity.this);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				map.put("orderId", mOrderId);
				return map;
			}
		};
		// 5 second timeout, no retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
				1.0f));
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * POSTs the fields from getMap to url. resultCode 1 closes the screen with a success toast;
	 * any other code only hides the progress dialog, and a JSON parse error is only printed.
	 */
	public void upDiseaseData(String url) {
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(this);
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mDialog.dismiss();
						Logger.v("Disease", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							int resultCode = -1;
							resultCode = jsonObject.getInt("resultCode");
							if (resultCode == 1) {
								finish();
								Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(DiseaseDataActivity.this);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return getMap();
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
				1.0f));
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * Builds the submit form. orderType 2 sends caseId as id, both text fields and caseImgs. Other
	 * types send patientId, diseaseId as id, needHelp "1", the message text, the shown phone and
	 * diseaseImgs. Text values are read when getParams calls this.
	 */
	protected Map<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		if(diseaseData.orderVo!=null){
			if(diseaseData.orderVo.orderType==2){
				if(diseaseData.orderVo.checkInVo!=null){
					map.put("id", ""+diseaseData.orderVo.checkInVo.caseId);
				}
				map.put("description", disease_message_edt.getText().toString().trim());
				map.put("message", message_edt.getText().toString().trim());
				// Joins urlArray with commas and then cuts the trailing one. For example,
				// ["a","b"] becomes "a,b,", then "a,b"; an empty list gives "".
				String str="";
				if(urlArray!=null){
					for(int i=0;i<urlArray.size();i++){
						str+=urlArray.get(i)+",";
					}
					if(!str.isEmpty()){
						str = str.substring(0,str.lastIndexOf(","));
					}
				}
				Logger.i("cyc","----------str---"+str);
				map.put("caseImgs", str);
			}else{
				map.put("patientId", ""+diseaseData.orderVo.patientId);
				map.put("id", ""+diseaseData.orderVo.diseaseId);
				map.put("needHelp","1" );
				map.put("diseaseInfo", message_edt.getText().toString().trim());
				// The phone comes from the on-screen field, which a patient selection in
				// onActivityResult may have changed.
				map.put("telephone", user_phone.getText().toString().trim());
				String str="";
				if(urlArray!=null){
					for(int i=0;i<urlArray.size();i++){
						str+=urlArray.get(i)+",";
					}
					if(!str.isEmpty()){
						str = str.substring(0,str.lastIndexOf(","));
					}
				}
				map.put("diseaseImgs", str);
			}
		}
		return map;
	}

}
