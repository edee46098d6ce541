/*
 * Searches doctor groups and experts by keyword. The keyword comes from the launching intent's
 * "search" extra, the keyboard's search action, the search button or a tapped history entry. Every
 * path except a history tap also saves the keyword to the user's search history, and all of them
 * call getSearchData. That hides the history panel and starts two chained requests: the group
 * request, whether it succeeds or fails, starts the expert request, which dismisses the loading
 * dialog and shows either the lists or a no-result message. Pulling up the scroll view loads
 * further expert pages, counted by pageIndex, and every request sends the shared search field.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorGroupAdapter;
import com.bellalia.dgrouppatient.adapter.DoctorGroupExpertAdapter;
import com.bellalia.dgrouppatient.adapter.DoctorSearchHistoryAdapter;
import com.bellalia.dgrouppatient.db.DoctorGroupSearchHistoryDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroup;
import com.bellalia.dgrouppatient.entity.DoctorGroupExpert;
import com.bellalia.dgrouppatient.entity.DoctorGroupSearchHistory;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonArrayRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorGroupSearchActivity2 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Bound views are marked nullable, but initData and initView dereference them without checks,
	 * so the layout must contain every one of these ids.
	 */
	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	@Nullable
	@Bind(R.id.top_txt)
	TextView top_txt;

	@Nullable
	@Bind(R.id.search_edit_layout)
	RelativeLayout search_edit_layout;
	@Nullable
	@Bind(R.id.search_edit)
	EditText search_edit;
	@Nullable
	@Bind(R.id.search_button)
	TextView search_button;

	@Nullable
	@Bind(R.id.refreshScrollView)
	PullToRefreshScrollView refreshScrollView;

	@Nullable
	@Bind(R.id.history_layout)
	LinearLayout history_layout;
	@Nullable
	@Bind(R.id.history_list)
	NoScrollerListView history_list;

	@Nullable
	@Bind(R.id.no_search_result_layout)
	RelativeLayout no_search_result_layout;
	@Nullable
	@Bind(R.id.no_search_result_txt)
	TextView no_search_result_txt;

	@Nullable
	@Bind(R.id.list_layout)
	LinearLayout list_layout;
	@Nullable
	@Bind(R.id.group_list)
	NoScrollerListView group_list;
	@Nullable
	@Bind(R.id.expert_list)
	NoScrollerListView expert_list;

	/**
	 * The keyword every request sends. It starts as the intent extra and is then overwritten with
	 * the trimmed text by the text watcher on each edit, including edits made by setText.
	 */
	public String search;

	private String mLoginUserId;

	/**
	 * The first entry is always a flagged header or placeholder rather than a real search, which
	 * is why history taps at position 0 are ignored.
	 */
	private List<DoctorGroupSearchHistory> historyList;
	private DoctorSearchHistoryAdapter historyAdapter;

	private List<DoctorGroup> groupList;
	private DoctorGroupAdapter groupAdapter;

	private List<DoctorGroupExpert> expertList;
	private DoctorGroupExpertAdapter expertAdapter;

	/**
	 * Next expert page for pull-up loading. getExpertData fetches page 0 and sets this to 1 when
	 * that page has rows; each non-empty extra page adds one, so after pages 0 and 1 it is 2.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_group_search);
		// Binding must come first, because initData sets adapters on the bound list views.
		ButterKnife.bind(this);

		// initData must run before initView, because initView may immediately call loadHistoryData
		// or getSearchData, which use the lists and adapters created here.
		initData();
		initView();
	}

	private void initData() {
		if (getIntent().hasExtra("search")) {
			search = getIntent().getStringExtra("search");
		}
		// Falls back to an empty string when no user id is stored.
		mLoginUserId = UserSp.getInstance(context).getUserId("");

		historyList = new ArrayList<DoctorGroupSearchHistory>();
		groupList = new ArrayList<DoctorGroup>();
		expertList = new ArrayList<DoctorGroupExpert>();

		historyAdapter = new DoctorSearchHistoryAdapter(context, this);
		groupAdapter = new DoctorGroupAdapter(context, this);
		expertAdapter = new DoctorGroupExpertAdapter(context);

		history_list.setAdapter(historyAdapter);
		group_list.setAdapter(groupAdapter);
		expert_list.setAdapter(expertAdapter);

	}

	private void initView() {
		// Makes the keyboard show a search key, whose action id onEditorAction checks.
		search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only input trims to empty, e.g. "  " gives "", which switches the
				// button to the label that onSearchBtnClicked treats as finish.
				search = search_edit.getText().toString().trim();

				if (TextUtils.isEmpty(search)) {
					search_button.setText("取消");
				} else {
					search_button.setText("搜索");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// This local shadows the field, but it holds the same trimmed text that the
					// watcher already stored there.
					String search = search_edit.getText().toString().trim();
					// Empty input is ignored, but the action is still consumed.
					if (!TextUtils.isEmpty(search)) {
						DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
						history.setHistory(search);
						history.setTimeStamp(System.currentTimeMillis());
						history.setOwnerId(UserSp.getInstance(context)
								.getUserId(""));
						DoctorGroupSearchHistoryDao.getInstance()
								.createOrUpdateDoctorGroupSearchHistory(history);
						// 隐藏输入法键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								search_edit.getWindowToken(), 0);
						// The request itself reads the field search, which matches this trimmed
						// value.
						getSearchData(search);
					}
					// Returning true consumes the search action even for empty input, so the
					// editor does no default handling.
					return true;
				} else {
					return false;
				}
			}
		});

		// Only pulling up from the bottom triggers a refresh, which pages in more experts; pulling
		// down does nothing.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getMoreExpertData();
					}
				});

		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header or "no history" placeholder, so it never starts a
				// search.
				if (position > 0) {
					// 隐藏输入法键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
					// The position indexes the adapter's data set directly, header included, so
					// position 1 is the first stored search.
					DoctorGroupSearchHistory history = historyAdapter
							.getDataSet().get(position);
					// setText fires the text watcher, which updates the field search before
					// getSearchData builds the requests from it.
					search_edit.setText(history.getHistory());
					Editable etext = search_edit.getText();
					// Moves the cursor to the end of the inserted text.
					Selection.setSelection(etext, etext.length());
					getSearchData(history.getHistory());
				}
			}
		});

		group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the tapped group's detail screen, passing its name and id.
				DoctorGroup group = groupAdapter.getDataSet().get(position);
				Intent intent = new Intent(context,
						DoctorGroupInfoActivity.class);
				intent.putExtra("groupName", group.getGroupName());
				intent.putExtra("groupId", group.getGroupId());
				startActivity(intent);
			}
		});

		expert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DoctorGroupExpert expert = expertAdapter.getDataSet().get(
						position);
				Intent intent = new Intent(DoctorGroupSearchActivity2.this,
						DoctorInfoActivity.class);
				// The detail screen receives the current user's id as ownerId and the expert's
				// doctor id as friendId.
				intent.putExtra("ownerId", UserSp.getInstance(context)
						.getUserId(""));
				intent.putExtra("friendId", expert.getDoctorId());
				startActivityForResult(intent, 0);
			}
		});

		// When the screen is opened with a keyword, setText routes it through the watcher, so the
		// field is trimmed. The keyword is then saved to history and searched at once; otherwise
		// the stored history is shown.
		if (!TextUtils.isEmpty(search)) {
			search_edit.setText(search);
			Editable etext = search_edit.getText();
			Selection.setSelection(etext, etext.length());

			DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
			history.setHistory(search);
			history.setTimeStamp(System.currentTimeMillis());
			history.setOwnerId(UserSp.getInstance(context).getUserId(""));
			DoctorGroupSearchHistoryDao.getInstance()
					.createOrUpdateDoctorGroupSearchHistory(history);
			getSearchData(search);
		} else {
			search_edit.setText("");
			// Leaves the empty box focusable by touch so the user can start typing.
			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);

			// 加载搜索历史数据
			loadHistoryData();
		}
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	@Nullable
	@OnClick(R.id.search_button)
	void onSearchBtnClicked() {
		// The action depends on the label that the text watcher last set: the empty-input label
		// closes the screen, and the other one searches.
		if (search_button.getText().equals("取消")) {
			finish();
		} else if (search_button.getText().equals("搜索")) {
			// This local is not trimmed, so " heart " is saved to history as typed, while the
			// request sends the trimmed field "heart".
			String search = search_edit.getText().toString();
			if (!TextUtils.isEmpty(search)) {
				DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
				history.setHistory(search);
				history.setTimeStamp(System.currentTimeMillis());
				history.setOwnerId(UserSp.getInstance(context).getUserId(""));
				DoctorGroupSearchHistoryDao.getInstance()
						.createOrUpdateDoctorGroupSearchHistory(history);
				// 隐藏输入法键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
				getSearchData(search);
			}
		}
	}

	private void loadHistoryData() {
		// The list is emptied and the adapter notified before rebuilding.
		historyList.clear();
		historyAdapter.notifyDataSetChanged();

		// The header entry is added first, so stored searches start at position 1.
		DoctorGroupSearchHistory history0 = new DoctorGroupSearchHistory();
		history0.setHistory("历史记录");
		history0.setFirst(true);
		historyList.add(history0);

		List<DoctorGroupSearchHistory> historyList2 = DoctorGroupSearchHistoryDao
				.getInstance().getAll(
						UserSp.getInstance(context).getUserId(""));

		// With no stored entries, the list is replaced by a new one that holds only the
		// placeholder, so the header is not shown in that case.
		if (historyList2 != null && historyList2.size() > 0) {
			historyList.addAll(historyList2);
		} else {
			historyList = new ArrayList<DoctorGroupSearchHistory>();
			DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
			history.setHistory("无历史记录");
			history.setFirst(true);
			historyList.add(history);
		}
		// The adapter is given the current list object, because the else branch may have replaced
		// it.
		historyAdapter.setDataSet(historyList);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets the list to a single placeholder entry and then deletes every stored search for the
	 * current user.
	 */
	public void delHistoryData() {
		historyList.clear();
		historyAdapter.notifyDataSetChanged();

		DoctorGroupSearchHistory history0 = new DoctorGroupSearchHistory();
		history0.setHistory("无历史记录");
		history0.setFirst(true);
		historyList.add(history0);

		historyAdapter.setDataSet(historyList);
		historyAdapter.notifyDataSetChanged();

		DoctorGroupSearchHistoryDao.getInstance().deleteAll(
				UserSp.getInstance(context).getUserId(""));
	}

	/**
	 * Hides the history panel and starts the group request; the requests read the field search,
	 * which every caller has already synced.
	 */
	private void getSearchData(String search) {
		history_layout.setVisibility(View.GONE);
		// 加载集团数据
		getGroupData();
	}

	private void getGroupData() {
		// The dialog is dismissed only in the expert request's callbacks, so this method must
		// always lead on to getExpertData.
		mDialog.show();

		groupList.clear();
		groupAdapter.notifyDataSetChanged();

		// 取消之前的同类网络请求
		cancelAll("findGroupByKeyWord");

		// pageSize 3 limits the group section to at most three rows from page 0.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		params.put("keyword", search);
		params.put("pageIndex", String.valueOf(0));
		params.put("pageSize", String.valueOf(3));

		StringJsonArrayRequest<DoctorGroup> request = new StringJsonArrayRequest<DoctorGroup>(
				Constants.FINDGROUPBYKEYWORD, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A failed group request still runs the expert search, so the dialog is
						// dismissed and the result area is updated.
						getExpertData();
						ToastUtil.showErrorNet(context);
					}
				}, new StringJsonArrayRequest.Listener<DoctorGroup>() {
					@Override
					public void onResponse(ArrayResult<DoctorGroup> result) {
						if (result.getResultCode() == 1) {
							// A null payload is treated as an empty list, so the size checks below
							// cannot throw.
							groupList = result.getData() != null ? result.getData()
									: new ArrayList<DoctorGroup>();
							if (groupList != null && groupList.size() > 0) {
								// Only the first group carries the section title and the "more"
								// label.
								groupList.get(0).setShowTitle("医生集团");
								groupList.get(0).setShowMore("更多");
								groupAdapter.setSearch(search);
								groupAdapter.setDataSet(groupList);
								groupAdapter.notifyDataSetChanged();
							}
						} else {
							// 异常处理
							ToastUtil.showToast(context, result.getResultMsg());
						}
						// Runs after both success and server-side failure codes, keeping the chain
						// intact.
						getExpertData();
					}
				}, DoctorGroup.class, params);
		// Five-second timeout with Volley's default retry count and backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The tag lets cancelAll drop an earlier group request still in flight when a new search
		// starts.
		request.setTag("findGroupByKeyWord");
		addDefaultRequest(request);
	}

	private void getExpertData() {
		// Clearing here means a failed or empty expert response leaves the expert list empty.
		expertList.clear();
		expertAdapter.notifyDataSetChanged();

		// 取消之前的同类网络请求
		cancelAll("findDoctoreByKeyWord");
		// Cancels any pending more-page request so an old page cannot be appended to fresh
		// results, and resets an active pull-to-refresh.
		cancelAll("morefindDoctor");
		refreshScrollView.onRefreshComplete();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		params.put("keyword", search);
		// The first page is always 0; no page size is sent for experts.
		params.put("pageIndex", String.valueOf(0));

		StringJsonArrayRequest<DoctorGroupExpert> request = new StringJsonArrayRequest<DoctorGroupExpert>(
				Constants.FINDDOCTORBYKEYWORD, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network error only the dialog is dismissed; the list and no-result
						// layouts keep their earlier visibility.
						mDialog.dismiss();
						ToastUtil.showErrorNet(context);
					}
				}, new StringJsonArrayRequest.Listener<DoctorGroupExpert>() {
					@Override
					public void onResponse(ArrayResult<DoctorGroupExpert> result) {
						if (result.getResultCode() == 1) {
							expertList = result.getData() != null ? result.getData()
									: new ArrayList<DoctorGroupExpert>();
							if (expertList != null && expertList.size() > 0) {
								expertList.get(0).setShowTitle("推荐专家");
								expertAdapter.setSearch(search);
								expertAdapter.setDataSet(expertList);
								expertAdapter.notifyDataSetChanged();

								// Page 0 has been loaded, so the next pull-up requests page 1.
								pageIndex = 1;
							}
						} else {
							// 异常处理
							ToastUtil.showToast(context, result.getResultMsg());
						}
						mDialog.dismiss();

						// Empty only when both searches produced nothing. groupList is still the
						// cleared list if the group request failed. For example, "abc" with no
						// matches shows the message quoting "abc".
						if (expertList.size() == 0 && groupList.size() == 0) {
							list_layout.setVisibility(View.GONE);
							no_search_result_layout.setVisibility(View.VISIBLE);
							no_search_result_txt.setText("没有\"" + search + "\"的搜索结果");
						} else {
							list_layout.setVisibility(View.VISIBLE);
							no_search_result_layout.setVisibility(View.GONE);
						}

						// 隐藏输入法键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
					}
				}, DoctorGroupExpert.class, params);
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("findDoctoreByKeyWord");
		addDefaultRequest(request);
	}

	/**
	 * Appends the next expert page for the current keyword; the first page must come from
	 * getExpertData, which resets the list.
	 */
	private void getMoreExpertData() {
		cancelAll("morefindDoctor");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		params.put("keyword", search);
		// Sends pageIndex as is; it is advanced only after a non-empty page arrives.
		params.put("pageIndex", String.valueOf(pageIndex));

		StringJsonArrayRequest<DoctorGroupExpert> request = new StringJsonArrayRequest<DoctorGroupExpert>(
				Constants.FINDDOCTORBYKEYWORD, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						refreshScrollView.onRefreshComplete();
						ToastUtil.showErrorNet(context);
					}
				}, new StringJsonArrayRequest.Listener<DoctorGroupExpert>() {
					@Override
					public void onResponse(ArrayResult<DoctorGroupExpert> result) {
						// The pull indicator is released before the result is checked, so it stops
						// on every outcome.
						refreshScrollView.onRefreshComplete();
						if (result.getResultCode() == 1) {
							if (result.getData() != null
									&& result.getData().size() > 0) {
								expertList.addAll(result.getData());
								expertAdapter.setDataSet(expertList);
								expertAdapter.notifyDataSetChanged();

								// After appending a non-empty page this always holds, so pageIndex
								// advances exactly once per page received.
								if (expertList.size() > 0) {
									pageIndex++;
								}
							}
						} else {
							// 异常处理
							ToastUtil.showToast(context, result.getResultMsg());
						}
					}
				}, DoctorGroupExpert.class, params);
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("morefindDoctor");
		addDefaultRequest(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
