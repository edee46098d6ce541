/*
 * Shows PatientDiseaseData entries as key/value rows, with typeName as the key and contentTxt as
 * the value. The list passed to the constructor is used directly for count, items and binding, and
 * item ids are the positions. Two type names get translated values. "就诊类型" maps codes "1" to "5"
 * to consultation labels, and "就诊时间" is parsed as a long and formatted by TimeUtils.s_long_2_str.
 * Every other row shows the raw text.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.PatientDiseaseDataResponse;

import java.util.List;

public class PatientDiseaseAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<PatientDiseaseDataResponse.PatientDiseaseData> patientDiseaseDataList;

    public PatientDiseaseAdapter(Context context, List<PatientDiseaseDataResponse.PatientDiseaseData> patientDiseaseDataList) {
        this.context = context;
        this.patientDiseaseDataList = patientDiseaseDataList;
    }

    @Override
    public int getCount() {
        return patientDiseaseDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return patientDiseaseDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder is created with a fresh row or recovered from a recycled row's tag.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.patient_disease_item_layout, null);
            holder = new ViewHolder();
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tv_baseinfo = (TextView) convertView.findViewById(R.id.tv_baseinfo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData = patientDiseaseDataList.get(position);
        // A null entry leaves the row's views as they were.
        if(patientDiseaseData != null){
            holder.tv_key.setText(patientDiseaseData.getTypeName());
            holder.patientDiseaseData = patientDiseaseData;

            // For a visit type of "2" the value reads "电话咨询". A code outside "1" to "5" sets no
            // text.
            if(patientDiseaseData.getTypeName().equals("就诊类型") && patientDiseaseData.getContentTxt() != null) {
                if(patientDiseaseData.getContentTxt().equals("1")){
                    holder.tv_baseinfo.setText("图文咨询");
                }else if(patientDiseaseData.getContentTxt().equals("2")){
                    holder.tv_baseinfo.setText("电话咨询");
                }else if(patientDiseaseData.getContentTxt().equals("3")){
                    holder.tv_baseinfo.setText("会诊咨询");
                }else if(patientDiseaseData.getContentTxt().equals("4")){
                    holder.tv_baseinfo.setText("门诊咨询");
                }else if(patientDiseaseData.getContentTxt().equals("5")){
                    holder.tv_baseinfo.setText("健康关怀");
                }
            } else if(patientDiseaseData.getTypeName().equals("就诊时间") && patientDiseaseData.getContentTxt() != null){
                // Here contentTxt must be a decimal long, or Long.parseLong throws
                // NumberFormatException.
                holder.tv_baseinfo.setText(TimeUtils.s_long_2_str(Long.parseLong(patientDiseaseData.getContentTxt())));
            }else{
                holder.tv_baseinfo.setText(patientDiseaseData.getContentTxt());
            }
        }
        return convertView;
    }

    /**
     * Besides the two text views, the holder keeps the entry it was last bound to.
     */
    public class ViewHolder{
        public TextView tv_key;
        public TextView tv_baseinfo;
        public PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData;
    }
}
