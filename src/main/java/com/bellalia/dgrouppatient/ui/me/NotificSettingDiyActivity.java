/*
 * Lets the user pick one of three notification tones. init reads the current tone label from the
 * launching intent and marks the matching row. Tapping a row updates the radio images, stores a
 * value through UserSp, records a label in sound and a file name in voice, and plays the tone. On
 * leaving, if a tone was picked the file name is posted to the server and the result is returned
 * once the reply arrives; otherwise sound is returned at once. The radios map and the sound and
 * voice fields are the state shared between these handlers.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NotificSettingDiyActivity extends BaseActivity {
    private static final String TAG = NotificSettingDiyActivity.class.getSimpleName();

    @Nullable
    @Bind(R.id.title)
    TextView title;

    @Nullable
    @Bind(R.id.music01_layout)
    LinearLayout music01_layout;

    @Nullable
    @Bind(R.id.music01_radio)
    ImageView music01_radio;

    @Nullable
    @Bind(R.id.music02_layout)
    LinearLayout music02_layout;

    @Nullable
    @Bind(R.id.music02_radio)
    ImageView music02_radio;

    @Nullable
    @Bind(R.id.music03_layout)
    LinearLayout music03_layout;

    @Nullable
    @Bind(R.id.music03_radio)
    ImageView music03_radio;

    @Nullable
    @Bind(R.id.music01_name)
    TextView music01_name;

    @Nullable
    @Bind(R.id.music02_name)
    TextView music02_name;

    @Nullable
    @Bind(R.id.music03_name)
    TextView music03_name;


    // 记录三个铃声选项各自是否被选中
    private Map<String, Boolean> radios;
    /**
     * Label of the chosen tone, first taken from the intent extra "sound" and later replaced by a
     * row tap; it is sent back under the same key.
     */
    private String sound;
    /**
     * Tone file name sent to the server. It stays null until a row is tapped, and both back
     * handlers test it to choose between calling the server and returning at once.
     */
    private String voice;
    /**
     * One listener shared by every player; it releases each player after playback ends, so each
     * playTone call frees its own MediaPlayer.
     */
    private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.release();
        }
    };
    public NotificSettingDiyActivity() {
        // Created here so that init and the row handlers can write to radios from the start.
        radios = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, and bind before init, because init uses
        // the bound views.
        setContentView(R.layout.activity_notification_diy);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText("选择铃声");
        sound = getIntent().getStringExtra("sound");
        // isEmpty also covers a missing extra, which leads to the all-unselected branch. A
        // non-empty label that matches none of the three labels changes nothing, leaving radios
        // empty and the views as the layout defines them.
        if (!TextUtils.isEmpty(sound)) {
            if (sound.equals("提示音1")) {
                radios.put("music01_layout", true);
                radios.put("music02_layout", false);
                radios.put("music03_layout", false);

                // The enabled flag and the background both mirror the selection: only the chosen
                // row is enabled and shows pay_selected.
                music01_radio.setEnabled(true);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(false);

                music01_radio.setBackgroundResource(R.drawable.pay_selected);
                music02_radio.setBackgroundResource(R.drawable.pay_unselect);
                music03_radio.setBackgroundResource(R.drawable.pay_unselect);
            } else if (sound.equals("提示音2")) {
                radios.put("music01_layout", false);
                radios.put("music02_layout", true);
                radios.put("music03_layout", false);

                music01_radio.setEnabled(false);
                music02_radio.setEnabled(true);
                music03_radio.setEnabled(false);

                music01_radio.setBackgroundResource(R.drawable.pay_unselect);
                music02_radio.setBackgroundResource(R.drawable.pay_selected);
                music03_radio.setBackgroundResource(R.drawable.pay_unselect);
            } else if (sound.equals("提示音3")) {
                radios.put("music01_layout", false);
                radios.put("music02_layout", false);
                radios.put("music03_layout", true);

                music01_radio.setEnabled(false);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(true);

                music01_radio.setBackgroundResource(R.drawable.pay_unselect);
                music02_radio.setBackgroundResource(R.drawable.pay_unselect);
                music03_radio.setBackgroundResource(R.drawable.pay_selected);
            }
        } else {
            radios.put("music01_layout", false);
            radios.put("music02_layout", false);
            radios.put("music03_layout", false);

            music01_radio.setEnabled(false);
            music02_radio.setEnabled(false);
            music03_radio.setEnabled(false);

            music01_radio.setBackgroundResource(R.drawable.pay_unselect);
            music02_radio.setBackgroundResource(R.drawable.pay_unselect);
            music03_radio.setBackgroundResource(R.drawable.pay_unselect);
        }
    }

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        // With a tone picked, the result and finish come later from the server callbacks;
        // otherwise sound is returned at once, and it is null if the intent had no extra.
        if (!TextUtils.isEmpty(voice)) {
            setRemindVoice();
        } else {
            Intent data = new Intent();
            data.putExtra("sound", sound);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Nullable
    @OnClick(R.id.music01_layout)
    void onMusic01LayoutClicked() {
        // Each row handler runs the same sequence with its own values: update the selection,
        // persist through UserSp, set sound and voice, then play. For example, tapping row 1 and
        // then pressing back posts remindVoice "sound_bell01.mp3" and returns the first label.
        radios.put("music01_layout", true);
        radios.put("music02_layout", false);
        radios.put("music03_layout", false);

        music01_radio.setEnabled(true);
        music02_radio.setEnabled(false);
        music03_radio.setEnabled(false);

        music01_radio.setBackgroundResource(R.drawable.pay_selected);
        music02_radio.setBackgroundResource(R.drawable.pay_unselect);
        music03_radio.setBackgroundResource(R.drawable.pay_unselect);

        String sound = "2131165196";

        // Saved locally at once, whether or not the later server call succeeds.
        UserSp.getInstance(context).setNotification_Sound(sound);

        this.sound = "提示音1";
        voice = "sound_bell01.mp3";

        playTone(R.raw.sound_bell01);
    }

    @Nullable
    @OnClick(R.id.music02_layout)
    void onMusic02LayoutClicked() {
        // Same sequence as row 1, using the second label, sound_bell02.mp3 and R.raw.sound_bell02.
        radios.put("music01_layout", false);
        radios.put("music02_layout", true);
        radios.put("music03_layout", false);

        music01_radio.setEnabled(false);
        music02_radio.setEnabled(true);
        music03_radio.setEnabled(false);

        music01_radio.setBackgroundResource(R.drawable.pay_unselect);
        music02_radio.setBackgroundResource(R.drawable.pay_selected);
        music03_radio.setBackgroundResource(R.drawable.pay_unselect);

        String sound = "2131165197";

        UserSp.getInstance(context).setNotification_Sound(sound);

        this.sound = "提示音2";
        voice = "sound_bell02.mp3";

        playTone(R.raw.sound_bell02);
    }

    @Nullable
    @OnClick(R.id.music03_layout)
    void onMusic03LayoutClicked() {
        // Same sequence as row 1, using the third label, sound_bell03.mp3 and R.raw.sound_bell03.
        radios.put("music01_layout", false);
        radios.put("music02_layout", false);
        radios.put("music03_layout", true);

        music01_radio.setEnabled(false);
        music02_radio.setEnabled(false);
        music03_radio.setEnabled(true);

        music01_radio.setBackgroundResource(R.drawable.pay_unselect);
        music02_radio.setBackgroundResource(R.drawable.pay_unselect);
        music03_radio.setBackgroundResource(R.drawable.pay_selected);

        String sound = "2131165198";

        UserSp.getInstance(context).setNotification_Sound(sound);

        this.sound = "提示音3";
        voice = "sound_bell03.mp3";

        playTone(R.raw.sound_bell03);
    }

    /**
     * Plays the tone once. MediaPlayer.create returns a prepared player, or null on failure. After
     * stop() the player must be prepared again before start() will play.
     */
    private void playTone(int rawId) {
        MediaPlayer mp = MediaPlayer.create(context, rawId);
        // A null player is skipped, so a tap still updates the selection without playing anything.
        if (mp != null) {
            mp.stop();
            try {
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The listener is attached before start so that the player is released once playback
            // completes.
            mp.setOnCompletionListener(releaseOnCompletion);
            mp.start();
        }
    }

    // 设置推送铃声
    public void setRemindVoice() {
        String reqTag = "setRemindVoice";
        RequestQueue queue = VolleyUtil.getQueue(context);
        // Cancelling by the same tag first drops any request still pending from an earlier call,
        // so repeated back presses leave only the newest one queued.
        queue.cancelAll(reqTag);
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, Constants.SETREMINDVOICE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.v("setRemindVoice", response);
                getSetRemindResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the activity finishes without calling setResult, so the
                // caller gets the default canceled result.
                ToastUtil.showErrorNet(context);
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("remindVoice", voice);
                return params;
            }
        };
        // Sets a 5000 ms timeout with zero retries and a backoff multiplier of 1, so exactly one
        // attempt is made.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        jsonRequest.setTag(reqTag);
        queue.add(jsonRequest);
    }

    /*
     * 解析响应结果
     */
    public void getSetRemindResponse(String data) {
        ObjectResult<String> objectResult = new ObjectResult<String>();
        try {
            JSONObject rootJson = JSON.parseObject(data);
            // getIntValue gives 0 for a missing key, so a reply without resultCode counts as a
            // failure and shows resultMsg. A null or malformed body throws and ends up in the
            // catch block.
            objectResult.setResultCode(rootJson.getIntValue("resultCode"));
            objectResult.setResultMsg(rootJson.getString("resultMsg"));
            if (objectResult.getResultCode() != 1) {
                ToastUtil.showToast(context, objectResult.getResultMsg());
            } else {
                rootJson.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block returns sound with RESULT_OK and finishes in every case: success,
            // a failing resultCode, or a parse exception.
            Intent intent = new Intent();
            intent.putExtra("sound", sound);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Does the same as the back button and does not call super, so the system back press only
        // closes the screen through finish(), either here or after the server reply.
        if (!TextUtils.isEmpty(voice)) {
            setRemindVoice();
        } else {
            Intent data = new Intent();
            data.putExtra("sound", sound);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
