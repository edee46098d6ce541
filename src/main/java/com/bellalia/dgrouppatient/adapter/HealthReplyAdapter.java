/*
 * List adapter for questionnaire replies: each row shows the sender's round avatar, name, text and
 * time, an optional grid of images and an optional voice clip. Tapping an image opens it in
 * PhotoViewerActivity. Tapping the voice block calls playVoice, which plays a file from the app's
 * voice folder or downloads it first, then calls play. play drives the shared VoicePlayer and
 * keeps the running speaker animation in mCurrentAnimation. Starting one clip therefore stops
 * another, and tapping the playing clip stops it.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.GetMessageData;
import com.bellalia.im.utils.audio.VoicePlayer;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * 健康问卷回复数据适配器
 */
public class HealthReplyAdapter extends BaseAdapter<GetMessageData> {

	public HealthReplyAdapter(Context context) {
		super(context);
	}

	/**
	 * Holder of the row most recently bound; each getView call reassigns it before use.
	 */
	private ViewHolder holder;

	private GridImgAdapter gridImgAdapter;
	/**
	 * One player instance is shared by all rows of this adapter.
	 */
	private VoicePlayer mVoicePlayer = new VoicePlayer();
	/**
	 * Animation of the row whose clip is playing, or null when none is. play and the player
	 * callbacks keep it in step with playback.
	 */
	private AnimationDrawable mCurrentAnimation;
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_reply_item, null);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.tv_item_txt = (TextView) convertView
					.findViewById(R.id.tv_item_txt);
			holder.tv_item_time = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			holder.voice_layout = (LinearLayout) convertView
					.findViewById(R.id.voice_layout);
			holder.play_anim = (ImageView) convertView
					.findViewById(R.id.play_anim);
			holder.itemgridview = (NoScrollerGridView)convertView.findViewById(R.id.itemgridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GetMessageData data = dataSet.get(position);
		holder.tv_item_name.setText(data.getUserName());
		holder.tv_item_txt.setText(data.getMessage());
		holder.tv_item_time.setText(data.getCreateTimeStr());
		// Loads the avatar with rounded corners; an empty URL or a failed load shows the default
		// head image.
		ImageLoader.getInstance().displayImage(data.getUserIcon(), holder.img_head, getCircleRoundeOptions(R.drawable.ic_default_head));
		
		// Each row that has images gets its own new GridImgAdapter, and rows without images hide
		// the grid.
		if(data.getImages()!=null&&data.getImages().size()>0){
			gridImgAdapter = new GridImgAdapter(mContext);
			gridImgAdapter.setDataSet(data.getImages());
			holder.itemgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String imgUrl = data.getImages().get(position);
					Intent intent = new Intent(mContext, PhotoViewerActivity.class);
					// NEW_TASK is added because the activity is started from the adapter's stored
					// context, which need not be an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("intent_extra_image_url", imgUrl);
					mContext.startActivity(intent);
				}
			});
			holder.itemgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					String imgUrl = data.getImages().get(position);
					return false;
				}
			});
			holder.itemgridview.setAdapter(gridImgAdapter);
			holder.itemgridview.setVisibility(View.VISIBLE);
		} else {
			holder.itemgridview.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(data.getVoice())) {
			holder.voice_layout.setVisibility(View.VISIBLE);
			// The voice URL is stored as the view's tag, and the click handler reads it back from
			// the clicked view. A reused row therefore plays the clip of the item it now shows.
			holder.voice_layout.setTag(data.getVoice());
			final ImageView playAnim = holder.play_anim;
			holder.voice_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String realUrl = String.valueOf(v.getTag());
					playVoice(realUrl, playAnim);
				}
			});
		} else {
			holder.voice_layout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Views of one reply row, found once when the row is inflated and reused through the view's
	 * tag.
	 */
	class ViewHolder {
		ImageView img_head;
		TextView tv_item_name, tv_item_txt, tv_item_time;
		LinearLayout voice_layout;
		ImageView play_anim;
		NoScrollerGridView itemgridview;
	}
	
	/**
	 * Does nothing for an empty URL. The local path is the voice folder joined with the file name
	 * FileUtils takes from the URL. A file already at that path is played without downloading.
	 */
	private void playVoice(String realUrl, final ImageView animImage) {
		if (!TextUtils.isEmpty(realUrl)) {
			//确定文件路径
			String url = realUrl;
			String dir = DApplication.getUniqueInstance().mVoicesDir;
			String file = dir + File.separator + FileUtils.getFileNameWithEx(url);
			File voiceFile = new File(file);
			
			boolean exists = voiceFile.exists();
			//若文件已存在，直接播放
			if (exists) {
				play(file, animImage);
			} else {//若文件不存在，先下载，下载好以后再播放
				// On success, play gets the path reported by the downloader. Start, failure and
				// cancel are ignored, so a failed download plays nothing.
				Downloader.getInstance().addDownload(url, new DownloadListener() {

					@Override
					public void onStarted(String uri, View view) {
						
					}

					@Override
					public void onFailed(String uri, FailReason failReason,
							View view) {
						
					}

					@Override
					public void onComplete(String uri, String filePath,
							View view) {
						play(filePath, animImage);
					}

					@Override
					public void onCancelled(String uri, View view) {
						
					}
					
				});
			}
		}
	}
	
	private void play(String file, final ImageView animImage) {
		// The play_anim view's background must be an AnimationDrawable, or this cast fails.
		final AnimationDrawable animation = (AnimationDrawable) animImage.getBackground();
		//若当前播放，需要停止
		if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
			// Another row's clip is stopped, and its animation reset to the first frame, before
			// this one starts. If the running animation is this row's own, it is left for the
			// toggle below to stop.
			if (!mCurrentAnimation.equals(animation)) {
				mCurrentAnimation.stop();
				mCurrentAnimation.selectDrawable(0);
				mVoicePlayer.stop();
			}
		}
		
		// The listener is replaced on each call, so only the latest clip's animation is reset when
		// playback finishes or fails.
		mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
			
			@Override
			public void onSecondsChange(int seconds) {
				
			}
			
			@Override
			public void onFinishPlay(MediaPlayer player) {
				animation.stop();
				animation.selectDrawable(0);
				mCurrentAnimation = null;
			}
			
			@Override
			public void onErrorPlay() {
				animation.stop();
				animation.selectDrawable(0);
				mCurrentAnimation = null;
			}
		});
		
		// Toggle: a stopped animation means start this clip. A running one means the clip already
		// playing was tapped, so it is stopped and its animation reset.
		if (!animation.isRunning()) {
			animation.start();
			mCurrentAnimation = animation;
			mVoicePlayer.play(file);
		} else {
			animation.stop();
			animation.selectDrawable(0);
			mCurrentAnimation = null;
			mVoicePlayer.stop();
		}
	}
	
	/**
	 * Builds display options for a round avatar. The given drawable stands in for empty URLs and
	 * failed loads, corners are rounded with a radius of 60, and images are cached in memory and
	 * on disk.
	 */
	public DisplayImageOptions getCircleRoundeOptions(int defaultImageResId){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(defaultImageResId)//default
		.showImageOnFail(defaultImageResId)//fail
		.displayer(new RoundedBitmapDisplayer(60))//rounded
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		return options;
	}
}
