/*
 * Builds a three-page pager whose current page is chosen by a radio group. initView creates the
 * child fragments, hands them to a TabPagerAdapter and maps each radio id to a page index.
 * onReInitView moves both the pager and the radio selection back to the first page once the view
 * exists.
 */
package com.bellalia.dgrouppatient.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.widget.NoScrollerViewPager;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.TabPagerAdapter;
import com.bellalia.dgrouppatient.ui.doctor.DoctorSortFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three child pages in a pager driven by a radio group rather than swipes. Page order must
 * match the radio mapping in initView.
 */
public class MeServiceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by the generated view binder, which leaves it null when the layout has no
     * service_group view.
     */
    @Nullable
    @Bind(R.id.service_group)
    RadioGroup mRadioGroup;

    private NoScrollerViewPager my_service_viewPager;
    private List<Fragment> mFragmentList;
    private TabPagerAdapter mPagerAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.me_service_frgm;
    }

    /**
     * Runs on every view creation, so each call builds fresh child fragments and a new adapter for
     * the pager.
     */
    private void initView(View view) {
        mFragmentList = new ArrayList<>();
        my_service_viewPager = (NoScrollerViewPager) view.findViewById(R.id.my_service_viewPager);

        DoctorFragment doctorFragment = new DoctorFragment();
        DoctorSortFragment doctorSortFragment = new DoctorSortFragment();

        mFragmentList.add(doctorFragment);
        mFragmentList.add(doctorSortFragment);
        mFragmentList.add(new PatientFragment());

        // List index is the page index: 0 is DoctorFragment (radio_service), 1 is
        // DoctorSortFragment (radio_doctor) and 2 is PatientFragment (radio_patient). Reordering
        // the list requires changing onCheckedChanged to match.
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(mFragmentList);
        my_service_viewPager.setAdapter(mPagerAdapter);
        // Starts on page 0, which matches radio_service.
        my_service_viewPager.setCurrentItem(0);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_service:
                        my_service_viewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_doctor:
                        my_service_viewPager.setCurrentItem(1);
                        break;
                    case R.id.radio_patient:
                        my_service_viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Does nothing before initView has run, because the pager field is still null. Afterwards it
     * shows page 0 and checks radio_service, whose listener selects page 0 again.
     */
    public void onReInitView() {
        if (my_service_viewPager != null) {
            my_service_viewPager.setCurrentItem(0);
            mRadioGroup.check(R.id.radio_service);
        }
    }
}
