package com.bellalia.dgrouppatient.utils.volley;

/**
 * An answer whose data is one object.
 */
public class ObjectResult<T> extends Result {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
