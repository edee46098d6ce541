/*
 * Shows a dimmed, full-width dialog at the bottom of the screen that lists service models through
 * DoctorServiceListAdapter and reports a tapped row back as a position. The list is handed in at
 * construction and read only in onCreate, which inflates the layout and fills the adapter. The
 * item listener is looked up on every tap, so it can be set at any time before the user taps. The
 * cancel text view only dismisses the dialog.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorServiceListAdapter;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;

import java.util.List;

public class DoctorServiceListDialog extends Dialog {

    private Context mContext;
    private List<ServiceResponse.ServiceModel> mDatas;
    private TextView mCancelTv;
    private ListView mDoctorServiceListView;
    private onListItemClickListener mListItemClickListener;

    public DoctorServiceListDialog(Context context) {
        this(context, null);
    }

    public DoctorServiceListDialog(Context context, List<ServiceResponse.ServiceModel> datas) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        mDatas = datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doctor_service_list);
        Window window = this.getWindow();

        // Dim the background and show the list at the bottom, full width
        WindowManager.LayoutParams wl = window.getAttributes();
        // Plain assignment replaces every flag already on the window with FLAG_DIM_BEHIND alone,
        // which is what lets dimAmount 0.5 apply. setAttributes must follow for these changes to
        // take effect.
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        // Width fills the screen while height follows the list's content, so a short list leaves
        // the rest of the screen dimmed above it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mCancelTv = (TextView) findViewById(R.id.doctor_service_list_cancel);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDoctorServiceListView = (ListView) findViewById(R.id.doctor_service_listview);
        DoctorServiceListAdapter serviceListAdapter = new DoctorServiceListAdapter(mContext);
        // The list given to the constructor goes to the adapter once, here. Changing the field
        // later does not refresh the rows.
        serviceListAdapter.addData(mDatas);
        mDoctorServiceListView.setAdapter(serviceListAdapter);
        mDoctorServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // A tap with no listener registered is ignored. pos is the row's position in the
                // list view.
                if(mListItemClickListener != null){
                    mListItemClickListener.onClick(pos);
                }
            }
        });
    }

    public void setOnListItemClickListener(onListItemClickListener listener) {
        mListItemClickListener = listener;
    }

    public interface onListItemClickListener {
        void onClick(int pos);
    }
}
