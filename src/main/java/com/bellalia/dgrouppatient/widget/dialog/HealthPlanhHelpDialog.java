/*
 * Builds a help-request dialog that is 80% of the screen wide and pinned to the top centre. It
 * shows a title, a time, a message or a remaining-chance count, a status image, and buttons whose
 * look and behaviour are chosen by their exact label text. Callers chain the Builder setters and
 * call create(), which needs an Activity context. Only the confirm and cancel buttons forward taps
 * to CustomClickEvent; the optional close image dismisses the dialog directly without any
 * callback. The Builder keeps the last dialog it created and passes it to the callback.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;

public class HealthPlanhHelpDialog extends Dialog {

    private HealthPlanhHelpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener{
        private Context context;
        private CustomClickEvent clickEvent;
        private String message;
        private String title;
        private String positive;
        private String negative;
        private String time;
        private View contentView;
        /**
         * Replaced on each create(); both the callbacks and the close image act on the latest
         * dialog.
         */
        private HealthPlanhHelpDialog dialog;
        private boolean closeImgShow=false;
        private boolean clickImgShow=false;
        /**
         * -1 means no count is shown. Any value from 0 upward replaces the message text in
         * create().
         */
        private int chance=-1;

        public Builder(Context context, CustomClickEvent clickEvent) {
            this.context = context;
            this.clickEvent = clickEvent;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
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
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTime(String time) {
            this.time = time;
            return this;
        }
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCloseImgShow(boolean closeImgShow) {
            this.closeImgShow = closeImgShow;
            return this;
        }
        public Builder setClickImgShow(boolean clickImgShow) {
            this.clickImgShow = clickImgShow;
            return this;
        }
        public Builder setChance(int chance) {
            this.chance = chance;
            return this;
        }


        public HealthPlanhHelpDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HealthPlanhHelpDialog(context, R.style.Dialog);
            // Touches outside the window leave it open.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.health_plan_help_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            ((TextView)layout.findViewById(R.id.content)).setText(message);

            // Only two exact labels are recognised. The first shows the button and wires it to the
            // callback. The second shows it greyed out with no listener, so tapping it does
            // nothing. Any other non-empty label leaves the button as inflated.
            if (positive!=null&&!positive.isEmpty()) {
                TextView sure_tv=(TextView) layout.findViewById(R.id.sure);
                if (positive.equals("去求助")) {
                    sure_tv.setText(positive);
                    sure_tv.setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.sure_div).setVisibility(View.VISIBLE);
                    ((ImageView)layout.findViewById(R.id.click_img)).setImageResource(R.drawable.health_plan_do_items_help_icon);
                    sure_tv.setOnClickListener(this);
                }else if (positive.equals("去求助（购买后才能使用）")) {
                    sure_tv.setText(positive);
                    sure_tv.setTextColor(context.getResources().getColor(R.color.gray_aaaaaa));
                    sure_tv.setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.sure_div).setVisibility(View.VISIBLE);
                    ((ImageView)layout.findViewById(R.id.click_img)).setImageResource(R.drawable.health_plan_do_items_help_icon);
                }
            }


            // The one exact label swaps in an HTML string resource, the alternate icon and a wired
            // cancel button. Every other non-empty label is shown as plain text with its divider
            // but gets no listener. This block runs after the positive one, so its image choice
            // wins when both are set.
            if (negative!=null&&!negative.isEmpty()) {
                if (negative.equals("24小时内可以 取消求助")) {
                    TextView cancel_tv=(TextView) layout.findViewById(R.id.cancel);
                    cancel_tv.setText(Html.fromHtml(context.getString(R.string.health_plan_cancel_help_desp)));
                    cancel_tv.setVisibility(View.VISIBLE);
                    ((ImageView)layout.findViewById(R.id.click_img)).setImageResource(R.drawable.health_plan_do_items_help_icon2);
                    cancel_tv.setOnClickListener(this);
                }else{
                    TextView cancel_tv=(TextView) layout.findViewById(R.id.cancel);
                    cancel_tv.setText(negative);
                    cancel_tv.setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.cancel_div).setVisibility(View.VISIBLE);
                    ((ImageView)layout.findViewById(R.id.click_img)).setImageResource(R.drawable.health_plan_do_items_help_icon);
                }

            }

            if (title!=null&&!title.isEmpty()) {
                TextView title_tv=(TextView) layout.findViewById(R.id.title);
                title_tv.setText(title);
                title_tv.setVisibility(View.VISIBLE);

            }
            if (time!=null&&!time.isEmpty()) {
                TextView time_tv=(TextView) layout.findViewById(R.id.time);
                time_tv.setText(time);
                time_tv.setVisibility(View.VISIBLE);

            }
            // The close image dismisses the Builder's current dialog without calling
            // CustomClickEvent.
            if (closeImgShow) {
                ImageView close_img=(ImageView) layout.findViewById(R.id.close_img);
                close_img.setVisibility(View.VISIBLE);
                close_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            if (clickImgShow) {

            }
            // Overrides any message. For example, chance 3 renders the number 3 in a highlight
            // colour inside a fixed sentence, and chance 0 still shows the sentence with 0.
            if (chance>=0) {
                ((TextView)layout.findViewById(R.id.content)).setText(Html.fromHtml("本次计划您有<font color=\"#fe9139\">"+chance+"</font>次求助机会"));
            }

            setDialogAttribute();

            return dialog;
        }

        @Override
        public void onClick(View v) {
            // sure maps to onClick and cancel maps to onDismiss. cancel only has a listener in the
            // exact-label case above.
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
            // Width is 80% of the display width in pixels, truncated. For example, a 1080 px wide
            // display gives 864.
            p.width = (int) (point.x * 0.8f); // 宽度设置为屏幕的0.8
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            // Pinned to the top edge and centred horizontally, unlike the left-aligned full-width
            // plan dialogs.
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }


    }


    public interface CustomClickEvent {

        void onDismiss(HealthPlanhHelpDialog dialog);
        void onClick(HealthPlanhHelpDialog dialog);
    }
}
