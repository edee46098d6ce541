/*
 * Shared base for patient-editing screens: it shows pickers that write into caller-supplied
 * TextViews and runs the avatar flow. For the avatar, setAvatar remembers the target ImageView and
 * opens the gallery; the chosen image is cropped into mNewPhotoUri, then the cropped file is
 * compressed and uploaded, after which the image is shown locally and the server URL is passed to
 * each of AddPatientActivity and UpdatePatientActivity whose instance is set. The activity also
 * serves as an ActionSheet listener choosing camera or gallery by button index. mNewPhotoUri and
 * mAvatarView carry state between these calls, so setAvatar must run before the crop result
 * arrives.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.UploadPatientAvatar;
import com.bellalia.dgrouppatient.utils.CameraUtil;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.bellalia.dgrouppatient.widget.dialog.MenuDialog;
import com.bellalia.dgrouppatient.widget.dialog.TimeDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;

public class BasePatientActivity extends BaseActivity implements
		ActionSheet.ActionSheetListener {
	private static final String TAG = BasePatientActivity.class.getSimpleName();
	private MenuDialog menuDialog;
	/**
	 * Destination for a camera capture or crop; set before launching either and read when the crop
	 * result returns and when the upload succeeds.
	 */
	private Uri mNewPhotoUri;

	/**
	 * Request codes for started activities; onActivityResult here acts on the pick and crop codes,
	 * 2 and 3.
	 */
	private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
	private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
	private static final int REQUEST_CODE_CROP_PHOTO = 3;
	private String[] contact_list;

	private File mCurrentFile;

	/**
	 * ImageView passed to setAvatar, kept so the upload callback can show the new picture in it.
	 */
	private ImageView mAvatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void showContactDialog(final View relation, Context context) {
		// A menu still open is dismissed before a new one replaces the shared menuDialog field, so
		// only one shows at a time.
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}

		// The array is kept in a field because the click listener reads the tapped entry from it
		// by position.
		contact_list = getResources().getStringArray(R.array.contact_list);
		menuDialog = new MenuDialog(context, contact_list);
		menuDialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position) {
				((TextView) relation).setText(contact_list[position]);

			}
		});
		menuDialog.show();
	}

	public void showContactDialog2(final View relation, Context context) {
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}

		// Same flow as showContactDialog, but the entries come from contact_list2.
		contact_list = getResources().getStringArray(R.array.contact_list2);
		menuDialog = new MenuDialog(context, contact_list);
		menuDialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position) {
				((TextView) relation).setText(contact_list[position]);

			}
		});
		menuDialog.show();
	}

	public void showBirthdayDialog(final View birthday, final View age,
			String date, Context context) {
		String mDate = "";
		// A null or empty date falls back to today's date from getDateStr.
		if (date == null || date.isEmpty()) {
			mDate = getDateStr();
		} else {
			mDate = date;
		}
		TimeDialog timeDialog = new TimeDialog(context, mDate);
		timeDialog
				.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

					@Override
					public void onTimeResult(String result) {
						Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR); // 获取当前年份
						int month = c.get(Calendar.MONTH) + 1;// 获取当前月份
						int date = c.get(Calendar.DATE);// 获取当前月份的日期号码

						// The result is read as year in characters 0–3, month in 5–6 and day in
						// 8–9; later birthdays are refused by comparing year, then month, then
						// day, so a date in the current year and month with a later day shows the
						// toast and leaves the fields unchanged.
						int mYear = Integer.parseInt(result.substring(0, 4));
						int mMonth = Integer.parseInt(result.substring(5, 7));
						int mDay = Integer.parseInt(result.substring(8, 10));

						if (mYear - year > 0) {
							ToastUtil.showToast(BasePatientActivity.this,
									"出生年月不能大于今天");
							return;
						} else if (mYear - year == 0) {
							if (mMonth - month > 0) {
								ToastUtil.showToast(BasePatientActivity.this,
										"出生年月不能大于今天");
								return;
							} else if (mMonth - month == 0) {
								if (mDay - date > 0) {
									ToastUtil.showToast(
											BasePatientActivity.this,
											"出生年月不能大于今天");
									return;
								}
							}
						}

						updateBrithday(birthday, age, result);

					}
				});
		timeDialog.show();
	}

	protected void updateBrithday(View birthday, View age, String result) {
		((TextView) birthday).setText(result);

		// Age is computed from the date against the current time and written only when getAgeStr
		// returns non-null; otherwise the age field keeps its old text.
		if (result != null && !result.isEmpty()) {
			String ages = StringUtils.getAgeStr(TimeUtils.s_str_2_long(result),
					System.currentTimeMillis());

			if (ages != null)
				((TextView) age).setText(ages);
		}
	}

	private String getDateStr() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		// Builds year-month-day with two-digit month and day; Calendar months count from 0, hence
		// the +1.
		String result = (calendar.get(Calendar.YEAR)) + "-"
				+ formatTime(calendar.get(Calendar.MONTH) + 1) + "-"
				+ formatTime(calendar.get(Calendar.DAY_OF_MONTH));

		return result;
	}

	private String formatTime(int t) {
		// Pads single digits: 7 gives 07, while 12 stays 12.
		return t >= 10 ? t + "" : "0" + t;
	}

	public void openSexDialog(final View gender, int sex) {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles("男", "女")
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {
					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						// Button 0 (男) and button 1 (女) become sex codes 1 and 2; cancelling or
						// dismissing changes nothing.
						if (index == 0) {
							showSex(gender, 1);
						}
						if (index == 1) {
							showSex(gender, 2);
						}
					}
				}).show();
	}

	public void showSex(View gender, int sex) {
		// A code n selects entry n-1 of the sex array, so 1 picks the first entry and 2 the
		// second.
		if (sex != 0) {// 0未设置 1男 2女 3 未知
			String[] sexArray = context.getResources().getStringArray(R.array.sex);
			if (sexArray != null) {
				((TextView) gender).setText(sexArray[sex - 1]);
			}
		}
	}

	void setAvatar(View mAvatarView) {
		this.mAvatarView = (ImageView) mAvatarView;
		// Opens the gallery with the pick code so onActivityResult can start cropping the chosen
		// image.
		CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
			if (resultCode == RESULT_OK) {
				String[] all_path = data.getStringArrayExtra("allPath");

				// Only the first selected path is used; an empty selection ends the flow.
				if (all_path == null || all_path.length == 0) {
					return;
				}
				String path = all_path[0];

				Uri sourceUri = Uri.fromFile(new File(path));
				mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, 1);
				// A fresh output URI is stored in mNewPhotoUri before cropping, and the crop
				// returns under the crop code.
				CameraUtil.cropImage(this, sourceUri, mNewPhotoUri,
						REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
			}

		} else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
			if (resultCode == RESULT_OK) {
				// A successful crop is uploaded from mNewPhotoUri's path; without a stored URI
				// only a failure toast is shown.
				if (mNewPhotoUri != null) {
					mCurrentFile = new File(mNewPhotoUri.getPath());
					executeUploadAvatarTask(mCurrentFile);
				} else {
					ToastUtil.showToast(context,
							R.string.c_crop_failed);
				}
			}
		}
	}

	/**
	 * 上传病人头像
	 * 
	 * @param file
	 */
	private void executeUploadAvatarTask(File file) {
		// When the cropped file does not exist, nothing happens, not even the progress dialog.
		if (file.exists()) {
			mDialog.show();

			RequestParams params = new RequestParams();
			UserSp.getInstance(context).getUserId("");
			String access_token = UserSp.getInstance(context).getAccessToken(
					"");
			params.put("access_token", access_token);
			try {
				// FileUtil compresses the image with the argument 50, and the compressed file is
				// what gets uploaded.
				File fileCompress = FileUtil.compressImageToFile(file.getPath(),
						50);
				params.put("file", fileCompress);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			params.put("path", "checkin");

			AsyncHttpClient client = new AsyncHttpClient();
			com.bellalia.common.http.AsyncHttpClient.useProxy(client);
			client.post(Constants.UPLOAD_PATIENT_AVATAR, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							mDialog.dismiss();
							Log.w(TAG, "result:" + new String(arg2));
							UploadPatientAvatar bean = GJson.parseObject(
									new String(arg2),
									UploadPatientAvatar.class);
							if (bean != null) {
								// For a success code, each returned entry shows the local cropped
								// image in the stored ImageView and, when its tUrl is non-empty,
								// forwards that URL to the live add or update screen; a failure
								// code or unparseable body shows the upload-failed toast.
								if (bean.resultCode == 1) {
									if (bean.data != null) {
										UploadPatientAvatar.Data.Datas[] datas = bean.data.datas;
										for (UploadPatientAvatar.Data.Datas s : datas) {

											ImageLoader imageLoader = ImageLoader
													.getInstance();
											imageLoader.displayImage(
													mNewPhotoUri.toString(),
													mAvatarView);
											if (s.tUrl != null
													&& !s.tUrl.toString()
															.isEmpty()) {
												if (AddPatientActivity.instance != null) {
													AddPatientActivity.instance
															.updateAvatar(s.tUrl
																	.toString());
												}
												if (UpdatePatientActivity.instance != null) {
													UpdatePatientActivity.instance
															.updateAvatar(s.tUrl
																	.toString());
												}
											}
										}
									}
								} else {
									ToastUtil.showToast(context,
											R.string.upload_avatar_failed);
								}
							} else {
								ToastUtil
										.showToast(context,
												R.string.upload_avatar_failed);
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							mDialog.dismiss();
							ToastUtil.showToast(context,
									R.string.upload_avatar_failed);
						}
					});
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		Log.w(TAG, "onOtherButtonClick():index:" + index);
		// As the ActionSheet listener, index 0 captures a new photo and any other index picks from
		// the gallery.
		if (index == 0) {
			takePhoto();
		} else {
			selectPhoto();
		}
	}

	private void takePhoto() {
		// The output URI is stored before capture so the result file can be found afterwards.
		mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, 1);
		CameraUtil.captureImage(this, mNewPhotoUri,
				REQUEST_CODE_CAPTURE_CROP_PHOTO);
	}

	private void selectPhoto() {
		CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
	}

}
