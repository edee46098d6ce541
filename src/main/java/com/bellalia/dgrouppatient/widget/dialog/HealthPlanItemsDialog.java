/*
 * Builds a dialog in code: an optional item picture, a title and a message, all centred. Below
 * them, a button row appears only when at least one button text is set. An optional close mark
 * sits over the top-right corner. The Builder collects settings, and create() adds each part only
 * when its value is non-empty or nonzero. It then wires the buttons to the click event and sets
 * the window width to 80% of the screen. Touches outside do not close the box. Only the close mark
 * dismisses it directly; the buttons leave closing to the listener.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;

/**
 * The box that brings up a care plan item to do (answer a questionnaire, upload a check result)
 * or reports one done: the item's picture, a title, a message and one or two buttons. Built with
 * its Builder; the positive button goes to the click event's onClick, the negative one to its
 * onDismiss, and the close mark (when shown) just closes the box.
 */
public class HealthPlanItemsDialog extends Dialog {

    /**
     * Private, so only Builder.create makes one, with the Dialog style.
     */
    private HealthPlanItemsDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /** Builds the box. */
    public static class Builder {

        private final Context context;

        private final CustomClickEvent clickEvent;

        private String title;

        private String message;

        private String positive;

        private String negative;

        /**
         * 0, the default, means no picture.
         */
        private int itemImg;

        /**
         * False by default, meaning no close mark.
         */
        private boolean closeImgShow;

        public Builder(Context context, CustomClickEvent clickEvent) {
            this.context = context;
            this.clickEvent = clickEvent;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        /** The drawable resource shown at the top. */
        public Builder setItemImg(int itemImg) {
            this.itemImg = itemImg;
            return this;
        }

        public Builder setCloseImgShow(boolean closeImgShow) {
            this.closeImgShow = closeImgShow;
            return this;
        }

        public HealthPlanItemsDialog create() {
            final HealthPlanItemsDialog dialog = new HealthPlanItemsDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);

            // The frame lets the close mark lie on top of the content in the corner instead of
            // taking a row of its own.
            FrameLayout frame = new FrameLayout(context);
            frame.setBackground(MessageDialog.roundBackground(context));
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            frame.addView(content);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding(padding, padding, padding, padding);
            // Resource ids are nonzero, so 0 can safely mean no picture.
            if (itemImg != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(itemImg);
                texts.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A missing or empty title or message is skipped. Each one shown sits 10 dp below what
            // comes before it.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = MessageDialog.newText(context, title, 18, R.color.text_black);
                titleView.setPadding(0, (int) (10 * density), 0, 0);
                texts.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = MessageDialog.newText(context, message, 14, R.color.text_grey);
                messageView.setPadding(0, (int) (10 * density), 0, 0);
                texts.addView(messageView);
            }
            content.addView(texts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // When both button texts are empty, the line and the whole button row are left out, so
            // the box ends after the texts.
            if (!TextUtils.isEmpty(positive) || !TextUtils.isEmpty(negative)) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
                content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // The negative button is added first, so it sits on the left. Its grey text sets
                // it apart from the positive one.
                if (!TextUtils.isEmpty(negative)) {
                    TextView cancel = MessageDialog.newButton(context, negative);
                    cancel.setTextColor(context.getResources().getColor(R.color.text_grey));
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickEvent != null) {
                                clickEvent.onDismiss(dialog);
                            }
                        }
                    });
                    // With weight 1 and width 0, a lone button fills the row and two buttons share
                    // it equally.
                    buttons.addView(cancel, new LinearLayout.LayoutParams(0, (int) (45 * density), 1));
                }
                if (!TextUtils.isEmpty(positive)) {
                    // The divider is added only when both buttons are present, so that it
                    // separates them.
                    if (!TextUtils.isEmpty(negative)) {
                        View divider = new View(context);
                        divider.setBackgroundColor(context.getResources().getColor(R.color.line_color));
                        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    TextView sure = MessageDialog.newButton(context, positive);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickEvent != null) {
                                clickEvent.onClick(dialog);
                            }
                        }
                    });
                    buttons.addView(sure, new LinearLayout.LayoutParams(0, (int) (45 * density), 1));
                }
                content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Added after the content so it draws above it. FrameLayout gravity pins it to the top
            // right.
            if (closeImgShow) {
                TextView close = MessageDialog.newText(context, "×", 22, R.color.text_grey);
                int closePadding = (int) (10 * density);
                close.setPadding(closePadding, 0, closePadding, 0);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the box without calling the click event.
                        dialog.dismiss();
                    }
                });
                frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }

            dialog.setContentView(frame);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Example: a screen 1080 px wide gives a box 864 px wide, with the height following
            // the content.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            // A tap outside the box does not close it, so it closes only by a button's listener,
            // the close mark or the back key.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    /** Hears the two buttons. */
    public interface CustomClickEvent {

        void onDismiss(HealthPlanItemsDialog dialog);

        void onClick(HealthPlanItemsDialog dialog);
    }
}
