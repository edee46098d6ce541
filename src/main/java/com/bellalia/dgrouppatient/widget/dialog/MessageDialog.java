/*
 * Builds a centred dialog in code with a padded column of texts, a 1 px rule and a row of two
 * equal-width buttons split by a 1 px divider. The column holds the title only if it is non-empty,
 * always the first message, and a smaller grey second message only if that is non-empty. Every
 * constructor ends in the six-argument one, which does all the building. Each button has a fixed
 * handler that calls the listener stored by setBtn1ClickListener or setBtn2ClickListener when
 * tapped, so listeners can be set any time before the tap. MenuDialog and TimeDialog also use
 * newText to build their rows.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;

/**
 * A centred message box: an optional title, one or two lines of text, and two buttons side by
 * side. Either button runs its listener, if one is set, and then closes the box. With only a
 * message the buttons read "查看" and "取消".
 */
public class MessageDialog extends Dialog {

    /**
     * Kept as fields so the click handlers can be attached once both buttons are in the row.
     */
    private TextView mBtn1;

    private TextView mBtn2;

    /**
     * Null until set; a click then only dismisses. The same holds for the second button's
     * listener.
     */
    private View.OnClickListener mBtn1Listener;

    private View.OnClickListener mBtn2Listener;

    public MessageDialog(Context context, String desp) {
        // No title and no second line; the two button labels are fixed here.
        this(context, null, "查看", "取消", desp, null);
    }

    public MessageDialog(Context context, String title, String btn1, String btn2, String desp1) {
        this(context, title, btn1, btn2, desp1, null);
    }

    public MessageDialog(Context context, String title, String btn1, String btn2, String desp1, String desp2) {
        super(context, R.style.Dialog);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(roundBackground(context));
        // 20 dp of padding around the text block, for example 60 px at density 3.
        int padding = (int) (20 * density);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, padding, padding, padding);
        // TextUtils.isEmpty treats null and an empty string alike, so a null title is skipped. The
        // first message is added even when it is empty.
        if (!TextUtils.isEmpty(title)) {
            texts.addView(newText(context, title, 18, R.color.text_black));
        }
        texts.addView(newText(context, desp1, 16, R.color.text_black));
        if (!TextUtils.isEmpty(desp2)) {
            TextView second = newText(context, desp2, 14, R.color.text_grey);
            // 8 dp of top padding separates the second message from the first.
            second.setPadding(0, (int) (8 * density), 0, 0);
            texts.addView(second);
        }
        content.addView(texts);

        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
        content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mBtn1 = newButton(context, btn1);
        mBtn2 = newButton(context, btn2);
        // Width 0 with weight 1 on both buttons splits the row's leftover width equally on either
        // side of the 1 px divider.
        buttons.addView(mBtn1, new LinearLayout.LayoutParams(0, (int) (45 * density), 1));
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.line_color));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mBtn2, new LinearLayout.LayoutParams(0, (int) (45 * density), 1));
        content.addView(buttons);

        mBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtn1Listener != null) {
                    mBtn1Listener.onClick(v);
                }
                // Dismissal follows the listener whether or not one is set, so the listener runs
                // while the dialog is still showing.
                dismiss();
            }
        });
        mBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtn2Listener != null) {
                    mBtn2Listener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(content);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window width is 80% of the screen width in pixels, for example 864 px on a 1080 px
        // screen; the height wraps the content.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        mBtn1Listener = listener;
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        mBtn2Listener = listener;
    }

    /** A white box with rounded corners. */
    static GradientDrawable roundBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        // The 8 dp radius is turned into pixels so the corners look alike at any density.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return background;
    }

    /** A centred text of the given size in sp and colour resource. */
    static TextView newText(Context context, String text, int sizeSp, int colorRes) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // The size is in sp, so it scales with the user's font setting as well as with density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(context.getResources().getColor(colorRes));
        return textView;
    }

    /** A flat button of the action colour. */
    static TextView newButton(Context context, String text) {
        // Buttons are newText at 16 sp in the action colour, marked clickable so they take taps.
        TextView button = newText(context, text, 16, R.color.action_bar_bg_color);
        button.setClickable(true);
        return button;
    }
}
