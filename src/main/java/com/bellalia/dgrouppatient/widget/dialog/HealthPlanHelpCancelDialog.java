/*
 * Builds a dialog in code: a rounded panel with an optional message, a radio group of the fixed
 * reasons, a line, and a row of two equal buttons. Its width is set to 80% of the screen. The
 * Builder collects texts, and create() makes the views and wires the listeners. The radio group
 * writes the chosen reason into the dialog's public reason field, which the click event can read
 * when a button is tapped. The buttons do not close the dialog themselves; closing is left to the
 * listener. Background, texts and buttons come from MessageDialog helpers.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;

/**
 * The box where the patient takes back a call for help on a care plan and says why: a message,
 * the reasons to pick one from, and two buttons. The reason picked is in reason (null until one
 * is picked). Built with its Builder; the positive button goes to the click event's onClick, the
 * negative one to its onDismiss.
 */
public class HealthPlanHelpCancelDialog extends Dialog {

    /** The reasons offered. */
    private static final String[] REASONS = {"问题已经解决", "暂时不需要帮助", "等待时间太长", "其他原因"};

    /** The reason picked, or null. */
    public String reason;

    /**
     * Private, so only Builder.create makes one, with the Dialog style.
     */
    private HealthPlanHelpCancelDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /** Builds the box. */
    public static class Builder {

        private final Context context;

        private final CustomClickEvent clickEvent;

        /**
         * Unset texts stay null. A null or empty message is left out. The button texts go to
         * MessageDialog.newButton as they are.
         */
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

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public HealthPlanHelpCancelDialog create() {
            final HealthPlanHelpCancelDialog dialog = new HealthPlanHelpCancelDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackground(MessageDialog.roundBackground(context));

            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setPadding(padding, padding, padding, padding / 2);
            if (!TextUtils.isEmpty(message)) {
                body.addView(MessageDialog.newText(context, message, 15, R.color.text_black));
            }
            RadioGroup reasons = new RadioGroup(context);
            reasons.setOrientation(RadioGroup.VERTICAL);
            reasons.setPadding(0, (int) (10 * density), 0, 0);
            for (int i = 0; i < REASONS.length; i++) {
                RadioButton button = new RadioButton(context);
                // Ids run from 1, so id minus 1 is the index into REASONS. For example, the third
                // button has id 3 and maps to REASONS[2]. Distinct ids also let the group keep
                // only one button checked.
                button.setId(i + 1);
                button.setText(REASONS[i]);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                button.setTextColor(context.getResources().getColor(R.color.text_black));
                reasons.addView(button);
            }
            reasons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The group reports -1 when cleared, and any id not above 0 sets reason back
                    // to null.
                    dialog.reason = checkedId > 0 ? REASONS[checkedId - 1] : null;
                }
            });
            body.addView(reasons);
            content.addView(body);

            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            // A 1-pixel line separates the reasons from the buttons.
            content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The left, grey button calls onDismiss. With no click event set, taps on either
            // button do nothing.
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
            TextView sure = MessageDialog.newButton(context, positive);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent != null) {
                        clickEvent.onClick(dialog);
                    }
                }
            });
            // Weight 1 on each button splits the row evenly around the 1-pixel divider. Each
            // button is 45 dp tall.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, (int) (45 * density), 1));
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(sure, new LinearLayout.LayoutParams(0, (int) (45 * density), 1));
            content.addView(buttons);

            dialog.setContentView(content);
            // The window size is set after setContentView. Example: a screen 1080 px wide gives
            // 864, with the height following the content.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return dialog;
        }
    }

    /** Hears the two buttons. */
    public interface CustomClickEvent {

        void onDismiss(HealthPlanHelpCancelDialog dialog);

        void onClick(HealthPlanHelpCancelDialog dialog);
    }
}
