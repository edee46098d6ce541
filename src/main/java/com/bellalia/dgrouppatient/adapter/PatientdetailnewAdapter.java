/*
 * Renders one row of a patient's case-history list, choosing which optional sections of the shared
 * row layout appear from each IllCaseOperation's type. getView inflates patientdetail_new_item
 * only when no recycled row is passed in, and caches its child views in a ViewHolder kept as the
 * view's tag. Every optional section is hidden first, then the type switch shows only the sections
 * the item has data for. Type 1 is a typed case entry with text and images, type 2 a consultation
 * record with advice, check items, suspected diseases, images, drug suggestions and order details,
 * and type 3 the first item of a check bill. Each bind creates a fresh image adapter and drug
 * adapter and attaches them to that row's grid and list.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.AttentionType;
import com.bellalia.dgrouppatient.http.bean.CureRecord;
import com.bellalia.dgrouppatient.http.bean.DiseaseOrderInfo;
import com.bellalia.dgrouppatient.http.bean.IllCaseOperation;
import com.bellalia.dgrouppatient.http.bean.PatientDrugSuggestList;
import com.bellalia.dgrouppatient.widget.NoScrollerListView;
import com.bellalia.meidecine.GetInfoFromIntent;

import java.util.List;

/**
 * 病例页面讨论history
 */
public class PatientdetailnewAdapter extends BaseAdapter<IllCaseOperation> {

