/*
 * Draws the ImageView's own content and then a filled dot over it. Subclasses change only the dot
 * colour by overriding getDotColor, which onDraw reads on every draw.
 */
package com.example.copytencenlol.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The round marker on a match row's time line for a match that has not started (green).
 * OnlodImageViewID (ended, grey) and OnlodImageViewjuse (running, orange) differ only in colour.
 */
public class OnlodImageView extends ImageView {
	/**
	 * Anti-aliased so the dot's edge is smooth; a single Paint is reused and only its colour is
	 * set on each draw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OnlodImageView(Context context) {
		super(context);
	}

	public OnlodImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnlodImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected int getDotColor() {
		return 0xff2e9e5b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(getDotColor());
		// Drawn after super.onDraw, so the dot covers any image. Radius is half the shorter side:
		// a 40×30 view gets radius 15 centred at (20, 15).
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}
}
