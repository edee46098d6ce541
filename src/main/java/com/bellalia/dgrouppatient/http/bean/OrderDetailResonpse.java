/*
 * Subclass of BaseResponse that adds no fields or methods.
 */
package com.bellalia.dgrouppatient.http.bean;

public class OrderDetailResonpse extends BaseResponse {
}
