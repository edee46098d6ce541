/*
 * Lets a patient add one record entry to an illness case: pick a type, type a description, attach
 * pictures and save it to the server. The picture grid shows selectedPicture, whose ADDPIC entry
 * is the "add" tile; picked pictures go in before that tile, are uploaded, and on success are
 * swapped in place for their returned addresses. On start a type list is fetched and one type may
 * be preselected, and the user can override it through PatientSeekIllInitActivity. Server replies
 * and image-processing results all arrive as messages on mHandler, which closes the shared
 * progress dialog mDialog and refreshes the grid.
 */
package com.bellalia.dgrouppatient.ui.consultation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.AsyncHttpClient;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.JsonHttpResponseHandler;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.GridImgAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.CommonUploadResponse;
import com.bellalia.dgrouppatient.http.bean.GetSeekIllInitResponse;
import com.bellalia.dgrouppatient.http.bean.SeekIllInit;
import com.bellalia.dgrouppatient.ui.me.SelectPictureActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PatientAddDataActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private TextView tv_title;
	private EditText edit_desc;
	private NoScrollerGridView noscrollgridview;
	private TextView tv_type;
	private Button btn_right;

	/**
	 * Message code for the save request, matched as msg.what in mHandler.
	 */
	private final int SAVEILLCASETYPECONTENT = 984;

	/**
	 * Message code for the type-list request, matched as msg.what in mHandler; it must differ from
	 * 0, 1 and 2, which mHandler uses for picture handling.
	 */
	private final int GETSEEKILLINIT = 234;


	private String illCaseInfoId;// 病例id
	/**
	 * Set either by the type list on start or by the type picker's "id" result, and sent with the
	 * save.
	 */
	private String illCaseTypeId;// 类型Id
	private String contentTxt;// 内容
	/**
	 * Backing list of the grid, shared with the adapter; it holds local paths or uploaded
	 * addresses, plus at most one ADDPIC entry.
	 */
	private List<String> selectedPicture;// 上传
	private LinearLayout layout_type;
	private static final int REQUEST_PICK = 0;
	private String ADDPIC;
	private GridImgAdapter adapter;
	private int degree = 0;
	/**
	 * Pictures from the latest pick; the upload callbacks use it to find which grid entries to
	 * replace or roll back.
	 */
	private List<String> selectedPictureList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientdetail_add_data);

		ADDPIC = "drawable://2130837939";
		selectedPicture = new ArrayList<String>();
		illCaseInfoId=getIntent().getStringExtra("illCaseInfoId");

		initView();
	}

	private void initView() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("就医资料");
		btn_right = (Button) getViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setVisibility(View.VISIBLE);

		layout_type = (LinearLayout) getViewById(R.id.layout_type);
		layout_type.setOnClickListener(this);
		tv_type = (TextView) getViewById(R.id.tv_type);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		edit_desc.setText(contentTxt);

		adapter = new GridImgAdapter(this);
		noscrollgridview = (NoScrollerGridView) getViewById(R.id.noscrollgridview);
		noscrollgridview.setOnItemClickListener(this);
		noscrollgridview.setOnItemLongClickListener(this);
		noscrollgridview.setAdapter(adapter);

		// The grid starts with only the add tile, so the first tap always opens the picker.
		selectedPicture.add(ADDPIC);
		adapter.setDataSet(selectedPicture);
		adapter.notifyDataSetChanged();

		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().getSeekIllInit(this, mHandler, GETSEEKILLINIT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right: {
				String type = tv_type.getText().toString();
				if (TextUtils.isEmpty(type)) {
					ToastUtil.showToast(this, "请选择类型");
					return;
				}
				// Joins every grid entry except ADDPIC with commas, for example [a, b, ADDPIC]
				// gives "a,b," and then "a,b" once the trailing comma is cut.
				String contentImages = "";
				if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
					for (String urlItem : adapter.getDataSet()) {
						if (!urlItem.equals(ADDPIC))
							contentImages += urlItem + ",";
					}
					if (!contentImages.isEmpty()) {
						contentImages = contentImages.substring(0, contentImages.lastIndexOf(","));
					}
				}
				contentTxt = edit_desc.getText().toString();
				// A save needs at least one picture or some text; the type was already checked
				// above.
				if (TextUtils.isEmpty(contentImages) && TextUtils.isEmpty(contentTxt)) {
					ToastUtil.showToast(this, "请上传病情图片或填写病情信息");
					return;
				}
				if (mDialog != null) {
					mDialog.show();
				}
				HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler, SAVEILLCASETYPECONTENT, illCaseInfoId, illCaseTypeId, contentTxt, contentImages);
				return;
			}
			case R.id.back:
				finish();
				break;
			case R.id.layout_type: {

				Intent intent = new Intent(this, PatientSeekIllInitActivity.class);
				// 1962 is the request code that onActivityResult checks to read the chosen type.
				startActivityForResult(intent, 1962);
			}
			break;
			default:
				break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		String url = adapter.getDataSet().get(position);
		if (url.equals(ADDPIC)) {
			Intent intent = new Intent(this, SelectPictureActivity.class);
			//最多上传数
			intent.putExtra("intent_max_num", 1);
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	/**
	 * 删除选择的照片dialog
	 */

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int index, long l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedPicture.remove(index);
				// After a removal the add tile comes back if the grid is under 8 entries and lacks
				// it, so the user can pick again.
				if (selectedPicture.size() < 8 && !selectedPicture.contains(ADDPIC)) {
					selectedPicture.add(ADDPIC);
				}
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		return true;
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Every other request code falls to the picture branch, which only acts on REQUEST_PICK.
		if (requestCode == 1962) {
			if (resultCode == RESULT_OK) {


				String typeName = intent.getStringExtra("typeName");

				String categoryId = intent.getStringExtra("categoryId");
				String dataType = intent.getStringExtra("dataType");
				illCaseTypeId = intent.getStringExtra("id");

				tv_type.setText(typeName);
			}
		} else {

			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					case REQUEST_PICK:
						selectedPictureList = (ArrayList<String>) intent.getSerializableExtra("intent_selected_picture");

						// When "from" is 1 the picture is first compressed through getImagePath
						// and uploaded from mHandler case 1; otherwise it is added and uploaded
						// here directly.
						if (intent.getIntExtra("from", 0) == 1) {
							mDialog.setMessage("正在处理图片");
							mDialog.show();
							getImagePath(selectedPictureList.get(0));
						} else {
							try {
								mDialog.setMessage("正在上传");
								mDialog.show();
								// Inserts before the last entry, which is the add tile while it is
								// present, so the tile stays at the end.
								selectedPicture.addAll(selectedPicture.size() - 1, selectedPictureList);

								// Past 8 entries the add tile is removed, which stops further
								// picks.
								if (selectedPicture.size() > 8) {
									selectedPicture.remove(ADDPIC);
								}

								adapter.notifyDataSetChanged();
								commonUploadServlet(selectedPictureList);

							} catch (HttpException e) {
								e.printStackTrace();
								mDialog.dismiss();
								mHandler.obtainMessage(0).sendToTarget();
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Compresses at quality 80 and reports through mHandler: what 1 with the new path on success,
	 * what 0 when the file cannot be found.
	 */
	private void getImagePath(final String filePath) {
		try {
			String path = FileUtil.compressImage(filePath, 80);
			Message message = new Message();
			message.what = 1;
			message.obj = path;
			mHandler.sendMessage(message);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 0;
			mHandler.sendMessage(message);
		}
	}


	/**
	 * Appends each param after a slash, adding one only if the URL does not already end with it;
	 * for example ("x", "a", "b") gives UPLOAD_URL + "x/a/b".
	 */
	protected String getUpLoadURL(String url, String... params) {
		StringBuilder urlBilder = new StringBuilder(Constants.UPLOAD_URL).append(url);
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
	 * Posts every path in filesPath as a multipart upload, using the stored access token and the
	 * "casepatient" folder; the grid is updated only when the server answers.
	 */
	public void commonUploadServlet(List<String> filesPath) throws HttpException {

		String upLoadURL = this.getUpLoadURL("upload/CommonUploadServlet");
		RequestParams params = new RequestParams();
		String token = UserSp.getInstance(context).getAccessToken("");
		params.put("access_token", token);
		params.put("path", "casepatient");
		// The streams must stay open until the asynchronous post ends, so each callback and the
		// catch block closes them.
		final List<FileInputStream> streams = new ArrayList<FileInputStream>();
		try {
			int i = 0;
			for (i = 0; i < filesPath.size(); i++) {

				// Each part is named by the current time in milliseconds.
				String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format((new Date()));
				String path = filesPath.get(i);
				// Each picture is compressed at quality 50 before it is sent.
				String filePath = FileUtil.compressImage(path, 50);
				File file = new File(filePath);
				FileInputStream in = new FileInputStream(file);
				streams.add(in);
				params.put(name, in, "image/jpeg");

			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(context, upLoadURL, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							FileUtil.closeQuietly(streams);
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							// Each uploaded picture takes its address in place of its local path, so the save
							// sends the addresses, in the order the server answers.
							CommonUploadResponse res = JsonMananger.jsonToBean(String.valueOf(response), CommonUploadResponse.class);
							if (res != null && res.getData() != null && res.getData().getDatas() != null) {
								// Pairs the i-th returned address with the i-th picked path and
								// stops at the shorter list; a path no longer in the grid is
								// skipped.
								for (int i = 0; i < res.getData().getDatas().size() && i < selectedPictureList.size(); i++) {
									int at = selectedPicture.indexOf(selectedPictureList.get(i));
									if (at >= 0) {
										selectedPicture.set(at, res.getData().getDatas().get(i).getoUrl());
									}
								}
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, e, errorResponse);
							FileUtil.closeQuietly(streams);
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							ToastUtil.showToast(PatientAddDataActivity.this, "上传图片失败");
							// On failure the picked pictures are taken out of the grid and the add
							// tile is restored, undoing the insert made before the upload.
							for (int i = 0; i < selectedPictureList.size(); i++) {
								selectedPicture.remove(selectedPictureList.get(i));
							}
							if (!selectedPicture.contains(ADDPIC)) {
								selectedPicture.add(ADDPIC);
							}
							adapter.notifyDataSetChanged();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			FileUtil.closeQuietly(streams);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			ToastUtil.showToast(this, "上传图片失败");
			for (int i = 0; i < selectedPictureList.size(); i++) {
				selectedPicture.remove(selectedPictureList.get(i));
			}
			if (!selectedPicture.contains(ADDPIC)) {
				selectedPicture.add(ADDPIC);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onLeftClick(View view) {
		finish();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Shared failure path; cases 1 and 2 send code 0 to reach it.
				case 0:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ToastUtil.showToast(PatientAddDataActivity.this, "图片上传失败");
					break;
				case 1: {
					try {
						// Runs after getImagePath reports success, and inserts and uploads
						// selectedPictureList the same way as the direct branch of
						// onActivityResult.
						selectedPicture.addAll(selectedPicture.size() - 1, selectedPictureList);

						if (selectedPicture.size() > 8) {
							selectedPicture.remove(ADDPIC);
						}

						adapter.setDataSet(selectedPicture);
						adapter.notifyDataSetChanged();
						mDialog.setMessage("正在上传");
						commonUploadServlet(selectedPictureList);

					} catch (Exception e) {
						e.printStackTrace();
						mHandler.obtainMessage(0).sendToTarget();
					}
				}
				break;
				case 2:
					mHandler.obtainMessage(0).sendToTarget();
					break;
				case SAVEILLCASETYPECONTENT: {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// arg1 of 1 is treated as a completed request; with any other value the dialog
					// is closed and nothing is shown.
					if (msg.arg1 == 1) {

						if (msg.obj != null) {
							BaseResponse response = (BaseResponse) msg.obj;
							if (response.isSuccess()) {

								UIHelper.ToastMessage(PatientAddDataActivity.this, "添加成功！");
								// RESULT_OK tells the calling screen that a new entry was saved.
								setResult(RESULT_OK);
								finish();

							} else {
								UIHelper.ToastMessage(PatientAddDataActivity.this, "添加失败");
							}
						} else {
							UIHelper.ToastMessage(PatientAddDataActivity.this, "添加失败");
						}
					}
				}
				break;

				case GETSEEKILLINIT: {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (msg.arg1 == 1) {

						if (msg.obj != null) {
							GetSeekIllInitResponse response = (GetSeekIllInitResponse) msg.obj;
							if (response.isSuccess()) {

								List<SeekIllInit> datas = response.getData();
								if (datas != null && datas.size() > 0) {
									for (SeekIllInit item : datas) {

										// Preselects the type whose name equals this literal; if
										// several match, the last one wins, and if none match the
										// type stays empty until the user picks one.
										if ("复诊".equals(item.getTypeName())) {
											illCaseTypeId = item.getId();
											tv_type.setText(item.getTypeName());
										}

									}

								}
							}
						}
					}
				}
			}


		}
	};
}
