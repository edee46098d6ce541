package com.bellalia.dgrouppatient.http.bean;

/**
 * The unit a drug suggestion is counted in.
 */
public class Unit extends BaseModel {

    private static final long serialVersionUID = 1L;
}
