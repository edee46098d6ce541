/*
 * EditText that asks its ancestors not to intercept touches while the user presses or drags inside
 * it, so an enclosing scrolling container keeps delivering the gesture to the field. All other
 * touch handling falls through to EditText.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XWEditText extends EditText {
	Context mContext;
	
	private XWEditText mthis = this;

	public XWEditText(Context context) {
		super(context);
		mContext = context;
	}

	public XWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public XWEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// keep the parent from intercepting touches while pressing or dragging inside the field
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Repeated on each move; ViewGroup clears the flag when the gesture ends, so nothing
			// is needed on up.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		}

		// Returning EditText's result keeps its cursor, selection and focus handling.
		return super.onTouchEvent(event);
	}

}
