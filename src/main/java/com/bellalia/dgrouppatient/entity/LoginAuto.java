package com.bellalia.dgrouppatient.entity;

/**
 * The state of a saved token and of this device, as the auto log in reports them.
 */
public class LoginAuto {

    /** 1 when the token still exists. */
    private int tokenExists;
    /** 2 when this device may use the account. */
    private int serialStatus;

    public int getTokenExists() {
        return tokenExists;
    }

    public void setTokenExists(int tokenExists) {
        this.tokenExists = tokenExists;
    }

    public int getSerialStatus() {
        return serialStatus;
    }

    public void setSerialStatus(int serialStatus) {
        this.serialStatus = serialStatus;
    }
}
