/*
 * Shows a dialog saying that a new message has arrived in a chat group, keeping at most one alert
 * alive through a static field. openUi starts the activity with the group in the intent, and
 * onCreate first finishes any earlier alert. If no group was passed, the activity finishes at
 * once. The positive button clears the group's unread count, opens the chat and finishes, and any
 * dismissal of the dialog also finishes the activity.
 */
package com.bellalia.dgrouppatient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.CustomDialog2;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;

public class ChatAlertActivity extends BaseActivity {
    /**
     * Holds the alert currently on screen, so a newer alert can close it.
     */
    private static ChatAlertActivity instance;
    public static final String INTENT_KEY_GROUP = "groupPo";
    private ChatGroupPo po;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The old instance's finish sets this field to null, and the next line then makes this
        // activity the current one.
        if(instance != null) {
            instance.finish();
        }
        instance = this;
        po = (ChatGroupPo) getIntent().getSerializableExtra(INTENT_KEY_GROUP);
        if(po == null) {
            // Without a group there is nothing to show.
            finish();
        }else {
            showDialog();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing here means a later onCreate does not try to finish an alert that is already
        // closed.
        instance = null;
    }

    private void showDialog() {
        CustomDialog2.CustomClickEvent2 event = new CustomDialog2.CustomClickEvent2() {
            @Override
            public void onDismiss(CustomDialog2 customDialog) {
                finish();
            }

            @Override
            public void onClick(CustomDialog2 customDialog) {
                ChatGroupDao dao = new ChatGroupDao();
                // Marks the group as read before its chat is opened.
                dao.setUnreadZero(po.groupId);
                ChatActivityUtilsV2.openUI(context,po);
                finish();
            }
        };
        String msg = String.format("您与%s的订单收到一条新消息，现在去看看吧！",getDoctorName());
        Dialog alertDialog = new CustomDialog2.Builder(this, event)
                .setMessage(msg)
                .setPositive("查看消息")
                .setNegative("关闭").create();
        // Closing the dialog in any way also finishes the activity, so no empty activity is left
        // on screen.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        alertDialog.show();
    }

    private String getDoctorName() {
        String name = po.name;
        // A fixed suffix is added unless the name equals this one fixed string; for example, "Li"
        // becomes "Li" followed by the suffix.
        if(!"医生助手".equals(name)) {
            name += "医生";
        }
        return name;
    }

    public static void openUi(Context context, ChatGroupPo po) {
        Intent intent = new Intent(context,ChatAlertActivity.class);
        intent.putExtra(INTENT_KEY_GROUP,po);
        // NEW_TASK lets the activity be started from a Context that is not an Activity, such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
