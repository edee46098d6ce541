package com.bellalia.dgrouppatient.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A searched keyword of one user; searching the same keyword again only renews its time.
 */
@DatabaseTable
public class DoctorGroupSearchHistory {

    @DatabaseField(id = true)
    private String history;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private long timeStamp;

    /** Marks the list's header row, which is not stored. */
    private boolean first;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
