package com.bellalia.dgrouppatient.widget.wheel.adapter;

/**
 * Text-based adapter contract: items as strings, plus the length of the longest item.
 */
public interface WheelAdapter {
    /**
     * Item count
     */
    public int getItemsCount();
    
    /**
     * Returns wheel item by index
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Returns maximum length of wheel items
     * @return the maximum length of wheel items
     */
    public int getMaximumLength();
}
