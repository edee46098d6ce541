package com.bellalia.dgrouppatient.widget.wheel;

/**
 * Listener notified when a wheel's current item changes, given the old and new values.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel wheelview whose item was changed
     * @param oldValue old item value
     * @param newValue new item value
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
