/*
 * Handles an add-user event. The constructor picks, from the event's from and to params, whichever
 * id is not the signed-in user. The task then requests that user's info from Constants.user_get
 * using the access token. onResponse parses a GetUserInfo2Bean, copies the doctor details and the
 * first group and department names onto the Friend, and saves it through FriendDao. It then
 * rewrites the name and avatar of the matching session rows and notifies observers;
 * onErrorResponse does nothing, so a failed request changes no state.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bellalia.common.json.GJson;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.Doctor;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.core.AbsHttpTaskQueue;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.projectshare.http.bean.GetUserInfo2Bean;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 添加新用户
 */
public class AddressBookAddUserTask extends AbsHttpTaskQueue {

	private static final String TAG = AddressBookAddUserTask.class
			.getSimpleName();

	/**
	 * Stays empty when the event has no params or the owner matches neither side, and is then sent
	 * as the userId param.
	 */
	private String userId = "";
	private EventPL event;

	public AddressBookAddUserTask(Context context, EventPL event) {
		super(context);

		this.event = event;

		init();
	}

	private void init() {

		if (event != null && event.param != null) {

			String fromUserId = event.param.get("from");
			String toUserId = event.param.get("to");

			String ownerUserId = UserSp.getInstance(context).getUserId("");

			// 取事件中不是当前用户的一方
			if (ownerUserId.equals(fromUserId)) {
				// Example: owner 7 with from 7 and to 9 gives userId 9; from 9 and to 7 also gives
				// 9, through the next branch.
				userId = toUserId;
			} else if (ownerUserId.equals(toUserId)) {
				userId = fromUserId;
			}

			Log.w(TAG, "AddressBookAddUserTask():" + "ownerUserId:"
					+ ownerUserId);
			Log.w(TAG, "AddressBookAddUserTask():fromUserId:" + fromUserId);
			Log.w(TAG, "AddressBookAddUserTask():toUserId:" + toUserId);
			Log.w(TAG, "AddressBookAddUserTask():userId:" + userId);

			if (Constants.currentUserType == 3) {

			}
		}
	}

	@Override
	public String getUrl() {
		return Constants.user_get;
	}

	@Override
	protected Map<String, String> getHttpParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context)
				.getAccessToken(""));
		params.put("userId", userId);
		return params;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(String response) {

		Log.w(TAG, "onResponse():response:" + response);

		GetUserInfo2Bean bean = GJson
				.parseObject(response,
						GetUserInfo2Bean.class);

		// Only a non-null bean with resultCode 1 and non-null data is applied; any other response
		// leaves the database and observers untouched.
		if (bean != null) {
			if (bean.resultCode == 1 && bean.data != null) {

				Friend friend = bean.data;

				// Copies the nested Doctor's skill, introduction, hospital, number, departments
				// and title onto the Friend's own fields before it is saved.
				if (friend.getDoctor() != null) {
					Doctor doctorBean = friend.getDoctor();
					friend.setSkill(doctorBean.getSkill());
					friend.setIntroduction(doctorBean.getIntroduction());
					friend.setHospital(doctorBean.getHospital());
					friend.setDoctorNum(doctorBean.getDoctorNum());
					friend.setDepartments(doctorBean.getDepartments());
					friend.setTitle(doctorBean.getTitle());
				}

				// groupName sets groupListName first, but a non-empty groupList then overrides it
				// with the name of its first entry.
				if (friend.getGroupName() != null) {
					friend.setGroupListName(friend.getGroupName());
				}

				if (friend.getGroupList() != null
						&& friend.getGroupList().length > 0) {

					friend.setGroupListName(friend.getGroupList()[0].getName());

					// Only the first group's first department is kept, as departmentListName.
					if (friend.getGroupList()[0].getDepartmentList() != null
							&& friend.getGroupList()[0].getDepartmentList().length > 0) {
						friend.setDepartmentListName(friend.getGroupList()[0].getDepartmentList()[0].getName());
					}
				}

				// The created-or-updated result is used only for logging.
				boolean isUpdate = FriendDao.getInstance()
						.createOrUpdateFriend(friend);

				if (isUpdate) {
					Log.w(TAG, "isUpdate:" + isUpdate);
				}

				if (friend != null) {

					// Every session row keyed by this userId takes the fetched name, and the head
					// picture file name becomes its avatarImageUri.
					SessionMessageDBDao.updateColumnFromUserId(userId,
							"name", friend.getName());
					SessionMessageDBDao.updateColumnFromUserId(userId,
							"avatarImageUri", friend.getHeadPicFileName());
				}
				// Observers are notified with a null message and true, after the database writes
				// have run.
				ObserverManager.getInstance().notifyNewMsg(null, true);
			}
		}

	}

	private void sendObserver(Friend friend) {
		Log.w(TAG, "sendObserver()......");
	}
}
