package com.bellalia.dgrouppatient.db.entity;

/**
 * The reminder list's name for a drug reminder: the same row as the medicine library's
 * {@link com.bellalia.medicine.common.utils.DrugRemind}, which it takes whole.
 */
public class DrugRemind extends com.bellalia.medicine.common.utils.DrugRemind {
}
