package com.bellalia.dgrouppatient.http.bean;

/**
 * The disease attached to a cure record. No caller reads its fields.
 */
public class DiseaseModel extends BaseModel {
}
