package com.syterel.views.Views.CircleButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round image button (the playlist's add button). dispose drops its drawables when the page goes.
 */
public class CircleButton extends ImageButton {

	public CircleButton(Context context) {
		super(context);
	}

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void dispose() {
		setOnClickListener(null);
		setImageDrawable(null);
	}
}
