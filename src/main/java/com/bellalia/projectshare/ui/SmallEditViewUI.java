/*
 * Builds a one-line editor screen in code: a bar with a back button, the title and an OK button,
 * above a single-line EditText. onCreate fills the title and the text from the intent extras and
 * sets the input type. Only the back button gets a listener here, so the OK button does nothing
 * until a subclass attaches one after calling super.onCreate.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;

/**
 * Edits one short line: the title, the text and its input type come as the extras key_title,
 * key_text and key_inputtype. Subclasses give the OK button its work.
 */
public class SmallEditViewUI extends BaseActivity {

    public static final String key_title = "key_title";
    public static final String key_text = "key_text";
    public static final String key_inputtype = "key_inputtype";

    /** This screen, as the context of its requests. */
    protected Context ui;

    protected Button ui_my_introduce_back;
    protected TextView ui_my_introduce_title;
    protected EditText ui_my_introduce_editText;
    protected Button ui_my_introduce_button_ok;

    /**
     * Hold the values received in the extras, null when an extra is absent, for subclasses to use
     * after onCreate.
     */
    protected String title;
    protected String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ui = this;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ui_my_introduce_back = new Button(this);
        ui_my_introduce_back.setText("返回");
        bar.addView(ui_my_introduce_back);
        ui_my_introduce_title = new TextView(this);
        ui_my_introduce_title.setGravity(Gravity.CENTER);
        ui_my_introduce_title.setTextSize(18);
        // Zero width with weight 1 lets the title take all the space left between the two buttons.
        bar.addView(ui_my_introduce_title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ui_my_introduce_button_ok = new Button(this);
        ui_my_introduce_button_ok.setText("完成");
        bar.addView(ui_my_introduce_button_ok);

        ui_my_introduce_editText = new EditText(this);
        ui_my_introduce_editText.setSingleLine(true);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(bar);
        content.addView(ui_my_introduce_editText);
        setContentView(content);

        ui_my_introduce_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = getIntent().getStringExtra(key_title);
        text = getIntent().getStringExtra(key_text);
        ui_my_introduce_title.setText(title);
        // Without the extra, the field takes plain text.
        ui_my_introduce_editText.setInputType(getIntent().getIntExtra(key_inputtype, InputType.TYPE_CLASS_TEXT));
        ui_my_introduce_editText.setText(text);
        // Puts the cursor after the prefilled text; null or empty text skips this because there is
        // nothing to move past.
        if (!TextUtils.isEmpty(text)) {
            ui_my_introduce_editText.setSelection(text.length());
        }
    }
}
