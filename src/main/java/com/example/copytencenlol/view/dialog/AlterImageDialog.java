/*
 * Builds a full-screen dialog whose only content is one ImageView filling the window.
 * Builder.setUrl stores the address; create lays out the view and then asks Picasso to fetch the
 * image and set it.
 */
package com.example.copytencenlol.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.copytencenlol.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one image from a url full screen on black; a tap anywhere closes it.
 */
public class AlterImageDialog {

	public static class Builder {
		private Context context;
		private String imageUrl;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Must be set before create, which starts loading it.
		 */
		public Builder setUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog_Fullscreen);
			ImageView image = new ImageView(context);
			image.setBackgroundColor(Color.BLACK);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image view covers the whole dialog, so a tap anywhere, including on the black
			// margins left by FIT_CENTER, dismisses it.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(image, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Loads asynchronously: the dialog can be shown at once and stays black until the
			// image arrives.
			Picasso.with(context).load(imageUrl).into(image);
			return dialog;
		}
	}
}
