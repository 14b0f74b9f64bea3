/*
 * TextView that applies a custom asset font named in XML, loaded through FontCache. Both
 * constructors read the view's attributes. A font named in the textAppearance style the view
 * refers to is applied first. A font attribute set on the view itself is applied after it, so it
 * wins when both are present.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvatro.everydaywallpaper.ResourceStyleables;

public class FontTextView extends AppCompatTextView {

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				ResourceStyleables.fontTextViewAttrs);

		if (styledAttributes.hasValue(0)) {
			//If textAppearance attribute exists
			int textAppearanceId = styledAttributes.getResourceId(0, android.R.style.TextAppearance);
			TypedArray textAppearanceAttributes = getContext().obtainStyledAttributes(textAppearanceId, ResourceStyleables.textAppearanceAttrs);

			if (textAppearanceAttributes.hasValue(3)) {
				setFont(textAppearanceAttributes.getString(3));
			}
			// Each TypedArray is recycled after its values are read, because the framework expects
			// these arrays to be returned once used.
			textAppearanceAttributes.recycle();
		}

		// load custom font if there is font attribute
		if (styledAttributes.hasValue(1)) {
			setFont(styledAttributes.getString(1));
		}

		styledAttributes.recycle();
	}

	public void setFont(String fontName) {
		// Anti-aliasing is added to the existing paint flags, not in place of them, before the
		// typeface is switched.
		setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
		setTypeface(FontCache.getTypeface(getContext(), fontName));
	}
}
