/*
 * Static helpers that show loading dialogs, short and long toasts, and a prompt dialog from any
 * screen. Each one first checks that the given context is an Activity that is not finishing, and
 * shows nothing otherwise. The three loading variants all build their dialog in loadDialogBlack,
 * so each returns null when it was skipped. Callers keep the returned dialog and later pass it to
 * dialogDismiss.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.filedialog.Dialog_CenterQue;

import java.util.Timer;
import java.util.TimerTask;

public class DialogFactory {

	/**
	 * 加载对话框(dialog)
	 * @param context
	 * @param des
	 */
	public static Dialog loadDialogBlack(final Context context, String des) {
		// The cast throws ClassCastException when the context is not an Activity, such as an
		// application context.
		Activity activity = (Activity) context;//测试一下来自外部activity是否已经finish掉了
		if(activity!=null&&!activity.isFinishing()){//当前activity有效
			View v = LayoutInflater.from(context).inflate(
					R.layout.loading_dialog_black, null);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.dialog_view);
			TextView textView = (TextView) v
					.findViewById(R.id.tipTextView_dialog);
			// With a null description the layout's own text stays.
			if (null != des)
				textView.setText(des);

			final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
			// The LinearLayout inside the inflated view becomes the content and fills the dialog
			// window.
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			loadingDialog.show();
			// The back key may cancel the dialog, while the next line blocks cancelling by
			// touching outside it.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);// 触碰界面不可返回
			return loadingDialog;
		}
		return null;
	}

	/**
	 * 加载对话框(透明背景): the loadDialogBlack dialog, whose loading_dialog style already gives a
	 * transparent, undimmed window. Returns null when no dialog is shown.
	 */
	public static Dialog loadDialogTran(final Context context, String des) {
		return loadDialogBlack(context, des);
	}

	/**
	 * 顶部等待对话框: the same loading dialog, placed at the top of the screen.
	 */
	public static Dialog loadDialogTopWait(final Context context, String des) {
		// The gravity is changed after show, so the visible window moves to the top; a null result
		// is passed through.
		Dialog dialog = loadDialogBlack(context, des);
		if (dialog != null)
			dialog.getWindow().setGravity(Gravity.TOP);
		return dialog;
	}

	/**
	 * Dismisses on a new Timer with zero delay; the task dismisses the dialog on the timer's
	 * thread and then cancels the timer, so that thread ends.
	 */
	public static void dialogDismiss(final Context context, final Dialog dialog) {
		// A null or already hidden dialog is ignored.
		if (dialog != null && dialog.isShowing()) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					dialog.dismiss();
					timer.cancel();
				}
			}, 0);
		}

	}

	/**
	 * 显示吐司
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		Activity activity = (Activity) context;//测试一下来自外部activity是否已经finish掉了
		if(activity!=null&&!activity.isFinishing()){//当前activity有效
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示长吐司
	 * @param context
	 * @param text
	 */
	public static void showToastLong(Context context, String text) {
		Activity activity = (Activity) context;//测试一下来自外部activity是否已经finish掉了
		if(activity!=null&&!activity.isFinishing()){//当前activity有效
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示提示对话框
	 * @param context
	 * @param text
	 */
	public static void showDialog(Context context, String text) {
		Activity activity = (Activity) context;//测试一下来自外部activity是否已经finish掉了
		if(activity!=null&&!activity.isFinishing()){//当前activity有效

			// The ok callback is empty, so confirming adds nothing beyond what Dialog_CenterQue
			// does itself.
			final Dialog_CenterQue dialog = new Dialog_CenterQue(context, text);
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_CenterQue.AlertListener() {

				@Override
				public void ok() {

				}
			});
		}
	}

}
