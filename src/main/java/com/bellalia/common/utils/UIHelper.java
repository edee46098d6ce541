package com.bellalia.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Small pieces of screen work shared by the app's screens.
 */
public class UIHelper {

    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the pop-up below the anchor, moved by x and y. A pop-up that fills the height then reaches
     * from the anchor to the bottom of the screen (from Android 7 on it would cover the whole screen).
     */
    public static void showPopAsDropdown(View anchor, PopupWindow popupWindow, int x, int y) {
        if (Build.VERSION.SDK_INT >= 24 && popupWindow.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            popupWindow.setHeight(screenHeight - visible.bottom);
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }
}
