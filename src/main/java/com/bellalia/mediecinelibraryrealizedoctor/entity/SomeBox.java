package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.Serializable;

/**
 * The small named values of a doctor's medicine suggestion (patientSuggest): the unit of a
 * quantity and the period of the day to take a medicine.
 */
public class SomeBox implements Serializable {

    public static class patientSuggest implements Serializable {

        public static class Unit implements Serializable {
            public String id;
            public String title;
        }

        public static class Uses implements Serializable {

            public static class Period implements Serializable {
                public String id;
                public String title;
            }
        }
    }
}
