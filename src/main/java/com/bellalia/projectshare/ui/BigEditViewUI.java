/*
 * Full-screen editor that shows a heading and starting text taken from the launching intent and
 * places the cursor after the text. The done button returns the edited text as a RESULT_OK extra
 * under key_text and closes. The back button closes without setting a result.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;

public class BigEditViewUI extends BaseActivity {

    private static final String TAG = BigEditViewUI.class.getSimpleName();

    /**
     * key_title carries the heading in; key_text carries the text in, and on done carries it back
     * out.
     */
    public static final String key_title = "key_title";
    public static final String key_text = "key_text";

    protected Button ui_my_introduce_back;//返回
    protected TextView ui_my_introduce_title;//标题
    protected EditText ui_my_introduce_editText;//输入框
    protected Button ui_my_introduce_button_ok;//完成

    protected String title = null;
    protected String text = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_big_editview);

        ButterKnife.bind(this);

        // These lookups fill the four view fields, and they must run before init writes into the
        // title and input views.
        ui_my_introduce_back = (Button) findViewById(R.id.ui_my_introduce_back);
        ui_my_introduce_title = (TextView) findViewById(R.id.ui_my_introduce_title);
        ui_my_introduce_editText = (EditText) findViewById(R.id.ui_my_introduce_editText);
        ui_my_introduce_button_ok = (Button) findViewById(R.id.ui_my_introduce_button_ok);

        // 返回
        ui_my_introduce_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 完成
        ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited text is kept in the text field and handed back under key_text, and
                // the screen closes.
                text = ui_my_introduce_editText.getText().toString();
                setResult(RESULT_OK, new Intent().putExtra(key_text, text));
                finish();
            }
        });

        // init runs last, after both listeners are set, because it writes into the views looked up
        // above.
        init();
    }

    /**
     * If the intent or its extras are missing, title and text stay null and both views are given
     * null text.
     */
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getString(key_title);
                text = bundle.getString(key_text);
            }
        }
        Log.w(TAG, "title:" + title);
        Log.w(TAG, "text:" + text);

        ui_my_introduce_title.setText(title);
        ui_my_introduce_editText.setText(text);

        // 光标移到末尾
        if (!TextUtils.isEmpty(ui_my_introduce_editText.getText())) {
            // For text "abc" the selection goes to 3, leaving the cursor after the last character;
            // empty text skips the call.
            ui_my_introduce_editText.setSelection(ui_my_introduce_editText.getText().length());
        }
    }

    /**
     * Only stores the value; the heading view is not touched, so it keeps whatever init wrote.
     */
    protected void setTitle(String title) {
        this.title = title;
    }

    /**
     * Starts the screen with title and text extras; FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context, such as an application context, start it.
     */
    public static void openUI(Context context, String title, String text) {
        Intent intent = new Intent(context, BigEditViewUI.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key_title, title);
        intent.putExtra(key_text, text);
        context.startActivity(intent);
    }

    protected void executeTask(String url) {
    }

}