    /**
     * Kept so that getView can build the per-row image and drug adapters and read colour
     * resources.
     */
    private Context mContext;
    /**
     * Replaced on every getView call, so these two fields refer only to the adapters of the row
     * bound most recently.
     */
    private PatientdetailNewImgAdapter mImgAdapter;
    private DrugAdapter mDrugAdapter;
    /**
     * Points at the holder of the row being bound; it is reassigned at the start of each getView
     * and read only within that call.
     */
    private ViewHolder holder;
    public PatientdetailnewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Holds the image list of whichever section was bound last; each case reads it straight after
     * assigning it.
     */
    private List<String> imgList;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Recycled rows get their holder back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.patientdetail_new_item, null);
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.tv_item_type = (TextView) convertView.findViewById(R.id.tv_item_type);
            holder.tv_item_type_title = (TextView) convertView.findViewById(R.id.tv_item_type_title);
            holder.tv_item_result = (TextView) convertView.findViewById(R.id.tv_item_result);
            holder.tv_item_bing = (TextView) convertView.findViewById(R.id.tv_item_bing);
            holder.layout_title = (LinearLayout) convertView.findViewById(R.id.layout_title);
            holder.layout_result = (LinearLayout) convertView.findViewById(R.id.layout_result);
            holder.layout_bing = (LinearLayout) convertView.findViewById(R.id.layout_bing);
            holder.itemgridview = (NoScrollerGridView) convertView.findViewById(R.id.itemgridview);
            holder.layout_bing = (LinearLayout) convertView.findViewById(R.id.layout_bing);
            holder.main_doctor_ray = (LinearLayout) convertView.findViewById(R.id.main_doctor_ray);
            holder.consult_doctor_ray = (LinearLayout) convertView.findViewById(R.id.consult_doctor_ray);
            holder.consult_doctor_name = (TextView) convertView.findViewById(R.id.consult_doctor_name);
            holder.main_doctor_name = (TextView) convertView.findViewById(R.id.main_doctor_name);
            holder.start_time_txt = (TextView)convertView.findViewById(R.id.start_time_txt);
            holder.end_time_txt = (TextView)convertView.findViewById(R.id.end_time_txt);
            holder.doctor_advise_list = (NoScrollerListView)convertView.findViewById(R.id.doctor_advise_list);
            holder.layout_advise = (LinearLayout)convertView.findViewById(R.id.layout_advise);
            holder.view_drugs = (TextView)convertView.findViewById(R.id.view_drugs);

            holder.main_doctor_txt = (TextView)convertView.findViewById(R.id.main_doctor_txt);
            holder.consult_doctor_txt = (TextView)convertView.findViewById(R.id.consult_doctor_txt);

            holder.layout_bing_view = convertView.findViewById(R.id.layout_bing_view);

            holder.start_time_ray = (LinearLayout)convertView.findViewById(R.id.start_time_ray);
            holder.end_time_ray = (LinearLayout)convertView.findViewById(R.id.end_time_ray);
            // Storing the holder as the tag lets later binds of this recycled view skip every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IllCaseOperation data = dataSet.get(position);
        // Resets all optional sections because a recycled row keeps the visibility of the item it
        // showed before. Without this, a type-3 row reusing a type-2 view would still show the
        // doctor and time rows.
        holder.layout_result.setVisibility(View.GONE);
        holder.layout_bing.setVisibility(View.GONE);
        holder.layout_title.setVisibility(View.GONE);

        holder.layout_bing_view.setVisibility(View.GONE);

        holder.layout_advise.setVisibility(View.GONE);
        holder.itemgridview.setVisibility(View.GONE);
        holder.main_doctor_ray.setVisibility(View.GONE);
        holder.consult_doctor_ray.setVisibility(View.GONE);

        holder.start_time_ray.setVisibility(View.GONE);
        holder.end_time_ray.setVisibility(View.GONE);


        // The creation time is shown for every row, whatever its type.
        holder.tv_item_time.setText(TimeUtils.s_long_2_str(data.getCreateTime()));
        // A new adapter per bind means a row's image grid and advice list never share a data set
        // with another row's.
        mImgAdapter = new PatientdetailNewImgAdapter(mContext);
        mDrugAdapter = new DrugAdapter(mContext);
        holder.doctor_advise_list.setAdapter(mDrugAdapter);
        // Any type other than 1, 2 or 3 leaves every optional section hidden, so only the time is
        // shown.
        switch (data.getType()) {
            case 1:
                // When the content object is null, the row keeps only its time.
                if (null != data.getIllCaseTypeContentPageVo()) {
                    // The type title is cleared and hidden because only the consultation-record
                    // branch uses this label.
                    holder.tv_item_type_title.setText("");
                    holder.tv_item_type_title.setVisibility(View.GONE);
                    holder.tv_item_type.setText(data.getIllCaseTypeContentPageVo().getTypeName());
                    holder.tv_item_title.setText(data.getIllCaseTypeContentPageVo().getContentTxt());

                    // The text is always set, but the title block is shown only when the text is
                    // non-empty.
                    if (!TextUtils.isEmpty(data.getIllCaseTypeContentPageVo().getContentTxt())) {
                        holder.layout_title.setVisibility(View.VISIBLE);
                        holder.layout_bing_view.setVisibility(View.GONE);
                    }

                    imgList = data.getIllCaseTypeContentPageVo().getContentImages();
                    // The grid is shown only for a non-empty image list, and the data is set
                    // before the adapter is attached.
                    if (imgList != null && imgList.size() > 0) {
                        mImgAdapter.setDataSet(imgList);
                        mImgAdapter.notifyDataSetChanged();
                        holder.itemgridview.setAdapter(mImgAdapter);
                        holder.itemgridview.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case 2:
                if (null != data.getCureRecordAndDiseaseVo()) {

                    // The cure record and the order info are checked separately, so a row can show
                    // order details without a consultation record, or the reverse.
                    if (null != data.getCureRecordAndDiseaseVo().getCureRecord()) {
                        //远程咨询记录
                        CureRecord cureRecord = data.getCureRecordAndDiseaseVo().getCureRecord();
                        holder.tv_item_result.setText(cureRecord.getConsultAdvise());

                        //防治建议不为空,显示
                        if (!TextUtils.isEmpty(cureRecord.getConsultAdvise())) {
                            holder.layout_result.setVisibility(View.VISIBLE);
                        }

                        //检查项目列表不为空,显示
                        StringBuilder sbname = new StringBuilder();
                        // Names are joined with a trailing comma after each one. For example,
                        // items A and B give "A,B,".
                        List<AttentionType> checkList = cureRecord.getCheckSuggestList();
                        if (null != checkList && checkList.size() > 0) {
                            for (AttentionType item : checkList) {
                                //noinspection StringBufferReplaceableByString
                                sbname.append(item.getName()).append(",");
                            }
                        }
                        // The type label and check-item label are set even when no check items
                        // exist, but the title block then stays hidden.
                        holder.tv_item_type.setText("咨询记录");
                        holder.tv_item_type_title.setText("检查项目：");
                        holder.tv_item_type_title.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(sbname.toString())) {
                            holder.layout_title.setVisibility(View.VISIBLE);
                            String desp = sbname.toString();
                            // Cuts off the last comma: "A,B," has its last comma at index 3,
                            // leaving "A,B". The non-empty check ensures at least one comma was
                            // appended, so lastIndexOf never returns -1 here.
                            holder.tv_item_title.setText(desp.substring(0, desp.lastIndexOf(",")));
                        }

                        //疑似疾病
                        StringBuilder disease = new StringBuilder();
                        List<AttentionType> deieaList = cureRecord.getConsultAdviseDiseaseList();
                        if (null != deieaList && deieaList.size() > 0) {
                            for (AttentionType item : deieaList) {
                                //noinspection StringBufferReplaceableByString
                                disease.append(item.getName()).append(",");
                            }
                        }
                        if (!TextUtils.isEmpty(disease.toString())) {
                            String desp = disease.toString();
                            holder.layout_bing.setVisibility(View.VISIBLE);
                            // The suspected-disease block and its separator view are shown
                            // together, and only when at least one disease name was joined.
                            holder.layout_bing_view.setVisibility(View.VISIBLE);
                            // Trims the trailing comma in the same way as the check-item list.
                            holder.tv_item_bing.setText(desp.substring(0, desp.lastIndexOf(",")));
                        }

                        //检查图片
                        imgList = cureRecord.getImages();
                        // Record images replace imgList and go to this row's own image adapter.
                        if (imgList != null && imgList.size() > 0) {
                            mImgAdapter.setDataSet(imgList);
                            mImgAdapter.notifyDataSetChanged();
                            holder.itemgridview.setAdapter(mImgAdapter);
                            holder.itemgridview.setVisibility(View.VISIBLE);
                        }
                        //医嘱
                        PatientDrugSuggestList drugSuggestListcureRecord = cureRecord.getPatientDrugSuggestList();
                        // The advice section is shown whenever the suggestion object is non-null,
                        // whatever its inner list holds.
                        if(drugSuggestListcureRecord != null) {
                            mDrugAdapter.addData(drugSuggestListcureRecord.c_patient_drug_suggest_list);
                            mDrugAdapter.notifyDataSetChanged();
                            holder.layout_advise.setVisibility(View.VISIBLE);
                        }
                    }
                    // Order info fills the doctor and time rows and overrides the type label set
                    // above when its card type matches one of the listed values.
                    DiseaseOrderInfo orderInfo = data.getCureRecordAndDiseaseVo().getOrderInfo();
                    if(orderInfo != null){
                        // The card type chooses the label and doctor layout. Types 1, 2 and 4 show
                        // one doctor row, and only when the main doctor has a name. Type 3 always
                        // shows two rows. Type 5 shows each row only if its name is present.
                        if(orderInfo.getCardType() == 1){
                            holder.main_doctor_txt.setText("医生：");
                            if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
                                holder.main_doctor_name.setText(orderInfo.getMainDoctorName());
                                holder.main_doctor_ray.setVisibility(View.VISIBLE);
                            }

                           holder.tv_item_type.setText("图文咨询记录");
                        }else if(orderInfo.getCardType() == 2){
                            holder.main_doctor_txt.setText("医生：");
                            if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
                                holder.main_doctor_name.setText(orderInfo.getMainDoctorName());
                                holder.main_doctor_ray.setVisibility(View.VISIBLE);
                            }
                            holder.tv_item_type.setText("电话咨询记录");
                        }else if(orderInfo.getCardType() == 3){
                            // For card type 3, the secondary doctor goes into the main row and the
                            // main doctor into the consult row. Missing names become empty text so
                            // recycled rows drop old names.
                            if(!TextUtils.isEmpty(orderInfo.getSecondaryDoctorName())) {
                                holder.main_doctor_name.setText(orderInfo.getSecondaryDoctorName());
                            } else {
                                holder.main_doctor_name.setText("");
                            }
                            if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())) {
                                holder.consult_doctor_name.setText(orderInfo.getMainDoctorName());
                            } else {
                                holder.consult_doctor_name.setText("");
                            }
                            holder.main_doctor_ray.setVisibility(View.VISIBLE);
                            holder.consult_doctor_ray.setVisibility(View.VISIBLE);

                            holder.consult_doctor_txt.setText("会诊医生：");
                            holder.main_doctor_txt.setText("主诊医生：");
                            holder.tv_item_type.setText("会诊咨询记录");

                        }else if(orderInfo.getCardType() == 4){
                            holder.main_doctor_txt.setText("医生：");
                            if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
                                holder.main_doctor_name.setText(orderInfo.getMainDoctorName());
                                holder.main_doctor_ray.setVisibility(View.VISIBLE);
                            }
                            holder.tv_item_type.setText("门诊咨询记录");
                        }else if(orderInfo.getCardType() == 5){
                            // For card type 5, each doctor row and its label are set only when
                            // that doctor has a name, with the secondary doctor again placed in
                            // the main row.
                            if(!TextUtils.isEmpty(orderInfo.getSecondaryDoctorName())) {
                                holder.main_doctor_name.setText(orderInfo.getSecondaryDoctorName());
                                holder.main_doctor_txt.setText("医生：");
                                holder.main_doctor_ray.setVisibility(View.VISIBLE);
                            }
                            if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())) {
                                holder.consult_doctor_name.setText(orderInfo.getMainDoctorName());
                                holder.consult_doctor_ray.setVisibility(View.VISIBLE);
                                holder.consult_doctor_txt.setText("主医生：");
                            }
                            holder.tv_item_type.setText("健康关怀咨询记录");
                        }else{
                            holder.main_doctor_txt.setText("医生：");
                        }

                        // A non-zero begin time shows both the start and end rows; when the begin
                        // time is zero, both stay hidden even if an end time exists.
                        if(orderInfo.getBeginTime() != 0) {
                            holder.start_time_txt.setText(TimeUtils.a_long_3_str(orderInfo.getBeginTime()));
                            holder.start_time_ray.setVisibility(View.VISIBLE);
                            holder.end_time_ray.setVisibility(View.VISIBLE);
                        }
                        // A zero end time shows a placeholder in grey. The colour is set in both
                        // branches because a recycled row keeps the colour from its last bind.
                        if(orderInfo.getEndTime() != 0){
                            holder.end_time_txt.setText(TimeUtils.a_long_3_str(orderInfo.getEndTime()));
                            holder.end_time_txt.setTextColor(mContext.getResources().getColor(R.color.text_black));
                        }else{
                            holder.end_time_txt.setText("暂无");
                            holder.end_time_txt.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                        }
                    }
                }
                break;

            case 3:
                //检查单
                if (null != data.getCheckBillPageVo() && null != data.getCheckBillPageVo().getCheckItemList() && data.getCheckBillPageVo().getCheckItemList().size() > 0) {
                    // Only the first check item is shown. A bill with three items displays the
                    // first item's name and images, and the section is skipped if the list is
                    // empty or missing.
                    holder.tv_item_type.setText("检查单");
                    holder.tv_item_type_title.setText("");
                    holder.tv_item_type_title.setVisibility(View.GONE);
                    holder.tv_item_title.setText(data.getCheckBillPageVo().getCheckItemList().get(0).getItemName());
                    if (!TextUtils.isEmpty(data.getCheckBillPageVo().getCheckItemList().get(0).getItemName())) {
                        holder.layout_title.setVisibility(View.VISIBLE);
                        holder.layout_bing_view.setVisibility(View.GONE);
                    }
                    imgList = data.getCheckBillPageVo().getCheckItemList().get(0).getImageList();
                    if (imgList != null && imgList.size() > 0) {
                        mImgAdapter.setDataSet(imgList);
                        mImgAdapter.notifyDataSetChanged();
                        holder.itemgridview.setAdapter(mImgAdapter);
                        holder.itemgridview.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }
        // A new listener is set on every bind and captures this row's item, replacing the one left
        // by the row's previous use.
        holder.view_drugs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The advice screen opens only when the drug advice text is non-empty and a patient is
            // attached, passing the patient's userId as a string together with the user name.
            if(!TextUtils.isEmpty(data.getCureRecordAndDiseaseVo().getCureRecord().getDrugAdvise())) {
                if (data.getCureRecordAndDiseaseVo().getCureRecord().getPatient() != null) {
                    GetInfoFromIntent.startAdiviceActivity(mContext, data.getCureRecordAndDiseaseVo().getCureRecord().getDrugAdvise(), data.getCureRecordAndDiseaseVo().getCureRecord().getPatient().userId + "", data.getCureRecordAndDiseaseVo().getCureRecord().getPatient().userName);
                }
            }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without repeated lookups.
     */
    class ViewHolder {
        TextView tv_item_time;
        TextView tv_item_title;
        TextView tv_item_bing;
        TextView tv_item_type;
        TextView tv_item_type_title;
        TextView tv_item_result;
        LinearLayout layout_title;
        LinearLayout layout_bing;
        LinearLayout layout_result;
        NoScrollerGridView itemgridview;
        LinearLayout start_time_ray;
        LinearLayout end_time_ray;
        LinearLayout consult_doctor_ray;
        LinearLayout main_doctor_ray;
        TextView consult_doctor_name;
        TextView main_doctor_name;
        TextView start_time_txt;
        TextView end_time_txt;
        TextView view_drugs;
        NoScrollerListView doctor_advise_list;
        LinearLayout layout_advise;
        TextView main_doctor_txt;
        TextView consult_doctor_txt;

        /**
         * Plain separator view, shown and hidden together with the suspected-disease block.
         */
        View layout_bing_view;
    }

}
