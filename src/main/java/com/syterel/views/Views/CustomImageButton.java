/*
 * An ImageButton subclass that adds no behaviour of its own. Its three constructors pass straight
 * to the superclass, so it can be inflated from layouts with or without a style.
 */
package com.syterel.views.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button whose icon is tinted from code (PlayerUtils.tintButtons/tintControls).
 */
public class CustomImageButton extends ImageButton {

	public CustomImageButton(Context context) {
		super(context);
	}

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
