/*
 * Renders check item records. Each row shows the visiting date when it is set, the results text
 * when present, and a grid of image thumbnails that opens the full-size picture on tap. showVoice
 * builds one entry per voice URL. A tap on an entry resolves its URL to a cached file under the
 * external download folder, downloading it through the shared DownloadManager when the file is
 * absent. doRecordFile then toggles playback and the entry's frame animation. All rows share one
 * recorderUtils instance.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.DownLoadCallback;
import com.bellalia.common.async.DownloadManager;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.entity.TreatmentRecord;
import com.bellalia.dgrouppatient.utils.MD5;
import com.bellalia.dgrouppatient.utils.MediaRecorderUtils;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class MyCheckListRecordAdapter extends CommonAdapter<MyCheckItem> {

    /**
     * One instance serves the whole adapter; each voice entry sets its file name on it before
     * playing.
     */
    private MediaRecorderUtils recorderUtils;
    private Context mContext;

    public MyCheckListRecordAdapter(Context context, List<MyCheckItem> datas,
                            int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
        recorderUtils = new MediaRecorderUtils();
    }

    @Override
    public void bind(ViewHolder holder, MyCheckItem data) {
        // A null item leaves the row untouched.
        if (data != null) {
            if (data.getVisitingTime() != 0) {
                // Only a non-zero visiting time is shown. It is formatted by TimeUtils, with every
                // dash replaced by a slash.
                String timeString = TimeUtils.getDateTime(data.getVisitingTime()).replace("-", "/");
                holder.setVisible(R.id.date1, true);
                holder.setText(R.id.date1, timeString);
            } else {
                holder.setVisible(R.id.date1, false);
            }

            String check_suggestion = data.getResults();
            if (!TextUtils.isEmpty(check_suggestion)) {
                holder.setVisible(R.id.check_suggestion_layout, true);
                holder.setText(R.id.tv_check_suggestion, check_suggestion);
            } else {
                holder.setVisible(R.id.check_suggestion_layout, false);
            }

            if (data.getImageList() != null && data.getImageList().size() > 0) {
                holder.setVisible(R.id.picture, true);
                showPicture(holder, data);
            } else {
                holder.setVisible(R.id.picture, false);
            }
        }
    }
    
    private void showPicture(ViewHolder holder, MyCheckItem data) {
        if (data.getImageList() == null || data.getImageList().size() == 0) {//数据源可能为null
            return;
        }
        // The grid reuses the picture id checked in bind. Its click handler reads the clicked URL
        // back from the grid's adapter and converts it from thumbnail to original form before
        // opening the viewer.
        GridView picture = (GridView) holder.getView(R.id.picture);
        picture.setVisibility(View.VISIBLE);
        picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imageUrl = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, PhotoViewerActivity.class);
                intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
                mContext.startActivity(intent);
            }
        });

        // A new inner adapter is built on each bind, with one cell per URL in the item's image
        // list.
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, data.getImageList(), R.layout.grid_view_item_treatment_record_picture) {
            @Override
            public void bind(ViewHolder holder, String data) {
                ImageView imageView = (ImageView) holder.getView(R.id.picture);
                ImageLoader.getInstance().displayImage(data, imageView);
            }
        };
        picture.setAdapter(adapter);
    }

    /**
     * 显示录音
     */
    private void showVoice(ViewHolder holder, final TreatmentRecord data) {
        // The voice layout is shown first, hidden again when the record has no voices, and
        // otherwise rebuilt from scratch. Clearing the old children keeps each child's index equal
        // to its voice's array index, which the click handler relies on.
        holder.setVisible(R.id.voice_layout, true);
        if (data.voices == null || data.voices.length == 0) {
            holder.setVisible(R.id.voice_layout, false);
            return;
        }

        final LinearLayout voiceLayout = (LinearLayout) holder.getView(R.id.voice_layout);
        voiceLayout.removeAllViews();

        String s, voiceUrl;
        int pos;
        for (int i = 0; i < data.voices.length; i++) {
            String voice = data.voices[i];
            voiceUrl = voice;
            // The duration label is the text after the last "?timeLong=". For "a.amr?timeLong=12",
            // pos is the index of '?', pos + 10 skips the ten marker characters, and the label
            // reads "12s". Without the marker the label is just "s".
            pos = voiceUrl.lastIndexOf("?timeLong=");
            if (pos == -1) {
                s = "";
            } else {
                s = voiceUrl.substring(pos + 10);
            }

            View view = mInflater.inflate(R.layout.treatment_a_voice, voiceLayout, false);
            TextView timeLenText = (TextView) view.findViewById(R.id.time_len);
            timeLenText.setText(s + "s");

            voiceLayout.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _v) {
                    // The click resolves the voice by the child's position and strips the duration
                    // query, so the bare URL is used for the cache name and the download. It
                    // passes the entry's voice icon on to be animated.
                    int index = voiceLayout.indexOfChild(_v);
                    if (index < data.voices.length) {
                        String voiceUrl = data.voices[index];
                        int pos = voiceUrl.lastIndexOf("?timeLong=");
                        if (pos != -1) {
                            voiceUrl = voiceUrl.substring(0, pos);
                        }
                        handlerVoice(voiceUrl, (ImageView) _v.findViewById(R.id.voice));
                    }
                }
            });
        }
    }

    /**
     * 判断录音文件时候存在
     */
    public File recordFileExits(String voiceUrl) {
        // Returns the expected path without checking it exists. The name is the MD5 of the URL
        // plus the text from its last dot, e.g. "x/b.amr" gives "<md5>.amr". A URL whose only dot
        // is at index 0, or whose last dot has a slash after it, gets no extension.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
        // Hashing the whole URL means the same URL always maps to the same cache file name.
        StringBuilder fileName = new StringBuilder(MD5.encrypt(voiceUrl));
        if (!TextUtils.isEmpty(voiceUrl) && voiceUrl.indexOf(".") > 0 && voiceUrl.indexOf("/", voiceUrl.lastIndexOf(".")) < 0) {
            int index = voiceUrl.lastIndexOf(".");
            fileName.append(voiceUrl.substring(index, voiceUrl.length()));
        }
        return new File(rootPath, fileName.toString());
    }

    /**
     * An empty URL does nothing. A cached file plays at once. Otherwise the callback is set on the
     * DownloadManager singleton before the URL is queued, so the file plays when onSuccess reports
     * a non-empty path. Failure and finish only defer to the base callback.
     */
    private void handlerVoice(String voiceUrl, final ImageView imageview) {
        if (!TextUtils.isEmpty(voiceUrl)) {
            // 判断文件是否存在
            File file = recordFileExits(voiceUrl);
            if (file.exists()) {
                doRecordFile(file.getPath(), imageview);
            } else {
                // 下载文件
                DownloadManager downloadManager = DownloadManager.getInstance();
                downloadManager.setDownLoadCallback(new DownLoadCallback() {
                    @Override
                    public void onSuccess(String url, String filePath) {
                        if (!TextUtils.isEmpty(filePath)) {
                            doRecordFile(filePath, imageview);
                        }
                    }

                    @Override
                    public void onFailure(String url, String strMsg) {
                        super.onFailure(url, strMsg);
                    }

                    @Override
                    public void onFinish(String url) {
                        super.onFinish(url);
                    }
                });
                downloadManager.addHandler(voiceUrl);
            }

        }
    }

    /**
     * 播放
     */
    public void doRecordFile(String filePath, final ImageView imageview) {
        // The icon's background must be an AnimationDrawable, or this cast fails.
        final AnimationDrawable animation = (AnimationDrawable) imageview.getBackground();
        recorderUtils.setFileName(filePath);
        // When playback ends, the listener returns the entry to its stopped state: the animation
        // is halted on its first frame and the tag goes back to "play".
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
        // The tag records the next action. "play" starts the audio and the animation and flips the
        // tag to "pause". Any other value, including the "null" that String.valueOf gives for an
        // unset tag, stops both, shows the first frame and sets the tag to "play".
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

    class VoiceViewHolder {
        LinearLayout chat_voice;
        ImageView chat_voice_icon;
        ImageView chat_voice_anim;
        TextView chat_voice_length;
        LinearLayout chat_warp_view;
    }
    
    MediaPlayer mediaPlayer;
}
