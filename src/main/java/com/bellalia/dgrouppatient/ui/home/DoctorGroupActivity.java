/*
 * Shows a paged list of doctor groups and a block of up to eight recommended-disease tags, each
 * tag opening a detail screen for its disease. onCreate inflates and binds the views, then
 * loadData hides the tag block and calls getGroupData for page 0; that request's callbacks, on
 * success or failure, then call getTagData, so the two requests run one after the other. Pulling
 * up past the bottom of the scroll view calls getMoreGroupData, which requests the page held in
 * pageIndex and appends it to groupList. The progress dialog shown in getGroupData is dismissed by
 * getTagData's callbacks, at the end of that chain.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on context, mDialog, getViewById, cancelAll and addDefaultRequest inherited from
 * BaseActivity.
 */
public class DoctorGroupActivity extends BaseActivity {
    private static final String TAG = DoctorGroupActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.group_list)
    NoScrollerListView group_list;
    @Nullable
    @Bind(R.id.layout_search)
    RelativeLayout layout_search;
    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView refreshScrollView;
    @Nullable
    @Bind(R.id.all_tag)
    FlowLayout all_tag;
    @Nullable
    @Bind(R.id.all_tag_layout)
    LinearLayout all_tag_layout;
    @Nullable
    @Bind(R.id.tag_layout_one)
    LinearLayout tag_layout_one;
    /**
     * tag1 to tag8 and tag1_img to tag8_img are the text and image slots for the recommended
     * diseases; initView collects them into mAllTagViews and mAllTagImgs in numeric order.
     */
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
    @Bind(R.id.tag1_img)
    ImageView tag1_img;
    @Nullable
    @Bind(R.id.tag2_img)
    ImageView tag2_img;
    @Nullable
    @Bind(R.id.tag3_img)
    ImageView tag3_img;
    @Nullable
    @Bind(R.id.tag4_img)
    ImageView tag4_img;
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
    @Nullable
    @Bind(R.id.tag5_img)
    ImageView tag5_img;
    @Nullable
    @Bind(R.id.tag6_img)
    ImageView tag6_img;
    @Nullable
    @Bind(R.id.tag7_img)
    ImageView tag7_img;
    @Nullable
    @Bind(R.id.tag8_img)
    ImageView tag8_img;

    /**
     * Diseases from the last successful tag response; index i feeds the slot tag(i+1) and the
     * tag(i+1)_layout click handler. The response list replaces it whole rather than being
     * appended.
     */
    private List<DoctorGroupRecommDisease> mAllTags = new ArrayList<DoctorGroupRecommDisease>();
    /**
     * Filled once in initView in tag1..tag8 order, so index i in both lists addresses the same
     * slot as index i in mAllTags.
     */
    private List<TextView> mAllTagViews = new ArrayList<TextView>();
    private List<ImageView> mAllTagImgs = new ArrayList<ImageView>();
    private DoctorGroupAdapter groupAdapter;
    /**
     * Page to request on the next pull-up. getGroupData sets it to 1 once page 0 returns items,
     * and getMoreGroupData raises it after each page that returns items; for example page 0
     * arrives, a pull asks for 1, the next for 2.
     */
    private int pageIndex = 0;
    /**
     * Shared with the adapter: getGroupData replaces this reference with the response list and
     * passes it to the adapter again, while getMoreGroupData appends to it.
     */
    private List<DoctorGroup> groupList = new ArrayList<DoctorGroup>();
    @Nullable
    @OnClick(R.id.btn_left)
    void onBackBtnClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();

    }

    private void initView() {
        // The layout has to be inflated before ButterKnife.bind, since binding looks the ids up in
        // the current content view.
        setContentView(R.layout.activity_doctor_group);
        ButterKnife.bind(this);
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        // PULL_FROM_END means only pulling past the bottom triggers onRefresh, which this screen
        // uses to load the next page rather than to reload.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMoreGroupData();
            }
        });
        // Each tagN_layout opens MyGoodAddActivity with the id and name of the disease at index
        // N-1 in mAllTags as the parentId and name extras.
        getViewById(R.id.tag1_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                intent.putExtra("parentId", mAllTags.get(0).getDiseasesId());
                intent.putExtra("name", mAllTags.get(0).getDiseasesName());
                startActivity(intent);
            }
        });
        getViewById(R.id.tag2_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                // Returns before starting the activity when mAllTags has no entry at index 1; for
                // example a response with a single disease makes this slot do nothing.
                if (mAllTags == null || mAllTags.size() <= 1) return;
                intent.putExtra("parentId", mAllTags.get(1).getDiseasesId());
                intent.putExtra("name", mAllTags.get(1).getDiseasesName());
                startActivity(intent);
            }
        });
        getViewById(R.id.tag3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                if (mAllTags == null || mAllTags.size() <= 2) return;
                intent.putExtra("parentId", mAllTags.get(2).getDiseasesId());
                intent.putExtra("name", mAllTags.get(2).getDiseasesName());
                startActivity(intent);
            }
        });
        getViewById(R.id.tag4_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                if (mAllTags == null || mAllTags.size() <= 3) return;
                intent.putExtra("parentId", mAllTags.get(3).getDiseasesId());
                intent.putExtra("name", mAllTags.get(3).getDiseasesName());
                startActivity(intent);
            }
        });
        getViewById(R.id.tag5_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                if (mAllTags == null || mAllTags.size() <= 4) return;
                intent.putExtra("parentId", mAllTags.get(4).getDiseasesId());
                intent.putExtra("name", mAllTags.get(4).getDiseasesName());
                startActivity(intent);
            }
        });
        getViewById(R.id.tag6_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                if (mAllTags == null || mAllTags.size() <= 5) return;
                intent.putExtra("parentId", mAllTags.get(5).getDiseasesId());
                intent.putExtra("name", mAllTags.get(5).getDiseasesName());
                startActivity(intent);
            }
        });
        getViewById(R.id.tag7_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                if (mAllTags == null || mAllTags.size() <= 6) return;
                intent.putExtra("parentId", mAllTags.get(6).getDiseasesId());
                intent.putExtra("name", mAllTags.get(6).getDiseasesName());
                startActivity(intent);
            }
        });
        // The eighth slot starts MyGoodAddActivity without parentId or name extras, so it does not
        // depend on mAllTags at all.
        getViewById(R.id.tag8_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyGoodAddActivity.class);
                startActivity(intent);
            }
        });

        // The order of these adds sets the index mapping that getTagData's loop uses to pair each
        // disease with its text and image views.
        mAllTagViews.add(tag1);
        mAllTagViews.add(tag2);
        mAllTagViews.add(tag3);
        mAllTagViews.add(tag4);
        mAllTagViews.add(tag5);
        mAllTagViews.add(tag6);
        mAllTagViews.add(tag7);
        mAllTagViews.add(tag8);

        mAllTagImgs.add(tag1_img);
        mAllTagImgs.add(tag2_img);
        mAllTagImgs.add(tag3_img);
        mAllTagImgs.add(tag4_img);
        mAllTagImgs.add(tag5_img);
        mAllTagImgs.add(tag6_img);
        mAllTagImgs.add(tag7_img);
        mAllTagImgs.add(tag8_img);
        all_tag_layout.setFocusable(true);
        all_tag_layout.setFocusableInTouchMode(true);
        all_tag_layout.requestFocus();
        // The adapter receives the same list object as groupList; when getGroupData replaces that
        // reference it calls setDataSet again so the adapter follows.
        groupAdapter = new DoctorGroupAdapter(context);
        groupAdapter.setDataSet(groupList);
        group_list.setAdapter(groupAdapter);
        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's data set rather than groupList so the clicked position
                // maps to the item the list is actually showing.
                DoctorGroup group = groupAdapter.getDataSet().get(position);
                Intent intent = new Intent(context, DoctorGroupInfoActivity.class);
                intent.putExtra("groupName", group.getGroupName());
                intent.putExtra("groupId", group.getGroupId());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // The tag block stays hidden until getTagData receives at least one disease.
        all_tag_layout.setVisibility(View.GONE);
        getGroupData();
    }

    private void getTagData() {
        // Cancels any earlier request with the same tag, set below, so only one tag request is in
        // flight at a time.
        cancelAll("findRecommDisease");
        HashMap<String, String> params = new HashMap<String, String>();
        // The access token comes from UserSp, with an empty string passed as the default.
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        StringJsonArrayRequest<DoctorGroupRecommDisease> request =
                new StringJsonArrayRequest<DoctorGroupRecommDisease>(Constants.FINDRECOMMDISEASE,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Dismisses the dialog here too, because this request ends the
                                // chain started by getGroupData and a network error must not leave
                                // the dialog up.
                                mDialog.dismiss();
                                ToastUtil.showErrorNet(context);
                            }
                        },
                        new StringJsonArrayRequest.Listener<DoctorGroupRecommDisease>() {
                            @Override
                            public void onResponse(ArrayResult<DoctorGroupRecommDisease> result) {
                                mDialog.dismiss();
                                // A result code of 1 is treated as success; any other code shows
                                // the server's message instead.
                                if (result.getResultCode() == 1) {
                                    mAllTags = result.getData();
                                    // RGB_565 uses two bytes per pixel instead of four for
                                    // ARGB_8888, and memory plus disk caching lets reopening the
                                    // screen reuse the images; resetViewBeforeLoading clears the
                                    // slot before the new image arrives.
                                    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                                            .build();
                                    if (mAllTags != null && mAllTags.size() > 0) {
                                        // Walks slots 0 to 6 (tag1 to tag7) and fills slot i only
                                        // when the response has more than i entries; for example
                                        // three diseases fill tag1 to tag3 and leave the other
                                        // slots as the layout defines them.
                                        for (int i = 0; i < 7; i++) {
                                            if (mAllTags.size() > i) {
                                                DoctorGroupRecommDisease tag =mAllTags.get(i);
                                                mAllTagViews.get(i).setText(tag.getDiseasesName());
                                                // An image is requested only when the disease has a
                                                // non-empty image path; otherwise the slot's image
                                                // view is left untouched.
                                                if (!TextUtils.isEmpty(tag.getImgPath())) {
                                                    ImageLoader.getInstance().displayImage(mAllTags.get(i)
                                                            .getImgPath(), mAllTagImgs.get(i), imageOptions);
                                                }
                                                mAllTagViews.get(i).setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // Shown only when at least one disease arrived, so an
                                        // empty or null list keeps the block hidden from loadData.
                                        all_tag_layout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastUtil.showToast(context, result.getResultMsg());
                                }

                            }
                        }, DoctorGroupRecommDisease.class, params);
        // Each request times out after 5000 ms and is retried once with Volley's default backoff
        // multiplier; the other two requests use the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("findRecommDisease");
        addDefaultRequest(request);
    }

    private void getGroupData() {
        // Shown here and dismissed only in getTagData's callbacks, which this request always
        // reaches.
        mDialog.show();
        // Empties the shared list before asking for page 0; on success the reference is then
        // replaced by the response list.
        groupList.clear();
        cancelAll("findAllGroup");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The first load always asks for page 0, independent of pageIndex.
        params.put("pageIndex", String.valueOf(0));
        StringJsonArrayRequest<DoctorGroup> request =
                new StringJsonArrayRequest<DoctorGroup>(Constants.FINDALLGROUP,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Still chains to the tag request on a network error, so the tags
                                // load and the dialog gets dismissed.
                                getTagData();
                                ToastUtil.showErrorNet(context);
                            }
                        },
                        new StringJsonArrayRequest.Listener<DoctorGroup>() {
                            @Override
                            public void onResponse(ArrayResult<DoctorGroup> result) {
                                if (result.getResultCode() == 1) {
                                    groupList = result.getData();
                                    // A null data list becomes an empty list so that later appends
                                    // in getMoreGroupData have a list to work on.
                                    if (groupList == null) groupList = new ArrayList<DoctorGroup>();
                                    if (groupList != null && groupList.size() > 0) {
                                        // Marks only the first item of page 0 with a title string
                                        // through setShowTitle; appended pages carry no such mark.
                                        groupList.get(0).setShowTitle("医生集团");
                                        groupAdapter.setDataSet(groupList);
                                        groupAdapter.notifyDataSetChanged();
                                        // Set only when page 0 has items; an empty first page
                                        // leaves pageIndex at its prior value, 0 on a fresh
                                        // screen.
                                        pageIndex = 1;
                                    }
                                } else {
                                    ToastUtil.showToast(context, result.getResultMsg());
                                }
                                // Runs whatever the result code was, continuing the chain to the
                                // tag request.
                                getTagData();
                            }
                        }, DoctorGroup.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("findAllGroup");
        addDefaultRequest(request);
    }

    private void getMoreGroupData() {
        // Uses its own tag so a new pull-up cancels only an earlier pull-up request, not the
        // first-page or tag requests.
        cancelAll("morefindAllGroup");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("pageIndex", String.valueOf(pageIndex));
        StringJsonArrayRequest<DoctorGroup> request =
                new StringJsonArrayRequest<DoctorGroup>(Constants.FINDALLGROUP,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The pull indicator is reset on both the error and success paths,
                                // otherwise the scroll view would stay in its loading state.
                                refreshScrollView.onRefreshComplete();
                                ToastUtil.showErrorNet(context);
                            }
                        },
                        new StringJsonArrayRequest.Listener<DoctorGroup>() {
                            @Override
                            public void onResponse(ArrayResult<DoctorGroup> result) {
                                refreshScrollView.onRefreshComplete();
                                if (result.getResultCode() == 1) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        // Appends to the same list the adapter holds, then hands
                                        // it over again and notifies so the new rows appear.
                                        groupList.addAll(result.getData());
                                        groupAdapter.setDataSet(groupList);
                                        groupAdapter.notifyDataSetChanged();
                                        // pageIndex advances only when a page brought items, so an
                                        // empty page makes the next pull ask for the same index
                                        // again.
                                        if (groupList.size() > 0){
                                            pageIndex++;
                                        }

                                    }
                                } else {
                                    ToastUtil.showToast(context, result.getResultMsg());
                                }
                            }
                        }, DoctorGroup.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("morefindAllGroup");
        addDefaultRequest(request);
    }

    @Nullable
    @OnClick(R.id.layout_search)
    void onClickSearchEdit() {
        Intent intent = new Intent(context, DoctorGroupSearchActivity.class);
        startActivity(intent);
    }
}
