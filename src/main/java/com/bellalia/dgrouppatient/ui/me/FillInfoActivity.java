/*
 * Collects a patient's details, a description of their condition and up to eight images, then
 * submits them as a new consultation order or as an update to an existing care record. On start it
 * loads the user's patients and picks one automatically when there is exactly one. When an order
 * id arrives in the intent, it also fills the form from that order's details. Images are
 * compressed and uploaded one at a time; each returned URL is appended to urlArray, and
 * selectedPicture holds the same entries plus a trailing "add" placeholder that drives the grid.
 * Requests are keyed by integer codes: doInBackground makes the call for each code, and onSuccess
 * and onFailure handle the result for the same code, dismissing the progress dialog that is shown
 * before most requests. When an order is created, the "method" extra decides which screen opens
 * next.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.AnyEventType;
import com.bellalia.dgrouppatient.http.FormFile;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.CommonUploadResponse;
import com.bellalia.dgrouppatient.http.bean.CreateOrderResponse;
import com.bellalia.dgrouppatient.http.bean.DiseaseDataResponse;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.http.bean.UpLoadDatas;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.VerifyActivity;
import com.bellalia.dgrouppatient.ui.doctor.ViewDetailActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.imsdk.net.GroupPolling;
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

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static flag read and cleared in onResume; when it is true on resume, the patient list is
	 * fetched again so edits made on another screen show up here.
	 */
	public static boolean refresh = false;
	private Button btn_left;
	private TextView tv_title, user_name, user_gender, user_age, user_phone,
			tv_patient;

	private EditText edit_desc, edit_experience;

	private TextView submit_txt;

	private LinearLayout choose_patinent, experience_layout, experience_yes,
			experience_no, experience_edit_layout, layout_patient;

	private ImageView experience_yes_radio, experience_no_radio, jindu_img;

	private NoScrollGridView gridview;

	/**
	 * Request codes used as switch labels in doInBackground, onSuccess and onFailure. They are
	 * final fields with constant initializers, so they count as compile-time constants, and each
	 * one must differ from the others.
	 */
	private final int UPDATECARECORDER = 3024;
	private final int HANDLER_GET_ORDER_DETAIL = 909;

	private String userId, id, userName, sex;
	private long birthday;
	private int age, degree;
	/**
	 * isSee holds the literal text "true" or "false" and is sent to the server as is; it also
	 * decides whether submit requires the treatment-experience text.
	 */
	private String relation, telephone, ageStr, diseaseId, packageId, isSee ="false";

	private String mDoctorId;
	private String mServiceName, mName;
	private long mPrice;
	private ServiceResponse.ServiceModel mServiceModel;
	/**
	 * Server URLs of uploaded or prefilled images, kept in the same order as the non-placeholder
	 * entries of selectedPicture so that a grid position can be removed from both lists at once.
	 */
	private List<String> urlArray;
	private String filePath;

	/**
	 * Starts empty so the string comparisons in onSuccess never see null when the intent has no
	 * "method" extra.
	 */
	private String mMethod = "";

	private String diseaseInfo, experienceInfo;
	private Map<String, String> params;

	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private FormFile[] files;

	/**
	 * Grid backing list: image URLs or local paths, followed by ADDPIC while fewer than 8 entries
	 * are present.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private View sel_line;
	/**
	 * Paths whose upload is still pending; the progress dialog is dismissed when this list becomes
	 * empty.
	 */
	private ArrayList<String> uploadList = new ArrayList<String>();
	private String packId;
	private String from;
	private String groupId;
	private String doctorId;
	private String mFromIM;
	private String mOrderId;
	private GridAdapter adapter;
	private List<UpLoadDatas> imageFileList = new ArrayList<UpLoadDatas>();

	/**
	 * Fetches the order detail for mOrderId over Volley and fills the form through
	 * parseOrderResponse; a network error only shows a toast.
	 */
	private void initOrder() {
		final RequestQueue queue = VolleyUtil.getQueue(this);
		// Cancels any earlier requests tagged with this activity, so a repeated call leaves just
		// one detail request in flight.
		queue.cancelAll(this);
		StringRequest req = new StringRequest(Request.Method.POST,
				Constants.GET_ORDER_DETAIL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseOrderResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(FillInfoActivity.this);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The form parameters are built lazily when Volley sends the request, so the
				// access token and mOrderId are read at send time rather than at construction.
				map.put("access_token",
						UserSp.getInstance(FillInfoActivity.context)
								.getAccessToken(""));
				map.put("orderId", mOrderId);
				return map;
			}
		};

		// 5000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow server yields
		// one failure instead of duplicate POSTs.
		req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
		req.setTag(this);
		queue.add(req);
	}

	/**
	 * Sentinel entry in selectedPicture that renders as the "add picture" tile; clicks compare
	 * against it to choose between opening the gallery and viewing an image.
	 */
	private String ADDPIC = "add";
	/**
	 * Request code for the gallery picker; the patient picker uses code 1, which onActivityResult
	 * handles separately.
	 */
	private static final int REQUEST_PICK = 0;

	/**
	 * Collects every image path received from the order detail; parseOrderResponse copies it into
	 * selectedPicture.
	 */
	private ArrayList<String> selectedPictureList = new ArrayList<String>();

	/**
	 * Sets up the views, the image loader and the grid, then starts the patient-list request. The
	 * order detail is fetched only when an orderId extra is present and the screen was not opened
	 * from the health plan chat.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_info_layout);
		initView();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(this, 10000, 60000))
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.discCacheFileCount(100).build();
		// The image loader is a process-wide singleton configured here before the grid adapter
		// asks it to display anything.
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Starting with just the placeholder gives a one-tile grid the user can tap to add images.
		selectedPicture.add(ADDPIC);

		adapter = new GridAdapter();
		gridview.setAdapter(adapter);
		inflater = LayoutInflater.from(FillInfoActivity.this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				String temp = selectedPicture.get(arg2);
				if (temp.equals(ADDPIC)) {
					// Passes the remaining slots as the gallery limit: with 3 images plus the
					// placeholder, getPicNum returns 3 and the gallery allows 8 - 3 = 5 more.
					CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK,
							8 - getPicNum());
				} else {

					// start image viewer activity
					Intent intent = new Intent(FillInfoActivity.this,
							PhotoViewerActivity.class);
					// Grid entries may be thumbnail URLs; the viewer is given the converted
					// original-size URL.
					intent.putExtra("intent_extra_image_url",
							StringUtils.thumbnailUrl2originalUrl(temp));
					startActivity(intent);
				}

			}

		});
		// A long press on an image asks for confirmation before removing it; on the placeholder it
		// does nothing. Returning true consumes the press, so no normal click follows.
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				String temp = selectedPicture.get(arg2);
				if (!temp.equals(ADDPIC)) {
					dialog(arg2);
				}
				return true;
			}

		});
		// GET_USER runs on every start; its result may select the patient automatically and fill
		// the form.
		mDialog.show();
		request(GET_USER);
		from = getIntent().getStringExtra("from");
		groupId = getIntent().getStringExtra("groupId");
		mOrderId = getIntent().getStringExtra("orderId");
		// From the health plan chat, the order id identifies the record that submit will update,
		// so the form is not prefilled from the order detail.
		if (!Patient2DoctorHealthPlanChatActivity.class.getSimpleName().equals(
				from)
				&& mOrderId != null) {
			initOrder();
		}
	}

	/**
	 * Counts real images by subtracting one when the placeholder is present; for example 4 entries
	 * including ADDPIC give 3.
	 */
	private int getPicNum() {
		int num = selectedPicture.size();
		if (selectedPicture.contains(ADDPIC)) {
			num -= 1;
		}
		return num;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (refresh) {
			refresh = false;
			mDialog.show();
			request(GET_USER);
		}
	}

	/**
	 * Parses the order detail JSON and fills the patient fields, the description, the
	 * treatment-experience choice and the image grid. A null parse, a resultCode other than 1 or a
	 * null data object leave the form unchanged.
	 */
	private void parseOrderResponse(String string) {
		DiseaseDataResponse diseaseDataResponse = JSON.parseObject(string,
				DiseaseDataResponse.class);
		if (diseaseDataResponse == null) {
			return;
		}
		if (diseaseDataResponse.resultCode == 1) {

			DiseaseDataResponse.Data data = diseaseDataResponse.data;

			if (data == null) {
				return;
			} else {
				layout_patient.setVisibility(View.VISIBLE);

				// Setting id marks a patient as chosen, which the submit check requires.
				id = "" + data.orderVo.patientId;

				String name = data.orderVo.patientName;
				int sex = data.orderVo.sex;
				String age = data.orderVo.patientAge;
				String phone = data.orderVo.telephone;
				String diseaseDesc = data.diseaseDesc;
				String[] imgStringPath = data.imgStringPath;

				String isSeeOrder = data.isSeeDoctor;
				String isSeeInfo = data.seeDoctorMsg;

				user_name.setText(name);
				tv_patient.setText(name);
				// Sex codes 1 and 2 map to the two gender labels; any other value leaves the field
				// empty, which later makes checkInfoPerfect prompt for a profile update.
				if (1 == sex) {
					user_gender.setText("男");
				} else if (2 == sex) {
					user_gender.setText("女");
				} else {
					user_gender.setText("");
				}
				user_age.setText(age);
				user_phone.setText(phone);
				edit_desc.setText(diseaseDesc);
				// Only the literal "true" selects the "yes" option and shows the experience
				// editor; otherwise the form keeps its default "false".
				if (!TextUtils.isEmpty(isSeeOrder) && isSeeOrder.equals("true")) {
					experience_yes_radio.setImageResource(R.drawable.pay_selected);
					experience_no_radio.setImageResource(R.drawable.pay_unselect);
					experience_edit_layout.setVisibility(View.VISIBLE);
					isSee = "true";
					if (!TextUtils.isEmpty(isSeeInfo)) {
						edit_experience.setText(isSeeInfo);
					}
				}
				if (imgStringPath != null) {
					for (int j = 0; j < imgStringPath.length; j++) {
						selectedPictureList.add(imgStringPath[j]);
						urlArray.add(imgStringPath[j]);
					}
					// Inserts the images before the last entry, which is the placeholder, keeping
					// ADDPIC at the end of the grid.
					selectedPicture.addAll(selectedPicture.size() - 1,
								selectedPictureList);

					// Drops the placeholder once the grid holds more than 8 entries; for example 8
					// images plus ADDPIC make 9, so the add tile disappears.
					if (selectedPicture.size() > 8) {
						selectedPicture.remove(ADDPIC);
					}
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Asks for confirmation, then removes the image at this grid index from both selectedPicture
	 * and urlArray. This relies on the two lists sharing indices for real images.
	 */
	public void dialog(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						selectedPicture.remove(index);
						urlArray.remove(index);
						// After a deletion from a full grid (8 images, no placeholder), the size
						// drops to 7 and ADDPIC is appended again at the end.
						if (selectedPicture.size() < 8
								&& !selectedPicture.contains(ADDPIC)) {
							selectedPicture.add(ADDPIC);
						}
						adapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Binds the views and reads the intent extras. "method" selects the progress image and the
	 * orderType sent with the order: "online" is 3, "health" is 4, "follow" is 5, and the other
	 * known values send an empty type.
	 */
	private void initView() {
		// Created here, before any response handler can append to it, because parseOrderResponse
		// and addListPic add to it without a null check.
		urlArray = new ArrayList<String>();
		sel_line = getViewById(R.id.sel_line);
		sel_line.setVisibility(View.VISIBLE);

		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.fill_info));

		gridview = (NoScrollGridView) getViewById(R.id.gridview);
		layout_patient = (LinearLayout) getViewById(R.id.layout_patient);
		tv_patient = (TextView) getViewById(R.id.tv_patient);
		choose_patinent = (LinearLayout) getViewById(R.id.choose_patinent);
		choose_patinent.setOnClickListener(this);
		user_name = (TextView) getViewById(R.id.user_name);
		user_gender = (TextView) getViewById(R.id.user_gender);
		user_age = (TextView) getViewById(R.id.user_age);
		user_phone = (TextView) getViewById(R.id.user_phone);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		experience_layout = (LinearLayout) getViewById(R.id.experience_layout);
		experience_yes = (LinearLayout) getViewById(R.id.experience_yes);
		experience_yes.setOnClickListener(this);
		experience_yes_radio = (ImageView) getViewById(R.id.experience_yes_radio);
		experience_no = (LinearLayout) getViewById(R.id.experience_no);
		experience_no.setOnClickListener(this);
		experience_no_radio = (ImageView) getViewById(R.id.experience_no_radio);
		experience_edit_layout = (LinearLayout) getViewById(R.id.experience_edit_layout);
		edit_experience = (EditText) getViewById(R.id.edit_experience);
		submit_txt = (TextView) getViewById(R.id.submit_txt);
		submit_txt.setOnClickListener(this);

		jindu_img = (ImageView) getViewById(R.id.jindu_img);

		if (getIntent().getStringExtra("name") != null) {
			mName = getIntent().getStringExtra("name");
		}
		mPrice = getIntent().getLongExtra("price", 0);
		if (getIntent().getStringExtra("serviceName") != null) {
			mServiceName = getIntent().getStringExtra("serviceName");
		}
		if (getIntent().getStringExtra("doctorid") != null) {
			mDoctorId = getIntent().getStringExtra("doctorid");
		}
		if (getIntent().getStringExtra("method") != null) {
			mMethod = getIntent().getStringExtra("method");
			if ("free".equals(mMethod)) {
				jindu_img.setImageResource(R.drawable.liucheng_info);
				orderType = "";
			} else if ("book".equals(mMethod)) {
				jindu_img.setImageResource(R.drawable.liucheng01_info);
				orderType = "";
			} else if ("text".equals(mMethod)) {
				jindu_img.setImageResource(R.drawable.liucheng01_info);
				orderType = "";
			} else if ("online".equals(mMethod)) {
				// Online orders hide the progress image instead of switching it.
				jindu_img.setVisibility(View.GONE);
				orderType = "3";
			} else if ("health".equals(mMethod)) {
				orderType = "4";
				jindu_img.setImageResource(R.drawable.liucheng04_info);
			} else if ("follow".equals(mMethod)) {
				orderType = "5";
				jindu_img.setImageResource(R.drawable.liucheng04_info);
			}
		}
		if (getIntent().getStringExtra("packId") != null) {
			packId = getIntent().getStringExtra("packId");
		}
		if (getIntent().getStringExtra("doctorId") != null) {
			doctorId = getIntent().getStringExtra("doctorId");
		}
		if (getIntent().getStringExtra("fromIM") != null) {
			mFromIM = getIntent().getStringExtra("fromIM");
		}
	}

	/**
	 * Handles back, submit, the patient picker and the two experience options.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.submit_txt:
			// Checks run in order: patient chosen, patient profile complete, experience text when
			// isSee is "true", then the description. The first failure stops the submit.
			if (TextUtils.isEmpty(id)) {
				Toast.makeText(FillInfoActivity.this, "请选择患者",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(user_name.getText().toString())
					|| TextUtils.isEmpty(user_gender.getText().toString())
					|| TextUtils.isEmpty(user_age.getText().toString())
					|| TextUtils.isEmpty(user_phone.getText().toString())) {
				// A patient with an empty name, gender, age or phone cannot submit; the dialog
				// offers to open the profile editor instead.
				checkInfoPerfect();
				return;
			}
			if(isSee.equals("true")){
				experienceInfo = edit_experience.getText().toString();
				if (TextUtils.isEmpty(experienceInfo)) {
					Toast.makeText(FillInfoActivity.this, "请输入诊治情况",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			diseaseInfo = edit_desc.getText().toString();

			if (TextUtils.isEmpty(diseaseInfo)) {
				Toast.makeText(FillInfoActivity.this, "请输入病情资料",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(user_phone.getText().toString())) {
				Toast.makeText(FillInfoActivity.this, "请输入手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Opened from the health plan chat, submit updates the existing record for mOrderId
			// rather than creating an order, and does not show the progress dialog.
			if (Patient2DoctorHealthPlanChatActivity.class.getSimpleName()
					.equals(from)) {
				request(UPDATECARECORDER);
				return;
			}

			mDialog.setMessage("正在加载");
			mDialog.show();
			request(CREATEORDER);

			break;
		case R.id.choose_patinent:
			Intent mIntent = new Intent(FillInfoActivity.this,
					PatientListActivity.class);
			// Request code 1 routes the picker result to the patient branch of onActivityResult.
			startActivityForResult(mIntent, 1);
			break;
		case R.id.experience_yes:
			experience_yes_radio.setImageResource(R.drawable.pay_selected);
			experience_no_radio.setImageResource(R.drawable.pay_unselect);
			experience_edit_layout.setVisibility(View.VISIBLE);
			// The option only sets the isSee flag; the experience text is read from the editor
			// when the form is submitted.
			isSee = "true";
			break;
		case R.id.experience_no:
			experience_yes_radio.setImageResource(R.drawable.pay_unselect);
			experience_no_radio.setImageResource(R.drawable.pay_selected);
			experience_edit_layout.setVisibility(View.GONE);
			isSee = "false";
			break;
		default:
			break;
		}

	}

	/**
	 * orderType defaults to empty and is set by initView from the "method" extra.
	 */
	private final int CREATEORDER = 1102;
	private List<FormFile> filesList = new ArrayList<FormFile>();
	private String upLoadURL = "";
	private String orderType = "";
	private final int GET_USER = 1103;
	private CommonUploadResponse comUpLoadResponse = null;

	/**
	 * Runs the network call for each request code and returns its response object; codes not
	 * listed here go to the superclass.
	 */
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction patientAction = new PatientAction(this);
		switch (requsetCode) {
		case CREATEORDER:
			// Joins the image URLs with commas and strips the trailing comma: ["a", "b"] becomes
			// "a,b," and then "a,b". An empty list stays "".
			String strImgList = "";
			if (urlArray != null) {
				for (int i = 0; i < urlArray.size(); i++) {
					strImgList = strImgList + urlArray.get(i) + ",";
				}

				if (!strImgList.isEmpty()) {
					strImgList = strImgList.substring(0,
							strImgList.lastIndexOf(","));
				}
			}
			return patientAction.unifiedOrder(mDoctorId, packId, diseaseInfo,
					id, strImgList, user_phone.getText().toString(), orderType,
					isSee, experienceInfo);
		case HANDLER_GET_ORDER_DETAIL:
			return patientAction.getOrderDetail2(mOrderId);
		case UPDATECARECORDER:
			 // Reuses the strImgList variable declared in the CREATEORDER case, since the whole
			 // switch shares one scope, and resets it before joining.
			 strImgList = "";
			if (urlArray != null) {
				for (int i = 0; i < urlArray.size(); i++) {
					strImgList = strImgList + urlArray.get(i) + ",";
				}

				if (!strImgList.isEmpty()) {
					strImgList = strImgList.substring(0,
							strImgList.lastIndexOf(","));
				}
			}
			return patientAction.updateCareCorder(mOrderId, id, diseaseInfo,
					user_phone.getText().toString(), strImgList, isSee, experienceInfo);
		case GET_USER:
			return patientAction.findByCreateUser();
		}
		return super.doInBackground(requsetCode);
	}

	/**
	 * Dispatches each completed request by its code. Order creation branches on mMethod to decide
	 * the next screen; a successful update reopens the health plan chat.
	 */
	@Override
	public void onSuccess(int requestCode, Object result) {
		OrderDetailResponse res;
		switch (requestCode) {
		case HANDLER_GET_ORDER_DETAIL:
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (result != null) {
				res = (OrderDetailResponse) result;
				if (res.isSuccess()) {
					// For a health-plan order created here, the detail supplies the doctor and
					// message group needed to open the group chat.
					OrderInfo bean = res.getData().getOrderVo();
					if (bean == null) {
						break;
					}

					String orderId = bean.getOrderId();
					String gid = bean.getMsgGroupId();
					int orderType = bean.getOrderType();
					bean.getPackType();
					if (bean != null) {
						userId = bean.getDoctorId();
						DoctorVo vo = bean.getDoctorVo();
						if (vo != null) {
							userName = vo.getDoctorName();
						}
					}
					// The chat opens only for order type 4 when the group id, doctor id, doctor
					// name and order id are all non-empty; otherwise nothing further happens on
					// this screen.
					if (orderType == 4 && !TextUtils.isEmpty(gid) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(orderId)) {
						String title = userName + "专家组";
						Patient2DoctorHealthPlanChatActivity.openUI(context, title, gid, null, orderId);
					}
				}
			}
			break;

		case CREATEORDER:
			if (result != null) {
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				CreateOrderResponse response = (CreateOrderResponse) result;
				// Group polling is started whatever the order outcome, before the success check.
				GroupPolling.getInstance().startTask();
				if (response.isSuccess()) {
					// An online order to pay (status 2) opens the payment screen, which opens the
					// treatment chat once paid; a paid one (status 3) opens the chat. The activity
					// finishes for any status.
					if (("online").equals(mMethod)) {
						if (response.getData().getOrderStatus() == 2) {
							AppManager.getAppManager().showActivity(
									MainActivity.class);
							EventBus.getDefault().post(
									new AnyEventType(99002));
							// When reached from IM, the user returns to MainActivity with the
							// stack above it cleared, instead of opening the payment screen.
							if ("fromIM".equals(mFromIM)) {
								Intent orderIntent = new Intent();
								orderIntent
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								orderIntent.putExtra("from",
										PlanEditActivity.class.getSimpleName());
								orderIntent.setClass(FillInfoActivity.this,
										MainActivity.class);
								startActivity(orderIntent);
							} else {
								Intent payIntent = new Intent(FillInfoActivity.this, ClinicActivity.class);
								payIntent.putExtra("name", mName);
								payIntent.putExtra("price", mPrice);
								payIntent.putExtra("desp", getIntent().getStringExtra("desp"));
								payIntent.putExtra("groupId", response.getData().getGid());
								payIntent.putExtra("doctorId", doctorId);
								payIntent.putExtra("orderId", response.getData().getOrderId());
								startActivity(payIntent);
							}
						} else if (response.getData().getOrderStatus() == 3) {
							AppManager.getAppManager().showActivity(
									MainActivity.class);
							EventBus.getDefault().post(
									new AnyEventType(99002));
							if ("fromIM".equals(mFromIM)) {
								Intent orderIntent = new Intent();
								orderIntent
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								orderIntent.putExtra("from",
										PlanEditActivity.class.getSimpleName());
								orderIntent.setClass(FillInfoActivity.this,
										MainActivity.class);
								startActivity(orderIntent);
							} else {
								Patient2DoctorTreatChatActivity
										.openUI(context, mName, response
												.getData().getGid(), doctorId,
												response.getData().getOrderId());
							}
						}
						// Reached for every online order status, including ones other than 2 and
						// 3, which close the screen without opening anything.
						finish();
					} else if (("free").equals(mMethod)
							|| ("text").equals(mMethod)) {
						// Free and text orders bring MainActivity forward, post event 99002, open
						// the order detail screen with the method and new order id, and close this
						// one.
						AppManager.getAppManager().showActivity(
								MainActivity.class);
						EventBus.getDefault().post(
								new AnyEventType(99002));
						Intent mIntent = new Intent(FillInfoActivity.this,
								ViewDetailActivity.class);
						mIntent.putExtra("method", mMethod);
						mIntent.putExtra("orderId", response.getData()
								.getOrderId());
						startActivity(mIntent);

						finish();
					} else if (("book").equals(mMethod)) {
						AppManager.getAppManager().showActivity(
								MainActivity.class);
						EventBus.getDefault().post(
								new AnyEventType(99002));
						Patient2GuideChatActivity.openUI(FillInfoActivity.this,
								"医生助手", response.getData().getGid(),
								mDoctorId, response.getData().getOrderId());
						finish();
					} else if (("health").equals(mMethod)) {
						if (mDialog != null) {
							mDialog.show();
						}
						mOrderId = response.getData().getOrderId();
						
						request(HANDLER_GET_ORDER_DETAIL);
					} else if (("follow").equals(mMethod)) {
						Intent intent = new Intent(FillInfoActivity.this, VerifyActivity.class);
						intent.putExtra("method", "follow");
						this.startActivity(intent);
					}

				} else {
					ToastUtil.showToast(this, response.getResultMsg());
				}

			}

			break;
		// Keeps the full patient list for the lookup in onActivityResult, but fills the form only
		// when the user has exactly one patient.
		case GET_USER:
			if (result != null) {
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				FindByCreateUserResponse userResponse = (FindByCreateUserResponse) result;
				if (userResponse.isSuccess()) {

					allMyPatients = userResponse.getData();

					if (userResponse.getData().size() == 1) {
						FindByCreateUserData data = userResponse.getData().get(0);
						layout_patient.setVisibility(View.VISIBLE);
						sel_line.setVisibility(View.GONE);
						id = "" + data.getId();
						userId = "" + data.getUserId();
						userName = data.getUserName();
						sex = "" + data.getSex();
						birthday = data.getBirthday();
						relation = data.getRelation();
						telephone = data.getTelephone();
						age = data.getAge();
						ageStr = data.getAgeStr();

						user_name.setText(userName);
						tv_patient.setText(userName);
						if ("1".equals(sex)) {
							user_gender.setText("男");
						} else if ("2".equals(sex)) {
							user_gender.setText("女");
						} else {
							user_gender.setText("");
						}
						// Age text is shown only when a birthday is recorded; a zero birthday
						// leaves it empty, which the completeness check treats as missing.
						if (birthday != 0) {
							user_age.setText(ageStr);
						} else {
							user_age.setText("");
						}
						user_phone.setText(telephone);

						// Stored so the profile-completion dialog can pass this patient to the
						// editor.
						nowChoosePatient = data;
						checkInfoPerfect();
					}
				}
			}
			break;
		case UPDATECARECORDER:
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (result != null) {
				BaseResponse baseResponse = (BaseResponse) result;
				if (baseResponse.isSuccess()) {
					Patient2DoctorHealthPlanChatActivity.openUI(context, "",
							groupId, "", mOrderId);
					finish();
				} else {
					ToastUtil.showToast(this, baseResponse.getResultMsg());
				}
			}
			break;
		}

	}

	/**
	 * Patient passed to UpdatePatientActivity as "data2". It stays null until GET_USER
	 * auto-selects a patient or the picker result matches an entry in allMyPatients.
	 */
	private FindByCreateUserData nowChoosePatient = null;

	/**
	 * Shows the "complete profile" dialog when any of the four displayed patient fields is empty;
	 * otherwise it does nothing.
	 */
	private void checkInfoPerfect() {
		if (TextUtils.isEmpty(user_name.getText().toString())
				|| TextUtils.isEmpty(user_gender.getText().toString())
				|| TextUtils.isEmpty(user_age.getText().toString())
				|| TextUtils.isEmpty(user_phone.getText().toString())) {
			CustomDialog customDialog = new CustomDialog.Builder(
					FillInfoActivity.this, new CustomDialog.CustomClickEvent() {
						@Override
						public void onDismiss(CustomDialog customDialog) {
							customDialog.dismiss();
						}

						@Override
						public void onClick(CustomDialog customDialog) {
							customDialog.dismiss();
							Intent intent = new Intent(FillInfoActivity.this,
									UpdatePatientActivity.class);
							intent.putExtra("data2", nowChoosePatient);
							startActivity(intent);
							customDialog.dismiss();
						}
					}).setMessage("资料不全，请先完善患者资料后再提交。")
					.setPositive("马上去完善").create();
			customDialog.show();
		}
	}

	private List<FindByCreateUserData> allMyPatients = new ArrayList<FindByCreateUserData>();

	/**
	 * Maps a method name to a pack type: "text" gives 1, "book" gives 2, and "free" or any other
	 * value gives 0.
	 */
	private int getPackType(String mWay) {
		int packType = 0;
		if (!"free".equals(mWay)) {
			if ("text".equals(mWay)) {
				packType = 1;
			} else if ("book".equals(mWay)) {
				packType = 2;
			}
		}
		return packType;
	}

	/**
	 * After the superclass handling, dismisses the progress dialog for the codes that show it.
	 * UPDATECARECORDER has no case because its submit path does not show the dialog.
	 */
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case HANDLER_GET_ORDER_DETAIL:
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			break;
		case CREATEORDER:
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			break;
		case GET_USER:
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK:
				// Each selected path is compressed and uploaded separately, and each upload adds
				// its own grid tile when it finishes.
				String[] all_path = data.getStringArrayExtra("allPath");
				if (all_path != null && all_path.length != 0) {

					for (String path : all_path) {
						uploadImage(path);
					}
				}
				break;
			case 1:
				if (data != null) {

					layout_patient.setVisibility(View.VISIBLE);
					sel_line.setVisibility(View.GONE);
					// The picker returns the patient's fields as string, long and int extras;
					// birthday defaults to 0 and age to 0 when absent.
					id = data.getStringExtra("id");
					userId = data.getStringExtra("userId");
					userName = data.getStringExtra("userName");
					sex = data.getStringExtra("sex");
					birthday = data.getLongExtra("birthday", 0);
					relation = data.getStringExtra("relation");
					telephone = data.getStringExtra("telephone");
					age = data.getIntExtra("age", 0);
					ageStr = data.getStringExtra("ageStr");

					user_name.setText(userName);
					tv_patient.setText(userName);
					if ("1".equals(sex)) {
						user_gender.setText("男");
					} else if ("2".equals(sex)) {
						user_gender.setText("女");
					} else {
						user_gender.setText("");
					}
					if (birthday != 0) {
						user_age.setText(ageStr);
					} else {
						user_age.setText("");
					}
					user_phone.setText(telephone);

					// The labelled block stops at the first patient whose id string matches. With
					// no match, nowChoosePatient keeps its previous value.
					findChoose: {
						if (allMyPatients != null && allMyPatients.size() > 0) {
							for (FindByCreateUserData temp1 : allMyPatients) {
								if (id.equals(String.valueOf(temp1.getId()))) {
									nowChoosePatient = temp1;
									break findChoose;
								}
							}
						}
					}

					checkInfoPerfect();
				}
				break;
			}
		}
	}

	/**
	 * Main-thread handler for image messages. What 1 uploads the first entry of
	 * selectedPictureList, what 0 dismisses the dialog and shows an upload-failure toast, and what
	 * 2 is forwarded as what 0.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (selectedPictureList != null && selectedPictureList.size() > 0) {
					filePath = selectedPictureList.get(0);
					uploadImage(filePath);
				}
				break;
			case 0:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtil.showToast(FillInfoActivity.this, "图片上传失败");
				break;
			case 2:
				mHandler.obtainMessage(0).sendToTarget();
				break;
			}
		}
	};

	/**
	 * Compresses at quality 80 and posts what 1 with the result in msg.obj; a
	 * FileNotFoundException posts what 0 instead.
	 */
	private void getImagePath(String path) {
		String string_path;
		try {
			string_path = FileUtil.compressImage(path, 80);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = string_path;
			mHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Upload callback bound to one file path, so each completion removes exactly its own entry
	 * from uploadList.
	 */
	private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {

		String path;

		public FileUpListener(String path) {
			this.path = path;
		}

		@Override
		public void onUploadSuccess(String ret) {

			// Adds the returned URL to the grid before removing the path, so the grid is up to
			// date when the dialog closes.
			addListPic(ret);
			uploadList.remove(path);
			// With several uploads running, the dialog stays up until the last one finishes,
			// whether it succeeded or failed.
			if (uploadList.size() == 0) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onUploadFailure(String errorMsg) {
			uploadList.remove(path);
			if (uploadList.size() == 0) {
				mDialog.dismiss();
			}
			ToastUtil.showToast(FillInfoActivity.context, "图片上传失败");
		}
	}

	/**
	 * Grid adapter over selectedPicture. getItem and getItemId return placeholders; the click
	 * listeners read selectedPicture by position instead.
	 */
	class GridAdapter extends BaseAdapter {

		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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
			// Inflates a new tile on every call without reusing convertView, which keeps the
			// placeholder and image tiles from mixing.
			View view = inflater.inflate(R.layout.item_p, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
			String path = selectedPicture.get(position);
			if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
				iv.setImageResource(R.drawable.icon_addpic_unfocused);
			} else if (path.startsWith("http")) {
				ImageLoader.getInstance().displayImage(path, iv, options, null);
			}else {
				ImageLoader.getInstance().displayImage("file://" + path, iv, options, null);
			}
			return view;
		}

	}

	/**
	 * 图片上传路径头部
	 */
	protected String getUpLoadURL(String url, String... page) {
		// Appends each page segment with exactly one separator: with url "img" and pages "a", "b",
		// the result is the upload base + "img/a/b". If a segment already ends in "/", no extra
		// slash is added before the next one.
		StringBuilder urlBilder = new StringBuilder(Constants.UPLOAD_URL)
				.append(url);
		if (page != null) {
			for (String p : page) {
				if (!urlBilder.toString().endsWith("/")) {
					urlBilder.append("/");
				}
				urlBilder.append(p);
			}
		}
		return urlBilder.toString();
	}

	/**
	 * 上传单个图片
	 */
	private void uploadImage(String path) {
		// If compression throws FileNotFoundException, path keeps its original value and the
		// uncompressed file is uploaded.
		try {
			path = FileUtil.compressImage(path, 70);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mDialog.setMessage("正在上传");
		mDialog.show();
		// The path is recorded before the upload starts, so FileUpListener can remove the same
		// string when the upload finishes.
		uploadList.add(path);
		UploadEngine7Niu.uploadPatientFile(path, new FileUpListener(path));

	}

	/**
	 * 将上传成功的照片回调的url添加到列表
	 */
	private void addListPic(String url) {
		// Removes the placeholder, appends the URL while there is room, then re-adds the
		// placeholder if space remains. For example, 7 images plus ADDPIC become 8 images with no
		// placeholder; with 8 images already present, the URL is not added.
		selectedPicture.remove(ADDPIC);
		if (selectedPicture.size() < 8) {
			selectedPicture.add(url);
			urlArray.add(url);
		}
		if (selectedPicture.size() < 8) {
			selectedPicture.add(ADDPIC);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns true when the phone-filter query for the fixed number yields at least one row, and
	 * false when it yields none. The cursor is closed on both paths.
	 */
	private boolean checkContact() {
		String uri = "content://com.android.contacts/data/phones/filter/4000000000";
		Uri name = Uri.parse(uri);
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(name,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME },
				null, null, null);
		boolean hasInserted = true;
		if (cursor.moveToFirst()) {
			String string = cursor.getString(0);
			if (!TextUtils.isEmpty(string) && string.equals("示例客服")) {
			}
			Logger.d("FillInfo", "has 4000000000");
			hasInserted = true;
			cursor.close();
		} else {
			hasInserted = false;
			cursor.close();
		}
		return hasInserted;
	}

	/**
	 * Resets the stored insert-contact flag to "false" before inserting the contact again.
	 */
	private void insertContactAgain() {
		UserSp.getInstance(context).setInsertContact("false");
		insertPhoneContact("示例客服", "4000000000");
	}

	/**
	 * First inserts an empty raw contact and deletes it at once, to test whether contacts can be
	 * written. On success, a background thread writes the name, phone and photo rows, and the
	 * order is created without waiting for that thread. On failure, a dialog asks for contacts
	 * access, and confirming it still creates the order.
	 */
	public void insertPhoneContact(final String contact, final String tel) {
		ContentValues values = new ContentValues();
		Uri rawContactUri = context.getContentResolver().insert(
				ContactsContract.RawContacts.CONTENT_URI, values);
		if (rawContactUri != null) {
			context.getContentResolver().delete(rawContactUri, null, null);
			new Thread(new Runnable() {

				@Override
				public void run() {
					ContentValues values = new ContentValues();
					// Seven slots: a name row, five phone rows and an optional photo row. Slot 6
					// stays null when the photo bitmap cannot be decoded.
					ContentValues[] valuesList = new ContentValues[7];
					Uri rawContactUri = context.getContentResolver().insert(
							ContactsContract.RawContacts.CONTENT_URI, values);

					if (rawContactUri != null) {
						// Every data row below points at this raw contact id, which is what links
						// the name, numbers and photo into one contact.
						long rawContactId = ContentUris
								.parseId(rawContactUri);
						// ---------- 插入联系人姓名 ----------
						values.clear();
						values.put(
								ContactsContract.Data.RAW_CONTACT_ID,
								rawContactId);
						values.put(
								ContactsContract.Contacts.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
						values.put(
								ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
								contact);
						valuesList[0] = values;

						// ---------- 插入电话号码 ----------
						values = new ContentValues();
						values.put(
								ContactsContract.Contacts.Data.RAW_CONTACT_ID,
								rawContactId);
						values.put(
								ContactsContract.CommonDataKinds.Phone.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						values.put(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								tel);
						values.put(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
						valuesList[1] = values;

						values = new ContentValues();
						values.put(
								ContactsContract.Contacts.Data.RAW_CONTACT_ID,
								rawContactId);
						values.put(
								ContactsContract.CommonDataKinds.Phone.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						values.put(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								"10690000000000");
						values.put(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MMS);
						valuesList[2] = values;

						values = new ContentValues();
						values.put(
								ContactsContract.Contacts.Data.RAW_CONTACT_ID,
								rawContactId);
						values.put(
								ContactsContract.CommonDataKinds.Phone.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						values.put(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								"01000000001");
						values.put(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
						valuesList[3] = values;

						values = new ContentValues();
						values.put(
								ContactsContract.Contacts.Data.RAW_CONTACT_ID,
								rawContactId);
						values.put(
								ContactsContract.CommonDataKinds.Phone.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						values.put(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								"01000000002");
						values.put(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
						valuesList[4] = values;

						values = new ContentValues();
						values.put(
								ContactsContract.Contacts.Data.RAW_CONTACT_ID,
								rawContactId);
						values.put(
								ContactsContract.CommonDataKinds.Phone.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						values.put(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								"010-00000003");
						values.put(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
						valuesList[5] = values;

						Bitmap bmp = BitmapFactory
								.decodeResource(
										context.getResources(),
										R.drawable.phone_call_bg);
						if (bmp != null) {
							values = new ContentValues();
							values.put(
									ContactsContract.Contacts.Data.RAW_CONTACT_ID,
									rawContactId);
							values.put(
									ContactsContract.CommonDataKinds.Photo.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bmp.compress(
									Bitmap.CompressFormat.JPEG, 100,
									baos);
							values.put(
									ContactsContract.CommonDataKinds.Photo.PHOTO,
									baos.toByteArray());
							valuesList[6] = values;
							// The bitmap is recycled only after its JPEG bytes have been copied
							// into the row values.
							bmp.recycle();
						}
						// All rows go into one bulkInsert on the Data table instead of one insert
						// call per row.
						context.getContentResolver().bulkInsert(
								ContactsContract.Data.CONTENT_URI, valuesList);
					}

				}
			}).start();

			mDialog.setMessage("正在加载");
			mDialog.show();
			request(CREATEORDER);

		} else {
			CustomDialog customDialog = new CustomDialog.Builder(FillInfoActivity.this, new CustomDialog.CustomClickEvent() {

				@Override
				public void onDismiss(CustomDialog customDialog) {
					customDialog.dismiss();
				}

				@Override
				public void onClick(CustomDialog customDialog) {
					customDialog.dismiss();
					mDialog.setMessage("正在加载");
					mDialog.show();
					request(CREATEORDER);

				}

			}).setMessage("为了更好的为您服务,请先退出本应用，到系统设置或手机安全软件允许本应用访问您的通讯录").setPositive("好").create();
			customDialog.show();
		}
	}
}
