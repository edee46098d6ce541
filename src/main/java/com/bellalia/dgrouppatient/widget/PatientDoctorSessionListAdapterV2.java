/*
 * Binds patient-side chat session rows (ChatGroupPo) into two row layouts: ordinary doctor
 * sessions and notification-style entries. The nested ChatItemType decides each row's type from
 * its groupId and bizType, and that choice picks both the layout and, in bind, whether
 * handleSessionMessage or handleNotificationMessage fills the views. Session rows combine the
 * local FriendDao cache, the row's own fields and the parsed param JSON. When a row lacks a name
 * or picture, setNickName fetches them with a Volley POST and writes the result back into the row
 * object. The static context is set by the constructor and read by the static ChatItemType and by
 * the request code.
 */
package com.bellalia.dgrouppatient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.adapter.MultiItemCommonAdapter;
import com.bellalia.common.adapter.MultiItemTypeSupport;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.HeaderByIdBean;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientDoctorSessionListAdapterV2 extends MultiItemCommonAdapter<ChatGroupPo> {

    private static final String TAG = PatientDoctorSessionListAdapterV2.class.getSimpleName();

    /**
     * The two row type ids must stay within 0..ITEM_TYPE_COUNT-1, because getViewTypeCount reports
     * ITEM_TYPE_COUNT and recycled views are grouped by these ids.
     */
    private static final int view_session = 0;// 聊天会话
    private static final int view_notification = 1;// 系统通知
    private static final int ITEM_TYPE_COUNT = 2;
    /**
     * Static so the static ChatItemType can read the user id. It is shared by every instance, and
     * each construction overwrites it.
     */
    private static Context context;

    public PatientDoctorSessionListAdapterV2(Context context, List<ChatGroupPo> data) {
        super(context, data, new ChatItemType());
        // Stores the application context rather than the passed one, so the static field holds no
        // reference to the caller's component.
        PatientDoctorSessionListAdapterV2.context = context.getApplicationContext();
    }

    /**
     * Static nested class with no adapter reference, which is why it reads the static context.
     */
    static class ChatItemType implements MultiItemTypeSupport<ChatGroupPo> {

        @Override
        public int getLayoutId(int position, ChatGroupPo data) {

            // Initialised to the session layout so that any type the switch does not match falls
            // back to it.
            int layoutId = R.layout.im_doctor_patient_session_child_view;
            int viewType = getItemViewType(position, data);
            switch (viewType) {
                case view_session:// 设为0
                    layoutId = R.layout.im_doctor_patient_session_child_view;
                    break;
                case view_notification:
                    // 新的朋友、系统消息
                    layoutId = R.layout.im_patient_doctor_session_listview;
                    break;

            }
            return layoutId;
        }

        @Override
        public int getViewTypeCount() {
            return ITEM_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position, ChatGroupPo data) {
            // A row is a notification when its groupId is "GROUP_002" or "guide_" plus the current
            // user id (for example "guide_123"), or when its bizType is "pub_news" or "pub_002".
            // Every other row is a session.
            if (data.groupId.equals("GROUP_002") || data.groupId.equals("guide_" + UserSp.getInstance(context).getUserId(""))
                    || data.bizType.equals("pub_news") || data.bizType.equals("pub_002")) {
                return view_notification;
            } else {
                return view_session;
            }
        }
    }

    /**
     * Builds the original-size avatar URL. The folder is the user id modulo 1000: userId "123456"
     * and file "a.jpg" give DOWNLOAD_AVATAR_BASE_URL + "avatar/o/456/a.jpg". A value already
     * containing "avatar/o/" is returned unchanged, and a null or empty file name returns null.
     * The parse runs first, so a non-numeric userId throws NumberFormatException even when the
     * file name is empty.
     */
    public static String getAvatarUrl(String userId, String headPicFileName) {
        int t = Integer.parseInt(userId) % 1000;
        String url = null;
        if (!TextUtils.isEmpty(headPicFileName)) {
            if(headPicFileName.contains("avatar/o/")){
                url = headPicFileName;
            }else{
                url = Constants.DOWNLOAD_AVATAR_BASE_URL + "avatar/o/" + t + "/"
                        + headPicFileName;
            }
        }
        return url;
    }

    protected void setNickName(final ViewHolder viewHolder, String name, final ChatGroupPo po) {
        // Tags the name view with the row object so the asynchronous response can tell whether a
        // recycled view still shows this row.
        viewHolder.getView(R.id.im_doctor_patient_session_child_view_nick_name)
                .setTag(R.id.im_doctor_patient_session_child_view_nick_name, po);
        // A missing name or a missing picture triggers a fetch; only rows with both set take the
        // cached path below.
        if (null == name || name.equals("") || null == po.gpic || po.gpic.equals("")) {
            RequestQueue queue = VolleyUtil.getQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Constants.QUERY_USER_INFO, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The view has been rebound to another row since the request started, so this
                    // stale response is dropped.
                    if (viewHolder.getView(R.id.im_doctor_patient_session_child_view_nick_name)
                            .getTag(R.id.im_doctor_patient_session_child_view_nick_name) != po) {
                        return;
                    }
                    if (response != null) {
                        HeaderByIdBean headerBean = JSON.parseObject(response, HeaderByIdBean.class);
                        if (headerBean.resultCode == 1 && headerBean.data != null) {
                            // Applies every entry returned. If several come back, the last one
                            // wins for the text and image.
                            for (HeaderByIdBean.Data headerData : headerBean.data) {

                                if (headerData.name != null && !headerData.name.equals("")) {
                                    // Names over six characters are cut to six plus "..". For
                                    // example, an eight-character name shows its first six
                                    // characters followed by "..".
                                    if (headerData.name.length() > 6) {
                                        viewHolder.setText(
                                                R.id.im_doctor_patient_session_child_view_nick_name,
                                                headerData.name.substring(0, 6) + "..");
                                    } else {
                                        viewHolder
                                                .setText(
                                                        R.id.im_doctor_patient_session_child_view_nick_name,
                                                        headerData.name);
                                    }
                                }

                                String url;
                                // Only entries with a picture update the row. The fields are
                                // copied into po, the list's own object, so later binds find name
                                // and gpic set and skip the request; this holds only while the
                                // returned name is non-empty.
                                if (headerData.headPicFileName != null) {
                                    url = headerData.headPicFileName;
                                    ImageLoader.getInstance()
                                            .displayImage(
                                                    url,
                                                    (ImageView) viewHolder.getView(R.id.im_doctor_patient_session_child_view_avatar_image));
                                    po.name = headerData.name;
                                    po.gpic = headerData.headPicFileName;
                                    po.title = headerData.title;
                                    po.doctorGroupName = headerData.doctorGroupName;
                                    po.departmentsName = headerData.departmentsName;
                                    viewHolder.setObject(po);

                                    // Same "group - departments" note as setNote, built from the
                                    // fresh response, so it overwrites what setNote wrote from
                                    // cached data.
                                    StringBuilder _note = new StringBuilder();
                                    if (headerData.doctorGroupName != null
                                            && headerData.doctorGroupName.length() > 0) {
                                        _note.append(headerData.doctorGroupName);
                                    }
                                    if (headerData.departmentsName != null
                                            && headerData.departmentsName.length() > 0) {
                                        _note.append(" - ");
                                        _note.append(headerData.departmentsName);
                                    }
                                    String note = _note.toString();
                                    // Strips the separator when there is no group name: an empty
                                    // group and departments "Cardiology" give " - Cardiology",
                                    // which becomes "Cardiology".
                                    if (note.startsWith(" - ")) {
                                        note = note.replace(" - ", "");
                                    }
                                    viewHolder.setText(R.id.tv_patient_info, note);
                                    viewHolder.getView(R.id.tv_patient_info).setVisibility(View.VISIBLE);
                                    viewHolder.setText(R.id.im_doctor_patient_session_child_view_session_status,headerData.title);
                                }else{
                                    // An entry without a picture only gets the default background;
                                    // po is left unchanged, so the next bind requests again.
                                    viewHolder.setBackgroundRes(
                                            R.id.im_doctor_patient_session_child_view_avatar_image,
                                            R.drawable.avatar_normal);
                                }
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showErrorNet(context);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The request sends the stored access token and the session's single target
                    // user id as "ids".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                    map.put("ids", ChatActivityUtilsV2.getSingleTargetId(po));
                    return map;
                }
            };
            // Five-second timeout, zero retries, backoff multiplier 1.0: one attempt only, and a
            // failure goes straight to the error toast.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
            // Tagging with the adapter lets all of its pending requests be removed through
            // queue.cancelAll(this).
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } else {
            // Cached path: the same six-character truncation is applied to the row's own name.
            if (name != null && !name.equals("")) {
                if (name != null && !name.equals("")) {
                    if (name.length() > 6) {
                        viewHolder.setText(R.id.im_doctor_patient_session_child_view_nick_name,
                                name.substring(0, 6) + "..");
                    } else {
                        viewHolder.setText(R.id.im_doctor_patient_session_child_view_nick_name,
                                name);
                    }
                }
            }
        }
    }

    protected void setMessageContent(ViewHolder viewHolder, String lastMsgContent) {
        viewHolder.setText(R.id.im_doctor_patient_session_child_view_content, lastMsgContent);
    }

    protected void setMessageTime(ViewHolder viewHolder, long updateStamp) {
        viewHolder.setText(R.id.im_doctor_patient_session_child_view_time,
                TimeUtils.getTimeState(updateStamp));
    }

    /**
     * The count text is written even when hidden, so a recycled view never keeps an old number.
     * Zero or negative counts hide the badge with GONE.
     */
    protected void setUnReadMessageCount(ViewHolder viewHolder, int unreadCount) {
        viewHolder.setText(R.id.im_doctor_patient_session_child_view_unread_count,
                unreadCount + "");
        if (unreadCount <= 0) {
            viewHolder.getView(R.id.im_doctor_patient_session_child_view_unread_count).setVisibility(
                    View.GONE);
        } else {
            viewHolder.getView(R.id.im_doctor_patient_session_child_view_unread_count).setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * For session types 1 and 2, the title, group and departments come from the cached Friend for
     * the target user; each value that is empty there falls back to the row's own field. Other
     * types hide the info line.
     */
    protected void setNote(ViewHolder viewHolder, ChatGroupPo msg) {
        //判断普通会话
        Log.w(TAG, "setNote():msg.clickType:" + msg.type);
        Logger.d("yehj", "msg.name-=--" + msg.name);
        if (msg.type == 1 || msg.type == 2) {
            String doctor_title = null;
            String doctor_groupListName = null;
            String doctor_departments = null;

            String userId = ChatActivityUtilsV2.getSingleTargetId(msg);
            Friend friend = FriendDao.getInstance().getFriend(userId);
            if (friend != null) {
                doctor_title = friend.title;
                doctor_groupListName = friend.groupListName;
                doctor_departments = friend.departments;
            }

            if (doctor_title == null || "".equals(doctor_title)) {
                doctor_title = msg.title;
            }
            if (doctor_departments == null || "".equals(doctor_departments)) {
                doctor_departments = msg.departmentsName;
            }
            if (doctor_groupListName == null || "".equals(doctor_groupListName)) {
                Logger.d("yehj", "msg.doctorGroupName==" + msg.doctorGroupName + "msg.name-=--" + msg.name);
                doctor_groupListName = msg.doctorGroupName;
            }

            // Joins the group and departments as "group - departments" and omits the parts that
            // are empty; both empty gives "".
            StringBuilder _note = new StringBuilder();
            if (doctor_groupListName != null && doctor_groupListName.length() > 0) {
                _note.append(doctor_groupListName);
            }
            if (doctor_departments != null && doctor_departments.length() > 0) {
                _note.append(" - ");
                _note.append(doctor_departments);
            }
            String note = _note.toString();
            if (note.startsWith(" - ")) {
                note = note.replace(" - ", "");
            }
            viewHolder.setText(R.id.tv_patient_info, note);
            viewHolder.getView(R.id.tv_patient_info).setVisibility(View.VISIBLE);
            // The status text view shows the doctor title here. setNickName may later replace it
            // with the fetched title.
            viewHolder.setText(R.id.im_doctor_patient_session_child_view_session_status,doctor_title);
        } else {
            viewHolder.getView(R.id.tv_patient_info).setVisibility(View.GONE);
        }
    }


    /**
     * Maps the row's bizStatus to a status badge. Statuses 5, 17 and 18 share one drawable, and 3
     * and 19 share another. Unlisted statuses use INVISIBLE, which keeps the badge's layout space
     * instead of collapsing it.
     */
    protected void setSessionStatus(ViewHolder viewHolder, ChatGroupPo msg) {
        // The param JSON carries orderType, price and packType. When it parses to null, orderType
        // stays 0.
        ChatGroupPo.ChatGroupParam paramData = JSON.parseObject(msg.param, ChatGroupPo.ChatGroupParam.class);
        int sessionStatus = msg.bizStatus;
        int orderType = 0;
        if (paramData != null) {
            orderType = paramData.orderType;
        }

        if (sessionStatus == 1) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.appointment);
        } else if (sessionStatus == 2) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.tobepaid);
        } else if (sessionStatus == 3) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.report_pay_img);
        } else if (sessionStatus == 4) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            // Status 4 shows the "received" badge only for a free order of type 4 (price 0); every
            // other status-4 row shows "complete".
            if (paramData != null && paramData.orderType == 4 && paramData.price == 0){
                viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.received);
            }else{
                viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.complete);
            }

        } else if (sessionStatus == 5) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.reportcancel);
        } else if (sessionStatus == 15) {
            Logger.d("yehj", "SessionStatus.serviceing===1");
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.toexamine);
        } else if (sessionStatus == 16) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.toexamine_overtime);
        } else if (sessionStatus == 17) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.reportcancel);
        } else if (sessionStatus == 18) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.reportcancel);
        } else if (sessionStatus == 19) {
            viewHolder.getView(R.id.img_statu).setVisibility(View.VISIBLE);
            viewHolder.setBackgroundRes(R.id.img_statu, R.drawable.report_pay_img);
        } else {
            viewHolder.getView(R.id.img_statu).setVisibility(View.INVISIBLE);
        }
    }

    protected void setPackageType(ViewHolder viewHolder, ChatGroupPo msg) {
        // Cleared first, so order types with no label (such as 6 or 0) and rows without param do
        // not keep a recycled row's label.
        viewHolder.setText(R.id.tv_taocan, "");
        ChatGroupPo.ChatGroupParam paramData = JSON.parseObject(msg.param, ChatGroupPo.ChatGroupParam.class);
        if (paramData != null) {
            int packageType = paramData.packType;
            int orderType = paramData.orderType;
            switch (orderType) {
                case 1: {
                    // Order type 1 is the only one that looks at packType; packType values 1 to 3
                    // each get a label and any other leaves it blank.
                    if (packageType == 1) {
                        viewHolder.setText(R.id.tv_taocan, "免费咨询");
                    } else if (packageType == 2) {
                        viewHolder.setText(R.id.tv_taocan, "图文咨询");
                    } else if (packageType == 3) {
                        viewHolder.setText(R.id.tv_taocan, "电话咨询");
                    }
                    break;
                }

                case 2: {
                    viewHolder.setText(R.id.tv_taocan, "患者报到");
                    break;
                }

                case 3: {
                    viewHolder.setText(R.id.tv_taocan, "在线门诊");
                    break;
                }
                case 4: {
                    viewHolder.setText(R.id.tv_taocan, "健康关怀计划");
                    break;
                }
                case 5: {
                    viewHolder.setText(R.id.tv_taocan, "随访计划");
                    break;
                }
                case 7: {
                    viewHolder.setText(R.id.tv_taocan, "会诊咨询");
                    break;
                }
            }
        }
    }

    @Override
    public void bind(ViewHolder viewHolder, ChatGroupPo data) {
        // The row object is attached before dispatch; the handlers may set it again after changing
        // the row.
        viewHolder.setObject(data);
        // The row's type is read from the holder's current position, so the same test that picked
        // the layout also picks the filler.
        if (getItemViewType(viewHolder.getPosition()) == view_notification) {
            handleNotificationMessage(viewHolder, data);
        } else if (getItemViewType(viewHolder.getPosition()) == view_session) {
            handleSessionMessage(viewHolder, data);
        }
    }

    private void handleSessionMessage(ViewHolder viewHolder, ChatGroupPo msg) {
        // Types 1 and 2 load the picture URL straight from the row.
        if (msg.type == 1 || msg.type == 2 ) {
            ImageLoader.getInstance().displayImage(
                    msg.gpic,
                    (ImageView) viewHolder

                            .getView(R.id.im_doctor_patient_session_child_view_avatar_image));

        } else {
            ImageView avatarView = (ImageView) viewHolder.getView(R.id.im_doctor_patient_session_child_view_avatar_image);
            // Cancels any pending load on this recycled view and clears its drawable, so a late
            // image from a previous row cannot cover the background set below.
            ImageLoader.getInstance().cancelDisplayTask(avatarView);
            avatarView.setImageDrawable(null);
            if (msg.groupId.equals("GROUP_0001") || msg.groupId.equals("GROUP_0003")) {
                viewHolder.setBackgroundRes(
                        R.id.im_doctor_patient_session_child_view_avatar_image,
                        R.drawable.new_friend);
            } else if (msg.groupId.equals("GROUP_002")) {
                viewHolder.setBackgroundRes(
                        R.id.im_doctor_patient_session_child_view_avatar_image,
                        R.drawable.system_notification);
            } else {
                viewHolder.setBackgroundRes(
                        R.id.im_doctor_patient_session_child_view_avatar_image,
                        R.drawable.avatar_normal);

            }
        }
        // setNote runs before setNickName, so the network response, when one arrives, overwrites
        // the cached note and title.
        setUnReadMessageCount(viewHolder, msg.unreadCount);
        setNote(viewHolder, msg);
        setNickName(viewHolder, msg.name, msg);
        setSessionStatus(viewHolder, msg);
        setMessageTime(viewHolder, msg.updateStamp);
        setMessageContent(viewHolder, msg.lastMsgContent);
        setPackageType(viewHolder, msg);

    }

    /**
     * Picks the icon by groupId, then by type 5, then by bizType. A row matching none of these
     * keeps whatever image its recycled view last showed.
     */
    private void handleNotificationMessage(ViewHolder viewHolder, ChatGroupPo msg) {
        if (msg.groupId.equals("GROUP_0001") || msg.groupId.equals("GROUP_0003")) {
            viewHolder.setImageResource(
                    R.id.im_patient_doctor_session_listview_avatar_image,
                    R.drawable.new_friend);
        } else if (msg.groupId.equals("GROUP_002")) {
            viewHolder.setImageResource(
                    R.id.im_patient_doctor_session_listview_avatar_image,
                    R.drawable.system_notification);
        } else if (msg.type == 5) {
            Logger.d("yehj", "医生助手");
            viewHolder.setImageResource(
                    R.id.im_patient_doctor_session_listview_avatar_image,
                    R.drawable.doctor_helper);
            // Type 5 rows get a fixed display name. It is written into the row before
            // setNotificationName reads msg.name below.
            msg.name = "医生助手";
            viewHolder.setObject(msg);
        } else if ("pub_news".equals(msg.bizType) || "pub_002".equals(msg.bizType)) {
            Logger.d(TAG, "gourp id:" + msg.groupId + ";headpic" + msg.gpic);
            ImageLoader.getInstance().displayImage(msg.gpic, (ImageView) viewHolder.getView(R.id.im_patient_doctor_session_listview_avatar_image));
        }
        // Notification rows never show a package type, so that view is always hidden here.
        viewHolder.getView(R.id.im_patient_doctor_session_listview_package_type).setVisibility(
                View.GONE);
        setNotificationUnReadMessageCount(viewHolder, msg.unreadCount);
        setNotificationName(viewHolder, msg.name);

        setNotificationMessageTime(viewHolder, msg.updateStamp);
        setNotificationMessageContent(viewHolder, msg.lastMsgContent);

    }

    private void setNotificationUnReadMessageCount(ViewHolder viewHolder, int unreadCount) {
        viewHolder.setText(R.id.im_patient_doctor_session_listview_unread_count,
                unreadCount + "");
        // Same badge rule as session rows: zero or negative counts hide the badge with GONE.
        if (unreadCount <= 0) {
            viewHolder.getView(R.id.im_patient_doctor_session_listview_unread_count).setVisibility(
                    View.GONE);
        } else {
            viewHolder.getView(R.id.im_patient_doctor_session_listview_unread_count).setVisibility(
                    View.VISIBLE);
        }
    }

    private void setNotificationName(ViewHolder viewHolder, String name) {
        Logger.d("yehj", "name==" + name);
        // In this layout the name is shown in the view whose id is order_status.
        viewHolder.setText(R.id.im_patient_doctor_session_listview_order_status, name);
    }

    private void setNotificationMessageTime(ViewHolder viewHolder, long updateStamp) {
        viewHolder.setText(R.id.im_patient_doctor_session_listview_time,
                TimeUtils.getTimeState(updateStamp));
    }

    private void setNotificationMessageContent(ViewHolder viewHolder, String lastMsgContent) {
        viewHolder.setText(R.id.im_patient_doctor_session_listview_content, lastMsgContent);
    }

}
