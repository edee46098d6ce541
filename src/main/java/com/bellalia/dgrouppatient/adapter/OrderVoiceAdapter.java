/*
 * Lists voice-message URLs as tappable rows and plays them. getView shows a duration taken from
 * the text after '=' in each URL, and stores the URL as the row's tag. A click passes that URL to
 * handlerVoice. handlerVoice maps the URL through recordFileExits to a file under the external
 * download directory. If the file exists it plays it; if not, it queues a download and passes the
 * success message to doRecordFile as the path. doRecordFile switches one shared MediaRecorderUtils
 * between play and stop, using the ImageView tag as the state and its AnimationDrawable background
 * as the playing indicator.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.async.DownLoadCallback;
import com.bellalia.common.async.DownloadManager;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.utils.MD5;
import com.bellalia.dgrouppatient.utils.MediaRecorderUtils;

import java.io.File;

public class OrderVoiceAdapter extends BaseAdapter<String>{

	private Context mContext;
	private ViewHolder holder;
	private MediaRecorderUtils recorderUtils;
	/**
	 * One MediaRecorderUtils is created per adapter and shared by every row, so each doRecordFile
	 * call retargets it with setFileName.
	 */
	public OrderVoiceAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		recorderUtils = new MediaRecorderUtils();
	}
	
	public class ViewHolder {
		LinearLayout layout_item;
		ImageView img_voice;
		TextView tv_time;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetail_voice_item_layout,null);
			holder = new ViewHolder();
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.img_voice = (ImageView) convertView.findViewById(R.id.img_voice);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = dataSet.get(position);
		if (!TextUtils.isEmpty(url)) {
			// For "a.amr=12" the split gives ["a.amr", "12"] and the label reads "12s"; with
			// several '=' only the segment after the first one is shown.
			if (url.indexOf("=") > -1) {
				String[] ss = url.split("=");
				holder.tv_time.setText(ss[1]+"s");
			}
		}
		// The URL rides on the clicked view's tag, so the listener reads it back from v rather
		// than capturing position.
		holder.layout_item.setTag(url);
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handlerVoice(String.valueOf(v.getTag()), v);
			}
		});
		return convertView;
	}
	
	public File recordFileExits(String url) {
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
		StringBuilder fileName = new StringBuilder(MD5.encrypt(url));
		if (!TextUtils.isEmpty(url) && url.indexOf(".") > 0 && url.indexOf("/", url.lastIndexOf(".")) < 0) {
			int index = url.lastIndexOf(".");
			fileName.append(url.substring(index, url.length()));
		}
		return new File(rootPath, fileName.toString());
	}
	
	/**
	 * 处理语音
	 * 
	 * @param voicePath
	 * @param convertView
	 */
	private void handlerVoice(String voicePath, View convertView) {
		// v is layout_item, so the voice icon is looked up inside the clicked row.
		final ImageView imageview = (ImageView) convertView.findViewById(R.id.img_voice);
		if (!TextUtils.isEmpty(voicePath)) {
			File file = recordFileExits(voicePath);
			if (file.exists()) {
				// 已存在，直接播放
				doRecordFile(file.getPath(), imageview);
			} else { // 不存在，先下载然后播放
				// The callback is set on the shared DownloadManager instance before addHandler
				// queues the URL.
				DownloadManager downloadManager = DownloadManager.getInstance();
				downloadManager.setDownLoadCallback(new DownLoadCallback() {
					
					@Override
					public void onSuccess(String strUrl, String strMsg) {
						if (!TextUtils.isEmpty(strMsg)) {
							doRecordFile(strMsg, imageview);
						}
					}
					
					// Failure and finish only defer to the base callback; nothing is played in
					// either case.
					@Override
					public void onFailure(String strUrl, String strMsg) {
						super.onFailure(strUrl, strMsg);
					}
					
					@Override
					public void onFinish(String strUrl) {
						super.onFinish(strUrl);
					}
				});
				downloadManager.addHandler(voicePath);
			}
		}
	}
	
	public void doRecordFile(String filePath, final ImageView imageview) {
		// The icon's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		final AnimationDrawable animation = (AnimationDrawable) imageview.getBackground();
		recorderUtils.setFileName(filePath);
		// When playback ends, the animation stops and resets to frame 0, and the tag returns to
		// "play" so the next tap restarts it.
		recorderUtils.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (!mp.isPlaying()) {
					animation.stop();
					recorderUtils.onPlay(false);
					imageview.setTag("play");
					animation.selectDrawable(0);
				}
			}
		});
		// An untagged icon reads as the string "null" and takes the stop branch, which sets the
		// tag to "play". So the first call on such an icon stops, and the next one plays.
		String tag = String.valueOf(imageview.getTag());
		if ("play".equals(tag)) {
			animation.start();
			recorderUtils.onPlay(true);
			imageview.setTag("pause");
		} else {
			animation.stop();
			recorderUtils.onPlay(false);
			imageview.setTag("play");
			animation.selectDrawable(0);
		}
	}
}
