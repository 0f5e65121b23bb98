/*
 * Builds a titleless prompt dialog from the custom_dialog layout. Builder stores the title, the
 * message and up to two button labels with their listeners. create() then inflates the layout,
 * hides the title and any button whose text was never set, and wires each shown button to call its
 * listener with the dialog and the matching BUTTON_POSITIVE or BUTTON_NEGATIVE code.
 */
package com.altatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.altatro.ui.R;

/**
 * 自定义提示对话框：标题、内容、确定和取消按钮，由 Builder 生成
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Setters return the builder for chaining; nothing is checked until create().
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Text and listener are kept together; the shown button calls this listener directly, so
		 * it must not be null.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 生成对话框；没有设置的标题和按钮不显示
		 */
		public CustomDialog create() {
			// Each call makes a new dialog from the builder's current values, so one builder can
			// produce several dialogs.
			final CustomDialog dialog = new CustomDialog(context);
			// Done before setContentView below, since window features cannot be requested once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			TextView titleView = (TextView) layout.findViewById(R.id.custom_dialog_title);
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			((TextView) layout.findViewById(R.id.custom_dialog_message)).setText(message);
			Button positiveButton = (Button) layout.findViewById(R.id.custom_dialog_positive);
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				// The click only forwards to the listener; the dialog stays open unless that
				// listener dismisses it.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			Button negativeButton = (Button) layout.findViewById(R.id.custom_dialog_negative);
			if (negativeButtonText != null) {
				negativeButton.setText(negativeButtonText);
				negativeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
