/*
 * Carries a single care plan URL string as the payload of GenerateLinkByCarePlanResponse.
 */
package com.bellalia.dgrouppatient.http.bean;

public class GenerateLinkByCarePlanData extends BaseModel {

    private String carePlanUrl;

    public String getCarePlanUrl() {
        return carePlanUrl;
    }

    public void setCarePlanUrl(String carePlanUrl) {
        this.carePlanUrl = carePlanUrl;
    }
}
