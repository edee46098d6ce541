package com.bellalia.dgrouppatient.http.bean;

/**
 * Reply of base/getArea; no caller reads more than the result.
 */
public class AreaResponse extends BaseResponse {
}
