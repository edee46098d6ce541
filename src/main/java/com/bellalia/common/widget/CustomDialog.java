/*
 * Builds a message box in code, with no layout file: Builder collects the message and button
 * texts, and create wires the buttons to the CustomClickEvent and hands everything to setUp, which
 * lays out the views and sizes the window. Both events receive the dialog itself and neither
 * button closes it, so the event must dismiss it; with no event the buttons do nothing.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message box with one or two buttons: the positive button calls the event's onClick, the negative one
 * (shown only when it has a text) its onDismiss. The buttons leave closing the box to the event.
 */
public class CustomDialog extends Dialog {

    private static final int TEXT_COLOR = 0xff333333;
    private static final int BUTTON_COLOR = 0xff1e88e5;
    private static final int DIVIDER_COLOR = 0xffdddddd;

    /**
     * Private, so dialogs are only made by Builder.create, which always gives them their content.
     */
    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final CustomClickEvent clickEvent;
        private String message;
        private String positive;
        private String negative;

        public Builder(Context context, CustomClickEvent clickEvent) {
            this.context = context;
            this.clickEvent = clickEvent;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The positive button's text ("确定" when none is set). */
        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        /** The negative button's text; without one there is no negative button. */
        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        /**
         * Each call makes a new dialog; the listeners capture it, so the event receives the very
         * instance that was tapped.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View.OnClickListener onPositive = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent != null) {
                        clickEvent.onClick(dialog);
                    }
                }
            };
            View.OnClickListener onNegative = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent != null) {
                        clickEvent.onDismiss(dialog);
                    }
                }
            };
            // setUp runs before the dialog is returned, so the window is sized before the caller
            // shows it.
            setUp(dialog, message, positive, negative, onPositive, onNegative);
            return dialog;
        }
    }

    /**
     * Gives the dialog its content: the message above a row of the negative (if any) and the positive
     * button, on a white box with rounded corners that takes most of the screen's width.
     */
    static void setUp(Dialog dialog, String message, String positive, String negative,
                      View.OnClickListener onPositive, View.OnClickListener onNegative) {
        Context context = dialog.getContext();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        content.setBackgroundDrawable(background);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(TEXT_COLOR);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        // 20 dp at the sides and 28 dp above and below: at density 2, 40 px and 56 px.
        messageView.setPadding(padding, (int) (28 * density), padding, (int) (28 * density));
        content.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A divider 1 px high, given in pixels and not dp, so it stays thin on every screen.
        content.addView(divider(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A null or empty negative text leaves out both the negative button and the line beside
        // it, so the positive button fills the row.
        if (!TextUtils.isEmpty(negative)) {
            // Width 0 with weight 1: the two buttons split the row equally, each taking half.
            buttons.addView(button(context, negative, 0xff999999, onNegative),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(divider(context), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // An empty text counts as none, so the button then reads "确定".
        buttons.addView(button(context, TextUtils.isEmpty(positive) ? "确定" : positive, BUTTON_COLOR, onPositive),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must come before setContentView; Android refuses a window feature requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Only outside touches are blocked; the back key can still cancel, which closes the dialog
        // without calling either event.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // Transparent, so the window shows only the content's white rounded box and not a default
        // frame around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 80% of the screen width: a 1080 px wide screen gives an 864 px wide dialog.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    private static TextView button(Context context, String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Its size comes from the layout params the caller adds it with.
     */
    private static View divider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        return divider;
    }

    /** What the dialog's buttons do. */
    public interface CustomClickEvent {

        /** The positive button was tapped. */
        void onClick(CustomDialog dialog);

        /** The negative button was tapped. */
        void onDismiss(CustomDialog dialog);
    }
}
