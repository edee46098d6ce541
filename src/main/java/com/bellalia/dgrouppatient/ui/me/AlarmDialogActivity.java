/*
 * Supplies activity_alarm_dialog as the layout for the inherited full-screen alarm dialog.
 */
package com.bellalia.dgrouppatient.ui.me;

import com.bellalia.dgrouppatient.R;

public class AlarmDialogActivity extends AlarmDialogFullScreenActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alarm_dialog;
    }
}
