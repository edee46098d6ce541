/*
 * Lets a patient view or edit the text and pictures of one case-record section, then save them to
 * the server. The launching intent supplies the title, ids, existing text and a JSON list of
 * existing picture URLs, and its "from" value picks an editable or read-only layout. Picked
 * pictures are compressed and posted by commonUploadServlet, whose callback appends the returned
 * URLs to urlArray, while selectedPicture drives the grid and always keeps the add tile last while
 * there is room. Saving joins urlArray into a comma list and sends it through HttpCommClient, and
 * mHandler receives the reply and all upload progress messages.
 */
package com.bellalia.dgrouppatient.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.AsyncHttpClient;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.JsonHttpResponseHandler;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.StringUtils;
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
import com.bellalia.dgrouppatient.http.bean.UpLoadDatas;
import com.bellalia.dgrouppatient.ui.me.MedicalRecordFolderActivity;
import com.bellalia.dgrouppatient.ui.me.SelectPictureActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PatientAddzhusuActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private NoScrollerGridView noscrollgridview;
	private GridImgAdapter adapter;
	/**
	 * Grid contents: local paths or URLs in display order, with the ADDPIC marker as the last
	 * entry while fewer than eight pictures are shown.
	 */
	private List<String> selectedPicture;
	/**
	 * Server URLs that the save request sends, filled from the intent's existing images and from
	 * each successful upload reply.
	 */
	private List<String> urlArray;
	private String ADDPIC ;
	private CommonUploadResponse comUpLoadResponse;
	private EditText edit_desc;
	private TextView tv_title,tv_tips;
	private String title;
	private String illCaseTypeId;
	private String illCaseInfoId;
	private String contentImages;
	private String contentTxt;
	private String from;
	private String editStr;
	private Button btn_right;
	/**
	 * Message code for the save reply, kept distinct from the picture codes 0, 1 and 2 that
	 * mHandler also handles.
	 */
	private final int SAVEILLCASETYPECONTENT=984;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientdetail_add_zhusu);
		// Marker value for the add tile; onItemClick compares grid entries against it with equals.
		ADDPIC = "drawable://2130837939";
		selectedPicture = new ArrayList<String>();
		urlArray = new ArrayList<String>();
		title=getIntent().getStringExtra("title");
		from=getIntent().getStringExtra("from");
		contentTxt=getIntent().getStringExtra("contentTxt");;
		illCaseTypeId=getIntent().getStringExtra("illCaseTypeId");;
		illCaseInfoId=getIntent().getStringExtra("illCaseInfoId");;
		contentImages=getIntent().getStringExtra("contentImages");;
		initView();
	}

	private void initView() {
		btn_right = (Button)getViewById(R.id.save);
		btn_right.setOnClickListener(this);
		tv_title=(TextView)getViewById(R.id.tv_title);
		tv_title.setText(title);
		edit_desc=(EditText)getViewById(R.id.edit_desc);
		edit_desc.setText(contentTxt);
		noscrollgridview = (NoScrollerGridView) getViewById(R.id.noscrollgridview);
		noscrollgridview.setOnItemClickListener(this);
		noscrollgridview.setOnItemLongClickListener(this);
		tv_tips=(TextView)getViewById(R.id.tv_tips);
		// The "diseaseData" caller gets a read-only view of editStr with no save button, and no
		// adapter is created on this path.
		if("diseaseData".equals(from)){
			editStr=getIntent().getStringExtra("editStr");
			btn_right.setVisibility(View.GONE);
			edit_desc.setEnabled(false);
			if(!TextUtils.isEmpty(editStr))
				edit_desc.setText(editStr);
		}else{
			// Only the section titled 主诉 shows the picture grid; its existing images go into both
			// lists so that they count as already uploaded.
			if("主诉".equals(title)){
				adapter = new GridImgAdapter(PatientAddzhusuActivity.this);
				if(!TextUtils.isEmpty(contentImages)){
					List<String> imglist = JsonMananger.jsonToList(contentImages, String.class);
					if(imglist!=null&&imglist.size()>0){
						for(String item:imglist){
							selectedPicture.add(item);
							urlArray.add(item);
						}
					}
				}
				selectedPicture.add(ADDPIC);
				adapter.setDataSet(selectedPicture);
				tv_tips.setVisibility(View.VISIBLE);
				noscrollgridview.setVisibility(View.VISIBLE);
				noscrollgridview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// Callers from the record folder get read-only mode, and removing the marker hides the
			// add tile; if no grid was built the removal does nothing.
			if(MedicalRecordFolderActivity.class.getSimpleName().equals(from)){
				btn_right.setVisibility(View.GONE);
				edit_desc.setEnabled(false);
				tv_tips.setVisibility(View.GONE);
				selectedPicture.remove(ADDPIC);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
			finish();
			break;
			case R.id.save:
				// This local hides the field of the same name; for ["a","b"] the loop builds
				// "a,b," and the cut at the last comma leaves "a,b".
				String contentImages="";
				if (urlArray != null && urlArray.size() > 0) {
					for (String urlItem : urlArray) {
						contentImages += urlItem + ",";
					}
					if(!contentImages.isEmpty()){
						contentImages = contentImages.substring(0, contentImages.lastIndexOf(","));
					}
				}
				contentTxt=edit_desc.getText().toString();
				// Empty text blocks saving only in the 主诉 section; other sections may save blank
				// text.
				if("主诉".equals(title)&&TextUtils.isEmpty(contentTxt)){
					UIHelper.ToastMessage(PatientAddzhusuActivity.this, "主诉内容不能为空！");
					return;
				}
				if (mDialog != null){
					mDialog.show();
				}
				// The call returns at once; the result arrives in mHandler under
				// SAVEILLCASETYPECONTENT.
				HttpCommClient.getInstance().saveIllCaseTypeContent(PatientAddzhusuActivity.this,mHandler,SAVEILLCASETYPECONTENT,illCaseInfoId,illCaseTypeId,contentTxt,contentImages);
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = adapter.getDataSet().get(position);
		if (url.equals(ADDPIC)) {
			Intent intent = new Intent(this, SelectPictureActivity.class);
			// The size includes the add tile, so max is 8 minus the real picture count: 3 pictures
			// plus the tile gives size 4 and max 5.
			int max = 8 - selectedPicture.size() + 1;
			intent.putExtra("intent_max_num", max);
			startActivityForResult(intent, REQUEST_PICK);
		} else {
			//原图; a picture whose upload has not answered yet shows from its local path
			String imageUrl = position < urlArray.size() ? urlArray.get(position) : url;
			Intent intent = new Intent(this, PhotoViewerActivity.class);
			intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Returning true consumes the long press so that no click follows; no other action is
		// taken.
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK:
					selectedPictureList = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
					// This local hides the field of the same name; a value of 1 sends only the
					// first picked path through getImagePath, and mHandler case 1 carries on from
					// there.
					int from = data.getIntExtra("from",0);
					if(from == 1){
						mDialog.setMessage("正在处理图片");
						mDialog.show();
						getImagePath(selectedPictureList.get(0));
						return;
					}
					try {
						mDialog.setMessage("正在上传");
						mDialog.show();
						// New pictures go in just before the last entry, the add tile; with 6
						// pictures plus the tile (7) and 2 added, the size reaches 9 and the tile
						// is dropped, leaving 8.
						selectedPicture.addAll(selectedPicture.size() - 1, selectedPictureList);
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
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Compresses the picture at quality 80 on the calling thread, then posts message 1 with the
	 * new path in obj, or message 0 if the file is missing.
	 */
	private void getImagePath(String filePath) {

		try {
			filePath = FileUtil.compressImage(
					filePath, 80);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = filePath;
			mHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}
	private List<String> selectedPictureList = new ArrayList<String>();
	private List<UpLoadDatas> imageFileList = new ArrayList<UpLoadDatas>();
	private int degree = 0;
	private static final int REQUEST_PICK = 0;    //选择相册返回
	/**
	 * Code 984 is the save reply, 0 reports an upload failure, 1 continues an upload after
	 * compression, and 2 is forwarded to 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SAVEILLCASETYPECONTENT:
					if (mDialog != null&&mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// A reply counts only when arg1 is 1 and a BaseResponse is attached; anything
					// else is reported as a failed save.
					if (msg.arg1 == 1 && msg.obj != null) {
						BaseResponse res =  (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(PatientAddzhusuActivity.this, "保存成功！");
							// RESULT_OK tells the caller that the content changed.
							setResult(RESULT_OK);
							finish();
						} else {
							UIHelper.ToastMessage(PatientAddzhusuActivity.this, "保存失败！");
						}
					} else {
						UIHelper.ToastMessage(PatientAddzhusuActivity.this, "保存失败！");
					}
					break;
			case 0:
				if (mDialog != null&&mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtil.showToast(PatientAddzhusuActivity.this, "图片上传失败");
				break;
			case 1:
				try {
					// Same insertion as in onActivityResult; the dialog is already showing from
					// there, so only its message changes.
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
				break;
			case 2:
				mHandler.obtainMessage(0).sendToTarget();
				break;
			}
		}
	};
	/**
	 * 获取项目URL
	 * @param servlet:servlet路径
	 */
	protected String getUpLoadURL(String servlet,String...subs){
		// Appends each sub after the servlet, adding a "/" only where the URL does not already end
		// in one: servlet "x" with subs "a","b" gives UPLOAD_URL + "x/a/b"; with no subs the array
		// is empty and the loop is skipped.
		StringBuilder url = new StringBuilder(Constants.UPLOAD_URL);
		url.append(servlet);
		if(subs!=null){
			for(String sub:subs){
				if(!url.toString().endsWith("/")){
					url.append("/");
				}
				url.append(sub);
			}
		}
		return url.toString();
	}
	public CommonUploadResponse commonUploadServlet(List<String> filesPath) throws HttpException {
		String upLoadURL = getUpLoadURL("upload/CommonUploadServlet");
		AsyncHttpClient AsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		UserSp userSp= UserSp.getInstance(context);
		String token = userSp.getAccessToken("");
		params.put("access_token", token);
		params.put("path","casepatient");
		// The streams stay open until the asynchronous post finishes, so every exit path (success,
		// failure and the catch) closes them.
		final List<FileInputStream> streams = new ArrayList<FileInputStream>();
		try{
			for (int i = 0; i < filesPath.size(); i++) {
				// Each part is named with the current time to the millisecond.
				String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS")
						.format(new Date());
				// Pictures are compressed at quality 50 before upload, lower than the 80 used in
				// getImagePath.
				String filePath = FileUtil.compressImage(filesPath.get(i),
						50);
				File file = new File(filePath);
				FileInputStream in = new FileInputStream(file);
				streams.add(in);
				params.put(fileName, in,
						"image/jpeg");
			}

			AsyncHttpClient.post(context, upLoadURL, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					FileUtil.closeQuietly(streams);
					if (mDialog != null&&mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if(!TextUtils.isEmpty(String.valueOf(response))){
						// Each returned URL is appended to urlArray in reply order, and these are
						// what the next save sends.
						comUpLoadResponse = JsonMananger.jsonToBean(String.valueOf(response), CommonUploadResponse.class);
						if(comUpLoadResponse.getData()!=null){
							imageFileList = comUpLoadResponse.getData().getDatas();
							for(int i=0;i<imageFileList.size();i++){
								urlArray.add(imageFileList.get(i).getoUrl());
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, e, errorResponse);
					FileUtil.closeQuietly(streams);
					if (mDialog != null&&mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ToastUtil.showToast(PatientAddzhusuActivity.this,"上传图片失败");
					// Rolls back the failed batch: its paths leave the grid, and the add tile
					// comes back if it was dropped when the grid filled.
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
			if (mDialog != null&&mDialog.isShowing()) {
				mDialog.dismiss();
			}
			ToastUtil.showToast(PatientAddzhusuActivity.this, "上传图片失败");
			for (int i = 0; i < selectedPictureList.size(); i++) {
				selectedPicture.remove(selectedPictureList.get(i));
			}
			if (!selectedPicture.contains(ADDPIC)) {
				selectedPicture.add(ADDPIC);
			}
			adapter.notifyDataSetChanged();
		}
		// Because the post is asynchronous, this returns whatever the field held before this
		// upload's reply, which is null until an upload succeeds.
		return comUpLoadResponse;
	}

	/**
	 * Closes the screen without saving, as the back case in onClick does.
	 */
	public void onLeftClick(View v)
	{
		finish();
	}
}
