package com.bellalia.medicine.entity;

import java.io.Serializable;

/**
 * Base of the medicine API's replies; HttpManager parses a reply into a subclass of it.
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;
}
