package com.bellalia.dgrouppatient.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the app's screens, under the app's package: the shared library's switch.
 */
public class UISwitchButton extends com.bellalia.common.widget.UISwitchButton {

    public UISwitchButton(Context context) {
        super(context);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
