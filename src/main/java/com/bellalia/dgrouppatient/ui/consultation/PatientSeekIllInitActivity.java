/*
 * Lets the user pick one entry from a server-supplied list and returns it to the caller. onCreate
 * shows the progress dialog and requests the list, and mHandler fills the adapter from the reply.
 * A tap on a row returns that row's typeName, categoryId, dataType and id as RESULT_OK extras,
 * then closes the screen.
 */
package com.bellalia.dgrouppatient.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.SeekIllInitAdapter;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.GetSeekIllInitResponse;
import com.bellalia.dgrouppatient.http.bean.SeekIllInit;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PatientSeekIllInitActivity  extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	private final int GETSEEKILLINIT = 234;

	private TextView tv_title;
	private PullToRefreshListView listView;
	private SeekIllInitAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientdetail_seek_init);
		
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("类型");
		
		adapter  = new SeekIllInitAdapter(this);
		listView = (PullToRefreshListView) getViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().getSeekIllInit(this, mHandler, GETSEEKILLINIT);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case GETSEEKILLINIT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// A toast appears only when arg1 is 1 but no response object came. An unsuccessful
				// response or another arg1 value leaves the list unchanged with no message.
				if(msg.arg1 == 1) {
					if(msg.obj != null) {
						GetSeekIllInitResponse  res = (GetSeekIllInitResponse) msg.obj;
						if(res.isSuccess()) {
							adapter.setDataSet(res.getData());
							adapter.notifyDataSetChanged();
						}
					}else {
						UIHelper.ToastMessage(PatientSeekIllInitActivity.this,
								"获取数据失败");
					}
				}
				break;

			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position passed in counts the pull-to-refresh header row, so the first data row
		// arrives as 1 and maps to index 0.
		SeekIllInit bean = adapter.getDataSet().get(position-1);
		Intent intent= new Intent();
		intent.putExtra("typeName", bean.getTypeName());
		intent.putExtra("categoryId", bean.getCategoryId());
		intent.putExtra("dataType", bean.getDataType());
		intent.putExtra("id", bean.getId());
		// The caller receives these extras in its onActivityResult; leaving through onLeftClick or
		// the back control sets no result.
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onLeftClick(View view) {
		finish();
	}
}
