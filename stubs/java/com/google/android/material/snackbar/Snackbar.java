package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Material's Snackbar (shrunk member names): a bar with a message and an optional
 * action button, shown at the bottom of the layout, gone after a short time unless indefinite.
 */
public class Snackbar
{
	public static final int LENGTH_INDEFINITE = -2;
	public static final int LENGTH_SHORT = -1;

	private final ViewGroup mParent;
	private final LinearLayout mBar;
	private final int mDuration;

	private Snackbar(ViewGroup parent, CharSequence text, int duration)
	{
		mParent = parent;
		mDuration = duration;
		mBar = new LinearLayout(parent.getContext());
		mBar.setBackgroundColor(0xFF323232);
		TextView message = new TextView(parent.getContext());
		message.setTextColor(Color.WHITE);
		message.setText(text);
		mBar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	/** Makes a bar for the view's nearest frame layout. */
	public static Snackbar a(View view, int resId, int duration)
	{
		while (!(view instanceof FrameLayout) && view.getParent() instanceof View)
			view = (View) view.getParent();
		return new Snackbar((ViewGroup) view, view.getResources().getText(resId), duration);
	}

	/** Adds the action button; a tap runs the listener and hides the bar. */
	public Snackbar a(CharSequence text, final View.OnClickListener listener)
	{
		Button action = new Button(mParent.getContext());
		action.setText(text);
		action.setTextColor(0xFFFFC107);
		action.setOnClickListener(v -> {
			listener.onClick(v);
			mParent.removeView(mBar);
		});
		mBar.addView(action);
		return this;
	}

	/** Shows the bar. */
	public void e()
	{
		mParent.addView(mBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		if (mDuration != LENGTH_INDEFINITE)
			mBar.postDelayed(() -> mParent.removeView(mBar), 1500);
	}
}
