/*
 * Subclasses implement only onTextChanged, the one TextWatcher method left abstract.
 */
package com.smart.start;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只关心 onTextChanged 的输入监听，其余两个回调为空
 */
public abstract class ITextChangedListener implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
