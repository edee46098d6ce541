/*
 * Lets a patient reply to a care item with text and up to eight pictures, then posts the reply
 * through one of two server calls. Each picked picture is compressed and uploaded, and the value
 * the upload returns is stored in selectedPicture, the list that both the grid adapter and the
 * submit step read. That list ends with a placeholder add tile whenever it holds fewer than eight
 * entries, so every reader of the list skips the placeholder. On submit, the text and a
 * comma-joined picture list are stored in fields before the request runs. On a successful
 * response, the screen marks other screens for refresh and closes itself.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.LeaveMessageResponse;
import com.bellalia.dgrouppatient.ui.me.SelectPictureActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PlanReplyActivity extends BaseActivity implements View.OnClickListener
{
	private EditText edit_desc;
	private TextView tv_voice, tv_submit;

	private String careItemId;
	private String userId;
	private String message;
	private String from;
	/**
	 * Request codes passed to request(); doInBackground, onSuccess and onFailure switch on them to
	 * pick the server call and the response handling.
	 */
	private final int LEAVEMESSAGE = 23211;
	private final int SUBMITANDLEAVEMSG = 32;
	/**
	 * Request code for the picture picker, matched in onActivityResult.
	 */
	private static final int REQUEST_PICK = 0;
	/**
	 * Uploaded picture values in grid order, with the add tile last while there is room. The grid
	 * adapter shows this list directly, so every change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private LayoutInflater inflater;
	private NoScrollerGridView gridview;
	private GridAdapter adapter;
	// Placeholder entry shown as the "add picture" tile in the grid
	private String ADDPIC = "drawable://2130837939";
	/**
	 * Comma-joined picture values, built in onClick and read by doInBackground.
	 */
	private String images = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_reply);
		// The from extra decides which server call submit uses.
		careItemId = getIntent().getStringExtra("careItemId");
		from = getIntent().getStringExtra("from");
		userId = UserSp.getInstance(context).getUserId("");
		initView();
	}
	private void initView()
	{
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		tv_voice = (TextView) getViewById(R.id.tv_voice);
		tv_submit = (TextView) getViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		// Start with only the add tile, so an empty form shows one tappable cell.
		selectedPicture.add(ADDPIC);
		inflater = LayoutInflater.from(this);
		adapter = new GridAdapter();
		gridview = (NoScrollerGridView) getViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String temp = selectedPicture.get(position);
				if (temp.equals(ADDPIC)) {
					Intent intent = new Intent(PlanReplyActivity.this, SelectPictureActivity.class);
					// The picker is limited to one picture per pick, and onActivityResult only
					// uses the first returned path.
					intent.putExtra("intent_max_num", 1);
					startActivityForResult(intent, REQUEST_PICK);
				} else {
					Intent intent = new Intent(context, PhotoViewerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("intent_extra_image_url", temp);
					context.startActivity(intent);
				}
			}
		});
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				String temp = selectedPicture.get(position);
				// The add tile cannot be deleted. Returning true consumes the long press either
				// way, so the item click does not also fire.
				if (!temp.equals(ADDPIC)) {
					dialog(position);
				}
				return true;
			}
		});
	}

	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException
	{
		// The switch reads the message, userId and images fields, which onClick assigns before
		// calling request.
		PatientAction action = new PatientAction(context);
		switch (requsetCode) {
		case LEAVEMESSAGE:
			return  action.leaveMessage(careItemId, message, userId, images);
		case SUBMITANDLEAVEMSG:
			return action.submitAndLeaveMsg(careItemId, message, userId,images);
		default:
			break;
		}
		return super.doInBackground(requsetCode);
	}
	@Override
	public void onSuccess(int requestCode, Object result)
	{
		switch (requestCode) {
		case SUBMITANDLEAVEMSG:
			if (result != null) {
				BaseResponse res = (BaseResponse) result;
				if (res.isSuccess()) {
					ToastUtil.showToast(context, "上传成功");
					// Sets the static needRefresh flags of four other screens before finishing;
					// the LEAVEMESSAGE branch sets only two of them.
					PlanFeedbackActivity.needRefresh = true;
					PlanOderActivity.needRefresh = true;
					Patient2DoctorHealthPlanChatActivity.needRefresh = true;
					PlanDoItemsActivity.needRefresh = true;
					finish();
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			// The dialog is dismissed whether the result was null, a failure or a success.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case LEAVEMESSAGE:
			if (result != null) {
				LeaveMessageResponse res = (LeaveMessageResponse) result;
				if (res.isSuccess()) {
					ToastUtil.showToast(context, "上传成功");
					PlanFeedbackActivity.needRefresh = true;
					PlanOderActivity.needRefresh = true;
					finish();
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onFailure(int requestCode, int state, Object result)
	{
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case LEAVEMESSAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	public void dialog(final int index)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Removing a picture frees a slot. With eight pictures and no tile, a removal
				// leaves seven, which is below eight, so the tile is appended again. The contains
				// check stops a second tile when one is already present.
				selectedPicture.remove(index);
				if (selectedPicture.size() < 8) {
					if (!selectedPicture.contains(ADDPIC)) {
						selectedPicture.add(ADDPIC);
					}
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
	}

	public void onLeftClick(View view)
	{
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.tv_submit:
			message = edit_desc.getText().toString();
			// The add tile is not a picture: a grid holding only it has none.
			if (TextUtils.isEmpty(message) && (selectedPicture ==null || selectedPicture.size() == 0
					|| (selectedPicture.size() == 1 && selectedPicture.contains(ADDPIC)))) {
				ToastUtil.showToast(context, "请输入留言或上传图片");
				return;
			}
			// Reset before building, so values from an earlier submit are not carried over. For
			// example, [a, b, tile] builds "a,b," and the trailing comma is cut to give "a,b".
			images = "";
			if (selectedPicture != null) {
				for (int i = 0; i < selectedPicture.size(); i++) {
					if (!selectedPicture.get(i).equals(ADDPIC)){
						images += selectedPicture.get(i) + ",";
					}
				}
				if (!TextUtils.isEmpty(images)) {
					images = images.substring(0, images.lastIndexOf(","));
				}
			}
			// Compares the from extra against the simple class name; any other value, including
			// null, takes the LEAVEMESSAGE call.
			if (PlanExam1Activity.class.getSimpleName().equals(from)) {
				request(SUBMITANDLEAVEMSG);
			} else {
				request(LEAVEMESSAGE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK:
				List<String> selectedPicturePath = (ArrayList<String>) intent
						.getSerializableExtra("intent_selected_picture");
				// This local from is the picker's own extra and shadows the field of the same
				// name. A value of 1 routes the path through getImagePath, which compresses at
				// quality 80 before uploadImage compresses it again at 70.
				int from = intent.getIntExtra("from", 0);
				if (from == 1) {
					mDialog.setMessage("正在处理图片");
					mDialog.show();
					if (selectedPicturePath != null && selectedPicturePath.size() > 0) {
						getImagePath(selectedPicturePath.get(0));
					}
				} else {
					if (selectedPicturePath != null && selectedPicturePath.size() > 0) {
						uploadImage(selectedPicturePath.get(0));
					}
				}
				break;
			}
		}
	}
	/**
	 * Message codes: 0 closes the dialog and reports failure, 1 uploads the path carried in obj,
	 * and 2 forwards to 0.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtil.showToast(PlanReplyActivity.this, "图片上传失败");
				break;
			case 1:
				uploadImage(String.valueOf(msg.obj));
				break;
			case 2:
				mHandler.obtainMessage(0).sendToTarget();
				break;
			}
		}
	};

	/**
	 * Compresses at quality 80 and hands the result to mHandler as message 1, or sends message 0
	 * if the file is not found.
	 */
	private void getImagePath(final String filePath) {
			try {
				String path = FileUtil.compressImage(filePath, 80);
				Message msgObject = new Message();
				msgObject.what = 1;
				msgObject.obj = path;
				mHandler.sendMessage(msgObject);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Message msgObject = new Message();
				msgObject.what = 0;
				mHandler.sendMessage(msgObject);
			}
	}

	private void uploadImage(String filePath) {
		// If compression throws, filePath keeps the original path and that file is uploaded.
		try {
			 filePath = FileUtil.compressImage(filePath, 70);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		mDialog.setMessage("正在上传");
		mDialog.show();
		UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {

			@Override
			public void onUploadSuccess(String data) {
				// The tile is removed before appending, so the new value lands ahead of it. For
				// example, [a, tile] becomes [a, b], and since size 2 is below 8 it becomes [a, b,
				// tile]. With seven pictures the list reaches eight and no tile is re-added, which
				// caps the grid at eight pictures.
				mDialog.dismiss();
				selectedPicture.remove(ADDPIC);
				selectedPicture.add(data);
				if (selectedPicture.size() < 8) {
					selectedPicture.add(ADDPIC);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onUploadFailure(String msg) {
				mDialog.dismiss();
				ToastUtil.showToast(context, "图片上传失败");
			}
		});
	}
	class GridAdapter extends BaseAdapter {
		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		@Override
		public int getCount() {
			// The count includes the add tile when it is present.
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
		public View getView(int position, View chlidConvertView, ViewGroup parent) {
			// A new row is inflated for every position, and the recycled view is not reused.
			View view = inflater.inflate(R.layout.item_p, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
			String path = selectedPicture.get(position);
			if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
				iv.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				// Values starting with http load as URLs; anything else is loaded as a local file
				// path.
				if (path.startsWith("http")) {
					ImageLoader.getInstance().displayImage(path, iv);
				} else {
					ImageLoader.getInstance().displayImage("file://" + path, iv);
				}
			}
			return view;
		}
	}

}
