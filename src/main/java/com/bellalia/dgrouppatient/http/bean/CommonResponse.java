package com.bellalia.dgrouppatient.http.bean;

/**
 * A reply of which only the result code and message are read.
 */
public class CommonResponse extends BaseResponse {
}
