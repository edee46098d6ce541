/*
 * Searches doctor groups and doctors by keyword, and shows the saved search history while there is
 * no keyword yet. A search starts from the keyboard's search key, the search button, a tapped
 * history entry or a keyword passed in the launching intent, and each of these paths ends in
 * getSearchData. That hides the history and runs two requests in a fixed chain: the group request
 * hands over to the expert request from both its success and error callbacks, and the expert
 * request closes the progress dialog and picks between the result lists and the no-result message.
 * Pulling the scroll view up from the bottom fetches further expert pages, counted by pageIndex,
 * and all requests read the keyword from the shared search field.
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

public class DoctorGroupSearchActivity extends BaseActivity implements View.OnClickListener {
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
    @Bind(R.id.search_edit_layout)
    RelativeLayout search_edit_layout;
    @Nullable
    @Bind(R.id.search_edit)
    EditText search_edit;
    @Nullable
    @Bind(R.id.group_list)
    NoScrollerListView group_list;
    @Nullable
    @Bind(R.id.top_txt)
    TextView top_txt;

    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView refreshScrollView;

    @Nullable
    @Bind(R.id.expert_list)
    NoScrollerListView expert_list;

    /**
     * parameters
     */
    public String search;

    /**
     * historyList backs the history adapter and is rebuilt by loadHistoryData and delHistoryData;
     * groupList and expertList are replaced by the server's lists on a successful response, so
     * they need not be the lists created in initData.
     */
    private List<DoctorGroupSearchHistory> historyList;
    private List<DoctorGroup> groupList;
    private List<DoctorGroupExpert> expertList;
    private DoctorSearchHistoryAdapter historyAdapter;
    private DoctorGroupAdapter groupAdapter;
    private DoctorGroupExpertAdapter expertAdapter;
    private String mLoginUserId;
    /**
     * Next expert page for load-more: set to 1 after a first page with rows arrives, then raised
     * by one after each load-more that adds rows.
     */
    private int pageIndex = 0;
    @Nullable
    @Bind(R.id.list_layout)
    LinearLayout list_layout;
    @Nullable
    @Bind(R.id.history_layout)
    LinearLayout history_layout;

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.search_button)
    TextView search_button;

    /**
     * Order matters: the layout must be set before binding, binding must happen before initData
     * attaches adapters to the lists, and initData reads the search extra before initView decides
     * between searching and showing history.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_group_search);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // search stays null when the intent has no extra, which initView treats the same as an
        // empty keyword.
        if (getIntent().hasExtra("search"))
            search = getIntent().getStringExtra("search");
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
        search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Keeps the search field equal to the trimmed box text and flips the button label: empty
        // text shows the cancel label 取消, anything else the search label 搜索; typing only two
        // spaces trims to empty and still shows 取消.
        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search = search_edit.getText().toString().trim();
                if (TextUtils.isEmpty(search))
                    search_button.setText("取消");
                else
                    search_button.setText("搜索");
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; it is consumed even for empty
                // text, while other actions return false so they keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = search_edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        // Records the keyword with the current time and user id before searching,
                        // then hides the keyboard.
                        DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
                        history.setHistory(search);
                        history.setTimeStamp(System.currentTimeMillis());
                        history.setOwnerId(UserSp.getInstance(context).getUserId(""));
                        DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                        getSearchData(search);
                    }

                    return true;
                }
                return false;
            }
        });

        // PULL_FROM_END limits refreshing to pulling up at the bottom, which here only loads
        // further expert pages.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMoreExpertData();
            }
        });

        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the title entry or the no-history placeholder added by loadHistoryData,
                // so only rows after it start a search; setting the text fires the text watcher,
                // which updates the search field the requests read, and the cursor is then moved
                // to the end.
                if (position > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                    DoctorGroupSearchHistory history = historyAdapter.getDataSet().get(position);
                    search_edit.setText(history.getHistory());
                    Editable etext = search_edit.getText();
                    Selection.setSelection(etext, etext.length());
                    getSearchData(history.getHistory());
                }
            }
        });

        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorGroup group = groupAdapter.getDataSet().get(position);
                Intent intent = new Intent(context, DoctorGroupInfoActivity.class);
                intent.putExtra("groupName", group.getGroupName());
                intent.putExtra("groupId", group.getGroupId());
                startActivity(intent);
            }
        });

        expert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorGroupExpert expert = expertAdapter.getDataSet().get(position);

                // The doctor screen is started for a result with request code 0, with the current
                // user as owner and the tapped doctor as friend.
                Intent intent = new Intent(DoctorGroupSearchActivity.this, DoctorInfoActivity.class);
                intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", expert.getDoctorId());
                startActivityForResult(intent, 0);
            }
        });

        // With a keyword from the intent the screen records it in history and searches at once;
        // setting the text first fires the watcher, so the button already shows the search label.
        if (!TextUtils.isEmpty(search)) {
            search_edit.setText(search);
            Editable etext = search_edit.getText();
            Selection.setSelection(etext, etext.length());

            DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
            history.setHistory(search);
            history.setTimeStamp(System.currentTimeMillis());
            history.setOwnerId(UserSp.getInstance(context).getUserId(""));
            DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);

            getSearchData(search);
        } else {
            // Without a keyword the box is cleared and made focusable, and the saved history is
            // listed instead of results.
            search_edit.setText("");
            search_edit.setFocusable(true);
            search_edit.setFocusableInTouchMode(true);
            loadHistoryData();
        }

    }

    /**
     * Clicks delivered to this listener are ignored; the back and search buttons use the bound
     * handlers below.
     */
    @Override
    public void onClick(View v) {
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Nullable
    @OnClick(R.id.search_button)
    void onSearchBtnClicked() {
        // The label set by the text watcher decides the action: 取消 closes the screen and 搜索 runs a
        // search. The text is taken untrimmed here, so surrounding spaces go into the saved
        // history entry, while the requests use the trimmed search field.
        if (search_button.getText().equals("取消")) {
            finish();
        } else if (search_button.getText().equals("搜索")) {
            String search = search_edit.getText().toString();
            if (!TextUtils.isEmpty(search)) {
                DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
                history.setHistory(search);
                history.setTimeStamp(System.currentTimeMillis());
                history.setOwnerId(UserSp.getInstance(context).getUserId(""));
                DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                getSearchData(search);
            }
        }
    }

    /**
     * 加载搜索历史
     */
    private void loadHistoryData() {
        // Empties the shown rows before the list is rebuilt.
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        // Row 0 is a title entry flagged with setFirst(true), which is why the history click
        // handler skips position 0.
        DoctorGroupSearchHistory headerHistory = new DoctorGroupSearchHistory();
        headerHistory.setHistory("历史记录");
        headerHistory.setFirst(true);
        historyList.add(headerHistory);

        List<DoctorGroupSearchHistory> savedHistoryList = DoctorGroupSearchHistoryDao.getInstance().getAll(UserSp.getInstance(context).getUserId(""));
        // With saved entries the title row is followed by them; with none or a null result the
        // list is replaced by a single flagged placeholder 无历史记录, so no title row shows. Three
        // saved keywords give four rows, zero give one.
        if (savedHistoryList != null && savedHistoryList.size() > 0) {
            historyList.addAll(savedHistoryList);
        } else {
            historyList = new ArrayList<DoctorGroupSearchHistory>();
            DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
            history.setHistory("无历史记录");
            history.setFirst(true);
            historyList.add(history);
        }
        historyAdapter.setDataSet(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 清除搜索历史
     */
    public void delHistoryData() {
        // Shows only the flagged placeholder row, then calls the DAO's deleteAll for the current
        // user id.
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        DoctorGroupSearchHistory headerHistory = new DoctorGroupSearchHistory();
        headerHistory.setHistory("无历史记录");
        headerHistory.setFirst(true);
        historyList.add(headerHistory);
        historyAdapter.setDataSet(historyList);
        historyAdapter.notifyDataSetChanged();
        DoctorGroupSearchHistoryDao.getInstance().deleteAll(UserSp.getInstance(context).getUserId(""));
    }

    private void getSearchData(String search) {
        // Hides the history panel and starts the group-then-expert request chain.
        history_layout.setVisibility(View.GONE);
        getGroupData();
    }

    /**
     * 集团列表
     */
    private void getGroupData() {
        // The dialog shown here stays up through both requests and is dismissed only by the expert
        // request's callbacks.
        mDialog.show();
        groupList.clear();
        groupAdapter.notifyDataSetChanged();
        // cancelAll is given the tag this request is set with below, so it addresses group
        // requests left over from earlier searches.
        cancelAll("findGroupByKeyWord");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("keyword", search);
        // Only a first page of at most three groups is fetched; there is no load-more for groups.
        params.put("pageIndex", String.valueOf(0));
        params.put("pageSize", String.valueOf(3));
        StringJsonArrayRequest<DoctorGroup> request = new StringJsonArrayRequest<DoctorGroup>(Constants.FINDGROUPBYKEYWORD, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure the chain still moves on to the expert request, which closes the
                // dialog.
                getExpertData();
                ToastUtil.showErrorNet(context);
            }
        }, new StringJsonArrayRequest.Listener<DoctorGroup>() {

            @Override
            public void onResponse(ArrayResult<DoctorGroup> result) {
                // Code 1 is treated as success, and other codes show the server message. On
                // success the first group carries the section title 医生集团 and the more label 更多; a
                // null or empty list leaves the cleared list in place. getExpertData runs whatever
                // the result code.
                if (result.getResultCode() == 1) {
                    if (result.getData() != null)
                        groupList = result.getData();
                    if (groupList != null && groupList.size() > 0) {
                        groupList.get(0).setShowTitle("医生集团");
                        groupList.get(0).setShowMore("更多");
                        groupAdapter.setSearch(search);
                        groupAdapter.setDataSet(groupList);
                        groupAdapter.notifyDataSetChanged();
                    }
                } else
                    ToastUtil.showToast(context, result.getResultMsg());
                getExpertData();
            }
        }, DoctorGroup.class, params);
        // 5000 ms first timeout and one retry; with multiplier 1.0 Volley raises the retry's
        // timeout to 10000 ms, so a request can take about 15 s before failing.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag("findGroupByKeyWord");
        addDefaultRequest(request);
    }

    /**
     * 专家列表
     */
    private void getExpertData() {
        // Old experts are discarded, cancelAll is called for both the first-page and the load-more
        // tag, and onRefreshComplete ends any pull still in progress before the first page is
        // requested.
        expertList.clear();
        expertAdapter.notifyDataSetChanged();
        cancelAll("findDoctoreByKeyWord");
        cancelAll("morefindDoctor");
        refreshScrollView.onRefreshComplete();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("keyword", search);
        // No pageSize is sent for experts, unlike the group request.
        params.put("pageIndex", String.valueOf(0));
        StringJsonArrayRequest<DoctorGroupExpert> request = new StringJsonArrayRequest<DoctorGroupExpert>(Constants.FINDDOCTORBYKEYWORD, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure only the dialog and a toast are handled; the result and no-result
                // layouts keep their previous visibility.
                mDialog.dismiss();
                ToastUtil.showErrorNet(context);
            }
        }, new StringJsonArrayRequest.Listener<DoctorGroupExpert>() {

            @Override
            public void onResponse(ArrayResult<DoctorGroupExpert> result) {
                if (result.getResultCode() == 1) {
                    if (result.getData() != null)
                        expertList = result.getData();
                    // The first expert gets the section title 推荐专家, and pageIndex becomes 1 only
                    // when this first page has rows, so the next pull asks for page 1.
                    if (expertList != null && expertList.size() > 0) {
                        expertList.get(0).setShowTitle("推荐专家");
                        expertAdapter.setSearch(search);
                        expertAdapter.setDataSet(expertList);
                        expertAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                    }
                } else
                    ToastUtil.showToast(context, result.getResultMsg());
                mDialog.dismiss();
                // With both lists empty the no-result panel shows the keyword quoted, so keyword
                // abc gives 没有"abc"的搜索结果; otherwise the result lists are shown. groupList already
                // holds the group outcome, because this request is only sent from the group
                // callbacks.
                if (expertList.size() == 0 && groupList.size() == 0) {
                    list_layout.setVisibility(View.GONE);
                    no_search_result_layout.setVisibility(View.VISIBLE);
                    no_search_result_txt.setText("没有\"" + search + "\"的搜索结果");
                } else {
                    list_layout.setVisibility(View.VISIBLE);
                    no_search_result_layout.setVisibility(View.GONE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
            }
        }, DoctorGroupExpert.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag("findDoctoreByKeyWord");
        addDefaultRequest(request);
    }

    /**
     * 专家列表
     */
    private void getMoreExpertData() {
        // Fetches page pageIndex of experts and appends it; only the load-more tag is cancelled,
        // so a running first-page request is left alone.
        cancelAll("morefindDoctor");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("keyword", search);
        params.put("pageIndex", String.valueOf(pageIndex));
        StringJsonArrayRequest<DoctorGroupExpert> request = new StringJsonArrayRequest<DoctorGroupExpert>(Constants.FINDDOCTORBYKEYWORD, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                refreshScrollView.onRefreshComplete();
                ToastUtil.showErrorNet(context);
            }
        }, new StringJsonArrayRequest.Listener<DoctorGroupExpert>() {

            @Override
            public void onResponse(ArrayResult<DoctorGroupExpert> result) {
                // The pull spinner ends on every response before the result is checked. Rows are
                // appended and pageIndex raised only for a non-empty page: after page 1 arrives
                // the next pull asks for page 2, while an empty page keeps the same index.
                refreshScrollView.onRefreshComplete();
                if (result.getResultCode() == 1) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        expertList.addAll(result.getData());
                        expertAdapter.setDataSet(expertList);
                        expertAdapter.notifyDataSetChanged();
                        if (expertList.size() > 0) {
                            pageIndex++;
                        }
                    }
                } else
                    ToastUtil.showToast(context, result.getResultMsg());

            }
        }, DoctorGroupExpert.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag("morefindDoctor");
        addDefaultRequest(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
