/*
 * Shows the drugs suggested for one order and opens an advice screen for a tapped drug. onCreate
 * passes mHandler and a request code to HttpCommClient.findOrderDrug. The reply comes back as a
 * Message: what carries the request code, arg1 equal to 1 marks a completed call, and obj holds
 * the response. The handler appends the converted drug list to the adapter, and a click looks up
 * the tapped entry by position.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanMedicineAdapter;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.DrugResult;
import com.bellalia.dgrouppatient.http.bean.FindOrderDrugResponse;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;

public class PlanMedicineOrderActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	public static String packId = "0";
	public static int UDPATE_SUC_CODE = 69;
	private NoScrollerListView swipeListView;
	private LinearLayout layout_empty;
	private PlanMedicineAdapter adapter;
	/**
	 * Used as the message's what value, which lets the handler recognise this request's reply.
	 */
	private final int FINDORDERDRUG = 369;
	private String orderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_medicine_manager_layout);
		// The order id comes from the "orderid" extra and is the only input to the query.
		orderid = this.getIntent().getStringExtra("orderid");
		adapter = new PlanMedicineAdapter(this);
		layout_empty = this.getViewById(R.id.layout_empty);
		swipeListView = this.getViewById(R.id.refreshlistview);
		swipeListView.setOnItemClickListener(this);
		swipeListView.setAdapter(adapter);
		if (mDialog != null) {
			mDialog.show();
		}
		// The result arrives later in mHandler rather than as a return value.
		HttpCommClient.getInstance().findOrderDrug(context, mHandler,
				FINDORDERDRUG, orderid);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on that thread and may touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FINDORDERDRUG:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Only arg1 == 1 is processed. Any other value just closes the dialog, with no
				// toast and no data.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						FindOrderDrugResponse response = (FindOrderDrugResponse) msg.obj;
						if (response.isSuccess() && response.getData() != null) {
							// addData appends rather than replaces, and onCreate sends the request
							// only once.
							adapter.addData(CommonUitls
									.getOderDrugList(response.getData()
											.getC_patient_drug_suggest_list()));
							adapter.notifyDataSetChanged();
						} else {
							// Failure and missing data both show the same fixed toast, with no
							// server message.
							UIHelper.ToastMessage(PlanMedicineOrderActivity.this,
									"获取数据失败");
						}
					} else {
						UIHelper.ToastMessage(PlanMedicineOrderActivity.this,
								"获取数据失败");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Intent intent = new Intent();
		intent.setClass(PlanMedicineOrderActivity.this,
				AdviceActivity.class);
		// The click position indexes the adapter's data set directly, and the drug id and general
		// name from that entry are passed as "recipe_id" and "name".
		intent.putExtra("recipe_id", adapter.getDataSet().get(index).getDrugId());
		intent.putExtra("name", adapter.getDataSet().get(index).getGeneral_name());
		startActivity(intent);
	}

	public void onLeftClick(View v) {
		finish();
	}
}
