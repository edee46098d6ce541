/*
 * Shows a paged list of doctor groups beneath a block of disease tag buttons. loadData hides the
 * tag block and requests page 0 of groups; after that request ends, on success or error,
 * getTagData fetches recommended diseases and fills up to seven tag views. Pulling up at the end
 * calls getMoreGroupData, which requests page pageIndex and appends it to groupList. The progress
 * dialog shown by getGroupData is dismissed only in getTagData's callbacks, so it stays up across
 * both chained requests. Tag clicks open MyGoodAddActivity for the disease at that tag's index,
 * and item clicks open the group's info screen.
 */
package com.bellalia.dgrouppatient.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorGroupAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroup;
import com.bellalia.dgrouppatient.entity.DoctorGroupRecommDisease;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupInfoActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity;
import com.bellalia.dgrouppatient.ui.group.MyGoodAddActivity;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonArrayRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFragment extends BaseFragment {

    private static final String TAG = GroupFragment.class.getSimpleName();
    @Nullable
    @Bind(R.id.layout_search)
    RelativeLayout layout_search;
    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView refreshScrollView;
    @Nullable
    @Bind(R.id.group_list)
    NoScrollerListView group_list;

    @Nullable
    @Bind(R.id.all_tag)
    FlowLayout all_tag;
    @Nullable
    @Bind(R.id.all_tag_layout)
    LinearLayout all_tag_layout;
    @Nullable
    @Bind(R.id.tag_layout_one)
    LinearLayout tag_layout_one;
    @Nullable
    @Bind(R.id.tag1)
    TextView tag1;
    @Nullable
    @Bind(R.id.tag2)
    TextView tag2;
    @Nullable
    @Bind(R.id.tag3)
    TextView tag3;
    @Nullable
    @Bind(R.id.tag4)
    TextView tag4;
    @Nullable
    @Bind(R.id.all_tag_layout_two)
    LinearLayout all_tag_layout_two;
    @Nullable
    @Bind(R.id.tag5)
    TextView tag5;
    @Nullable
    @Bind(R.id.tag6)
    TextView tag6;
    @Nullable
    @Bind(R.id.tag7)
    TextView tag7;
    @Nullable
    @Bind(R.id.tag8)
    TextView tag8;

    private DoctorGroupAdapter groupAdapter;

    /**
     * Replaced wholesale by the tag response; entry i belongs to the view at index i of
     * mAllTagViews.
     */
    private List<DoctorGroupRecommDisease> mAllTags = new ArrayList<DoctorGroupRecommDisease>();
    /**
     * The order of the adds in initView fixes the mapping: tag1 is index 0 through tag8 at index
     * 7.
     */
    private List<TextView> mAllTagViews = new ArrayList<TextView>();

    /**
     * Next page to request when loading more. For example, page 0 loads with items and this
     * becomes 1; a pull requests page 1, which returns items, so it becomes 2.
     */
    private int pageIndex = 0;
    /**
     * List shown by the adapter. The first-page response replaces it, and later pages are appended
     * to it.
     */
    private List<DoctorGroup> groupList = new ArrayList<DoctorGroup>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_group;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because loadData touches all_tag_layout and the request
        // callbacks use groupAdapter.
        initView();

       loadData();

        // Scrolls back to the top after the views and adapter are set up.
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    @Nullable
    @OnClick(R.id.layout_search)
    void onClickSearchEdit() {
        Intent intent = new Intent(mContext,
                DoctorGroupSearchActivity.class);
        startActivity(intent);
    }

    private void initView() {

        // Only pulling up at the bottom triggers the listener, and that loads the next page
        // instead of reloading the list.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                getMoreGroupData();
            }
        });

        // Each tag listener reads mAllTags at click time with a fixed index. getTagData sets text
        // and visibility only for indices it has data for.
        tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                //第一层的编号
                intent.putExtra("parentId",mAllTags.get(0).getDiseasesId());
                //第一层的名称
                intent.putExtra("name",mAllTags.get(0).getDiseasesName());
                startActivity(intent);
            }
        });
        tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                //第一层的编号
                intent.putExtra("parentId",mAllTags.get(1).getDiseasesId());
                //第一层的名称
                intent.putExtra("name",mAllTags.get(1).getDiseasesName());
                startActivity(intent);
            }
        });
        tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                //第一层的编号
                intent.putExtra("parentId",mAllTags.get(2).getDiseasesId());
                //第一层的名称
                intent.putExtra("name",mAllTags.get(2).getDiseasesName());
                startActivity(intent);
            }
        });
        tag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                //第一层的编号
                intent.putExtra("parentId",mAllTags.get(3).getDiseasesId());
                //第一层的名称
                intent.putExtra("name",mAllTags.get(3).getDiseasesName());
                startActivity(intent);
            }
        });
        tag5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                //第一层的编号
                intent.putExtra("parentId",mAllTags.get(4).getDiseasesId());
                //第一层的名称
                intent.putExtra("name",mAllTags.get(4).getDiseasesName());
                startActivity(intent);
            }
        });
        tag6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                //第一层的编号
                intent.putExtra("parentId",mAllTags.get(5).getDiseasesId());
                //第一层的名称
                intent.putExtra("name",mAllTags.get(5).getDiseasesName());
                startActivity(intent);
            }
        });
        tag7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                //第一层的编号
                intent.putExtra("parentId",mAllTags.get(6).getDiseasesId());
                //第一层的名称
                intent.putExtra("name",mAllTags.get(6).getDiseasesName());
                startActivity(intent);
            }
        });
        // Unlike tag1 to tag7, this opens MyGoodAddActivity with no parentId or name extras;
        // getTagData never fills tag8 because its loop stops at index 6.
        tag8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,MyGoodAddActivity.class));
            }
        });

        mAllTagViews.add(tag1);
        mAllTagViews.add(tag2);
        mAllTagViews.add(tag3);
        mAllTagViews.add(tag4);
        mAllTagViews.add(tag5);
        mAllTagViews.add(tag6);
        mAllTagViews.add(tag7);
        mAllTagViews.add(tag8);

        //让标签布局先获取焦点
        all_tag_layout.setFocusable(true);
        all_tag_layout.setFocusableInTouchMode(true);
        all_tag_layout.requestFocus();

        //初始化适配器并绑定
        groupAdapter = new DoctorGroupAdapter(mContext);
        groupAdapter.setDataSet(groupList);
        group_list.setAdapter(groupAdapter);

        //绑定监听
        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads from the adapter's own data set, so position matches the row the user
                // tapped.
                DoctorGroup group = groupAdapter.getDataSet().get(position);
                Intent intent = new Intent(mContext,
                        DoctorGroupInfoActivity.class);
                intent.putExtra("groupName", group.getGroupName());
                intent.putExtra("groupId", group.getGroupId());
                startActivity(intent);
            }
        });
    }


    private void loadData() {

        // The tag block stays hidden until the tag response brings at least one disease.
        all_tag_layout.setVisibility(View.GONE);

        getGroupData();

    }

    private void getTagData() {

        ((BaseActivity) getActivity())
                .cancelAll("findRecommDisease");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String access_token = UserSp.getInstance(mContext).getAccessToken(
                "");
        paramsMap.put("access_token", access_token);
        StringJsonArrayRequest<DoctorGroupRecommDisease> discoverRequest = new StringJsonArrayRequest<DoctorGroupRecommDisease>(
                Constants.FINDRECOMMDISEASE, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // This request is the last in the chain started by getGroupData, so both of its
                // callbacks close the dialog that getGroupData showed.
                mDialog.dismiss();
                ToastUtil.showErrorNet(mContext);
            }
        }, new StringJsonArrayRequest.Listener<DoctorGroupRecommDisease>() {
            @Override
            public void onResponse(ArrayResult<DoctorGroupRecommDisease> result) {
                mDialog.dismiss();

                if (result.getResultCode() == 1) {
                    mAllTags = result.getData();
                    if (mAllTags != null && mAllTags.size() > 0) {
                        // Fills at most seven tags. For example, with 3 diseases, indices 0 to 2
                        // get text and become visible, and tag4 to tag7 are left as they were.
                        for (int i = 0; i < 7; i++) {
                            if (mAllTags.size() > i) {
                                DoctorGroupRecommDisease tag = mAllTags.get(i);
                                mAllTagViews.get(i).setText(tag.getDiseasesName());
                                mAllTagViews.get(i).setVisibility(View.VISIBLE);
                            }
                        }

                        all_tag_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getResultMsg());
                }
            }
        }, DoctorGroupRecommDisease.class, paramsMap);

        // 5000 ms timeout with Volley's default retry count and backoff multiplier.
        discoverRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        discoverRequest.setTag("findRecommDisease");
        ((BaseActivity) getActivity()).addDefaultRequest(discoverRequest);
    }

    private void getGroupData() {

        // Shown here and dismissed in getTagData's callbacks. Both branches below call getTagData,
        // so the dialog closes on success and on error.
        mDialog.show();
        groupList.clear();
        ((BaseActivity) getActivity())
                .cancelAll("findAllGroup");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String access_token = UserSp.getInstance(mContext).getAccessToken(
                "");
        paramsMap.put("access_token", access_token);
        // The first load always asks for page 0, whatever pageIndex holds.
        paramsMap.put("pageIndex", String.valueOf(0));
        StringJsonArrayRequest<DoctorGroup> discoverRequest = new StringJsonArrayRequest<DoctorGroup>(
                Constants.FINDALLGROUP, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                getTagData();
                ToastUtil.showErrorNet(mContext);
            }
        }, new StringJsonArrayRequest.Listener<DoctorGroup>() {
            @Override
            public void onResponse(ArrayResult<DoctorGroup> result) {

                if (result.getResultCode() == 1) {
                    // groupList is replaced by the response list, or by a new empty list when the
                    // data is null, so later pages are appended to this list.
                    groupList = result.getData() != null ? result.getData() : new ArrayList<DoctorGroup>();
                    if (groupList != null && groupList.size() > 0) {
                        // Only the first group is marked to show the section title, so the heading
                        // appears once above the list.
                        groupList.get(0).setShowTitle("医生集团");
                        groupAdapter.setDataSet(groupList);
                        groupAdapter.notifyDataSetChanged();
                        // Set only when page 0 had items; an empty result leaves pageIndex as it
                        // was.
                        pageIndex = 1;
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getResultMsg());
                }

                // The tag request runs after the group request on both paths, so the two never run
                // at the same time and the dialog covers both.
                getTagData();

            }
        }, DoctorGroup.class, paramsMap);

        discoverRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        discoverRequest.setTag("findAllGroup");
        ((BaseActivity) getActivity()).addDefaultRequest(discoverRequest);
    }

    private void getMoreGroupData() {

        ((BaseActivity) getActivity())
                .cancelAll("morefindAllGroup");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String access_token = UserSp.getInstance(mContext).getAccessToken(
                "");
        paramsMap.put("access_token", access_token);
        // Requests the page after the last one loaded successfully.
        paramsMap.put("pageIndex", String.valueOf(pageIndex));
        StringJsonArrayRequest<DoctorGroup> discoverRequest = new StringJsonArrayRequest<DoctorGroup>(
                Constants.FINDALLGROUP, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The pull indicator is reset on both error and success, so the list can be pulled
                // again.
                refreshScrollView.onRefreshComplete();
                ToastUtil.showErrorNet(mContext);
            }
        }, new StringJsonArrayRequest.Listener<DoctorGroup>() {
            @Override
            public void onResponse(ArrayResult<DoctorGroup> result) {
                refreshScrollView.onRefreshComplete();

                if (result.getResultCode() == 1) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        groupList.addAll(result.getData());
                        groupAdapter.setDataSet(groupList);
                        groupAdapter.notifyDataSetChanged();
                        // After a non-empty page is added this is always true, so each page with
                        // items advances pageIndex by one. An empty page leaves it unchanged, and
                        // the next pull asks for the same page again.
                        if (groupList.size() > 0) {
                            pageIndex++;
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getResultMsg());
                }

            }
        }, DoctorGroup.class, paramsMap);

        discoverRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A tag separate from "findAllGroup" means a load-more cancels only earlier load-more
        // requests, never the first-page load.
        discoverRequest.setTag("morefindAllGroup");
        ((BaseActivity) getActivity()).addDefaultRequest(discoverRequest);
    }

}
