package com.bellalia.dgrouppatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.ui.account.LoginActivity;

/**
 * The first-run guide. Leaving it records that it was seen, so the next start goes straight to log in.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit()
                        .putBoolean("isFirstIn", false).commit();
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
