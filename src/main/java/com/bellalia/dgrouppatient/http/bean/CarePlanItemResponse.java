/*
 * Wraps a CarePlanItemData payload in the BaseResponse envelope; data is null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class CarePlanItemResponse extends BaseResponse {
    private CarePlanItemData data;


    public CarePlanItemData getData() {
        return data;
    }

    public void setData(CarePlanItemData data) {
        this.data = data;
    }
}
