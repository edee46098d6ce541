/*
 * Lets the user pick an area and returns it to the caller as the "area" extra. Provinces are read
 * from the bundled province.json asset and parsed in doInBackground, then shown by onSuccess. Four
 * shortcut labels return fixed area strings at once. Tapping a province whose ID is in a fixed set
 * returns its name directly. Any other province opens CityActivity, and whatever that screen
 * returns is passed straight back to this screen's caller.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.ProvinceAdapter;
import com.bellalia.dgrouppatient.http.bean.Province;
import com.bellalia.dgrouppatient.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Button btn_left;
	private NoScrollerListView refreshlistview;
	private TextView tv_title,tv_beijing,tv_shanghai,tv_guangzhou,tv_shenzhen;
	private ProvinceAdapter adapter;
	
	/**
	 * Request code for the asset load; doInBackground does not check it.
	 */
	private final int GETAREA = 1698;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_layout);
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText("选择地区");
		btn_left = getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_beijing =  getViewById(R.id.tv_beijing);
		tv_beijing.setOnClickListener(this);
		tv_shanghai =  getViewById(R.id.tv_shanghai);
		tv_shanghai.setOnClickListener(this);
		tv_guangzhou =  getViewById(R.id.tv_guangzhou);
		tv_guangzhou.setOnClickListener(this);
		tv_shenzhen =  getViewById(R.id.tv_shenzhen);
		tv_shenzhen.setOnClickListener(this);
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		adapter = new ProvinceAdapter(context);
		refreshlistview.setAdapter(adapter);
		// The dialog is dismissed again in both onSuccess and onFailure.
		if (mDialog != null) {
			mDialog.show();
		}
		request(GETAREA);
	}
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		// Stays null if opening or reading the asset throws, because the IOException is only
		// printed. onSuccess then gets null and falls through to the empty view.
		List<Province> list = null;
		InputStream input = null;
		try {
			input = context.getAssets().open("province.json");
			String city = inputSteamToString(input);
			list = JsonMananger.jsonToList(city, Province.class);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both paths; input is still null here if open itself threw.
			FileUtil.closeQuietly(input);
		}

		return list;
	}
	
	/**
	 * Collects the whole stream in memory and decodes it once as UTF-8. Decoding only after all
	 * bytes are gathered keeps a multi-byte character from being split across two 1024-byte
	 * chunks. Closing the stream is left to the caller.
	 */
	public String inputSteamToString(InputStream in) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		// read returns -1 at end of stream; the last chunk may be shorter than 1024, so only count
		// bytes are written.
		while ((count = in.read(data, 0, 1024)) != -1)
			outStream.write(data, 0, count);
		return new String(outStream.toByteArray(), "UTF-8");
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		if (result != null) {
			// A null result skips this block and leaves the adapter's previous data set in place.
			List<Province> list = (ArrayList<Province>)result;
			adapter.setDataSet(list);
			adapter.notifyDataSetChanged();
		}
		// Covers both a failed asset load and a file that parsed to no provinces.
		if(adapter.getDataSet() == null ||adapter.getDataSet().size()==0){
			refreshlistview.setEmptyView(LayoutInflater.from(ProvinceActivity.this).inflate(R.layout.layout_empty, null));
		}
		
	}
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's data set directly.
		Province bean = adapter.getDataSet().get(position);
		String id2 = bean.getProID();
		// Provinces with these IDs skip the city step; their name alone is returned as the area.
		if("1".equals(id2) || "2".equals(id2) || "9".equals(id2) || "27".equals(id2) || "32".equals(id2) || "33".equals(id2) || "34".equals(id2) || "35".equals(id2)){
			Intent intent = new Intent();
			intent.putExtra("area", bean.getName());
			setResult(RESULT_OK,intent);
			finish();
		}else{
			Intent intent = new Intent(ProvinceActivity.this,CityActivity.class);
			intent.putExtra("id", bean.getProID());
			intent.putExtra("area", bean.getName());
			// onActivityResult does not check this request code; it forwards any child result.
			startActivityForResult(intent, 100);
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode,data);
		finish();
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// The shortcuts bypass the list. The Guangzhou and Shenzhen strings carry the province and
		// city separated by a space.
		case R.id.tv_beijing:{
			Intent intent = new Intent();
			intent.putExtra("area", "北京市");
			setResult(RESULT_OK,intent);
			finish();
		}
			break;
		case R.id.tv_shanghai:{
			Intent intent = new Intent();
			intent.putExtra("area", "上海市");
			setResult(RESULT_OK,intent);
			finish();
		}
			break;
		case R.id.tv_guangzhou:{
			Intent intent = new Intent();
			intent.putExtra("area", "广东省 广州市");
			setResult(RESULT_OK,intent);
			finish();
		}
			break;
		case R.id.tv_shenzhen:{
			Intent intent = new Intent();
			intent.putExtra("area", "广东省 深圳市");
			setResult(RESULT_OK,intent);
			finish();
		}
			break;
		default:
			break;
		}
		
	}

}
