/*
 * Builds a bottom-anchored evaluation dialog whose tags can be toggled, with at most five selected
 * at once. Callers give the Builder good, general and combined item lists plus the initial tag
 * names, then call create, which inflates the layout, shows the initial tags and wires the two tab
 * headers, the tag clicks and the commit button. Switching tabs refills the shown names from the
 * matching list; tapping a tag looks up its id in the combined list and toggles it in the
 * selection. Commit passes the dialog to CustomClickEvent.onClick, where the caller reads the
 * selection from the dialog's public lists.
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
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItem;

import java.util.ArrayList;
import java.util.List;

public class PatientEvaluateDialog extends Dialog {
    /**
     * Private, so instances come only from Builder.create.
     */
    private PatientEvaluateDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Selected ids and names as read by the commit callback; create and each tag click point these
     * at the Builder's own lists.
     */
    public List<String> itemIds = new ArrayList<>();
    public List<String> itemNames = new ArrayList<>();
    public interface CustomClickEvent {
        public void onClick(PatientEvaluateDialog dialog);

        public void onDismiss(PatientEvaluateDialog dialog);
    }

    public static class Builder implements View.OnClickListener {

        private Context context;
        private PatientEvaluateDialog dialog;
        private RelativeLayout good_layout;
        private RelativeLayout normal_layout;
        private TextView commit_txt ;
        private TextView good_tv;
        private View good_divide;
        private TextView normal_tv;
        private View normal_divide;
        private FlowLayout mAllTagFlowLayout;

        /**
         * Selection state owned by the builder; itemNames also decides which tags are drawn green
         * whenever the flow layout is rebuilt.
         */
        private List<String> itemIds = new ArrayList<>();
        private List<String> itemNames = new ArrayList<>();
        private List<GetEvaluationItem> goodItem = new ArrayList<>();
        private List<GetEvaluationItem> generalItem = new ArrayList<>();
        /**
         * Names currently shown; the tab handlers clear and refill this list in place, so a list
         * passed to setAllTags is modified too.
         */
        private List<String> mAllTags = new ArrayList<>();
        private List<GetEvaluationItem> allItem = new ArrayList<>();
        private CustomClickEvent clickEvent;
        /**
         * Codes understood by setTagViewBackground; any other value leaves the tag unstyled.
         */
        private final int TAG_VIEW_BG_GRAY = 1;
        private final int TAG_VIEW_BG_GREEN = 2;

        public Builder(Context context, CustomClickEvent mCustomClickEvent) {
            this.context = context;
            this.clickEvent = mCustomClickEvent;
        }

        public Builder setGoodItem(List<GetEvaluationItem> goodItem) {
            this.goodItem = goodItem;
            return this;
        }

        public Builder setGeneralItem(List<GetEvaluationItem> generalItem) {
            this.generalItem = generalItem;
            return this;
        }

        public Builder setAllTags(List<String> allTags) {
            this.mAllTags = allTags;
            return this;
        }

        public Builder setAllItem(List<GetEvaluationItem> allItem) {
            this.allItem = allItem;
            return this;
        }

        /**
         * The selection lists are fields of the builder and are never reset, so selections carry
         * over to every dialog created by the same builder.
         */
        public PatientEvaluateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new PatientEvaluateDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.popwindow_patient2doctor_evaluate_bottom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The dialog shares this list reference, so later toggles are visible to it; itemNames
            // is attached only on the first tag click, and until then dialog.itemNames is its own
            // empty list.
            dialog.itemIds = itemIds;
            good_layout = (RelativeLayout) layout.findViewById(R.id.good_layout);
            good_tv = (TextView) layout.findViewById(R.id.good_tv);
            good_divide = layout.findViewById(R.id.good_divide);
            normal_layout = (RelativeLayout) layout.findViewById(R.id.normal_layout);
            normal_tv = (TextView) layout.findViewById(R.id.normal_tv);
            normal_divide = layout.findViewById(R.id.normal_divide);
            mAllTagFlowLayout = (FlowLayout) layout.findViewById(R.id.alltag);
            commit_txt = (TextView)layout.findViewById(R.id.commit_txt);
            showAllTag();
            good_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    good_tv.setTextColor(context.getResources().getColor(R.color.blue_30b2cc));
                    good_divide.setVisibility(View.VISIBLE);
                    normal_tv.setTextColor(context.getResources().getColor(R.color.gray_888888));
                    normal_divide.setVisibility(View.INVISIBLE);
                    // Rebuilding from itemNames keeps tags that are already selected green after a
                    // tab switch, so a selection made under one tab survives switching to the
                    // other.
                    mAllTags.clear();
                    for (GetEvaluationItem item : goodItem){
                        mAllTags.add(item.getName());
                    }
                    showAllTag();
                }
            });
            normal_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normal_tv.setTextColor(context.getResources().getColor(R.color.blue_30b2cc));
                    normal_divide.setVisibility(View.VISIBLE);
                    good_tv.setTextColor(context.getResources().getColor(R.color.gray_888888));
                    good_divide.setVisibility(View.INVISIBLE);
                    mAllTags.clear();
                    for (GetEvaluationItem item : generalItem){
                        mAllTags.add(item.getName());
                    }
                    showAllTag();
                }
            });
            commit_txt.setOnClickListener(this);
            mAllTagFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        TextView tagView = (TextView) v;
                        String text = tagView.getText().toString();
                        String id ="";
                        // Ids are found by name in allItem; when several items share a name the
                        // last one wins, and when none matches the id stays empty.
                        for (GetEvaluationItem clickItem : allItem){
                            if(clickItem.getName().equals(tagView.getText().toString())){
                               id=clickItem.getId();
                            }
                        }
                        // With five ids selected, tapping a sixth unselected tag only shows a
                        // toast, while tapping a selected tag removes it and turns it gray.
                        if (itemIds.contains(id)) {
                            itemIds.remove(id);
                            itemNames.remove(text);
                            setTagViewBackground(tagView, TAG_VIEW_BG_GRAY);
                        } else {
                            if (itemIds.size() >= 5) {
                                ToastUtil.showToast(context, "不能超过5个");
                                return;
                            }
                            itemNames.add(text);
                            itemIds.add(id);
                            setTagViewBackground(tagView, TAG_VIEW_BG_GREEN);
                        }
                        // Reassigned on each toggle so the dialog's public lists point at the
                        // builder's current selection.
                        dialog.itemIds =itemIds;
                        dialog.itemNames =itemNames;
                    }
                }
            });
            setDialogAttribute();
            return dialog;
        }

        @Override
        public void onClick(View view) {
            // Only the commit button is routed here; clicks from any other view are ignored.
            switch (view.getId()){
                case R.id.commit_txt:
                    if (clickEvent != null) {
                        clickEvent.onClick(dialog);
                    }
                    break;
            }
        }
        private void setDialogAttribute() {
            // Casting the context means create must be given an Activity, or it throws
            // ClassCastException.
            Display d = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

            Point point = new Point();
            d.getSize(point);
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

        }
        /**
         * A null list leaves the current tags in place instead of clearing the layout.
         */
        protected void showAllTag() {
            if (mAllTags != null) {
                mAllTagFlowLayout.removeAllViews();
                for (String tagName : mAllTags) {
                    addAllTagToFlowLayout(tagName);
                }
            }
        }
        private void setTagViewBackground(TextView tagView, int bg) {
            switch (bg) {
                case TAG_VIEW_BG_GRAY:
                    tagView.setBackgroundResource(R.drawable.label_bg_gray);
                    tagView.setTextColor(context.getResources()
                            .getColor(R.color.gray_333333));
                    break;
                case TAG_VIEW_BG_GREEN:
                    tagView.setBackgroundResource(R.drawable.label_bg_green);
                    tagView.setTextColor(context.getResources()
                            .getColor(R.color.green_39cf78));
                    break;
            }
        }
        protected void addAllTagToFlowLayout(String tagName) {
            // Null or empty names produce no tag view.
            if (tagName == null || tagName.equals(""))
                return;
            // Inflating against the flow layout without attaching gives the view that parent's
            // layout params before addView adds it once.
            TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_text3, mAllTagFlowLayout, false);
            if(itemNames.contains(tagName)){
                setTagViewBackground(tagView, TAG_VIEW_BG_GREEN);
            }else{
                setTagViewBackground(tagView, TAG_VIEW_BG_GRAY);
            }
            tagView.setText(tagName);
            mAllTagFlowLayout.addView(tagView);

        }

    }

}
