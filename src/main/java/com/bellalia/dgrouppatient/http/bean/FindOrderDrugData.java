/*
 * Holds the drug suggestion list of an order as Suggestlist entries, behind a getter and a setter.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class FindOrderDrugData extends BaseModel {
    
    /**
     * The snake-case name appears verbatim in the accessor names, so renaming the field also
     * renames its getter and setter.
     */
    private List<Suggestlist> c_patient_drug_suggest_list;

    public List<Suggestlist> getC_patient_drug_suggest_list() {
        return c_patient_drug_suggest_list;
    }

    public void setC_patient_drug_suggest_list(
            List<Suggestlist> c_patient_drug_suggest_list) {
        this.c_patient_drug_suggest_list = c_patient_drug_suggest_list;
    }
}
