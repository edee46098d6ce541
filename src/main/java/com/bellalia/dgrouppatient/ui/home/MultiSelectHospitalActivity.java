/*
 * Shows the server's certified-hospital list as a pull-to-refresh list of checkable rows and
 * returns the ticked hospitals to the caller. initView reads any preselected names from the
 * "hospital" extra and starts the request. doInBackground, onSuccess and onFailure handle the
 * result, all keyed by GET_HOSPITAL_CODE. onSuccess rebuilds the adapter's position-to-boolean
 * selection map by matching hospital names, and onItemClick toggles entries in that map. The
 * confirm button turns the map into a comma-joined name string and a JSON array of ids, in the
 * same format that initView reads back on the next launch.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MultiAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.HospitalResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiSelectHospitalActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView refreshlistview;
    private TextView tv_title;
    private Button btn_right;

    private MultiAdapter mAdapter;

    private View view;

    /**
     * Routes doInBackground, onSuccess and onFailure to the hospital-list request; no other
     * request code is issued here.
     */
    private final int GET_HOSPITAL_CODE = 3003;
    /**
     * Hospital names to mark as selected after a load; null when the launch extra is empty, and
     * replaced by the current ticks before each reload.
     */
    private String[] mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthscience_fragment_layout);
        initView();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("选择医院");
        btn_right = (Button) getViewById(R.id.btn_right);
        btn_right.setText("确定");
        btn_right.setOnClickListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        mAdapter = new MultiAdapter(MultiSelectHospitalActivity.this);
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance()
                , true, true));
        // Inflated once and attached as the list's empty view only when a load ends with zero
        // rows.
        view = LayoutInflater.from(MultiSelectHospitalActivity.this)
                .inflate(R.layout.layout_empty, null);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无内容");
        refreshlistview.setOnItemClickListener(this);
        // Only the pull-down gesture is enabled, though the pull-up handler would issue the same
        // request.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(mAdapter);

        // Expects names joined by commas, e.g. "A,B" splits to ["A","B"], which is the format
        // onClick writes into the result.
        String mListStr = getIntent().getStringExtra("hospital");

        if (!TextUtils.isEmpty(mListStr)) {
            mList = mListStr.split(",");
        }

        // The dialog is dismissed in onSuccess or onFailure, whichever answers this request.
        mDialog.show();
        request(GET_HOSPITAL_CODE);
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        request(GET_HOSPITAL_CODE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        request(GET_HOSPITAL_CODE);
    }

    /**
     * Unboxing get(position - 1) needs an entry for that index in the selection map, which
     * onSuccess fills for each row when restoring names.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 切换点击项的选中状态（列表有头部，位置减一）
        mAdapter.getIsSelected().put(position - 1, !mAdapter.getIsSelected().get(position - 1));
        // 刷新listview的显示
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(MultiSelectHospitalActivity.this);
        switch (requsetCode) {
            case GET_HOSPITAL_CODE:
                return action.getCertHospitalList();
        }
        return super.doInBackground(requsetCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_HOSPITAL_CODE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    HospitalResponse res = (HospitalResponse) result;
                    if (res.isSuccess()) {
                        // 刷新前记录当前选中的医院名称，以便在新数据上恢复
                        if (mAdapter.getDataSet() != null && mAdapter.getDataSet().size() > 0) {
                            List<String> selectedNames = new ArrayList<>();
                            for (int j = 0; j < mAdapter.getDataSet().size(); j++) {
                                // A row may lack a map entry, so null counts as not selected
                                // rather than being unboxed.
                                Boolean selected = mAdapter.getIsSelected().get(j);
                                if (selected != null && selected) {
                                    selectedNames.add(mAdapter.getDataSet().get(j).getHospital());
                                }
                            }
                            // Carrying the user's current ticks into mList keeps them across a
                            // refresh; if nothing is ticked this becomes an empty array and the
                            // initData branch runs.
                            mList = selectedNames.toArray(new String[0]);
                        }
                        // New data can reorder rows, so selection is rebuilt by name rather than
                        // kept by index.
                        mAdapter.setDataSet(res.getData());
                        if (mList != null && mList.length > 0) {
                            // 按传入的医院名称恢复每一项的选中状态
                            for (int j = 0; j < mAdapter.getDataSet().size(); j++) {
                                // Every row gets an explicit false first, so the map has one entry
                                // per row; e.g. mList ["A"] over rows [A,B,A] leaves 0 and 2 true
                                // and 1 false.
                                mAdapter.getIsSelected().put(j, false);
                                for (int i = 0; i < mList.length; i++) {
                                    if (mAdapter.getDataSet().get(j).getHospital()
                                            .equals(mList[i])) {
                                        mAdapter.getIsSelected().put(j, true);
                                    }
                                }
                            }
                        } else {
                            // With no names to restore, the adapter's own initData sets up the
                            // selection state.
                            mAdapter.initData();
                        }
                        mAdapter.notifyDataSetChanged();

                        if (mAdapter.getCount() == 0) {// 如果没数据，则显示空界面
                            refreshlistview.setEmptyView(view);
                        }
                    } else {
                        // A server-side failure shows its message and leaves the existing rows and
                        // ticks untouched.
                        Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Called even when result is null, so the pull-to-refresh header always stops.
                refreshlistview.onRefreshComplete();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first; this only ends the dialog and refresh state.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_HOSPITAL_CODE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshlistview.onRefreshComplete();
                if (mAdapter.getCount() == 0) {// 如果没数据，则显示空界面
                    refreshlistview.setEmptyView(view);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                HashMap<Integer, Boolean> maps = new HashMap<>();
                // The freshly created map is discarded; the adapter's live selection map is read
                // directly.
                maps = mAdapter.getIsSelected();
                List<String> hospitalNames = new ArrayList<>();
                List<String> hospitalIds = new ArrayList<>();
                // Assumes keys 0 to size-1 line up with data-set positions and hold non-null
                // values.
                for (int i = 0; i < maps.size(); i++) {
                    if (maps.get(i)) {
                        hospitalNames.add(mAdapter.getDataSet().get(i).getHospital());
                        hospitalIds.add(mAdapter.getDataSet().get(i).getHospitalId());
                    }
                }
                Intent intent = new Intent();
                if (hospitalNames.size() > 0) {
                    // Serializing and then stripping quotes and brackets turns ["A","B"] into A,B,
                    // the same format initView splits.
                    String hospitalStr = JSON.toJSONString(hospitalNames);
                    hospitalStr = hospitalStr.replaceAll("\"", "");
                    hospitalStr = hospitalStr.replace("[", "");
                    hospitalStr = hospitalStr.replace("]", "");
                    intent.putExtra("hospital", hospitalStr);
                } else {
                    // An empty string tells the caller nothing was chosen, and it leaves mList
                    // null on the next launch.
                    intent.putExtra("hospital", "");
                }
                // Ids stay as JSON array text, e.g. ["1","2"], or [] when none are ticked.
                intent.putExtra("hospitalId", JSON.toJSONString(hospitalIds));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

}
