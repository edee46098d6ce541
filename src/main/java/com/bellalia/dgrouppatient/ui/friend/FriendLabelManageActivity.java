/*
 * Lets the user rename a friend tag, edit its members, and save both to the server and the local
 * database. The tag arrives as a serialized AllTag extra. initData resolves its user ids to local
 * Friend rows, keeping friends and mThumbIds aligned by index, and initView shows them in a grid.
 * A long press enters a static remove mode in which taps drop members, and the add cell opens a
 * contact picker whose result replaces the list. Confirming the dialog sends the new name, the old
 * name and the ids as one GET request; on success the tag and its user links are rewritten locally
 * and the screen finishes.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.GridViewAdapter;
import com.bellalia.dgrouppatient.db.AllTagDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.bellalia.dgrouppatient.entity.GridViewHead;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.bellalia.dgrouppatient.http.bean.UpdateUserTag2Bean;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FriendLabelManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current tag name, read again from the edit field before each check and each save.
     */
    private String tagName;
    /**
     * Name the tag had on entry. It is sent as oldName and used to delete old local rows, so it is
     * set only once, in initData.
     */
    private String oldName;
    private static final String TAG = FriendLabelManageActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_mannage);
        // Binding must come before initView, which writes to label_name_txt and
        // label_members_grid.
        ButterKnife.bind(this);

        // initData runs first because initView reads tagName, friends and mThumbIds.
        initData();
        initView();
    }

    /**
     * Shares its name with the adapter class; Java resolves the name by context, so declarations
     * and casts still refer to the type.
     */
    private GridViewAdapter GridViewAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Remove mode is reset on every return to the screen, because the flag is static and
        // shared across instances of this activity.
        removeState = false;
    }

    /**
     * flag of membership GridView if it's removeable or not
     */
    public static boolean removeState = false;
    /**
     * Avatar file names, index-aligned with friends, so grid position i is the same member in both
     * lists; both lists are always filled and trimmed together.
     */
    public List<String> mThumbIds;
    /**
     * User ids sent on save: first the extra's list, later the picker's list. It stays null when
     * no "tagName" extra is given.
     */
    public List<String> userIdOfTag;
    /**
     * Snapshot of the members on entry, kept even when members are removed, so their old-name
     * links can be deleted on success.
     */
    private List<String> originalUserIds = new ArrayList<>();
    /**
     * friends have been labeled
     */
    public List<Friend> friends;

    /**
     * These bindings are optional: the binder leaves a field null when the layout lacks the view.
     */
    @Nullable
    @Bind(R.id.label_name_txt)
    EditText label_name_txt;
    @Nullable
    @Bind(R.id.label_members_gview)
    GridView label_members_grid;
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.detail_button)
    ImageButton btn_detail;

    /**
     * Ids with no matching local Friend are skipped, so friends and mThumbIds can be shorter than
     * userIdOfTag.
     */
    private void initData() {
        friends = new ArrayList<>();
        mThumbIds = new ArrayList<>();

        AllTag allTag = new AllTag();
        if (getIntent().hasExtra("tagName")) {
            allTag = (AllTag) getIntent().getSerializableExtra("tagName");
            tagName = allTag.getOnetagName();
            oldName = tagName;
            userIdOfTag = allTag.getTagUserId();
            if (userIdOfTag != null) {
                // Copied into a separate list so that later removals from userIdOfTag leave the
                // entry snapshot unchanged.
                originalUserIds.addAll(userIdOfTag);
            }

            for (String userId : allTag.getTagUserId()) {
                // Looks up the member under the logged-in user's id, with an empty default when
                // none is stored.
                Friend friend = FriendDao.getInstance().getFriend(UserSp.getInstance(this).getUserId(""), userId);
                if (friend != null) {
                    friends.add(friend);
                    mThumbIds.add(friend.getHeadPicFileName());
                }
            }
        }
    }

    private void initView() {
        label_name_txt.setText(tagName);
        // Places the cursor after the last character of the name.
        label_name_txt.setSelection(tagName.length());
        ArrayList<GridViewHead> data = new ArrayList<>();

        for (int i = 0; i < mThumbIds.size(); i++) {
            // friends.get(i) pairs with mThumbIds.get(i) because both lists are filled in the same
            // loop.
            data.add(new GridViewHead(mThumbIds.get(i), friends.get(i).getName()));
        }
        GridViewAdapter = new GridViewAdapter(this, data, data.size());
        label_members_grid.setAdapter(GridViewAdapter);

        label_members_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read from the grid on each event rather than from the field,
                // because onActivityResult installs a new one.
                GridViewAdapter adapter = (GridViewAdapter) label_members_grid.getAdapter();
                // Only a long press on a member cell (position below getSize()) turns on remove
                // mode. Returning true consumes the event, so no click follows it.
                if (position < adapter.getSize()) {
                    removeState = true;
                    // Redraws the grid so its cells are rebuilt under the new flag.
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        label_members_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(FriendLabelManageActivity.this, "onItemClcik", Toast.LENGTH_SHORT).show();
                GridViewAdapter adapter = (GridViewAdapter) label_members_grid.getAdapter();
                // In remove mode, tapping a member removes it from the tag, while tapping any
                // other cell leaves remove mode.
                if (removeState) {
                    if (position < adapter.getSize()) {
                        // All three lists are trimmed, but userIdOfTag is trimmed by id rather
                        // than by position. It can hold ids with no local friend, for example ids
                        // [a,b,c] with b missing locally give friends [a,c], and tapping position
                        // 1 removes c.
                        adapter.remove(position);
                        mThumbIds.remove(position);
                        userIdOfTag.remove(friends.remove(position).getUserId());
                    } else {
                        removeState = removeState ? false : true;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Outside remove mode, only the add-friend cell reacts to a tap.
                    if (position == adapter.getAddFriendPosition()) {
                        Intent intent = new Intent(FriendLabelManageActivity.this, ChooseContactsTagActivity.class);
                        // Uses the same value the save later writes as each UserTag's userType.
                        intent.putExtra("userType", 1);
                        List<String> userIds = new ArrayList<>();
                        for (Friend friend : friends) {
                            userIds.add(friend.getUserId());
                        }
                        intent.putStringArrayListExtra("userIds", (ArrayList<String>) userIds);
                        // Request code 0. onActivityResult checks neither it nor the result code;
                        // it relies only on data being non-null.
                        startActivityForResult(intent, 0);
                    }
                }

            }
        });

    }

    /**
     * Replaces the member list with the picker's "userIdOfTag" list and rebuilds friends, avatars
     * and the adapter. A null intent or a missing extra leaves the current state as it was.
     * originalUserIds is not touched, so old links are still cleared on save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            userIdOfTag = data.getStringArrayListExtra("userIdOfTag");
            if (userIdOfTag != null) {
                friends.clear();
                mThumbIds.clear();
                for (String userId : userIdOfTag) {
                    Friend friend = FriendDao.getInstance().getFriend(UserSp.getInstance(this).getUserId(""), userId);
                    if (friend != null) {
                        friends.add(friend);
                        mThumbIds.add(friend.getHeadPicFileName());
                    }
                }
                ArrayList<GridViewHead> gridData = new ArrayList<>();
                for (int i = 0; i < mThumbIds.size(); i++) {
                    gridData.add(new GridViewHead(mThumbIds.get(i), friends.get(i).getName()));
                }
                GridViewAdapter = new GridViewAdapter(this, gridData, gridData.size());
                // A fresh adapter replaces the old one, which is why the listeners read the
                // adapter from the grid.
                label_members_grid.setAdapter(GridViewAdapter);

            }
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        // Leaves without saving; nothing has been written locally or to the server by this point.
        finish();
    }

    @Nullable
    @OnClick(R.id.detail_button)
    void onAddLabelBtnClicked() {
        // Reads the field at click time. An empty name shows a toast and no confirmation dialog.
        tagName = label_name_txt.getText().toString();
        if (!TextUtils.isEmpty(tagName)) {
            showSetDialog();
        } else {
            ToastUtil.showToast(context, "标签名不能为空");
        }

    }

    public void showSetDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确定添加成员？")
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends userIdOfTag, the list taken from the intent or the last picker
                        // result, less the members removed since.
                        UpdateAllTag(userIdOfTag);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Shows a cancelable progress dialog, whose cancel calls cancelAll with this method's name,
     * then sends the GET request. On success the local database is rewritten; on failure a toast
     * is shown.
     */
    private void UpdateAllTag(final List<String> userIds) {
        tagName = label_name_txt.getText().toString();
        mProgressDialog = ProgressDialogUtil.init(this, null,
                getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("UpdateAllTag");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);
        // Reads the token through the application instance, with an empty default when none is
        // stored.
        String access_token = UserSp.getInstance(DApplication.getUniqueInstance()).getAccessToken("");
        String url_header = Constants.patient_addFriendTag;
        String idArray = parseGetParams(userIds);
        // For example, tagName "A B", oldName "A" and ids [1,2] give
        // ...?access_token=T&tagName=A+B&oldName=A&userIds=1&userIds=2; with no ids the URL ends
        // in "&".
        String url = String.format("%s?access_token=%s&tagName=%s&oldName=%s&%s", url_header, access_token,
                encodeParam(tagName), encodeParam(oldName), idArray);

        AsyncHttpClient client = new AsyncHttpClient();
        com.bellalia.common.http.AsyncHttpClient.useProxy(client);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed first, so it closes on every success path, including an
                // unparsable body where bean is null and nothing else happens.
                ProgressDialogUtil.dismiss(mProgressDialog);
                Log.w(TAG, "result:" + new String(responseBody));
                UpdateUserTag2Bean bean = GJson.parseObject(new String(responseBody), UpdateUserTag2Bean.class);
                if (bean != null) {
                    // resultCode 1 means success. Any other code shows the server's message and
                    // keeps the screen open so the user can retry.
                    if (bean.resultCode == 1) {
                        ToastUtil.showToast(context, "成功");
                        // The tag is renamed locally by deleting the old-name row and creating one
                        // under the new name; when the name is unchanged, the same row is deleted
                        // and recreated.
                        AllTagDao.getInstance().deleteByTagname(oldName);
                        AllTag allTag = new AllTag();
                        allTag.setTagName(tagName);
                        AllTagDao.getInstance().createOrUpdateAllTag(allTag);
                        // For each member the old-name link is removed before the new-name link is
                        // added with userType 1. When tagName equals oldName, this recreates the
                        // same row. Members present on entry lose their old-name link first.
                        for (String id : originalUserIds) {
                            UserTagDao.getInstance().deleteByUidTname(id, oldName);
                        }
                        for (String id : userIds) {
                            UserTagDao.getInstance().deleteByUidTname(id, oldName);
                            UserTag userTag = new UserTag();
                            userTag.setTagName(tagName);
                            userTag.setUserId(id);
                            userTag.setUserType(1);
                            UserTagDao.getInstance().createUserTagDao(userTag);
                        }
                        // Finishes only after every local write has been made.
                        FriendLabelManageActivity.this.finish();
                    } else {
                        ToastUtil.showToast(context, bean.resultMsg);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Called for network errors and non-2xx responses. No local data has changed, so
                // the user can try again.
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showToast(context, "http failed");
            }
        });
    }

    /**
     * URL-encodes a single query parameter value; null is passed through unchanged.
     */
    private String encodeParam(String value) {
        if (value == null) {
            return value;
        }
        try {
            // The JVM always supports UTF-8, so the catch only guards the checked exception.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Joins one userIds=value pair per id with "&", encoding each value as UTF-8. For example, [7,
     * "a b"] gives "userIds=7&userIds=a+b", and an empty list gives "".
     */
    protected String parseGetParams(List<String> userIds) {
        StringBuilder idArray = new StringBuilder();
        int count = 0;
        for (String userId : userIds) {
            // count only marks whether a pair has been written yet, so the result has no leading
            // "&".
            if (count != 0) {
                idArray.append("&");
            }
            idArray.append("userIds=");
            try {
                idArray.append(URLEncoder.encode(userId, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            count++;
        }
        return idArray.toString();
    }

    /**
     * Created anew for each save in UpdateAllTag and dismissed in both response callbacks.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
