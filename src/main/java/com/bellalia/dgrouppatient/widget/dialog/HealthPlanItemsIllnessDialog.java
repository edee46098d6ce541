/*
 * Builds a full-width confirmation dialog with a doctor avatar, a text message and up to two
 * buttons, and forwards button taps to a caller-supplied CustomClickEvent. Callers chain the
 * Builder setters and then call create(). create() inflates the layout, fills only the fields that
 * were given non-empty values, and sizes the window; it needs an Activity context. The Builder is
 * the click listener for both buttons and passes the dialog it last created to the callback. It
 * never dismisses the dialog itself, so the callback decides what happens.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthPlanItemsIllnessDialog extends Dialog {

    private HealthPlanItemsIllnessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener{
        private Context context;
        private CustomClickEvent clickEvent;
        private String message;
        private String head;
        private String name;
        private String positive;
        private String negative;
        private View contentView;
        /**
         * Overwritten on each create(), so button taps report whichever dialog was created last.
         */
        private HealthPlanItemsIllnessDialog dialog;

        public Builder(Context context, CustomClickEvent clickEvent) {
            this.context = context;
            this.clickEvent = clickEvent;
        }

        /**
         * 设置医生名字
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 设置头像
         */
        public Builder setHead(String head) {
            this.head = head;
            return this;
        }

        /**
         * 设置消息
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置确认按钮文字
         */
        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        /**
         * 设置取消按钮文字
         */
        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource text must be an unstyled string, because getText returns a CharSequence
            // that is cast to String here.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }


        public HealthPlanItemsIllnessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HealthPlanItemsIllnessDialog(context, R.style.Dialog);
            // Touches outside the window leave it open.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.health_plan_items_illness_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Each button is made visible and wired only when its label is non-empty. With neither
            // label set, nothing on the dialog reaches the callback.
            if (positive!=null&&!positive.isEmpty()) {
                TextView sure_tv=(TextView) layout.findViewById(R.id.sure);
                sure_tv.setText(positive);
                sure_tv.setVisibility(View.VISIBLE);
                sure_tv.setOnClickListener(this);
            }
            if (negative!=null&&!negative.isEmpty()) {
                TextView cancel_tv=(TextView) layout.findViewById(R.id.cancel);
                cancel_tv.setText(negative);
                cancel_tv.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.cancel_div).setVisibility(View.VISIBLE);
                cancel_tv.setOnClickListener(this);

            }

            // Name and message both write the same content view, and the message check runs
            // second. A non-empty message therefore replaces the greeting built from the name;
            // with a name set and message null, the greeting stays.
            if (name!=null&&!name.isEmpty()) {
                ((TextView)layout.findViewById(R.id.content)).setText("您好，我是"+name+"医生，根据您之前的问诊，我需要了解一下您目前的情况，便于为您提供进一步的诊疗建议。可点击下方[开始咨询]，与我联系。");

            }
            if (message!=null&&!message.isEmpty()) {
                ((TextView)layout.findViewById(R.id.content)).setText(message);

            }
            // The avatar string is passed to the shared Universal Image Loader instance, which
            // loads it into the head image view.
            if (head!=null&&!head.isEmpty()) {
                ImageLoader.getInstance().displayImage(head,((ImageView)layout.findViewById(R.id.chat_head_iv)));
            }

            // Must run after the dialog is constructed, since it reads and changes that dialog's
            // window.
            setDialogAttribute();

            return dialog;
        }

        @Override
        public void onClick(View v) {
            // Only the two button ids are handled. sure maps to onClick and cancel maps to
            // onDismiss, and both hand over the dialog so the caller can close it.
            switch (v.getId()){
                case R.id.sure:
                    if (clickEvent!=null) {
                        clickEvent.onClick(dialog);
                    }

                    break;
                case R.id.cancel:
                    if (clickEvent!=null) {
                        clickEvent.onDismiss(dialog);
                    }

                    break;
            }
        }

        private void setDialogAttribute() {
            // The cast requires the Builder's context to be an Activity; any other context throws
            // here during create().
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialog.getWindow()
                    .getAttributes();
            Point point = new Point();
            d.getSize(point);
            // The window spans the full width, takes the height of its content and is aligned to
            // the left edge.
            p.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setGravity(Gravity.LEFT);
        }


    }


    public interface CustomClickEvent {

        void onDismiss(HealthPlanItemsIllnessDialog dialog);
        void onClick(HealthPlanItemsIllnessDialog dialog);
    }
}
