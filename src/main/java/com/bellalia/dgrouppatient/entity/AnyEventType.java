package com.bellalia.dgrouppatient.entity;

/**
 * An event posted on the EventBus that carries only its type code (e.g. 99001 guide chat, 99002 info filled).
 */
public class AnyEventType {

    private final int type;

    public AnyEventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
