package com.bellalia.common.json;

/**
 * The answer envelope with its data of a given type.
 */
public class ResultTemplate<T> {

    public int resultCode;
    public String resultMsg;
    public T data;
}
