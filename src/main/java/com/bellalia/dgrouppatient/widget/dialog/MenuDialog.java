/*
 * Builds a bottom sheet in code from an array of labels. Each label becomes a 50 dp row followed
 * by a 1 px divider, and a separate cancel row sits 6 dp below them. A tap on a row dismisses the
 * dialog first and then passes the row's index to the listener. The click handlers read the
 * listener field only when tapped, so setOnMenuItemClickListener may be called at any time after
 * construction. Touching outside the sheet or tapping the cancel row only dismisses.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;

/**
 * A menu sliding up from the bottom: one row an item, then a cancel row. Tapping an item closes
 * the menu and tells the listener the item's position.
 */
public class MenuDialog extends Dialog {

    /** Hears which item was picked. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    /**
     * Read at tap time and may be null; a row tap then only closes the menu.
     */
    private OnMenuItemClickListener mListener;

    public MenuDialog(Context context, String[] items) {
        super(context, R.style.bottom_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each anonymous handler keeps its own index; the third
            // row reports 2.
            final int position = i;
            TextView item = MessageDialog.newText(context, items[i], 16, R.color.text_black);
            item.setClickable(true);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onMenuItemClick(position);
                    }
                }
            });
            // Heights are dp turned into pixels by density: 50 dp at density 3 gives 150 px.
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            // The divider follows every row, including the last one, before the gap above the
            // cancel row.
            content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView cancel = MessageDialog.newText(context, "取消", 16, R.color.text_grey);
        cancel.setClickable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        // The 6 dp top margin leaves a gap between the item rows and the cancel row.
        cancelParams.topMargin = (int) (6 * density);
        content.addView(cancel, cancelParams);
        setContentView(content);
        Window window = getWindow();
        // Anchored to the bottom edge and stretched to full width; the height follows the rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }
}
