package com.smart.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aimer.sport.R;

/**
 * 从底部弹出的选项列表（如“拍照”“从相册选择”）加一个取消按钮。先 show() 再 setItems。
 */
public class CommonContentSelectorDialog extends BaseDialog {

	private LinearLayout itemsLayout = null;

	private DialogItemClickLister dialogItemClickLister = null;

	public CommonContentSelectorDialog(Context context) {
		super(context, R.style.CyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_content_selector_dialog_view);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		getWindow().setAttributes(lp);
		init();
	}

	@Override
	protected void initViews() {
		itemsLayout = (LinearLayout) findViewById(R.id.selector_items_layout);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.selector_cancel_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogItemClickLister != null) {
					dialogItemClickLister.onCance();
				}
			}
		});
	}

	/**
	 * 依次显示各选项，点击时回调其位置
	 */
	public void setItems(String... items) {
		itemsLayout.removeAllViews();
		for (int i = 0; i < items.length; i++) {
			CustomFontTextView itemView = (CustomFontTextView) LayoutInflater.from(context)
					.inflate(R.layout.common_content_selector_item, itemsLayout, false);
			itemView.setText(items[i]);
			final int position = i;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialogItemClickLister != null) {
						dialogItemClickLister.onItemClickListener(position);
					}
				}
			});
			itemsLayout.addView(itemView);
		}
	}

	public void setDialogItemClickLister(DialogItemClickLister dialogItemClickLister) {
		this.dialogItemClickLister = dialogItemClickLister;
	}

	public interface DialogItemClickLister {

		void onItemClickListener(int position);

		void onCance();
	}
}
