package com.bellalia.mediecinelibraryrealizedoctor.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bellalia.mediecinelibraryrealize.entity.SharePrefrenceConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The medicines chosen so far (the shopping cart), kept in the preferences so that they
 * outlive the screens that choose them.
 */
public class MedicineList {

    private static final String SP_NAME = "medicine_library";

    private static MedicineList instance;

    public static synchronized MedicineList getMedicineList() {
        if (instance == null) {
            instance = new MedicineList();
        }
        return instance;
    }

    /** The chosen medicines; empty when none are. */
    public List<MedicineInfo> getShoppingcard(Context context) {
        String json = getPreferences(context).getString(SharePrefrenceConst.MEDICINE_INFO, null);
        if (json == null) {
            return new ArrayList<MedicineInfo>();
        }
        return new ArrayList<MedicineInfo>(JSON.parseArray(json, MedicineInfo.class));
    }

    /** Keeps the medicines as the chosen ones; null empties the cart. */
    public void setShoppingcard(Context context, List<MedicineInfo> medicines) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (medicines == null) {
            editor.remove(SharePrefrenceConst.MEDICINE_INFO);
        } else {
            editor.putString(SharePrefrenceConst.MEDICINE_INFO, JSON.toJSONString(medicines));
        }
        editor.apply();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
