/*
 * Builds a full-screen dialog showing two strings, a card number and its password, from the
 * dialog_card layout. Callers set both values on Builder and then call create, which inflates the
 * layout, fills the two text views and wires the close view to dismiss the dialog it returns.
 * create always returns a CustomDialog, not an instance of the outer class.
 */
package com.example.copytencenlol.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.copytencenlol.R;

/**
 * Shows the card number and password of an exchanged card; the close button dismisses it.
 */
public class AlterDialogCard extends Dialog {

	public AlterDialogCard(Context context, int theme) {
		super(context, theme);
	}

	public AlterDialogCard(Context context) {
		super(context);
	}

	/**
	 * Collects the two lines, then create builds a CustomDialog showing them.
	 */
	public static class Builder {

		private Context context;
		private String user_card;
		private String user_pass;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setUser_card(String user_card) {
			this.user_card = user_card;
			return this;
		}

		public Builder setUser_pass(String user_pass) {
			this.user_pass = user_pass;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// final so that the close listener created below can capture it and dismiss it.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog_Fullscreen);
			// Inflated without a parent; setContentView below then supplies the root's layout
			// parameters.
			View layout = inflater.inflate(R.layout.dialog_card, null);
			((TextView) layout.findViewById(R.id.user_card)).setText(user_card);
			((TextView) layout.findViewById(R.id.user_pass)).setText(user_pass);
			// 关闭
			layout.findViewById(R.id.card_colse).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
