/*
 * Callback contract for deleting a card row: implementers receive the tapped view and its row
 * position.
 */
package com.example.copytencenlol.view;

import android.view.View;

/**
 * Called with the tapped view and the list position of its row.
 */
public interface DelCardListener {
	public void delItemCard(View view, int position);
}
