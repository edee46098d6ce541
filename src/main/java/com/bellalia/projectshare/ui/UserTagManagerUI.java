/*
 * Lets the user edit the tag set of one target user, picked by two user-type codes and a user id
 * passed through openUI. init reads those extras, fills the user-tag layout from locally stored
 * tags and the all-tags layout from the stored global list, and installs the listeners. Tapping a
 * user tag removes it, tapping a global tag toggles it in the user list, and pressing Done in the
 * input adds the typed name. Save reads the user-tag layout, which holds the current selection,
 * and sends it as a GET request to an endpoint chosen by the type pair. On success, observers are
 * notified and the activity finishes.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.FlowLayout1;
import com.bellalia.common.widget.TextTag;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.AllTagDao;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.bellalia.dgrouppatient.entity.ObserverUserTagBean;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.bellalia.dgrouppatient.http.bean.ObtainUserTag2Bean;
import com.bellalia.dgrouppatient.http.bean.UpdateUserTag2Bean;
import com.j256.ormlite.dao.Dao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserTagManagerUI extends BaseActivity {
	private static final String TAG = UserTagManagerUI.class.getSimpleName();

	/**
	 * ButterKnife.bind fills these views in onCreate. init dereferences them without null checks,
	 * so the layout needs all three ids.
	 */
	@Nullable
	@Bind(R.id.ui_usertag_manager_flowLayout_usertag)
	FlowLayout1 ui_usertag_manager_flowLayout_usertag;

	@Nullable
	@Bind(R.id.ui_usertag_manager_flowLayout_input_usertag)
	EditText ui_usertag_manager_flowLayout_input_usertag;

	@Nullable
	@Bind(R.id.ui_usertag_manager_flowLayout_alltag)
	FlowLayout1 ui_usertag_manager_flowLayout_alltag;

	/**
	 * These identify whose tags are edited and which endpoint is used, and stay -1 until init
	 * reads the intent. Bundle.getInt returns 0 for a missing key, so extras that lack a key yield
	 * 0, not -1.
	 */
	protected int srcUserType = -1;
	protected int destUserType = -1;
	protected int destUserId = -1;

	/**
	 * openUI writes these keys and init reads them back.
	 */
	public static final String key_srcUserType = "key_srcUserType";
	public static final String key_destUserType = "key_destUserType";
	public static final String key_destUserId = "key_destUserId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_usertag_manager);
		Log.w(TAG, "onCreate()");
		// Binding must come after setContentView so the ids resolve, and before init, which uses
		// the bound fields.
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		// Tapping a tag in the user's own list removes it from that list.
		ui_usertag_manager_flowLayout_usertag
				.setOnSelectedListener(new FlowLayout1.OnSelectedListener() {

					@Override
					public void onSelected(View v) {
						Log.w(TAG, "flowLayout == onSelected");

						ui_usertag_manager_flowLayout_usertag
								.removeViewTag(v);
					}

				});

		// This makes the keyboard offer Done, the only action the listener below acts on.
		ui_usertag_manager_flowLayout_input_usertag
				.setImeOptions(EditorInfo.IME_ACTION_DONE);

		ui_usertag_manager_flowLayout_input_usertag
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						Log.w(TAG, "onEditorAction actionId:" + actionId);
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							Log.w(TAG,
									"onEditorAction actionId == EditorInfo.IME_ACTION_DONE");
							// The text is passed on as typed. addUserTag ignores an empty string,
							// so Done on an empty field adds nothing. The field is then cleared
							// and refocused for the next entry.
							String tagName = ui_usertag_manager_flowLayout_input_usertag
									.getText().toString();
							addUserTag(tagName);
							ui_usertag_manager_flowLayout_input_usertag
									.setText("");
							ui_usertag_manager_flowLayout_input_usertag
									.requestFocus();
						}
						// Returning false lets the default editor handling run as well.
						return false;
					}

				});

		ui_usertag_manager_flowLayout_alltag
				.setOnSelectedListener(new FlowLayout1.OnSelectedListener() {

					@Override
					public void onSelected(View v) {
						Log.w(TAG, "flowLayout ALL == onSelected");
						// Tapping an entry in the all-tags list toggles it in the user's list: it
						// is removed if hasViewTag reports it present, otherwise it is added by
						// name with user-tag styling.
						boolean ret = ui_usertag_manager_flowLayout_usertag
								.hasViewTag(v);
						if (ret) {
							// 干掉这个TEXt
							ui_usertag_manager_flowLayout_usertag
									.removeViewTag(v);
						} else {
							// ADD 这TEXT
							TextTag tag = (TextTag) v;
							addUserTag(tag.getName());
						}
					}
				});

		// The extras must be read before showUserTag runs, because it needs destUserId.
		Intent i = getIntent();
		if (i != null) {
			Bundle b = i.getExtras();
			if (b != null) {
				srcUserType = b.getInt(key_srcUserType);
				destUserType = b.getInt(key_destUserType);
				destUserId = b.getInt(key_destUserId);
			}
		}

		Log.w(TAG, "srcUserType:" + srcUserType);
		Log.w(TAG, "destUserType:" + destUserType);
		Log.w(TAG, "destUserId:" + destUserId);

		showUserTag(destUserId);
		showAllTag();
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK allows callers to pass a non-Activity context.
	 */
	public static void openUI(Context context, int srcUserType,
			int destUserType, int destUserId) {
		Intent i = new Intent(context, UserTagManagerUI.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(key_srcUserType, srcUserType);
		i.putExtra(key_destUserType, destUserType);
		i.putExtra(key_destUserId, destUserId);
		context.startActivity(i);
	}

	/**
	 * Tags come from local storage, keyed by the user id as a string. A null set leaves the list
	 * empty.
	 */
	protected void showUserTag(int userId) {
		Log.e(TAG, "showUserTag():userId:" + userId);
		Set<String> tags = UserTagDao.getInstance().getOneUserTags(
				String.valueOf(userId));
		if (tags != null) {
			for (String s : tags) {
				addUserTag(s);
			}
		}
	}

	/**
	 * The pairs (3,1), (3,3) and (1,1) each pick one of three read endpoints. Any other pair
	 * returns null, and executeObtainUserTagTask then sends nothing.
	 */
	protected String getObtainUserTagTaskUrl(int srcUserType, int destUserType) {
		String url = null;
		if (srcUserType == 3 && destUserType == 1) {
			url = Constants.doctor_getPatientTags;
		} else if (srcUserType == 3 && destUserType == 3) {
			url = Constants.doctor_getFriendTags;
		} else if (srcUserType == 1 && destUserType == 1) {
			url = Constants.patient_getFriendTags;
		}
		return url;
	}

	@Deprecated
	protected void executeObtainUserTagTask(String url) {
		Log.w(TAG, "url:" + url);
		if (url != null) {
			mDialog.show();
			RequestQueue queue = VolleyUtil.getQueue(ui);
			// Requests already queued with this activity as their tag are cancelled before the new
			// one is added.
			queue.cancelAll(this);
			StringRequest request = new StringRequest(Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							mDialog.dismiss();
							Log.w(TAG, "result:" + response);
							// A reply that parses to null is ignored after the dialog closes. With
							// resultCode 1, every returned name is added to the user list; any
							// other code shows the server message.
							ObtainUserTag2Bean bean = GJson.parseObject(
									response, ObtainUserTag2Bean.class);
							if (bean != null) {
								if (bean.resultCode == 1) {
									Log.w(TAG,
											"executeObtainUserTagTask == successed.....");
									if (bean.data != null) {
										// add user tag
										for (String s : bean.data) {
											addUserTag(s);
										}
									}
								} else {
									ToastUtil.showToast(context,
											bean.resultMsg);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mDialog.dismiss();
							ToastUtil.showToast(context, "http failed");
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// The POST body carries the access token (an empty string if none is stored)
					// and the target id.
					Map<String, String> map = new HashMap<String, String>();
					map.put("access_token", UserSp.getInstance(context)
							.getAccessToken(""));
					map.put("id", String.valueOf(destUserId));
					return map;
				}

			};
			// The policy is a 10-second timeout, zero retries and no backoff, so only one attempt
			// is made.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
			queue.add(request);
		}
	}

	protected void showAllTag() {
		Log.e(TAG, "showAllTag()");
		Set<String> list = AllTagDao.getInstance().getAllTagBySet();
		if (list != null) {
			for (String tag : list) {
				addAllTag(tag);
			}
		}
	}

	/**
	 * Null or empty names return false without touching the layout; otherwise addViewTag's result
	 * is returned. User tags get an opaque grey background with text in the action-bar colour,
	 * while addAllTag uses that colour as the background with white text.
	 */
	protected boolean addUserTag(String name) {
		Log.e(TAG, "addUserTag()");
		boolean ret = false;
		if (name != null && name.length() > 0) {
			TextTag t = new TextTag(context);
			t.setName(name);
			t.setBackgroundColor(0xff888888);
			int c = context.getResources().getColor(
					com.bellalia.imsdk.R.color.action_bar_bg_color);
			t.setTextColor(c);
			ret = ui_usertag_manager_flowLayout_usertag.addViewTag(t, 1);
		}

		return ret;
	}

	protected boolean addAllTag(String name) {
		boolean ret = false;
		Log.e(TAG, "addAllTag()");
		if (name != null && name.length() > 0) {
			TextTag t = new TextTag(context);
			t.setName(name);
			int c = context.getResources().getColor(
					com.bellalia.imsdk.R.color.action_bar_bg_color);
			t.setBackgroundColor(c);
			t.setTextColor(0xffffffff);
			ret = ui_usertag_manager_flowLayout_alltag.addViewTag(t);
		}

		return ret;
	}

	@Deprecated
	protected Set<String> saveUserTag(String userId) {
		Log.e(TAG, "saveUserTag():userId:" + userId);
		Set<String> userTagList = ui_usertag_manager_flowLayout_usertag
				.getTagList();
		if (userTagList != null && userTagList.size() > 0) {
			StringBuilder tagArray = new StringBuilder();
			for (String tagName : userTagList) {
				tagArray.append(tagName);
				tagArray.append(',');
			}

			try {
				Dao<UserTag, Integer> userTagDao = SQLiteHelper.getHelper(
						context).getDao(UserTag.class);

				List<UserTag> hasUserTagList = userTagDao.queryForEq("userId",
						userId);
				if (hasUserTagList != null && hasUserTagList.size() > 0) {
					// do update....
					userTagDao.executeRaw(
							"update UserTag set tagName = ? where userId = ?;",
							tagArray.toString(), userId);
				} else {
					// do add...
					UserTag userTag = new UserTag();
					userTag.userId  = userId;
					userTag.tagName = tagArray.toString();
					userTagDao.create(userTag);
				}

				Log.e(TAG, "usertag count:" + userTagDao.countOf());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return userTagList;
	}

	@Deprecated
	protected void saveAllTag(Set<String> userTagList) {
		Log.e(TAG, "saveAllTag()");
		Set<String> allTagList = ui_usertag_manager_flowLayout_alltag
				.getTagList();
		// User tags are merged into the global set, so each saved user tag also lands in the
		// stored list. The update has no where clause and overwrites tagName in every AllTag row.
		if (allTagList != null) {
			allTagList.addAll(userTagList);
			Log.e(TAG, "saveAllTag() allTagList:" + allTagList.toString());
			// 全部存起来...(覆盖)
			StringBuilder tagArray = new StringBuilder();
			for (String tagName : allTagList) {
				tagArray.append(tagName);
				tagArray.append(',');
			}

			try {
				Dao<AllTag, Integer> allTagDao = SQLiteHelper.getHelper(context)
						.getDao(AllTag.class);
				long count = allTagDao.countOf();
				Log.e(TAG, "alltag count:" + allTagDao.countOf());
				if (count > 0) {
					// do update....
					allTagDao.executeRaw("update AllTag set tagName = ?;",
							tagArray.toString());
				} else {
					// do add...
					AllTag allTag = new AllTag();
					allTag.tagName = tagArray.toString();
					allTagDao.create(allTag);
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	@Nullable
	@OnClick(R.id.ui_usertag_manager_back)
	void onClick_ui_usertag_manager_back() {
		this.finish();
	}

	@Nullable
	@OnClick(R.id.ui_usertag_manager_save)
	void onClick_ui_usertag_manager_save() {
		saveTag(destUserId);
	}

	/**
	 * For example, with endpoint U, token T, userId 7 and tags {x}, the result is
	 * U?access_token=T&id=7&tagNames=x. All parameters go in the query string because the request
	 * is sent as GET.
	 */
	protected void saveTag(int userId) {
		String url_header = getUpdateUserTagTaskUrl(srcUserType, destUserType);
		Set<String> userTagList = ui_usertag_manager_flowLayout_usertag
				.getTagList();
		String access_token = UserSp.getInstance(context).getAccessToken("");
		String tagNames = parseGetParams(userTagList);
		String url = String.format("%s?access_token=%s&id=%d&%s", url_header,
				access_token, userId, tagNames);
		executeUpdateUserTagTask(url);
	}

	protected String getUpdateUserTagTaskUrl(int srcUserType, int destUserType) {
		String url = null;
		if (srcUserType == 3 && destUserType == 1) {
			url = Constants.doctor_updatePatientTag;
		} else if (srcUserType == 3 && destUserType == 3) {
			url = Constants.doctor_updateFriendTag;
		} else if (srcUserType == 1 && destUserType == 1) {
			url = Constants.patient_updateFriendTag;
		}
		return url;
	}

	// Builds "tagNames=a&tagNames=b..." with each tag URL-encoded
	protected String parseGetParams(Set<String> tagNames) {
		StringBuilder tagArray = new StringBuilder();
		int n = 0;
		// For example, {"a b", "c"} gives tagNames=a+b&tagNames=c, with order following set
		// iteration. An empty set gives an empty string. If encoding threw, that entry would stay
		// as a bare tagNames=.
		for (String tagName : tagNames) {
			if (n != 0) {
				tagArray.append("&");
			}
			tagArray.append("tagNames=");
			try {
				tagArray.append(URLEncoder.encode(tagName, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			n++;
		}
		return tagArray.toString();
	}

	@Deprecated
	protected void test_executeUpdateTagTask(String url) {
		Log.w(TAG, "url:" + url);
		if (url != null) {
			// The url argument only gates the call; the request always posts to the getPatientTags
			// path with the token and destUserId, and parses the reply as an update result.
			String s = Constants.API_BASE_URL + "doctor/getPatientTags";
			mDialog.show();
			RequestQueue queue = VolleyUtil.getQueue(ui);
			queue.cancelAll(this);
			StringRequest request = new StringRequest(Method.POST, s,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							mDialog.dismiss();
							Log.w(TAG, "result:" + response);

							UpdateUserTag2Bean bean = GJson.parseObject(
									response, UpdateUserTag2Bean.class);
							if (bean != null) {
								if (bean.resultCode == 1) {
									ToastUtil.showToast(context, "成功");

								} else {
									ToastUtil.showToast(context,
											bean.resultMsg);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mDialog.dismiss();
							ToastUtil.showToast(context, "http failed");
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("access_token", UserSp.getInstance(context)
							.getAccessToken(""));
					map.put("id", String.valueOf(destUserId));
					return map;
				}

			};
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
			queue.add(request);
		}
	}

	protected void executeUpdateUserTagTask(String url) {
		// The token value is masked only in the log line; the request uses the full URL.
		Log.w(TAG, "url:" + (url == null ? null
				: url.replaceAll("access_token=[^&]*", "access_token=***")));
		if (url != null) {
			mDialog.show();
			RequestQueue queue = VolleyUtil.getQueue(ui);
			queue.cancelAll(this);
			StringRequest request = new StringRequest(Method.GET, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							mDialog.dismiss();
							Log.w(TAG, "result:" + response);

							UpdateUserTag2Bean bean = GJson.parseObject(
									response, UpdateUserTag2Bean.class);
							// Only resultCode 1 counts as success. A reply that fails to parse is
							// dropped after the dialog is dismissed, and the screen stays open.
							if (bean != null) {
								if (bean.resultCode == 1) {
									ToastUtil.showToast(context, "成功");

									// 通知观察者!
									ObserverUserTagBean observerBean = new ObserverUserTagBean();
									observerBean.srcUserType = srcUserType;
									observerBean.destUserType = destUserType;
									observerBean.destUserId = destUserId;
									observerBean.tagNames = ui_usertag_manager_flowLayout_usertag.getTagList();
									// finish前,发送动作予观察者!
									mObserverUtil.sendObserver(
											UserTagManagerUI.class, 1,
											observerBean);
									finish();
								
								} else {
									ToastUtil.showToast(context,
											bean.resultMsg);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mDialog.dismiss();
							ToastUtil.showToast(context, "http failed");
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					// The parameters already sit in the URL query string, so none are added here.
					return map;
				}

			};
			// A single attempt with a 10-second timeout, as in the other requests.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
			queue.add(request);
		}
	}
}
