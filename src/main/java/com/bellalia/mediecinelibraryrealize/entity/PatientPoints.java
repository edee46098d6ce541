/*
 * Result subtype listing patient point records, each pairing goods and a unit with point counts
 * and a creation time.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.medicine.entity.Result;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineEntity;

import java.util.List;

public class PatientPoints extends Result {
    public List<Potient> info_list;

    public class Potient {
        public MedicineEntity.Goods goods;
        public  String num_dh;
        public  String num_hqjf;
        /**
         * Java allows a dollar sign in identifiers, so the field is named goods$unit exactly.
         */
        public com.bellalia.mediecinelibraryrealizedoctor.entity.SomeBox.patientSuggest.Unit goods$unit;
        public int num_xfjf;
        public String created_time;
    }
}
