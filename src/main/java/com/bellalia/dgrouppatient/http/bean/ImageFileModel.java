package com.bellalia.dgrouppatient.http.bean;

/**
 * An uploaded picture. No caller reads its fields.
 */
public class ImageFileModel extends BaseModel {
}
