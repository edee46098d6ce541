/*
 * Turns each treatment record into a list row showing the date, consultation advice with disease
 * names, drug suggestions, check suggestions, an image grid and voice clips. The date is tagged as
 * the current consultation when the record's orderId matches the one given to the adapter. Tapping
 * an image opens a photo viewer with the original-size URL. Tapping a voice clip looks for a local
 * file named by the MD5 of its URL; if none exists, it downloads the clip first and then plays it.
 * One MediaRecorderUtils instance plays every row's clips, and the ImageView tag ("play" or
 * "pause") switches between start and stop.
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
import com.bellalia.dgrouppatient.entity.TreatmentRecord;
import com.bellalia.dgrouppatient.http.bean.PatientDrugSuggestList;
import com.bellalia.dgrouppatient.utils.MD5;
import com.bellalia.dgrouppatient.utils.MediaRecorderUtils;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TreatmentRecordAdapter extends CommonAdapter<TreatmentRecord> {

    private Context mContext;
    /**
     * Must not be null, because bind calls orderId.equals on every record.
     */
    private String orderId = "";
    /**
     * A single player for all rows, so each playback call resets its file name and completion
     * listener.
     */
    private MediaRecorderUtils recorderUtils;

    public TreatmentRecordAdapter(Context context, List<TreatmentRecord> datas, int layoutId, String orderId) {
        super(context, datas, layoutId);
        mContext = context;
        recorderUtils = new MediaRecorderUtils();
        this.orderId = orderId;
    }

    @Override
    public void bind(ViewHolder holder, TreatmentRecord data) {
        // A null record leaves the row's views unbound.
        if (data != null) {
            // All three suggestion blocks are made visible again on every bind, so a recycled row
            // starts from the same state.
            holder.setVisible(R.id.consult_suggestion_layout, true);
            holder.setVisible(R.id.medicine_suggestion_layout, true);
            holder.setVisible(R.id.attention_layout, true);

            String timeString;
            if (orderId.equals(data.orderId)) {
                // Each "-" in the formatted date becomes "/", and a marker suffix is added for the
                // matching order.
                timeString = TimeUtils.getDateTime(data.createTime).replace("-", "/") + " (本次咨询)";
            }else {
                timeString = TimeUtils.getDateTime(data.createTime).replace("-", "/");
            }

            holder.setText(R.id.date1, timeString);

            String consult_suggestion = "";
            // "暂无" is shown only when the advice is empty and the disease list is null or empty.
            if (TextUtils.isEmpty(data.consultAdvise) && (data.consultAdviseDiseaseList == null
                    || data.consultAdviseDiseaseList.size() == 0)) {
                consult_suggestion = "暂无";
            } else {
                if (!TextUtils.isEmpty(data.consultAdvise)) {
                    consult_suggestion += data.consultAdvise;
                }
                // Results: advice "A" with diseases [X, Y] gives "A。X，Y。"; empty advice with [X]
                // gives "X。"; advice "A" with no diseases gives "A。".
                if (data.consultAdviseDiseaseList != null && data.consultAdviseDiseaseList.size() > 0) {
                    String diseString = "";
                    for (int i = 0; i < data.consultAdviseDiseaseList.size(); i++) {
                        diseString += data.consultAdviseDiseaseList.get(i).getName() + "，";
                    }
                    if (!diseString.isEmpty()) {
                        // For example, "X，Y，" becomes "X，Y", and then "X，Y。".
                        diseString = diseString.substring(0, diseString.lastIndexOf("，"));
                        diseString = diseString + "。";
                    }
                    if (!TextUtils.isEmpty(consult_suggestion)) {
                        consult_suggestion += "。" + diseString;
                    } else {
                        consult_suggestion += diseString;
                    }
                } else {
                    // Covers the case of advice with no diseases: the sentence is closed with a
                    // full stop.
                    consult_suggestion += "。";
                }
            }
            holder.setText(R.id.consult_suggestion, consult_suggestion);

            if( data.patientDrugSuggestList != null){
                List<PatientDrugSuggestList.Suggestist> suggestist = data.patientDrugSuggestList.c_patient_drug_suggest_list;
                if(suggestist != null && suggestist.size() > 0) {
                    String medSugString = "";
                    for (int i = 0; i < suggestist.size(); i++) {
                        // The trade name is preferred. The general name is used only when the
                        // trade name is null.
                        String name = suggestist.get(i).trade_name;
                        if (name == null) {
                            name = suggestist.get(i).general_name;
                        }
                        if (name != null) {
                            // Names longer than 9 characters keep their first 6 and last 2
                            // characters. For example, the 12-character "ABCDEFGHIJKL" becomes
                            // "ABCDEF...KL" (11 characters).
                            if (name.length() > 9) {
                                name = name.substring(0, 6) + "..." + name.substring(name.length() - 2);
                            }
                        }
                        // Each drug adds a line of the form "name，manufacturer。" followed by "\n".
                        medSugString += name + "，" + suggestist.get(i).manufacturer + "。\n";
                    }
                    if (!medSugString.isEmpty()) {
                        // Drops only the final "\n", so the last line has no trailing line break.
                        medSugString = medSugString.substring(0, medSugString.length() - 1);
                    }
                    holder.setText(R.id.medicine_suggestion, medSugString);
                }else {
                    holder.setText(R.id.medicine_suggestion, "暂无");
                }
            }else {
                holder.setText(R.id.medicine_suggestion, "暂无");
            }

            if(data.checkSuggestList != null && data.checkSuggestList.size() > 0){
                String attentionString = "";
                for(int i = 0 ; i < data.checkSuggestList.size() ; i ++ ){
                    // Check names are joined with "、". The last separator is then replaced by "。",
                    // so [A, B] gives "A、B。".
                    attentionString += data.checkSuggestList.get(i).getName() + "、";
                }
                if (!attentionString.isEmpty()) {
                    attentionString = attentionString.substring(0, attentionString.lastIndexOf("、"));
                    attentionString = attentionString + "。";
                }
                holder.setText(R.id.attention, attentionString);
            }else {
                holder.setText(R.id.attention, "暂无");
            }
            showPicture(holder, data);
            showVoice(holder, data);
        }
    }

    private void showPicture(ViewHolder holder, TreatmentRecord data) {
        // The grid is shown only when the images array is non-null and non-empty. Otherwise it is
        // hidden.
        if (data.images != null && data.images.length != 0) {
            GridView picture = (GridView) holder.getView(R.id.picture);
            picture.setVisibility(View.VISIBLE);
            picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each grid item is the image URL string from data.images. It is converted
                    // from a thumbnail URL to the original URL before the viewer opens.
                    String imageUrl = (String) parent.getItemAtPosition(position);
                    Intent intent = new Intent(mContext, PhotoViewerActivity.class);
                    intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
                    mContext.startActivity(intent);
                }
            });
            // A fresh inner adapter is built on every bind, backed by a list view of data.images.
            picture.setAdapter(new CommonAdapter<String>(mContext,
                    Arrays.asList(data.images), R.layout.grid_view_item_treatment_record_picture) {
                @Override
                public void bind(ViewHolder holder, String data) {
                    ImageView imageView = (ImageView) holder.getView(R.id.picture);
                    ImageLoader.getInstance().displayImage(data, imageView);
                }
            });
        } else {
            holder.getView(R.id.picture).setVisibility(View.GONE);
        }
    }

    private void showVoice(ViewHolder holder, TreatmentRecord data) {
        holder.setVisible(R.id.voice_layout, true);
        if (data.voices != null && data.voices.length != 0) {
            LinearLayout voiceLayout = (LinearLayout) holder.getView(R.id.voice_layout);
            voiceLayout.removeAllViews();
            for (int i = 0; i < data.voices.length; i++) {
                String voiceUrl = data.voices[i];
                // The duration is read from the text after the last "?timeLong=". For example,
                // "a.amr?timeLong=5" gives "5", shown as "5s". A URL without the marker shows just
                // "s".
                int pos = voiceUrl.lastIndexOf("?timeLong=");
                String timeLong = pos == -1 ? "" : voiceUrl.substring(pos + "?timeLong=".length());
                View view = mInflater.inflate(R.layout.treatment_a_voice, voiceLayout, false);
                TextView timeLenText = (TextView) view.findViewById(R.id.time_len);
                timeLenText.setText(timeLong + "s");
                voiceLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view's position among the layout's children picks the
                        // matching voices entry.
                        int index = voiceLayout.indexOfChild(v);
                        if (index < data.voices.length) {
                            String voiceUrl = data.voices[index];
                            int pos = voiceUrl.lastIndexOf("?timeLong=");
                            if (pos != -1) {
                                // The duration suffix is removed, so the cache file name and the
                                // download request both use the bare URL.
                                voiceUrl = voiceUrl.substring(0, pos);
                            }
                            handlerVoice(voiceUrl, (ImageView) v.findViewById(R.id.voice));
                        }
                    }
                });
            }
        } else {
            holder.setVisible(R.id.voice_layout, false);
        }
    }

    /**
     * The cache path is the external storage root, then "/download/", then the MD5 of the URL,
     * then the URL's extension. For example, "v/a.amr" gives MD5 + ".amr", while "v.d/a" gets no
     * extension.
     */
    public File recordFileExits(String url) {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
        StringBuilder sb = new StringBuilder(MD5.encrypt(url));

        // A URL with no dot, only a leading dot, or a slash after its last dot gets no extension.
        if (!TextUtils.isEmpty(url) && url.indexOf(".") > 0 && url.indexOf("/", url.lastIndexOf(".")) < 0) {
            int index = url.lastIndexOf(".");
            sb.append(url.substring(index, url.length()));
        }
        return new File(rootPath, sb.toString());
    }

    private void handlerVoice(final String action, final ImageView imageview) {
        if (!TextUtils.isEmpty(action)) {
            // A cached file plays at once. Otherwise the URL is handed to DownloadManager, and
            // playback starts from its success callback.
            File file = recordFileExits(action);
            if (file.exists()) {
                doRecordFile(file.getPath(), imageview);
            }
            else {
                // 语音数据
                DownloadManager downloadManager = DownloadManager.getInstance();
                // The callback is set before addHandler queues the URL. Only onSuccess with a
                // non-empty path starts playback; failure and finish go to the base callback.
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
                downloadManager.addHandler(action);
            }
        }
    }

    public void doRecordFile(String filePath, ImageView imageview) {
        // The ImageView's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        final AnimationDrawable animation = (AnimationDrawable) imageview.getBackground();
        recorderUtils.setFileName(filePath);
        // When a clip ends, the animation goes back to frame 0 and the tag goes back to "play", so
        // the next tap starts playback again.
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

        // String.valueOf turns a missing tag into "null".
        String tag = String.valueOf(imageview.getTag());

        // A tag of "play" means idle, so the tap starts the animation and playback. Any other tag,
        // including none, stops both and sets the tag to "play".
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

        LinearLayout chat_warp_view;
        LinearLayout chat_voice;
        ImageView chat_voice_icon;
        ImageView chat_voice_anim;
        TextView chat_voice_length;
    }

    MediaPlayer mediaPlayer;
}
