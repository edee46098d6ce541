package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.MedieResultActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.MedieSpecificationActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;
import com.bellalia.meidecine.GetInfoFromIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The medicine library against the stand-in's medicine API: searching medicines and a medicine's specification,
 * each asked for through the library's HttpManager with the logged-in session. The screens open from the main
 * screen after logging in, through the library's own starters. (A doctor's medication advice opens from a case
 * record: CasesTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineLibraryTest {

    private Host host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        main = host.logIn("13800000001");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private boolean shows(Activity screen, String text) {
        return host.runUntil(() -> Host.texts(screen).contains(text));
    }

    /**
     * Nothing in the app starts the search screen: it is opened with the extras its code requires, the medicines
     * chosen so far ("buyinfo") and the keyword ("search").
     */
    private MedieResultActivity search(String keyword) {
        Bundle cart = new Bundle();
        cart.putSerializable("buyinfo", new ArrayList<MedicineInfo>());
        main.startActivity(new Intent(main, MedieResultActivity.class).putExtra("buyinfo", cart).putExtra("search", keyword));
        return host.runUntilShown(MedieResultActivity.class);
    }

    @Test
    public void searchFindsMedicinesAndChoosingOnePutsItInTheCart() {
        MedieResultActivity result = search("地平");
        assertTrue(shows(result, "苯磺酸氨氯地平片"));
        assertTrue(Host.texts(result).containsAll(List.of("选择药品", "硝苯地平控释片", "华东示例制药有限公司", "30mg×7片")));

        ListView list = (ListView) result.findViewById(R.id.listview);
        host.click(list.getChildAt(0).findViewById(R.id.cb_choice));
        List<MedicineInfo> cart = MedicineList.getMedicineList().getShoppingcard(result);
        assertEquals("6101", cart.get(0).id);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_choice)).isChecked());
    }

    @Test
    public void specificationOfAMedicine() {
        // As a chat's medicine card opens it (AppImMsgHandler).
        GetInfoFromIntent.startMedieSpecificationByString(main, "6104", "阿司匹林肠溶片");
        MedieSpecificationActivity spec = host.runUntilShown(MedieSpecificationActivity.class);
        assertTrue(host.runUntil(() -> Host.describe(spec).contains("通用名称：阿司匹林")));
        assertTrue(Host.describe(spec).contains("生产厂家：华北示例制药有限公司"));
    }

    @Test
    public void unknownMedicineOrNothingFoundShowsSo() {
        GetInfoFromIntent.startMedieSpecificationByString(main, "0000", "");
        assertTrue(shows(host.runUntilShown(MedieSpecificationActivity.class), "暂无说明"));
        MedieResultActivity result = search("不存在的药");
        host.run(1000);
        assertEquals(0, ((ListView) result.findViewById(R.id.listview)).getCount());
    }
}
