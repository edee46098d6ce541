package com.bellalia.dgrouppatient.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.ui.me.BasicInfoActivity;
import com.bellalia.dgrouppatient.ui.me.BlackListActivity;
import com.bellalia.dgrouppatient.ui.me.DrugRemindListActivity;
import com.bellalia.dgrouppatient.ui.me.MaintainPatientInfoActivity;
import com.bellalia.dgrouppatient.ui.me.MedicalRecordFolderActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListActivity;
import com.bellalia.dgrouppatient.ui.me.MyOrderActivity;
import com.bellalia.dgrouppatient.ui.me.SettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The "me" tab: the user's avatar, name and phone, which open the profile screen, and the entries
 * of the user's own things: orders, patients, case records, check bills, blacklist and settings.
 * It shows the user known locally at once and then the profile the server gives
 * (user/getSelfProfile). The profile screen updates it through instance while it edits, and an
 * edit of the user's own patient record sets refresh, which loads the profile again when the tab
 * shows.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, Observer {

    private static final String TAG = MeFragment.class.getSimpleName();

    /** The event (sent to MeFragment.class) that carries the Uri of a new avatar. */
    private static final int observer_update_image = 1;

    /** The tab's fragment whose view is up, or null. */
    public static MeFragment instance;

    /** Set when the user's data changed elsewhere; the tab loads the profile again when it shows. */
    public static boolean refresh = false;

    private ImageView mAvatarView;

    private TextView mNameView;

    private TextView mTelView;

    private User mUser;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_me;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        mAvatarView = (ImageView) view.findViewById(R.id.me_avatar);
        mNameView = (TextView) view.findViewById(R.id.me_name);
        mTelView = (TextView) view.findViewById(R.id.me_tel);
        int[] entries = {R.id.me_info_layout, R.id.me_order, R.id.me_patient, R.id.me_record,
                R.id.me_checklist, R.id.me_drug_remind, R.id.me_blacklist, R.id.me_setting};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        BaseActivity.mObserverUtil.addObserver(MeFragment.class, this);

        User user = DApplication.getUniqueInstance().mLoginUser;
        if (user == null) {
            user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(mContext).getUserId(""));
        }
        if (user != null) {
            updateUser(user);
        }
        loadProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refresh) {
            refresh = false;
            loadProfile();
        }
    }

    @Override
    public void onDestroyView() {
        BaseActivity.mObserverUtil.removeObserver(MeFragment.class, this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }

    /** Asks the server for the user's profile and shows it. */
    private void loadProfile() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_PERSONAL_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json = JSON.parseObject(response);
                        if (json != null && json.getIntValue("resultCode") == 1 && json.getJSONObject("data") != null) {
                            User user = json.getObject("data", User.class);
                            if (isAdded()) {
                                updateUser(user);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.w(TAG, "profile not loaded: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(mContext).getAccessToken(""));
                return params;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(mContext).add(request);
    }

    /** Shows the name. */
    public void updateMyName(String name) {
        if (mUser != null) {
            mUser.name = name;
        }
        mNameView.setText(name);
    }

    /** Shows the phone number. */
    public void updateMyTel(String tel) {
        if (mUser != null) {
            mUser.telephone = tel;
        }
        mTelView.setText(tel);
    }

    /** Shows the avatar at that address (a web address or a local file's Uri). */
    public void updateAvatar(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().displayImage(uri, mAvatarView);
        }
    }

    /** Keeps the user, as the profile screen last changed it, for the next opening of that screen. */
    public void updateUserBean(User user) {
        mUser = user;
    }

    /** Keeps the user and shows its avatar, name and phone. */
    public void updateUser(User user) {
        mUser = user;
        if (user == null) {
            return;
        }
        mNameView.setText(user.name);
        mTelView.setText(user.telephone);
        String avatarUrl = StringUtils.getAvatarUrl(user.getUserId(), user.headPicFileName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, mAvatarView);
        } else {
            mAvatarView.setImageResource(R.drawable.avatar_normal);
        }
    }

    @Override
    public void onEvent(Object sender, int eventId, int flags, int status, Object obj) {
        if (eventId == observer_update_image && obj instanceof Uri && mAvatarView != null) {
            updateAvatar(obj.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.me_info_layout) {
            BasicInfoActivity.openUI(mContext, null, mUser);
        } else if (id == R.id.me_order) {
            startActivity(new Intent(mContext, MyOrderActivity.class));
        } else if (id == R.id.me_patient) {
            startActivity(new Intent(mContext, MaintainPatientInfoActivity.class));
        } else if (id == R.id.me_record) {
            startActivity(new Intent(mContext, MedicalRecordFolderActivity.class));
        } else if (id == R.id.me_checklist) {
            startActivity(new Intent(mContext, MyCheckListActivity.class));
        } else if (id == R.id.me_drug_remind) {
            startActivity(new Intent(mContext, DrugRemindListActivity.class));
        } else if (id == R.id.me_blacklist) {
            startActivity(new Intent(mContext, BlackListActivity.class));
        } else if (id == R.id.me_setting) {
            startActivity(new Intent(mContext, SettingActivity.class));
        }
    }
}
