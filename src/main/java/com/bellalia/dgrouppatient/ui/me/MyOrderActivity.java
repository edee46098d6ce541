/*
 * Shows the user's orders as a paged pull-to-refresh list. Each load goes through the base class
 * cycle: request() runs doInBackground, and the result comes back in onSuccess or onFailure.
 * pageIndex is the state they all share. Pull-down resets it to 1, pull-up raises it, and a failed
 * load lowers it again. onSuccess replaces the rows on page 1 and appends them on later pages.
 * Tapping a row opens a detail screen chosen by order type, and an OK result from the train detail
 * screen reloads page 1.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.OrderAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.FindOrderResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private Button btn_left;
    private View view;

    /**
     * Request code passed to request(); doInBackground ignores the code it receives and always
     * queries orders.
     */
    private final int HANDLER_QUERY_NEW_ORDER_LIST = 698;
    private final int REQUEST_FROM_TRAIN = 6700;
    private TextView tv_title;
    private PullToRefreshListView refreshlistview;
    private OrderAdapter orderAdapter;
    /**
     * One-based page to fetch next. It is read by doInBackground at run time, so the pull handlers
     * change it before calling request().
     */
    private int pageIndex = 1;
    /**
     * Not sent with the query, since doInBackground passes only userid and pageIndex. It is used
     * only when handing paging info to doPageInfo.
     */
    private int pageSize = 15;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_new_layout);

        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("我的订单");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setOnRefreshListener(this);
        orderAdapter = new OrderAdapter(context);
        refreshlistview.setAdapter(orderAdapter);

        // Read once here, with an empty string as the default when no user id is stored.
        userid = UserSp.getInstance(context).getUserId("");
        String msgId = getIntent().getStringExtra("msgId");
        // When launched with a msgId extra, the train order detail opens on top at once, while the
        // list below still loads its first page.
        if (!TextUtils.isEmpty(msgId)) {
            Intent i = new Intent(MyOrderActivity.this, TrainOrderDetailActivity.class);
            i.putExtra("orderId", msgId);
            startActivity(i);
        }

        // The dialog shown here is dismissed in onSuccess or onFailure, whichever ends the
        // request.
        if (mDialog != null) {
            mDialog.show();
        }
        request(HANDLER_QUERY_NEW_ORDER_LIST);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(context);
        return action.queryOrders(userid, pageIndex);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (result != null) {
            FindOrderResponse res = (FindOrderResponse) result;
            if (res.isSuccess()) {
                // Page 1 means a fresh load, so old rows are dropped before adding. For example, a
                // pull-up to page 2 keeps the first 15 rows and appends the next ones.
                if (pageIndex == 1) {
                    orderAdapter.removeAll();
                }
                orderAdapter.addData(res.getData().getPageData());
                orderAdapter.notifyDataSetChanged();
                res.doPageInfo(refreshlistview, pageIndex, res.getData().getTotal(), pageSize);
            } else {
                // Rolls the page back so the next pull-up asks for the same page again. If page 3
                // fails, pageIndex returns to 2 and the next pull-up retries 3.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                UIHelper.ToastMessage(MyOrderActivity.this, res.getResultMsg());
            }
        }
        // Runs even when the result was null or unsuccessful, so a failed first load still shows
        // the "no orders" view.
        if (orderAdapter.getDataSet() == null || orderAdapter.getDataSet().size() == 0) {
            view = LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.layout_empty, null);
            TextView txtview = (TextView) view.findViewById(R.id.tv_empty);
            txtview.setVisibility(View.VISIBLE);
            txtview.setText("您当前没有订单");
            refreshlistview.setEmptyView(view);
        }
        // Ends the pull-to-refresh animation for both pull directions.
        refreshlistview.onRefreshComplete();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        // Same rollback as an unsuccessful response, so a network failure on page n leaves the
        // next pull-up requesting page n again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshlistview.onRefreshComplete();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        if (mDialog != null) {
            mDialog.show();
        }
        request(HANDLER_QUERY_NEW_ORDER_LIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before request() so doInBackground fetches the following page.
        ++pageIndex;
        if (mDialog != null) {
            mDialog.show();
        }
        request(HANDLER_QUERY_NEW_ORDER_LIST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's item positions run one ahead of the adapter rows, so the row is read at
        // position - 1.
        OrderInfo bean = orderAdapter.getDataSet().get(position - 1);

        // Types 1, 2, 3, 4, 5 and 7 all open OrderInfoDetailActivity with the order id, plus the
        // message group id when a session exists. Only type 6 goes elsewhere, and any other type
        // does nothing.
        if (bean.getOrderType() == 1 || bean.getOrderType() == 4 || bean.getOrderType() == 5
                || bean.getOrderType() == 7) {
            Intent i = new Intent(MyOrderActivity.this, OrderInfoDetailActivity.class);
            i.putExtra("orderId", bean.getOrderId());
            if (bean.getOrderSession() != null) {
                i.putExtra("msgGroupId", bean.getOrderSession().getMsgGroupId());
            }
            startActivity(i);
        } else if (bean.getOrderType() == 2) {
            Intent i = new Intent(MyOrderActivity.this, OrderInfoDetailActivity.class);
            i.putExtra("orderId", bean.getOrderId());
            if (bean.getOrderSession() != null) {
                i.putExtra("msgGroupId", bean.getOrderSession().getMsgGroupId());
            }
            startActivity(i);
        } else if (bean.getOrderType() == 3) {
            Intent i = new Intent(MyOrderActivity.this, OrderInfoDetailActivity.class);
            i.putExtra("orderId", bean.getOrderId());
            if (bean.getOrderSession() != null) {
                i.putExtra("msgGroupId", bean.getOrderSession().getMsgGroupId());
            }
            startActivity(i);
        } else if (bean.getOrderType() == 6) {
            Intent i = new Intent(MyOrderActivity.this, TrainOrderDetailActivity.class);
            String taocan = "";
            // The pack type picks the title passed to the train detail screen. Pack types other
            // than 5, 6 and 7 send an empty title.
            if (bean.getPackType() == 5)// 就医直通车
            {
                taocan = "就医直通车";
            } else if (bean.getPackType() == 6)// 专家直通车
            {
                taocan = "专家直通车";
            } else if (bean.getPackType() == 7)// 检查直通车
            {
                taocan = "检查直通车";
            }
            i.putExtra("title", taocan);
            i.putExtra("orderId", bean.getOrderId());
            // Started for a result so that onActivityResult can reload the list when this screen
            // returns OK.
            startActivityForResult(i, REQUEST_FROM_TRAIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK with a non-null intent triggers a reload, from page 1, which replaces the
        // rows shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_FROM_TRAIN:
                if (intent != null) {
                    pageIndex = 1;
                    // Unlike the pull handlers, no dialog is shown here. onSuccess only dismisses
                    // it if it is showing, so that stays consistent.
                    request(HANDLER_QUERY_NEW_ORDER_LIST);
                }
                break;
            }
        }

    }
}
