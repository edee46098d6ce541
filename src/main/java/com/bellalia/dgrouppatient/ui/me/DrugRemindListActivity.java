package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DrugRemindAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.dao.DrugRemindDao;
import com.bellalia.medicine.common.utils.DrugRemind;

import de.greenrobot.event.EventBus;

/**
 * The user's drug reminders (rows list_item_durg_remind: the drug and whether it is on). "添加" opens
 * {@link AddDurgRemindActivity} for a new one and a row opens {@link DrugRemindDetailsActivity}. The form
 * posts each saved reminder on the EventBus, and the list is read again then.
 */
public class DrugRemindListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DrugRemindAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_remind_list);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.right_menu).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.layout_empty));
        mAdapter = new DrugRemindAdapter(this, R.layout.list_item_durg_remind);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A reminder was saved. */
    public void onEventMainThread(DrugRemind drugRemind) {
        load();
    }

    private void load() {
        mAdapter.setDataSet(DrugRemindDao.getInstance().queryByOwner(UserSp.getInstance(this).getUserId("")));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.right_menu) {
            startActivity(new Intent(this, AddDurgRemindActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DrugRemindDetailsActivity.class);
        intent.putExtra("drugRemind", mAdapter.getItem(position));
        startActivity(intent);
    }
}
