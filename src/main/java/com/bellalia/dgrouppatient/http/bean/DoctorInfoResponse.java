package com.bellalia.dgrouppatient.http.bean;

/**
 * Reply of doctor info; no caller reads more than the result.
 */
public class DoctorInfoResponse extends BaseResponse {
}
