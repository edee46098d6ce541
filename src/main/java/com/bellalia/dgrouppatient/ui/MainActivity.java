package com.bellalia.dgrouppatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.R;

/**
 * The main screen: a tab bar (home, consult groups, service, me) over the selected tab's page.
 */
public class MainActivity extends BaseActivity {

    /** The extra that carries the id of the order or group a link opened the app for. */
    public static String GID = "gid";

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_consult_group, R.id.tab_service, R.id.tab_me};

    /** Each tab's page; a tab whose page is not built yet has none. */
    private final Fragment[] mPages = new Fragment[TAB_IDS.length];

    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        selectTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /** Marks the tab and shows its page. */
    public void selectTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
            if (mPages[i] == null) {
                continue;
            }
            if (i == tab) {
                if (mPages[i].isAdded()) {
                    transaction.show(mPages[i]);
                } else {
                    transaction.add(R.id.main_content, mPages[i]);
                }
            } else if (mPages[i].isAdded()) {
                transaction.hide(mPages[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
    }
}
