package com.bellalia.dgrouppatient.utils.volley;

import java.util.List;

/**
 * An answer whose data is a list.
 */
public class ArrayResult<T> extends Result {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
