package com.bellalia.dgrouppatient.widget.wheel.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
    // items
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        //Contains strings of wheel items
        this.items = items;
    }

    /**
     * Constructor without items
     * @param context the current context
     */
    public ArrayWheelAdapter(Context context) {
        // Leaves items unset, so items must be assigned before the count or text is read.
        super(context);
    }

    
    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside the array return null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are returned as they are, which keeps any styled text; other
            // items use toString().
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }

        return null;
    }
}
