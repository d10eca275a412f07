/*
 * Builds styled copies of a string: it colours the first match of one part, or colours and sizes
 * several parts found one after another.
 */
package com.smart.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 说明：给文字中的某几段设置颜色、字号
 */
public class SpannableUtil {

	/**
	 * Lazily created shared instance; the class holds no state, so every caller gets the same
	 * behaviour.
	 */
	private static SpannableUtil spannableUtil = null;

	public static SpannableUtil getInstance() {
		if (spannableUtil == null) {
			spannableUtil = new SpannableUtil();
		}
		return spannableUtil;
	}

	/**
	 * text 中第一次出现的 part 设为 color
	 */
	public SpannableStringBuilder getSpannableString(String text, String part, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int start = text.indexOf(part);
		// A part that is not found leaves the text unstyled; an empty part matches at 0 and gives
		// a zero-length span.
		if (start >= 0) {
			builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * parts 依次在 text 中查找（每段从上一段之后找起），第 i 段设为 colors[i] 颜色、sizes[i] dp 字号
	 */
	public SpannableStringBuilder getSpannableStrings(String text, String[] parts, int[] colors, int[] sizes) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int from = 0;
		for (int i = 0; i < parts.length; i++) {
			// Searching from the end of the last match makes repeated parts hit successive
			// occurrences: in "5 km 5 min" with parts {"5","5"} the second match is at index 5,
			// not 0.
			int start = text.indexOf(parts[i], from);
			// A missing part is skipped and leaves from unchanged; colors and sizes still need an
			// entry at every index of parts.
			if (start < 0) {
				continue;
			}
			int end = start + parts[i].length();
			builder.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Passing true makes the size dip, so it scales with screen density.
			builder.setSpan(new AbsoluteSizeSpan(sizes[i], true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = end;
		}
		return builder;
	}
}
