/*
 * Builds its layout in code, then asks the medicine API once for the recipe and fills the text
 * view when HttpManager calls back. Only the single-object onSuccess is reached, because the
 * request passes isList as false. Any failure, parse errors included, ends in onFailure.
 */
package com.bellalia.mediecinelibraryrealize.activity;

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
 * A doctor's medication advice for a patient (extras "recipe_id", "patient" user id, "name"
 * patient name): the medicines of the recipe, read from the medicine API.
 */
public class AdviceActivity extends Activity implements HttpManager.OnHttpListener {

    private TextView mMedicines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in pixels, truncated.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("name") + "的用药建议");
        content.addView(title);
        mMedicines = new TextView(this);
        mMedicines.setPadding(0, padding, 0, 0);
        content.addView(mMedicines);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);

        HashMap<String, String> interfaces = new HashMap<String, String>();
        interfaces.put("interface1", "invoke");
        // The trailing '?' lets HttpManager append the parameters without adding a '?' of its own.
        interfaces.put("interface2", "c_PatientRecipe.select?");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("recipe_id", getIntent().getStringExtra("recipe_id"));
        params.put("patient", getIntent().getStringExtra("patient"));
        // Passes false for isList, so the reply is parsed as one MedicineEntity, and 1 as the
        // retry count.
        new HttpManager<MedicineEntity>().get(this, interfaces, MedicineEntity.class, params, this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {
        MedicineEntity entity = (MedicineEntity) response;
        // A reply with no medicines shows a placeholder instead of an empty view.
        if (entity.info_list == null || entity.info_list.isEmpty()) {
            mMedicines.setText("暂无用药建议");
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MedicineInfo medicine : entity.info_list) {
            // Writes one line per medicine, with the title and the pack specification separated by
            // two spaces; the trim drops the final newline.
            text.append(medicine.title).append("  ").append(medicine.pack_specification).append('\n');
        }
        mMedicines.setText(text.toString().trim());
    }

    @Override
    public void onSuccess(ArrayList response) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int status) {
        // Shown for network errors and for replies that fail to parse alike; the status is not
        // used.
        mMedicines.setText("加载失败");
    }
}
