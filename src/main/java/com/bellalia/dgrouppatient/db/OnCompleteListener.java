/*
 * Callback whose single no-argument method signals that an operation has finished.
 */
package com.bellalia.dgrouppatient.db;

public interface OnCompleteListener {
	public void onCompleted();
}
