package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.Serializable;

/**
 * A medicine of the medicine library: its id, trade and generic names, maker, package and
 * picture.
 */
public class MedicineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String general_name;
    public String manufacturer;
    public String pack_specification;
    public String image;
}
