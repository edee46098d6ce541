package com.bellalia.dgrouppatient.widget.wheel;

/**
 * Listener told which item index of a wheel was clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	public void onItemClicked(WheelView wheel, int itemIndex);
}
