package com.bellalia.dgrouppatient.http.bean;

/**
 * A group of care items of a care plan. No caller reads its fields.
 */
public class CareOrderGroups extends BaseModel {
}
