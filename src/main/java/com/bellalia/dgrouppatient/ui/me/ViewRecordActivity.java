/*
 * Shows a read-only case record for the check-in id passed in the "checkId" intent extra. initView
 * binds the views, sets up the shared ImageLoader and the picture grid, then shows the progress
 * dialog and calls request(GET_PATIENTINFO_CODE). doInBackground maps that code to
 * PatientAction.checkInDetail. onSuccess fills the text fields and appends the returned image URLs
 * to selectedPicture; onFailure closes the dialog and shows a toast. selectedPicture backs both
 * the grid adapter and the item click handler, so a grid position is also an index into the URL
 * list.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CheckInDetailResponse;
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

import java.util.ArrayList;

public class ViewRecordActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_left;
	private TextView tv_title;
	private TextView patient_name;
	private TextView patient_sex;
	private TextView tv_phone;
	private TextView patient_age;
	private TextView desc;
	/**
	 * Request code that links request, doInBackground and onSuccess; any other code falls through
	 * to the base class in doInBackground.
	 */
	private final int GET_PATIENTINFO_CODE = 4001;
	private TextView hospital_txt;//就诊医院
	private TextView caseno_txt;//病例号
	private TextView last_time_txt;//最近就诊时间
	private TextView edit_desc;
	/**
	 * Stays "" when the extra is missing, so the detail request is still sent, with an empty id.
	 */
	private String mCheckId = "";
	private LayoutInflater inflater;
	private NoScrollerGridView noscrollgridview;
	private GridAdapter adapter;

	private DisplayImageOptions options;
	/**
	 * Image URLs from the response, in response order; getCount, getView and the click listener
	 * all index into this list.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewrecord);
		if (getIntent().getStringExtra("checkId") != null){
			mCheckId = getIntent().getStringExtra("checkId");
		}
		initView();

	}


	private void initView() {
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("查看病历");
		patient_name = (TextView) getViewById(R.id.patient_name);
		patient_sex = (TextView) getViewById(R.id.patient_sex);
		patient_age = (TextView) getViewById(R.id.patient_age);
		tv_phone = (TextView) getViewById(R.id.tv_phone);
		desc = (TextView) getViewById(R.id.desc);
		hospital_txt = (TextView) getViewById(R.id.hospital_txt);
		caseno_txt = (TextView) getViewById(R.id.caseno_txt);
		last_time_txt = (TextView) getViewById(R.id.last_time_txt);
		edit_desc = (TextView) getViewById(R.id.edit_desc);
		noscrollgridview = (NoScrollerGridView) getViewById(R.id.noscrollgridview);

		// Once the ImageLoader singleton has a configuration, later init calls keep the first one,
		// so this setup only matters for the first screen that runs it. The second memoryCache
		// call, a 2 MB usage-frequency cache, is the one the builder keeps. Downloads use a 10 s
		// connect and 60 s read timeout, and LIFO loads the newest requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new WeakMemoryCache()) // WeakMemoryCache
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(this, 10 * 1000, 60 * 1000))
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 使用频率内存缓存2M)
				.discCacheFileCount(100) // 缓存的File数量
				.build();
		ImageLoader.getInstance().init(config);

		// resetViewBeforeLoading clears the cell before the new image arrives. RGB_565 uses 2
		// bytes per pixel instead of the 4 of ARGB_8888. Images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();


		inflater = LayoutInflater.from(this);
		adapter = new GridAdapter();
		noscrollgridview.setAdapter(adapter);

		// getItem returns null, so the position is used to look up the URL directly in
		// selectedPicture.
		noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
									long id) {
				Intent intent=new Intent(ViewRecordActivity.this, PhotoViewerActivity.class);
				intent.putExtra("intent_extra_image_url",selectedPicture.get(position));
				startActivity(intent);

			}
		});

		// The dialog stays up until onSuccess or onFailure dismisses it.
		mDialog.show();
		request(GET_PATIENTINFO_CODE);


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (requsetCode) {
			case GET_PATIENTINFO_CODE:
				return action.checkInDetail(mCheckId);
		}
		return super.doInBackground(requsetCode);

	}


	@Override
	public void onSuccess(int requestCode, Object obj) {
		switch (requestCode) {
			case GET_PATIENTINFO_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// A null result and a result whose isSuccess is false both end in a toast, and the
				// fields keep their layout text.
				if (obj != null) {
					CheckInDetailResponse res = (CheckInDetailResponse) obj;
					if (res.isSuccess()) {
						patient_name.setText(res.getData().getPatientName());
						// A birthday of 0 is taken as unknown, and the age field is then left
						// unchanged.
						if (res.getData().getBirthday()!=0){
							patient_age.setText(res.getData().getPatientAge());
						}
						desc.setText(res.getData().getMessage());
						tv_phone.setText(res.getData().getPhone());
						// Only 1 (男) and 2 (女) set the field; any other value leaves its layout
						// text.
						if(res.getData().getSex() ==1){
							patient_sex.setText("男");
						}else if(res.getData().getSex()==2){
							patient_sex.setText("女");
						}

						hospital_txt.setText(res.getData().getHospital());
						caseno_txt.setText(res.getData().getRecordNum());
						// A last visit time of 0 is skipped; any other value is formatted by
						// StringUtils.convert1.
						if (res.getData().getLastCureTime()!=0){
							last_time_txt.setText(StringUtils.convert1(res.getData().getLastCureTime()));
						}

						edit_desc.setText(res.getData().getDescription());

						// Each URL is appended in response order, and the notify call below
						// rebuilds the grid with one cell per URL.
						for(int i=0;i<res.getData().getImageUrls().length;i++){
							selectedPicture.add
									(res.getData().getImageUrls()[i]);
						}

						adapter.notifyDataSetChanged();

					}else {
						ToastUtil.showToast(context, res.getResultMsg());
					}
				}else {
					ToastUtil.showToast(context, "数据获取失败");
				}
				break;
		}

	}


	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base class handles the failure first, then the dialog opened in initView is closed.
		super.onFailure(requestCode, state, result);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		ToastUtil.showToast(context, "数据获取失败");
	}

	/**
	 * Reads the activity's selectedPicture and its display options directly. getItem and getItemId
	 * return fixed values, so callers work by position only.
	 */
	class GridAdapter extends BaseAdapter {
		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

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
			// Each call inflates a new cell and does not reuse convertView.
			View view = inflater.inflate(R.layout.item_p, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
			String path = selectedPicture.get(position);
			// Loading is asynchronous with no listener, so the cell shows empty until the bitmap
			// arrives.
			ImageLoader.getInstance().displayImage(path,iv,options,null);
			return view;
		}
	}

}
