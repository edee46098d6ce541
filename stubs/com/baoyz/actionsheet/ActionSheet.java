/*
 * Stand-in for the action sheet (com.baoyz.actionsheet.ActionSheet), which no registry serves: a support
 * Fragment that lays a column of buttons over the bottom of the activity's content; a button reports its
 * index, "cancel" (or a touch outside, when allowed) dismisses it.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionSheet extends Fragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private FragmentManager mFragmentManager;
    private String mCancelButtonTitle;
    private String[] mOtherButtonTitles = new String[0];
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    private boolean mDismissed = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        // The context is ignored in this stub, unlike the library, whose builder keeps it for the
        // sheet's theme.
        return new Builder(fragmentManager);
    }

    public static class Builder {
        private final ActionSheet mSheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            mSheet.mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mSheet.mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mSheet.mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            mSheet.mDismissed = false;
            mSheet.mFragmentManager.beginTransaction().add(android.R.id.content, mSheet, "actionSheet").commit();
            return mSheet;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x88000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelableOnTouchOutside) {
                    dismiss(true);
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        for (int i = 0; i < mOtherButtonTitles.length; i++) {
            final int index = i;
            panel.addView(button(context, mOtherButtonTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this stub onDismiss runs inside dismiss, before onOtherButtonClick; in
                    // the library onDismiss comes when the sheet's view is destroyed, after the
                    // click was reported.
                    dismiss(false);
                    if (mListener != null) {
                        mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            }));
        }
        panel.addView(button(context, mCancelButtonTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        }));
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return overlay;
    }

    private static Button button(Context context, String title, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(title);
        button.setOnClickListener(listener);
        return button;
    }

    private void dismiss(boolean isCancel) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mFragmentManager.beginTransaction().remove(this).commit();
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }
}
