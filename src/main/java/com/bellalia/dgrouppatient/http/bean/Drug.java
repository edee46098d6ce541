/*
 * Holds a drug's id and title. The title can be set but has no getter here, so only the id can be
 * read back.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * The drug a suggestion names.
 */
public class Drug extends BaseModel {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
