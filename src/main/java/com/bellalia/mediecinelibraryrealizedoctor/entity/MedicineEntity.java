package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.medicine.entity.Result;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the medicine search: the medicines found.
 */
public class MedicineEntity extends Result {

    private static final long serialVersionUID = 1L;

    public List<MedicineInfo> info_list;

    /**
     * A goods item as other replies name it.
     */
    public static class Goods implements Serializable {
        public String id;
        public String title;
    }
}
