package com.bellalia.dgrouppatient.entity;

/**
 * An expert found by the doctor group search: the same record as a doctor of a group's lists.
 */
public class DoctorGroupExpert extends DoctorGroupDoctor {
}
