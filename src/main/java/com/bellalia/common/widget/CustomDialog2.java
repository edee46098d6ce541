package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The same message box as CustomDialog, for notices that lead somewhere (e.g. "go and see"): the positive
 * button calls the event's onClick, the negative one (shown only when it has a text) its onDismiss.
 */
public class CustomDialog2 extends Dialog {

    private CustomDialog2(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final CustomClickEvent2 clickEvent;
        private String message;
        private String positive;
        private String negative;

        public Builder(Context context, CustomClickEvent2 clickEvent) {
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

        public CustomDialog2 create() {
            final CustomDialog2 dialog = new CustomDialog2(context);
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
            CustomDialog.setUp(dialog, message, positive, negative, onPositive, onNegative);
            return dialog;
        }
    }

    /** What the dialog's buttons do. */
    public interface CustomClickEvent2 {

        /** The positive button was tapped. */
        void onClick(CustomDialog2 dialog);

        /** The negative button was tapped. */
        void onDismiss(CustomDialog2 dialog);
    }
}
