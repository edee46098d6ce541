package com.bellalia.mediecinelibraryrealize.entity;

/**
 * The patient library's name for the values of a medicine suggestion; the same as the doctor
 * library's {@link com.bellalia.mediecinelibraryrealizedoctor.entity.SomeBox}, which it takes whole.
 */
public class SomeBox extends com.bellalia.mediecinelibraryrealizedoctor.entity.SomeBox {
}
