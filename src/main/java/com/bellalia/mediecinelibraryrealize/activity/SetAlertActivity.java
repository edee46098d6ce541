package com.bellalia.mediecinelibraryrealize.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.dgrouppatient.ui.me.AddDurgRemindActivity;
import com.bellalia.medicine.common.utils.DrugRemind;

/**
 * The medicine library's reminder editor. In this app the reminder is edited by
 * {@link AddDurgRemindActivity}: this screen hands the reminder (Bundle "patient" holding the
 * DrugRemind "patient"; none when "create" is set) on to it, which answers the caller directly.
 */
public class SetAlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, AddDurgRemindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        Bundle bundle = getIntent().getBundleExtra("patient");
        if (!getIntent().getBooleanExtra("create", false) && bundle != null) {
            DrugRemind drugRemind = (DrugRemind) bundle.getSerializable("patient");
            intent.putExtra("drugRemind", drugRemind);
        }
        startActivity(intent);
        finish();
    }
}
