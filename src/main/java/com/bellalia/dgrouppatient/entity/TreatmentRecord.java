package com.bellalia.dgrouppatient.entity;

import com.bellalia.dgrouppatient.http.bean.AttentionType;
import com.bellalia.dgrouppatient.http.bean.PatientDrugSuggestList;

import java.util.List;

/**
 * One treatment record of an order: the doctor's advice, drugs, checks, pictures and voice notes.
 */
public class TreatmentRecord {

    public String orderId;
    public String patientId;
    public String doctorId;
    public long createTime;
    public String consultAdvise;
    public String treatAdvise;
    public String drugAdvise;
    public String attention;
    public String[] images;
    public String[] voices;
    public PatientDrugSuggestList patientDrugSuggestList;
    public List<AttentionType> consultAdviseDiseaseList;
    public List<AttentionType> checkSuggestList;
}
