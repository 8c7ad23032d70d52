/*
 * Holds the title, icon and click listener that QuickAction.addActionItem reads once to build one
 * menu entry; no field is checked for null.
 */
package com.galvonia;

import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;

/** One entry of a QuickAction: its title, its icon and what a tap on it runs. */
public class ActionItem {
	private String title;
	private Drawable icon;
	private OnClickListener listener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public OnClickListener getListener() {
		return listener;
	}

	/**
	 * Takes effect only if called before the item is passed to addActionItem, which hands the
	 * listener to the entry view at that moment.
	 */
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
}
