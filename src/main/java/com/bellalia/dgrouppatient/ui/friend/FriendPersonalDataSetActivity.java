/*
 * Screen for one friend's settings: blacklist, message blocking and collection switches, the
 * friend's tag label, clearing chat history, and deleting the friend. Switch changes only update
 * fields held as 1/2 codes. Leaving by the back key, the back button or the set button sends all
 * four codes to the server through setProfile, whose callbacks persist the friend locally and then
 * finish or bring MainActivity forward. Tag edits made in UserTagManagerUI come back through
 * onEvent while the activity is registered as an observer between onCreate and onDestroy. Delete
 * asks for confirmation, calls the server, and returns a result to the caller.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.utils.Observer;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.AllTagDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.bellalia.dgrouppatient.entity.ObserverUserTagBean;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.account.DeleteFriend;
import com.bellalia.dgrouppatient.utils.ProgressDialogUtil;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;
import com.bellalia.dgrouppatient.views.UISwitchButton;
import com.bellalia.im.db.ChatMsgDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.LatestMsgEntityDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import java.util.HashMap;
import java.util.List;

/**
 * 朋友个人资料设置
 */
public class FriendPersonalDataSetActivity extends BaseActivity implements View.OnClickListener, Observer {

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.set_button)
    ImageButton set_button;
    @Nullable
    @Bind(R.id.friend_personal_data_set_collection)
    UISwitchButton set_collection;
    @Nullable
    @Bind(R.id.friend_block_message)
    UISwitchButton block_message;
    @Nullable
    @Bind(R.id.join_the_blacklist)
    UISwitchButton join_the_blacklist;
    @Nullable
    @Bind(R.id.friend_personal_data_label)
    TextView friend_personal_data_label;

    @Nullable
    @Bind(R.id.delete_btn)
    Button delete_button;

    private Friend friend;
    private int defriend;//是否拉黑该好友，1表示否，2表示是   (加入黑名单)
    private int topNews;//是否为该好友消息置顶  1表示否  2表示是
    private int messageMasking;//是否屏蔽该好友的消息 1表示否 2表示是
    private int collection;//是否把该好友加入我的收藏 1表示否 2表示是
    private String ownerId;//表示当前登录者的userId
    private String friendUserId;

    /**
     * Set to true only by the set button and never reset. The setProfile callbacks read it to
     * choose between showing MainActivity and just finishing.
     */
    private boolean returnHome = false;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_personal_data_set);
        // Views must be bound before initView, because initView calls methods on the switches and
        // the label without null checks.
        ButterKnife.bind(this);
        initData();
        initView();
        // Registration is paired with the removal in onDestroy, so tag events only reach a live
        // activity.
        mObserverUtil.addObserver(UserTagManagerUI.class,this);
    }

    private void initData() {
        // The "friend" extra must be present: a missing extra makes the next line throw.
        friend = (Friend) getIntent().getSerializableExtra("friend");
        friendUserId = friend.getUserId();
        ownerId = friend.getOwnerId();

        // A stored 0 is normalised to 1 ("no"). For example, a friend with defriend 0 shows an
        // unchecked switch and sends "1" on save. Any other stored value is kept as is.
        if(friend.getDefriend() == 0){
            defriend = 1;
        }else{
            defriend = friend.getDefriend();
        }
        // topNews has no switch on this screen, so after this normalisation it is passed to the
        // server unchanged.
        if(friend.getTopNews() == 0){
            topNews = 1;
        }else{
            topNews = friend.getTopNews();
        }
        if( friend.getMessageMasking() == 0){
            messageMasking = 1;
        }else{
            messageMasking = friend.getMessageMasking();
        }
        if( friend.getCollection() == 0){
            collection = 1;
        }else{
            collection = friend.getCollection();
        }
    }

    private void initView() {
        // Only codes 1 and 2 move the switch; any other value leaves the layout's default state.
        // The listener is attached afterwards, so this initial sync does not run it.
        if(defriend == 1){
            join_the_blacklist.setChecked(false);
        }else if(defriend == 2){
            join_the_blacklist.setChecked(true);
        }

        join_the_blacklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling changes only the field; nothing is sent until the screen is left
                // through setProfile.
                if(isChecked){
                    defriend = 2;
                }else{
                    defriend = 1;
                }
            }
        });


        if(messageMasking == 1){
            block_message.setChecked(false);
        }else if(messageMasking == 2){
            block_message.setChecked(true);
        }

        block_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    messageMasking = 2;
                }else{
                    messageMasking = 1;
                }
            }
        });


        if(collection == 1){
            set_collection.setChecked(false);
        }else if(collection == 2){
            set_collection.setChecked(true);
        }

        set_collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    collection = 2;
                }else{
                    collection = 1;
                }
            }
        });

        // Joins the friend's stored tag names with commas, for example tags "A" and "B" give
        // "A,B". A null list leaves the label untouched, and an empty list sets it to "".
        String labelStr = "";
        List<UserTag> uts = UserTagDao.getInstance().getUserTag(friend.getUserId());
        if (uts != null) {
            for (int i = 0; i < uts.size(); i++) {
                if (i == 0) {
                    labelStr += uts.get(i).getTagName();
                } else {
                    labelStr += "," + uts.get(i).getTagName();
                }
            }
            friend_personal_data_label.setText(labelStr);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEvent(Object observerable, int what, int arg1, int arg2, Object bean) {
        // The check compares the exact class rather than using instanceof, and only event code 1
        // (a tag update) is handled.
        if(observerable!=null&&observerable.getClass()==UserTagManagerUI.class){
            switch (what){
                case 1:
                    ObserverUserTagBean oub = (ObserverUserTagBean) bean;
                    if(oub!=null){
                        //满足以上条件则更新标签
                        String destUserId = String.valueOf(oub.destUserId);
                        // Replaces the stored tags for the event's destUserId wholesale: the old
                        // rows are deleted, then each name is recreated with userType 1 and also
                        // added to the global AllTag table.
                        UserTagDao.getInstance().deleteByUserId(destUserId);

                        String labels = "";
                        for(String tagName:oub.tagNames){
                            labels += tagName+",";
                            UserTag ut = new UserTag();
                            ut.setTagName(tagName);
                            ut.setUserId(destUserId);
                            ut.setUserType(1);
                            UserTagDao.getInstance().createUserTagDao(ut);
                            AllTag at = new AllTag();
                            at.setTagName(tagName);
                            AllTagDao.getInstance().createOrUpdateAllTag(at);
                        }
                        // Drops the trailing comma left by the loop, for example "A,B," becomes
                        // "A,B". With no tag names, labels stays empty and the label keeps its old
                        // text, even though the stored tags were already deleted.
                        if(labels.contains(",")){
                            labels = labels.substring(0, labels.length()-1);
                        }
                        if(!TextUtils.isEmpty(labels)){
                            friend_personal_data_label.setText(labels);
                        }
                    }
                    break;
            }
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        // Saves and then finishes, unless the set button already set returnHome.
        setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
    }

    @Nullable
    @OnClick(R.id.set_button)
    void onSetBtnClicked() {
        // The flag must be set before setProfile so that its asynchronous callbacks see it.
        returnHome = true;
        setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
    }

    @Nullable
    @OnClick(R.id.delete_btn)
    void onDeleteBtnClicked() {
        showDeleteDialog();
    }

    @Nullable
    @OnClick(R.id.friend_personal_data_label_layout)
    void onLabelLayoutClicked() {
        // Friends of user type 3 cannot open the tag editor. Integer.valueOf throws
        // NumberFormatException if the userId is not numeric.
        if (friend.getUserType() != 3) {
            int srcUserType = 1;
            int destUserType =  friend.getUserType();
            int destUserId = Integer.valueOf(friend.getUserId());
            UserTagManagerUI.openUI(context, srcUserType, destUserType, destUserId);
        }
    }

    @Nullable
    @OnClick(R.id.friend_clear_message_history_layout)
    void onClearMessageLayoutClicked() {
        // The latest-message entry is deleted whatever the result, while the toast appears only
        // when deleting the message records reported success.
        boolean flag = ChatMsgDao.getInstance().deleteMsgRecord(friendUserId, ownerId, context);
        LatestMsgEntityDao.getInstance().deleteLatestMsgEntity(Integer.valueOf(friendUserId));
        if (flag) {
            Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
        }
    }

    @Nullable
    @OnClick(R.id.friend_recommend_to_layout)
    void onRecommendToClicked() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key closes the screen only through
        // setProfile's callbacks, after the request completes or fails.
        setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
    }

    /**
     * Asks for confirmation: the positive button saves through setProfile, and cancel finishes
     * without saving any of the changed codes.
     */
    public void showSetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.sure_save_set))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.show();
    }
    //设置个人属性
    private void setProfile(final String toUserId, final int defriend, final int topNews, final int messageMasking, final int collection){
        // Both this request and deleteFriend use the tag "deletefriend". Cancelling the dialog,
        // and the cancelAll call below, therefore drop any pending save or delete before a new one
        // is queued.
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("deletefriend");

            }
        });
        cancelAll("deletefriend");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("toUserId", toUserId);
        params.put("defriend", String.valueOf(defriend));
        params.put("topNews", String.valueOf(topNews));
        params.put("messageMasking", String.valueOf(messageMasking));
        params.put("collection", String.valueOf(collection));
        // The token comes from UserSp, with "" as the fallback when none is stored.
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));


        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<>(Constants.FRIEND_SETPROFILE,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // A network failure still leaves the screen after the error toast, but the
                        // local Friend record is not updated.
                        ToastUtil.showErrorNet(FriendPersonalDataSetActivity.this);
                        if (returnHome) {
                            AppManager.getAppManager().showActivity(MainActivity.class);
                        } else {
                            finish();
                        }

                    }
                }, new StringJsonObjectRequest.Listener<Void>() {

            @Override
            public void onResponse(ObjectResult<Void> result) {
                // A result code of 1 means success. Only then are the four codes copied into
                // friend and written through FriendDao.
                if (result != null && result.getResultCode() == 1) {
                    friend.setDefriend(defriend);
                    friend.setTopNews(topNews);
                    friend.setMessageMasking(messageMasking);
                    friend.setCollection(collection);
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                    if (returnHome) {
                        AppManager.getAppManager().showActivity(MainActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    // Any other outcome also leaves the screen. A null result shows no message.
                    if (result != null) {
                        ToastUtil.showToast(FriendPersonalDataSetActivity.this, result.getResultMsg());
                    }
                    if (returnHome) {
                        AppManager.getAppManager().showActivity(MainActivity.class);
                    } else {
                        finish();
                    }
                }
            }
        }, Void.class, params);
        // 5-second timeout with 0 retries, so the save is attempted exactly once before the error
        // path runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("deletefriend");
        addDefaultRequest(request);
    }
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.sure_friend_delet))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The delete runs only after the user confirms; cancelling just closes the
                        // dialog.
                        deleteFriend(friend.getUserId());
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    //删除好友
    private void deleteFriend(final String toUserId){
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("deletefriend");
            }
        });
        // Unlike setProfile, this path shows the progress dialog and dismisses it in both
        // callbacks.
        ProgressDialogUtil.show(mProgressDialog);
        cancelAll("deletefriend");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("toUserId", toUserId);
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));


        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<>(Constants.DELETE_FRIEND,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // On a network error the screen stays open so the user can try again.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        ToastUtil.showErrorNet(FriendPersonalDataSetActivity.this);
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {

            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                // On result code 1, DeleteFriend removes the friend's local data, and the caller
                // receives RESULT_OK with "delete_result" set to 1 before the screen finishes.
                // Other non-null results only show the server message.
                if (result != null && result.getResultCode() == 1) {
                    ToastUtil.showToast(FriendPersonalDataSetActivity.this, result.getResultMsg());
                    DeleteFriend.getInstance(FriendPersonalDataSetActivity.this, toUserId).deleteFriend();
                    Intent intent = new Intent();
                    intent.putExtra("delete_result", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if (result != null) {
                    ToastUtil.showToast(FriendPersonalDataSetActivity.this, result.getResultMsg());
                }

            }
        }, Void.class, params);
        // The delete uses Volley's default retry count, so unlike the save it may be sent more
        // than once on a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("deletefriend");
        addDefaultRequest(request);
    }

    @Override
    public void onDestroy() {
        // Removing the observer before super.onDestroy stops onEvent from touching this activity's
        // views after it is gone.
        mObserverUtil.removeObserver(UserTagManagerUI.class,this);
        super.onDestroy();
    }
}
