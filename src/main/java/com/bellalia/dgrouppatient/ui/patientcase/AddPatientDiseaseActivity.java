/*
 * Edits one section of a case record, passed as the serializable "patientDiseaseData" extra.
 * Sections of type 主诉 get a 300-character limit and a picture grid. In that grid, selectedPicture
 * holds uploaded image URLs, plus the ADDPIC placeholder at the end while there are fewer than 8
 * entries; tapping the placeholder opens the gallery. Each picked file is compressed and uploaded
 * through UploadEngine7Niu, with uploadList tracking the uploads still in flight, and each success
 * goes into the grid through addListPic. Saving sends the text and the comma-joined URLs through
 * HttpCommClient. The reply comes back on mHandler as SAVEILLCASETYPECONTENT and, on success, the
 * image list is returned to the caller as JSON.
 */
package com.bellalia.dgrouppatient.ui.patientcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.GridImgAdapter;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.PatientDiseaseDataResponse;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加主诉　编辑主诉
 */
public class AddPatientDiseaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	/**
	 * Request code passed to HttpCommClient and matched in mHandler to recognise the save reply.
	 */
	private final int SAVEILLCASETYPECONTENT = 984;
	private TextView back, right;
	private TextView tv_title,tv_tips;
	private EditText edit_desc;
	private NoScrollerGridView noscrollgridview;
	private GridImgAdapter adapter;
    /**
     * Placeholder URI for the "add picture" cell. Code tells it apart from real images with
     * equals, and it is never sent or returned.
     */
    private String ADDPIC;
	private final static int REQUEST_PICK = 0;
	/**
	 * Entries are image URLs followed by at most one ADDPIC. The shown add paths cap the list at 8
	 * entries, placeholder included.
	 */
	private List<String> selectedPicture ;
	private int degree = 0;
	/**
	 * Paths of uploads still in flight. The dialog is dismissed when this list becomes empty.
	 */
	private ArrayList<String> uploadList = new ArrayList<String>();
	private String editStr;
	private InputMethodManager imm;
	private PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ADDPIC = "drawable://2130837939";

		setContentView(R.layout.patientdetail_add_zhusu);
		selectedPicture = new ArrayList<String>();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Null when the extra is absent; initView then fills nothing.
		patientDiseaseData = (PatientDiseaseDataResponse.PatientDiseaseData) getIntent().getSerializableExtra("patientDiseaseData");
		initView();
		// Shows the keyboard for edit_desc 400 ms after creation, using a one-shot Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				imm.showSoftInput(edit_desc, 0);
			}

		}, 400);

	}

	private void initView() {
		
		back = (TextView) getViewById(R.id.back);
		back.setOnClickListener(this);
		right = (TextView) getViewById(R.id.save);
		right.setOnClickListener(this);		
		tv_title = (TextView) getViewById(R.id.tv_title);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
        adapter = new GridImgAdapter(this);
		noscrollgridview = (NoScrollerGridView) getViewById(R.id.noscrollgridview);
		noscrollgridview.setOnItemClickListener(this);
		noscrollgridview.setOnItemLongClickListener(this);
		tv_tips = (TextView)getViewById(R.id.tv_tips);
		if(patientDiseaseData!=null){
			tv_title.setText(patientDiseaseData.getTypeName());
			if(!TextUtils.isEmpty(patientDiseaseData.getContentTxt())){
				edit_desc.setText(patientDiseaseData.getContentTxt());
			}
			// Only 主诉 gets the length cap, the existing images, the tips and the grid; other types
			// are edited as text only.
			if ("主诉".equals(patientDiseaseData
					.getTypeName())) {
				edit_desc.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
				if(patientDiseaseData.getContentImages()!=null&&patientDiseaseData.getContentImages().length>0){
				for(String contentImage:patientDiseaseData.getContentImages()){
					selectedPicture.add(contentImage);
				}
				}
				{
					// The placeholder is added only if there is room. For example, 3 stored images
					// give 4 entries with ADDPIC last, and 8 images give no placeholder.
					if(selectedPicture.size() < 8) selectedPicture.add(ADDPIC);
				}
				adapter.setDataSet(selectedPicture);
				tv_tips.setVisibility(View.VISIBLE);
				noscrollgridview.setVisibility(View.VISIBLE);
				noscrollgridview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} 
		}
	
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			if (patientDiseaseData.getTypeName().equals("主诉")) {
				String contentImages = "";
				if (adapter.getDataSet() != null
						&& adapter.getDataSet().size() > 0) {
					// Skips the placeholder and joins the rest with commas, then cuts the trailing
					// comma. For example, [a, b, ADDPIC] becomes "a,b,", then "a,b"; with no
					// images the string stays "".
					Iterator<String> urlItem = adapter.getDataSet().iterator();
					while (urlItem.hasNext()) {
						String temp = urlItem.next();
						if (!temp.equals(ADDPIC))
							contentImages += temp + ",";
					}
					if (!contentImages.isEmpty())
						contentImages = contentImages.substring(0,
								contentImages.lastIndexOf(","));
				}
				String contentTxt = edit_desc.getText().toString();
				// Empty text is rejected only for 主诉, and the request is not sent.
				if ("主诉".equals(patientDiseaseData.getTypeName()) && TextUtils.isEmpty((contentTxt))) {
					UIHelper.ToastMessage(this, "主诉内容不能为空！");
				} else {
					if (null != mDialog) {
						mDialog.show();
					}
                    HttpCommClient
                            .getInstance()
                            .saveIllCaseTypeContent(
                                    this,
                                    mHandler,
                                    SAVEILLCASETYPECONTENT,
                                    patientDiseaseData.getIllCaseInfoId(),
                                    patientDiseaseData
                                            .getIllCaseTypeId(),
                                    contentTxt,
                                    contentImages);
				}
			} else {
				// Other types save the text as typed, even if empty, with an empty image string.
				if (null != mDialog) {
					mDialog.show();
				}
				HttpCommClient.getInstance().saveIllCaseTypeContent(this,
						mHandler, SAVEILLCASETYPECONTENT,
						patientDiseaseData.getIllCaseInfoId(),
						patientDiseaseData.getIllCaseTypeId(),
						edit_desc.getText().toString(), "");
			}
			break;

		default:
			break;
		}
	}
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String url = adapter.getDataSet().get(i);
        if(url.equals(ADDPIC)) {
            // Limits the picker to the free slots. For example, 3 images allow 8 - 3 = 5 more.
            CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8 - getPicNum());
        }else
        {
            Intent intent=new Intent(this, PhotoViewerActivity.class);
            // The grid holds thumbnail URLs, so the viewer is given the original-size URL.
            intent.putExtra("intent_extra_image_url",StringUtils.thumbnailUrl2originalUrl(url));
            startActivity(intent);
        }
    }

    //获取当前已有图片数量
    private int getPicNum(){
        // The placeholder is not counted as a picture.
        int num = selectedPicture.size();
        if(selectedPicture.contains(ADDPIC))num-=1;
        return  num;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			final int index, long l) {
		// Long-pressing the placeholder shows no dialog, but the event is still consumed.
		String temp = selectedPicture.get(index);
		if (!temp.equals(ADDPIC)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认删除吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// After a removal, the placeholder comes back if it was missing. For
							// example, 8 images and no ADDPIC: removing one leaves 7, then ADDPIC
							// is appended.
							selectedPicture.remove(index);
							if (selectedPicture.size() < 8
									&& !selectedPicture.contains(ADDPIC))
								selectedPicture.add(ADDPIC);

							adapter.notifyDataSetChanged();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful gallery pick is handled. Each path starts its own upload and adds one
		// entry to uploadList.
		if (requestCode == REQUEST_PICK&&resultCode==Activity.RESULT_OK) {
			String[] all_path = data.getStringArrayExtra("allPath");
			if (all_path!=null&&all_path.length!=0){
				for (String path : all_path){
					uploadImage(path);
				}
			}
		}
	}
	
	/**
	 * Message codes: 1 uploads the path in obj, 2 re-posts as 0, 0 closes the dialog and reports
	 * an upload failure, and SAVEILLCASETYPECONTENT carries the save reply.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtil.showToast(AddPatientDiseaseActivity.this, "图片上传失败");
				break;
			case 1:
				uploadImage(String.valueOf(msg.obj));
				break;
			case 2:
				mHandler.obtainMessage(0).sendToTarget();
				break;
			case SAVEILLCASETYPECONTENT:
				if (null != mDialog && mDialog.isShowing())
					mDialog.dismiss();
				// With arg1 == 1, obj is read as a BaseResponse; otherwise obj is shown as the
				// error text.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(AddPatientDiseaseActivity.this,
									"保存成功！");
							// Returns the launching intent with the image URLs, placeholder
							// removed, as a JSON list under "contentImages".
							Intent intent = getIntent();
							List<String> imgs = new ArrayList<>();
						if (adapter.getDataSet() != null
								&& adapter.getDataSet().size() > 0) {
							Iterator<String> urlItem = adapter.getDataSet().iterator();
							while (urlItem.hasNext()) {
								String itemurl = urlItem.next();
								if (!itemurl.equals(ADDPIC))
								{
									imgs.add(itemurl);
								}
							}
						}
						intent.putExtra("contentImages", JsonMananger.beanToJson(imgs));
						setResult(RESULT_OK, intent);
							finish();
						}
					}
				} else {
					UIHelper.ToastMessage(AddPatientDiseaseActivity.this,
							String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void getImagePath(String filePath){
		try {
			String path = FileUtil.compressImage(filePath, 80);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = path;
			mHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}

	}
	/**
	 * Compresses at quality 70; if the file cannot be found, the original path is uploaded
	 * instead.
	 */
	private void uploadImage(final String filePath) {

		String path = filePath;
		try {
			path = FileUtil.compressImage(filePath, 70);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mDialog.setMessage("正在上传");
		mDialog.show();
		// Added before the upload starts so the listener's remove always has a matching entry.
		uploadList.add(path);
		UploadEngine7Niu.uploadPatientFile(path, new FileUpListener(path));
	}

	/**
	 * One listener per upload. It keeps its own path so it can remove exactly its entry from
	 * uploadList, whether the upload succeeds or fails.
	 */
	private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
		String path;
		public FileUpListener(String path){
			this.path = path;
		}

		@Override
		public void onUploadSuccess(String url) {
			// The URL goes into the grid before the pending count is checked, so the dialog closes
			// only after the last upload finishes.
			addListPic(url);
			uploadList.remove(path);
			if(uploadList.size()==0)
				mDialog.dismiss();
		}

		@Override
		public void onUploadFailure(String msg) {
			uploadList.remove(path);
			if(uploadList.size()==0)
				mDialog.dismiss();
			ToastUtil.showToast(context, "图片上传失败");

		}

	}
	
	/**
	 * Takes the placeholder off, adds the URL if there is room, then puts the placeholder back if
	 * there is still room. For example, 7 images plus ADDPIC: removing it leaves 7, the URL makes
	 * 8, and no placeholder is re-added.
	 */
	private void addListPic(String url) {
		selectedPicture.remove(ADDPIC);
		if (selectedPicture.size() < 8) {
			selectedPicture.add(url);
				}
		if (selectedPicture.size() < 8)
			selectedPicture.add(ADDPIC);
			adapter.notifyDataSetChanged();
	}
}
