/*
 * Material text input that reads a prefix from the PrefixedEditText styleable attributes. When the
 * field gains focus while empty, it types that prefix in. After 200 ms a ValueAnimator runs from 0
 * to the prefix length over 150 ms, setting the text to that many leading characters and moving
 * the cursor to the end. A 3-character prefix therefore grows through lengths up to 3.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

import com.fenvetro.dxmarket.res.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class PrefixedEditText extends TextInputEditText
{
	private CharSequence prefix;

	public PrefixedEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrefixedEditText, 0, 0);
		try
		{
			prefix = a.getString(R.styleable.PrefixedEditText_prefix);
		}
		finally
		{
			// Recycled in finally so the TypedArray is returned even if reading the attribute
			// throws.
			a.recycle();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		if(focused && TextUtils.isEmpty(getText().toString()))
		{
			postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					ValueAnimator animation = ValueAnimator.ofInt(0, prefix.length());
					animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
					{
						@Override
						public void onAnimationUpdate(ValueAnimator animation)
						{
							int endIndex = (int) animation.getAnimatedValue();
							setText(prefix.subSequence(0, endIndex));
							setSelection(getText().length());
						}
					});

					animation.setDuration(150);
					animation.start();
				}
			}, 200);
		}
	}
}
