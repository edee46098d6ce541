/*
 * Shows medicine search results. Setup reads a "buyinfo" list and an optional "search" keyword
 * from the launching intent. When a keyword is present it is URL-encoded and sent as a GET
 * request, and the parsed MedicineEntity list is bound to the list view through an adapter that
 * also gets the inherited lists_parents and choice. Inherited getBuyCarData runs once during setup
 * and again after each successful search. All setup happens in the overridden setContentView, so
 * it depends on onCreate calling it after super.onCreate.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.medicine.common.utils.LogUtils;
import com.bellalia.medicine.entity.Result;
import com.bellalia.medicine.net.HttpManager;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoiceMedicineChildrenadapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineEntity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedieResultActivity extends BaseSearchActivity implements View.OnClickListener,HttpManager.OnHttpListener, BaseSearchActivity.CleanAllRefreshinferface { 

    RelativeLayout rl_back;
    int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);
    }
    /**
     * Setup lives here rather than in onCreate because it needs the views and intent extras, which
     * can only be read after super.setContentView has inflated the layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initdata();
        this.getContext();
        this.getInterface();
        ((TextView) findViewById(R.id.tv_title)).setText("选择药品");
        Bundle bundle = getIntent().getBundleExtra("buyinfo");
        // The "buyinfo" bundle and its list must be present, or this line or the loop throws a
        // NullPointerException; each entry is only logged.
        List<MedicineInfo> info = (List<MedicineInfo>) bundle.getSerializable("buyinfo");
        for (int i = 0; i < info.size(); i++) {
            LogUtils.burtLog("info==" + String.valueOf(info.get(i)));
        }
        String search = getIntent().getStringExtra("search");
        
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        
        listview_medicine_children = (ListView) findViewById(R.id.listview);
        // Without a "search" extra no request is sent and no adapter is set here.
        if(search!=null){
            getSearchResult(search);
        }
        getBuyCarData(true,true);
    }
    
    public void getSearchResult(String keyword) {
        String searchWord = "";
        try {
            // If encoding fails, searchWord stays empty and the isEmpty check below skips the
            // request, as it also does for an empty keyword.
            searchWord = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(searchWord)){
            showLoadingDialog();
            HashMap<String, String> interfaces = new HashMap<String, String>();
            interfaces.put("interface1", "invoke");
            interfaces.put("interface2", "c_GoodsIndication.select?");
            // The two map entries name the remote endpoint; the response is parsed as
            // MedicineEntity and delivered to this activity's onSuccess or onFailure.
            new HttpManager<MedicineEntity>().get(this, interfaces,
                    MedicineEntity.class, Params.getMedieInfo(searchWord), this, false, 2);
        }
    }
    

    @Override
    public void onSuccess(Result response) {
        closeLoadingDialog();
        // Other Result types are ignored, though the loading dialog has already been closed.
        if(response instanceof MedicineEntity){
            MedicineEntity entity = (MedicineEntity) response;
            lists_children = entity.info_list;
            getBuyCarData(false, true);
            // A new adapter is built on every successful search, replacing the previous one on the
            // list view.
            childrenAdapter = new ChoiceMedicineChildrenadapter(this, R.layout.item_listview_choice_medicine_children, lists_children, lists_parents, choice);
            listview_medicine_children.setAdapter(childrenAdapter);
        }
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int status) {
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BaseSearchActivity.CleanAllRefreshinferface getInterface() {
        return this;
    }

    @Override
    public void refreshClear() {
        
    }
    
    /**
     * The raw-list variant of the listener callback is left empty, so such responses change
     * nothing.
     */
    @Override
	public void onSuccess(ArrayList response) {
		
	}
}
