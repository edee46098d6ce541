/*
 * Shows doctor groups that match a search keyword taken from the launching intent, loading pages
 * from the server into a pull-to-refresh list. onCreate runs initData before initView and
 * loadData, because the keyword, list and login id are set up there. loadData fetches page 0 only
 * when a keyword is present. Pulling from the list's end fetches the page at pageIndex and appends
 * it to groupList, which the adapter then displays. Tapping a row opens the group's detail screen
 * with its name and id.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorGroupAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroup;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonArrayRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorGroupList extends BaseActivity implements View.OnClickListener {
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.top_txt)
    TextView top_txt;
    private PullToRefreshListView mPullToRefreshListView;
    private DoctorGroupAdapter groupAdapter;
    private List<DoctorGroup> groupList;

    private String mLoginUserId;

    private String keyword;

    /**
     * Next page to request on pull-up. It is set to 1 after a non-empty first page and advanced
     * after each non-empty extra page, so an empty response leaves it unchanged and the same page
     * is requested next time.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_group_list);
        ButterKnife.bind(this);
        initData();
        initView();
        loadData();
    }

    private void initData() {
        mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
        // Without this extra the keyword stays null, and loadData then sends no request.
        if (getIntent().hasExtra("keyword"))
            keyword = getIntent().getStringExtra("keyword");
        groupList = new ArrayList<>();
    }

    private void initView() {
        top_txt.setText(R.string.doctor_group);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // Only pulling up at the list's end triggers a refresh, and that refresh loads the next
        // page rather than reloading.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        groupAdapter = new DoctorGroupAdapter(context);
        mPullToRefreshListView.getRefreshableView().setAdapter(groupAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreGroupData();
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh ListView places its loading header at
                // position 0, so data row n sits at position n+1.
                DoctorGroup group = groupAdapter.getDataSet().get(position - 1);
                Intent intent = new Intent(context, DoctorGroupInfoActivity.class);
                intent.putExtra("groupName", group.getGroupName());
                intent.putExtra("groupId", group.getGroupId());
                startActivity(intent);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning true consumes the long press, so it is not also delivered as a normal
                // click.
                return true;
            }
        });
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }


    private void loadData() {
        if (!TextUtils.isEmpty(keyword)) {
            getGroupData();
        }

    }

    // 按关键字搜索医生集团（第一页）
    private void getGroupData() {
        // Shows the progress dialog, empties the current list, and calls cancelAll with this
        // request's tag before a new first-page search is sent.
        mDialog.show();
        groupList.clear();
        cancelAll("findGroupByKeyWord");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(0));
        StringJsonArrayRequest<DoctorGroup> myreq = new StringJsonArrayRequest<DoctorGroup>(Constants.FINDGROUPBYKEYWORD,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        mDialog.dismiss();
                        ToastUtil.showErrorNet(context);
                    }
                }, new StringJsonArrayRequest.Listener<DoctorGroup>() {
            @Override
            public void onResponse(ArrayResult<DoctorGroup> result) {
                mDialog.dismiss();
                if (result.getResultCode() == 1) {
                    // A null data list is treated as empty; an empty result leaves the adapter's
                    // data set and pageIndex unchanged.
                    groupList = result.getData() != null ? result.getData() : new ArrayList<DoctorGroup>();
                    if (groupList != null && groupList.size() > 0) {
                        groupAdapter.setDataSet(groupList);
                        groupAdapter.notifyDataSetChanged();
                        // Page 0 is now loaded, so the next pull asks for page 1.
                        pageIndex = 1;
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, DoctorGroup.class, params);
        // Uses a 5-second initial timeout with one retry; with multiplier 1.0, Volley lets the
        // retry wait twice as long, 10 seconds.
        myreq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        myreq.setTag("findGroupByKeyWord");
        addDefaultRequest(myreq);
    }

    /**
     * Requests the page at pageIndex with the same keyword and appends it to groupList. It uses a
     * tag separate from getGroupData's, so its cancelAll targets only earlier load-more requests.
     */
    private void getMoreGroupData() {
        cancelAll("morefindGroup");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(pageIndex));
        StringJsonArrayRequest<DoctorGroup> myreq = new StringJsonArrayRequest<DoctorGroup>(Constants.FINDGROUPBYKEYWORD,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Both the error and success paths end the refresh, so the pull-up
                        // indicator stops either way.
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showErrorNet(context);
                    }
                }, new StringJsonArrayRequest.Listener<DoctorGroup>() {
            @Override
            public void onResponse(ArrayResult<DoctorGroup> result) {
                mPullToRefreshListView.onRefreshComplete();
                if (result.getResultCode() == 1) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        groupList.addAll(result.getData());
                        groupAdapter.setDataSet(groupList);
                        groupAdapter.notifyDataSetChanged();
                        // groupList is non-empty after the addAll, so this branch always
                        // increments. For example, after page 0 and one extra page, pageIndex goes
                        // from 1 to 2.
                        if (groupList.size() > 0)
                            pageIndex++;
                    }
                } else {
                    // A non-success result code shows the server's message and leaves both the
                    // list and pageIndex unchanged.
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, DoctorGroup.class, params);
        myreq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        myreq.setTag("morefindGroup");
        addDefaultRequest(myreq);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
