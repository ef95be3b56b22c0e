/*
 * An AppCompat edit text that drops any text selection when a new touch begins, and hands each key
 * event seen before the input method to an optional listener. The selection is dropped by putting
 * the same Editable back before the normal touch handling runs.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
	private KeyImeListener keyImeListener;

	public CustomEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Resetting the text on touch down clears an active selection
		if (getSelectionStart() != getSelectionEnd() && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Keep the current content, clear the field, then set the same content again, so the
			// text is unchanged but the old selection range is gone.
			Editable editable = getText();
			setText(null);
			setText(editable);
		}
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Forward every pre-IME key event to the listener and consume it
		if (keyImeListener != null) {
			keyImeListener.onKeyEvent(keyCode, event);
		}
		// Returning true even with no listener consumes every pre-IME key, so the default handling
		// of keys such as back never runs.
		return true;
	}

	/**
	 * Passing null stops forwarding, but pre-IME keys are still consumed.
	 */
	public void setKeyImeChangeListener(KeyImeListener listener) {
		keyImeListener = listener;
	}

	public interface KeyImeListener {
		void onKeyEvent(int keyCode, KeyEvent event);
	}
}
