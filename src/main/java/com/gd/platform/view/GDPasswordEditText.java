/*
 * Shows a password field with the gd_password drawable on the left and a gd_clear drawable on the
 * right. A tap inside a strip at the right edge switches between masked and visible input, swaps
 * the right drawable to match, and puts the cursor at the end. The view sets itself as its own
 * touch listener. A listener supplied by a caller is kept and receives only the touches outside
 * that strip.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gd.utils.ResLoader;
import com.gd.view.GDFixHelper;

public class GDPasswordEditText extends EditText implements View.OnTouchListener {

	private Drawable drawableNormal;
	private Drawable drawablePass;
	private Drawable drawablePress;
	private View.OnTouchListener mOnTouchListener;
	/**
	 * True means the text is shown plainly with gd_clear_p on the right; false means it is masked
	 * with gd_clear_n.
	 */
	private boolean status;

	public GDPasswordEditText(Context context) {
		super(context);
		init(context);
	}

	public GDPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * GDFixHelper scales the right icons from 70 and the left icon from 50; onTouch uses the same
	 * 70 width for its tap zone.
	 */
	private void init(Context c) {
		drawableNormal = ResLoader.getDrawable(c, "gd_clear_n",
				(int) GDFixHelper.getFixWidth(c, 70),
				(int) GDFixHelper.getFixHeight(c, 70));
		drawablePress = ResLoader.getDrawable(c, "gd_clear_p",
				(int) GDFixHelper.getFixWidth(c, 70),
				(int) GDFixHelper.getFixHeight(c, 70));

		drawablePass = ResLoader.getDrawable(c, "gd_password",
				(int) GDFixHelper.getFixWidth(c, 50),
				(int) GDFixHelper.getFixHeight(c, 50));

		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		setDrawableStatus();
		// Calls super because the override below only stores the listener; without this the view
		// would never get its own touches.
		super.setOnTouchListener(this);
	}

	/**
	 * Reads the current drawables so the top and bottom ones stay; only the left and right are
	 * replaced.
	 */
	private void setDrawableStatus() {
		Drawable right = null;
		if (status) {
			right = drawablePress;
		} else {
			right = drawableNormal;
		}
		Drawable mDrawables[] = getCompoundDrawables();
		setCompoundDrawables(drawablePass, mDrawables[1], right, mDrawables[3]);
	}

	/**
	 * The listener is only stored, so onTouch stays registered and passes other touches on to it.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		mOnTouchListener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean res = true;
		int touchX = (int) event.getX();
		// The tap zone is the scaled-70 strip inside the right padding: with width 600, padding 20
		// and scale 1, x must exceed 510.
		if (drawableNormal.isVisible()
				&& touchX > getWidth() - getPaddingRight()
						- GDFixHelper.getFixWidth(getContext(), 70)) {

			// Only ACTION_UP toggles, but DOWN and MOVE inside the zone still return true and are
			// consumed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (status) {
					status = false;
					setDrawableStatus();
					setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					status = true;
					setDrawableStatus();
					setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				// Puts the cursor after the last character once the input type has changed.
				Editable editable = getText();
				Selection.setSelection(editable, editable.length());
			}
		} else if (mOnTouchListener != null) {
			res = mOnTouchListener.onTouch(v, event);
		} else {
			// Returning false lets EditText handle the touch normally.
			res = false;
		}
		return res;
	}

}
