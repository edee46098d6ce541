package com.bellalia.dgrouppatient.http.bean;

/**
 * Reply to adding an evaluation of a doctor; only the result code and message are read.
 */
public class AddEvaluationResponse extends BaseResponse {
}
