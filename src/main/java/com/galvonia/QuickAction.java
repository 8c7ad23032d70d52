/*
 * Builds a white popup holding a vertical column of text entries, one per ActionItem, and drops it
 * below the anchor view. The constructor makes the column and the window from the anchor's
 * context. addActionItem appends entries in call order, each one wired to its item's listener.
 * show and dismiss open and close that same window, so entries added after a show appear the next
 * time it opens.
 */
package com.galvonia;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup by its anchor view with one entry, icon and title, for each ActionItem. */
public class QuickAction {
	// setAnimStyle: 1 grows like a dialog, 2 fades like a toast, 3 slides like the input method,
	// 4 keeps the popup window's own animation.
	private static final int[] ANIM_STYLES = { android.R.style.Animation_Dialog,
			android.R.style.Animation_Toast, android.R.style.Animation_InputMethod, -1 };

	private final View anchor;
	private final LinearLayout track;
	private final PopupWindow window;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		track = new LinearLayout(anchor.getContext());
		track.setOrientation(LinearLayout.VERTICAL);
		// Focusable, so while shown the popup takes key and touch input ahead of the activity.
		window = new PopupWindow(track, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void addActionItem(ActionItem item) {
		TextView entry = new TextView(anchor.getContext());
		entry.setText(item.getTitle());
		entry.setTextColor(Color.BLACK);
		entry.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		entry.setCompoundDrawablePadding(10);
		entry.setPadding(10, 10, 10, 10);
		entry.setOnClickListener(item.getListener());
		// Entries stack top to bottom in the order addActionItem is called.
		track.addView(entry);
	}

	public void setAnimStyle(int animStyle) {
		// animStyle is 1-based: 2 picks index 1, the toast fade, and 4 picks -1, which leaves the
		// window's own animation; any value outside 1 to 4 throws ArrayIndexOutOfBoundsException.
		window.setAnimationStyle(ANIM_STYLES[animStyle - 1]);
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
