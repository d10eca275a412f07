/*
 * Callback base class whose onNext_or_cancel does nothing unless a subclass overrides it.
 */
package com.smart.newsport;

public class SportDialogListener
{
	public void onNext_or_cancel()
	{
		// 空实现
	}
}
