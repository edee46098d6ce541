package com.bellalia.medicine.common.utils;

import java.util.HashMap;

/**
 * The medicine library's hold on its host application, which registers its
 * {@link CallApplicationInterface} when it starts.
 */
public class MedicineApplication {

    private static CallApplicationInterface callApplicationInterface;

    public static void setCallApplicationInterface(CallApplicationInterface callApplication) {
        callApplicationInterface = callApplication;
    }

    public static CallApplicationInterface getCallApplicationInterface() {
        return callApplicationInterface;
    }

    /** The API configuration of the host: "url", "ip", "session", "userid", "packagename". */
    public static HashMap<String, String> getMapConfig() {
        return callApplicationInterface.getInterfaceMaps();
    }
}
