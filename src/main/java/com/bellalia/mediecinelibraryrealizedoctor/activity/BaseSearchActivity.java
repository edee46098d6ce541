package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoiceMedicineChildrenadapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the medicine search screens: the medicines found (children), the medicines chosen
 * so far (parents, the cart kept by {@link MedicineList}), which found medicines are chosen,
 * and a loading dialog.
 */
public abstract class BaseSearchActivity extends Activity implements View.OnClickListener {

    protected ListView listview_medicine_children;
    protected List<MedicineInfo> lists_children;
    protected List<MedicineInfo> lists_parents;
    /** Whether each found medicine, by id, is in the cart. */
    protected HashMap<String, Boolean> choice;
    protected ChoiceMedicineChildrenadapter childrenAdapter;

    private ProgressDialog mLoadingDialog;

    /** Starts with nothing found and nothing chosen. */
    public void initdata() {
        lists_children = new ArrayList<MedicineInfo>();
        lists_parents = new ArrayList<MedicineInfo>();
        choice = new HashMap<String, Boolean>();
    }

    /**
     * Reads the cart again when reloadCart is set, and marks the found medicines that are in
     * it when markChoice is set; the list then shows the change.
     */
    public void getBuyCarData(boolean reloadCart, boolean markChoice) {
        if (reloadCart) {
            List<MedicineInfo> cart = new ArrayList<MedicineInfo>(MedicineList.getMedicineList().getShoppingcard(this));
            if (lists_parents == null) {
                lists_parents = cart;
            } else {
                lists_parents.clear();
                lists_parents.addAll(cart);
            }
        }
        if (markChoice && lists_children != null) {
            choice.clear();
            for (MedicineInfo child : lists_children) {
                choice.put(child.id, isInCart(child.id));
            }
        }
        if (childrenAdapter != null) {
            childrenAdapter.notifyDataSetChanged();
        }
    }

    private boolean isInCart(String id) {
        for (MedicineInfo parent : lists_parents) {
            if (parent.id != null && parent.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCancelable(true);
        }
        mLoadingDialog.show();
    }

    public void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** The base has no views of its own to handle. */
    @Override
    public void onClick(View v) {
    }

    /**
     * Parameters of the medicine API requests.
     */
    public static class Params {

        /** The parameters of a medicine search for the url-encoded keyword. */
        public static HashMap<String, String> getMedieInfo(String keyword) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("keyword", keyword);
            return params;
        }
    }

    /**
     * A search screen that the cart can ask to forget what it shows.
     */
    public interface CleanAllRefreshinferface {

        Context getContext();

        CleanAllRefreshinferface getInterface();

        void refreshClear();
    }
}
