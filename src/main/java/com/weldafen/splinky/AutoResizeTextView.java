/*
 * Re-fits the text whenever the view's size or text changes. It lowers the size one pixel at a
 * time while the measured text is wider than the space between the paddings.
 */
package com.weldafen.splinky;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that lowers its text size until the text fits its width.
 */
public class AutoResizeTextView extends TextView {

	public AutoResizeTextView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(getWidth());
	}

	private void fitText(int width) {
		int room = width - getPaddingLeft() - getPaddingRight();
		float size = getTextSize();
		// The size only ever goes down. Nothing happens before layout gives a positive width, and
		// the loop stops once the size reaches 1 px.
		while (room > 0 && size > 1 && getPaint().measureText(getText().toString()) > room) {
			size--;
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
