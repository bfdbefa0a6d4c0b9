/*
 * Generic callback that receives a view, a position, a T item and a string.
 */
package com.example.copytencenlol.view;

import android.view.View;

public interface DelCardListenerDate<T> {
	public void delItemCard(View view, int position, T item, String value);
}
