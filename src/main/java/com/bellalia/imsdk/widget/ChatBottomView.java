/*
 * Builds the chat input bar in code and reports what the user does through Callback. A row holds a
 * toggle between the text field and a hold-to-talk button, the "+" button that opens the panel
 * filled by setMoreItems, and a send button. Holding the talk button drives a MediaRecorder
 * through startRecord, then finishRecord or recordCancel. mRecorder is non-null only between a
 * successful start and the stop, and the finishing methods check exactly that. The click and touch
 * listeners, and so every Callback call, run on the UI thread.
 */
package com.bellalia.imsdk.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.imsdk.entity.MoreItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The chat's input bar: type and send text, hold to record a voice note, and a "more" panel of
 * further actions (picture, camera).
 */
public class ChatBottomView extends LinearLayout {

    /**
     * Holds shorter than this, measured from a successful start to the release, are dropped with a
     * toast instead of sent.
     */
    private static final long MIN_RECORD_MS = 1000;

    /** What the bar asks its screen to do. */
    public interface Callback {
        /**
         * Gets the trimmed text; empty or blank input never reaches it.
         */
        void onSendText(String text);

        /**
         * Gets the AMR file in the cache directory and its length rounded to whole seconds, which
         * is at least 1 because shorter takes are dropped.
         */
        void onSendVoice(String path, int seconds);

        void onMoreItemClick(MoreItem item);
    }

    private final Callback mCallback;
    private final EditText mInput;
    private final Button mVoiceButton;
    private final Button mTalkButton;
    private final Button mMoreButton;
    private final LinearLayout mMorePanel;

    /**
     * Non-null only while a recording runs; finishRecord and recordCancel do nothing when it is
     * null.
     */
    private MediaRecorder mRecorder;
    /**
     * Still points at the last file after a recording ends; that file is deleted only when the
     * take is cancelled or too short.
     */
    private File mRecordFile;
    /**
     * Read from the elapsed-realtime clock, so changes to the wall clock don't affect the measured
     * length.
     */
    private long mRecordStart;

    public ChatBottomView(Context context, Callback callback) {
        super(context);
        mCallback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        int pad = dp(6);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);

        mVoiceButton = button("语音");
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads mInput and mTalkButton at click time, after the constructor
                // has assigned them. While the text field shows, a tap switches to voice (field
                // hidden, talk button shown, label 键盘), and the next tap switches back.
                boolean toVoice = mInput.getVisibility() == VISIBLE;
                mInput.setVisibility(toVoice ? GONE : VISIBLE);
                mTalkButton.setVisibility(toVoice ? VISIBLE : GONE);
                mVoiceButton.setText(toVoice ? "键盘" : "语音");
                hideKeyboard();
            }
        });
        bar.addView(mVoiceButton);

        mInput = new EditText(context);
        mInput.setMaxLines(4);
        bar.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTalkButton = button("按住 说话");
        mTalkButton.setVisibility(GONE);
        // Returning true on ACTION_DOWN keeps the following UP and CANCEL events coming to this
        // listener; without it a recording would start and never finish. A cancelled gesture, such
        // as the parent taking over the touch, discards the take.
        mTalkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        return true;
                    case MotionEvent.ACTION_UP:
                        finishRecord();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        recordCancel();
                        return true;
                    default:
                        return false;
                }
            }
        });
        bar.addView(mTalkButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mMoreButton = button("+");
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Each tap hides the keyboard and then flips the panel between shown and gone.
                mMorePanel.setVisibility(mMorePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        bar.addView(mMoreButton);

        Button send = button("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored. The field is cleared before the callback runs, so a
                // callback that reads mInput sees it empty.
                String text = mInput.getText().toString().trim();
                if (text.length() > 0) {
                    mInput.setText("");
                    mCallback.onSendText(text);
                }
            }
        });
        bar.addView(send);
        addView(bar);

        mMorePanel = new LinearLayout(context);
        mMorePanel.setOrientation(HORIZONTAL);
        mMorePanel.setPadding(pad, pad, pad, pad);
        mMorePanel.setVisibility(GONE);
        addView(mMorePanel);
    }

    /** The "more" panel's entries; without any, the "+" button is hidden. */
    public void setMoreItems(List<MoreItem> items) {
        // Clearing first makes repeated calls replace the entries rather than add to them. A null
        // or empty list leaves the panel empty and hides the button.
        mMorePanel.removeAllViews();
        mMoreButton.setVisibility(items == null || items.isEmpty() ? GONE : VISIBLE);
        if (items == null) {
            return;
        }
        for (final MoreItem item : items) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(dp(12), dp(6), dp(12), dp(6));
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.drawableId);
            cell.addView(icon, new LayoutParams(dp(48), dp(48)));
            TextView label = new TextView(getContext());
            label.setText(item.text);
            label.setGravity(Gravity.CENTER);
            cell.addView(label);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an entry closes the panel before handing the item to the screen.
                    mMorePanel.setVisibility(GONE);
                    mCallback.onMoreItemClick(item);
                }
            });
            mMorePanel.addView(cell);
        }
    }

    /** Drops a recording under way. */
    public void recordCancel() {
        // With no recording under way (never started, permission missing, or already finished)
        // this does nothing.
        if (mRecorder != null) {
            stopRecorder();
            mRecordFile.delete();
        }
    }

    private void startRecord() {
        Context context = getContext();
        // Without the microphone permission on Android 6 and later, the press only asks for it
        // (request code 0, and only when the context is an Activity) and returns. No recording
        // starts, so the later release finds mRecorder null and the user has to press again.
        if (Build.VERSION.SDK_INT >= 23
                && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        // Each take gets a new file in the app's cache directory, named from the current time.
        mRecordFile = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(context, "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        mRecordStart = SystemClock.elapsedRealtime();
        mTalkButton.setText("松开 结束");
    }

    private void finishRecord() {
        if (mRecorder == null) {
            return;
        }
        // Measured before stopping. For example, 1499 ms becomes 1 second once rounded below, and
        // 1500 ms becomes 2.
        long length = SystemClock.elapsedRealtime() - mRecordStart;
        boolean recorded = stopRecorder();
        // A failed stop means the file holds no usable take, so it is handled like a take that is
        // too short.
        if (!recorded || length < MIN_RECORD_MS) {
            mRecordFile.delete();
            Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        mCallback.onSendVoice(mRecordFile.getAbsolutePath(), (int) Math.round(length / 1000.0));
    }

    /** False when the recorder had nothing to stop (released too early). */
    private boolean stopRecorder() {
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, as
            // after a very short hold.
            mRecorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        // The recorder is released and nulled even after a failed stop, so the next press starts
        // with a new recorder and the label is reset either way.
        mRecorder.release();
        mRecorder = null;
        mTalkButton.setText("按住 说话");
        return recorded;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this bar's window token, which is the same window that holds mInput.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setMinWidth(dp(48));
        return button;
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds half up. At density 1.5, dp(6) is 9 + 0.5 = 9.5,
        // truncated to 9; at density 2.75 it is 16.5 + 0.5 = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
