/*
 * Builds a full-width dialog for a plan purchase prompt, using the same layout as
 * HealthPlanItemsIllnessDialog, with a message, an avatar and two buttons that always appear.
 * Callers chain the Builder setters and then call create(). create() inflates the layout, applies
 * fixed default labels and any non-empty overrides, and sizes the window; it needs an Activity
 * context. The Builder listens to both buttons and forwards taps, together with the dialog it last
 * created, to the CustomClickEvent supplied at construction. Dismissing is left to that callback.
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

public class HealthPlanPayDialog extends Dialog {

    private HealthPlanPayDialog(Context context, int themeResId) {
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
         * Reassigned on every create(), so taps report the most recently created dialog.
         */
        private HealthPlanPayDialog dialog;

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
            // that is cast to String.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }


        public HealthPlanPayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HealthPlanPayDialog(context, R.style.Dialog);
            // Touches outside the window leave it open.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.health_plan_items_illness_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

                // Both buttons are shown and wired unconditionally with fixed labels. The callback
                // is therefore always reachable, even if no label setter was called.
                TextView sure_tv=(TextView) layout.findViewById(R.id.sure);
                sure_tv.setText("查看详情并购买");
                sure_tv.setVisibility(View.VISIBLE);
                sure_tv.setOnClickListener(this);

                TextView cancel_tv=(TextView) layout.findViewById(R.id.cancel);
                cancel_tv.setText("取消");
                cancel_tv.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.cancel_div).setVisibility(View.VISIBLE);
                cancel_tv.setOnClickListener(this);

            // Non-empty message, positive and negative values only replace what is already there.
            // Null or empty ones leave the content view as inflated and keep the fixed button
            // labels.
            if (message!=null&&!message.isEmpty()) {
                ((TextView)layout.findViewById(R.id.content)).setText(message);

            }
            if (positive!=null&&!positive.isEmpty()) {
                sure_tv.setText(positive);

            }
            if (negative!=null&&!negative.isEmpty()) {
                cancel_tv.setText(negative);

            }
            // The avatar string is passed to the shared Universal Image Loader instance, which
            // loads it into the head image view.
            if (head!=null&&!head.isEmpty()) {
                ImageLoader.getInstance().displayImage(head,((ImageView)layout.findViewById(R.id.chat_head_iv)));
            }

            setDialogAttribute();

            return dialog;
        }

        @Override
        public void onClick(View v) {
            // sure maps to onClick and cancel maps to onDismiss; taps on any other view are
            // ignored.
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
            // Throws if the Builder's context is not an Activity.
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialog.getWindow()
                    .getAttributes();
            Point point = new Point();
            d.getSize(point);
            // The window is full width, as tall as its content and aligned to the left edge.
            p.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setGravity(Gravity.LEFT);
        }


    }


    public interface CustomClickEvent {

        void onDismiss(HealthPlanPayDialog dialog);
        void onClick(HealthPlanPayDialog dialog);
    }
}
