/*
 * Builds its screen in code: a scroll view holding the medicine name from the "name" extra as a
 * title and one text area for the details. onCreate creates that text area before it sends the
 * request for the "id" extra, because both callbacks write into it. A reply parsed as
 * MedicineEntity reaches onSuccess(Result), which shows the first medicine's fields or a
 * placeholder when none came back. A failed request shows an error text instead, and list replies
 * are ignored.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.medicine.entity.Result;
import com.bellalia.medicine.net.HttpManager;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineEntity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The specification of one medicine (extras "id" and "name"): its names, maker and package,
 * read from the medicine API.
 */
public class MedieSpecificationActivity extends Activity implements HttpManager.OnHttpListener {

    private TextView mSpecification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels with the screen density, e.g. density 2.0 gives 32 px, so the
        // margin looks the same on every screen.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("name"));
        content.addView(title);
        mSpecification = new TextView(this);
        mSpecification.setPadding(0, padding, 0, 0);
        content.addView(mSpecification);
        ScrollView scrollView = new ScrollView(this);
        // The content wraps its height so the scroll view can scroll when the specification is
        // taller than the screen.
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);

        HashMap<String, String> interfaces = new HashMap<String, String>();
        interfaces.put("interface1", "invoke");
        interfaces.put("interface2", "c_Goods.select?");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", getIntent().getStringExtra("id"));
        // MedicineEntity.class tells the manager which type to parse the reply into, which is why
        // onSuccess(Result) can cast it.
        new HttpManager<MedicineEntity>().get(this, interfaces, MedicineEntity.class, params, this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {
        // The cast holds only because the request above asked for MedicineEntity.
        MedicineEntity entity = (MedicineEntity) response;
        if (entity.info_list == null || entity.info_list.isEmpty()) {
            mSpecification.setText("暂无说明");
            return;
        }
        // Only the first medicine found is shown; any further matches for the same id are ignored.
        MedicineInfo medicine = entity.info_list.get(0);
        mSpecification.setText("通用名称：" + medicine.general_name
                + "\n商品名称：" + medicine.title
                + "\n生产厂家：" + medicine.manufacturer
                + "\n药品规格：" + medicine.pack_specification);
    }

    @Override
    public void onSuccess(ArrayList response) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int status) {
        // Replaces the empty text area with a failure message, so the screen never stays blank.
        mSpecification.setText("加载失败");
    }
}
