/*
 * Holds one list of Suggestlist entries, null until set, in a snake_case field whose name the
 * getter and setter repeat.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class DrugSuggestList {

    private List<Suggestlist> c_patient_drug_suggest_list;

    public List<Suggestlist> getC_patient_drug_suggest_list() {
        return c_patient_drug_suggest_list;
    }

    public void setC_patient_drug_suggest_list(List<Suggestlist> c_patient_drug_suggest_list) {
        this.c_patient_drug_suggest_list = c_patient_drug_suggest_list;
    }


}
