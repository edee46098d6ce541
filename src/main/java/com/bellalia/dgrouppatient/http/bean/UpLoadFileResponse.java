package com.bellalia.dgrouppatient.http.bean;

/**
 * Reply to an upload; no caller reads more than the result.
 */
public class UpLoadFileResponse extends BaseResponse {
}
