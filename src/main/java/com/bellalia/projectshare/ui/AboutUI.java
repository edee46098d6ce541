/*
 * Shows the application's label and version name in a centred column built in code. openUI starts
 * it from any context.
 */
package com.bellalia.projectshare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * About the app: its name and version.
 */
public class AboutUI extends Activity {

    public static void openUI(Context context) {
        Intent intent = new Intent(context, AboutUI.class);
        // Android requires this flag when the context is not an Activity, e.g. an application
        // context; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于");
        // Converts 24 dp to pixels, e.g. density 3.0 gives 72 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        TextView name = new TextView(this);
        name.setTextSize(22);
        name.setGravity(Gravity.CENTER);
        // The label is the one the manifest gives the application.
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        content.addView(name);

        TextView version = new TextView(this);
        version.setGravity(Gravity.CENTER);
        version.setPadding(0, padding / 2, 0, 0);
        try {
            // If the package lookup fails, the version line is still added but stays empty.
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        content.addView(version);

        setContentView(content);
    }
}
