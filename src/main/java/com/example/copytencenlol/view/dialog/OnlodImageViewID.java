/*
 * Same dot marker as OnlodImageView; the only override supplies a different colour, so size and
 * drawing come from the parent.
 */
package com.example.copytencenlol.view.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round marker on a match row's time line for a match that is ended (grey).
 */
public class OnlodImageViewID extends OnlodImageView {

	public OnlodImageViewID(Context context) {
		super(context);
	}

	public OnlodImageViewID(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnlodImageViewID(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getDotColor() {
		return 0xff999999;
	}
}
