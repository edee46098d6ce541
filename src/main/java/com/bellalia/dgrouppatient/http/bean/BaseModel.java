/*
 * Common Serializable base for the payload beans, with a fixed serialVersionUID and no members.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;

public abstract class BaseModel  implements Serializable {

	private static final long serialVersionUID = 2085645529977627985L;

}
