/*
 * BaseModel subclass with no fields or methods of its own.
 */
package com.bellalia.dgrouppatient.http.bean;

public class SaveAndNextData extends BaseModel {
}
