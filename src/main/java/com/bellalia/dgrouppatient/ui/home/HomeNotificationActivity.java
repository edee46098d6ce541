/*
 * Reuses the base chat screen to show notifications. It hides the input bar and the right menu,
 * sets the title and an empty-state layout, and reports chat type 3 to the base class. openUI is
 * the entry point and packs the group id into the intent.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.imsdk.entity.MoreItem;

import java.util.List;

public class HomeNotificationActivity extends AppBaseChatActivity {

    private static final String TAG = HomeNotificationActivity.class.getSimpleName();

    Button btn_back;
    TextView no_notification_txt;
    RelativeLayout no_notification_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        // No extra panel items are supplied for this screen.
        return null;
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {

    }

    private void initData() {
        btn_back = (Button) findViewById(R.id.back_btn);
        TextView  tvTitle =  (TextView) findViewById(R.id.title);
        tvTitle.setText(getString(R.string.notification));
        findViewById(R.id.right_menu).setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        // The chat input area is hidden, so messages can only be read here.
        mChatBottomView.setVisibility(View.GONE);
        // Inflated against mEmptyCotainer with attachToRoot false, so its layout params resolve
        // against that container without adding it there; setEmptyView receives it.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_home_notification_empty,mEmptyCotainer,false);
        setEmptyView(v);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the back button closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }


    @Override
    protected int chatType() {
        return 3;
    }


    public static void openUI(Context context, String mGroupId) {
        Intent i = new Intent(context, HomeNotificationActivity.class);
        i.putExtra("intent_extra_group_id", mGroupId);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
