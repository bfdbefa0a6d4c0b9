/*
 * Same dot marker as OnlodImageView; only getDotColor is overridden, so size and drawing come from
 * the parent unchanged.
 */
package com.example.copytencenlol.view.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round marker on a match row's time line for a match that is running (orange).
 */
public class OnlodImageViewjuse extends OnlodImageView {

	public OnlodImageViewjuse(Context context) {
		super(context);
	}

	public OnlodImageViewjuse(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnlodImageViewjuse(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getDotColor() {
		return 0xfff5a623;
	}
}
