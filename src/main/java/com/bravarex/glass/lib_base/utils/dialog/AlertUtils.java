/*
 * Builds CustomDialogBuilder dialogs from an Activity or Context, with an optional title, message,
 * custom view, right (positive) button and left (negative) button. The public factories only
 * choose which pieces to pass, then forward to one of four assemblers. buildFromResIds resolves
 * string resource ids first, while build, createWithResIdsCancelListener and createWithList take
 * the pieces as given. Each assembler returns whatever builder.show() returns. In all four, a
 * button is added only when both its label and its listener are non-null, and a null activity or
 * context gives null instead of a dialog, so callers must check the result.
 */
package com.bravarex.glass.lib_base.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class AlertUtils {

	/**
	 * Title, message and both buttons come from resource ids; -1 for any of them leaves that part
	 * out.
	 */
	public static Dialog createWithResIds(Activity activity, int title,
										  int message, int positive, int negative, View.OnClickListener lOk,
										  View.OnClickListener lCancel) {
		return buildFromResIds(activity, title, message, null, positive,
				negative, lOk, lCancel);
	}

	/**
	 * The negative id is fixed at -1 and lCancel at null, so no left button is ever set.
	 */
	public static Dialog createWithResIdsPositive(Activity activity, int title, int message, int positive, View.OnClickListener lOk){
		return buildFromResIds(activity,title,message,null,positive,-1,lOk,null);
	}
	/**
	 * The title is passed as -1, so setTitle is never called for these dialogs.
	 */
	public static Dialog createWithMessageResIds(Activity activity, int message,
										  int positive, int negative, View.OnClickListener lOk,
										  View.OnClickListener lCancel) {
		return buildFromResIds(activity, -1, message, null, positive,
				negative, lOk, lCancel);
	}

	public static Dialog createWithMessageResPositive(Activity activity, int message, int positive, View.OnClickListener lOk){
		return buildFromResIds(activity, -1, message, null, positive,
				-1, lOk, null);
	}

	/**
	 * Shared path for the resource-id factories. Unlike build, it never calls
	 * setCanceledOnTouchOutside(true).
	 */
	private static Dialog buildFromResIds(Activity activity, int title,
										  int message, View content, int positive, int negative,
										  View.OnClickListener lOk, View.OnClickListener lCancel) {
		if (activity == null)
			return null;
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		// Only -1 marks a part as absent. Any other id goes to getString, which throws
		// Resources.NotFoundException when no string has that id, for example a 0 passed by
		// mistake.
		String sTitle = title == -1 ? null : activity.getString(title);
		String sMessage = message == -1 ? null : activity.getString(message);
		String sPositive = positive == -1 ? null : activity.getString(positive);
		String sNegative = negative == -1 ? null : activity.getString(negative);
		// The title is set whenever it resolved, even to an empty string, while the message below
		// is skipped when it is empty.
		if (sTitle != null)
			builder.setTitle(sTitle);
		if (!TextUtils.isEmpty(sMessage))
			builder.setMessage(sMessage);
		if (content != null)
			builder.setCustomView(content);
		// A label without its listener adds no button, and neither does a listener without its
		// label; for example, a valid positive id with lOk null shows no right button.
		if (sPositive != null && lOk != null)
			builder.setRightButton(sPositive, lOk);
		if (sNegative != null && lCancel != null)
			builder.setLeftButton(sNegative, lCancel);
		return builder.show();
	}

	/**
	 * @DESC DialogInterface.OnCancelListener 监听
	 */
	public static Dialog createWithResIdsCancelListener(Activity activity, int title,
										  int message, View content, int positive,
										  int negative, View.OnClickListener lOk,
										  View.OnClickListener lCancel,
										  DialogInterface.OnCancelListener cancelListener) {
		// Same steps as buildFromResIds, plus an optional cancel listener. Like buildFromResIds,
		// it does not call setCanceledOnTouchOutside.
		if (activity == null)
			return null;
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		String sTitle = title != -1 ? activity.getString(title) : null;
		String sMessage = message != -1 ? activity.getString(message) : null;
		String sPositive = positive != -1 ? activity.getString(positive) : null;
		String sNegative = negative != -1 ? activity.getString(negative) : null;
		if (sTitle != null)
			builder.setTitle(sTitle);
		if (!TextUtils.isEmpty(sMessage))
			builder.setMessage(sMessage);
		if (content != null)
			builder.setCustomView(content);
		if (sPositive != null && lOk != null)
			builder.setRightButton(sPositive, lOk);
		if (sNegative != null && lCancel != null)
			builder.setLeftButton(sNegative, lCancel);
		// A null listener is skipped rather than handed to the builder.
		if (cancelListener != null) {
			builder.setOnCancelListener(cancelListener);
		}
		return builder.show();
	}

	public static Dialog createWithTitleResContent(Activity activity, int title,
										  View content, int positive, int negative,
										  View.OnClickListener lOk, View.OnClickListener lCancel) {
		return buildFromResIds(activity, title, -1, content, positive,
				negative, lOk, lCancel);
	}

	public static Dialog createWithTitleResContentPositive(Activity activity, int title, View content,int
			positive, View.OnClickListener lOk){
		return buildFromResIds(activity,title,-1,content,positive,
				-1, lOk, null);
	}

	/**
	 * Every text and listener is null, so only the custom view reaches the builder and no buttons
	 * are added.
	 */
	public static Dialog createWithContentView(Activity activity, View content) {
		return build(activity, null, null, content, null, null, null, null);
	}
	public static Dialog createWithContentViewResIds(Activity activity, View content, int positive, int negative,
											  View.OnClickListener lOk, View.OnClickListener lCancel) {
		return buildFromResIds(activity, -1, -1, content, positive,
				negative, lOk, lCancel);
	}

	public static Dialog createWithContentViewResPositive(Activity activity, View content, int positive, View.OnClickListener lOk){
		return buildFromResIds(activity, -1, -1, content, positive,
				-1, lOk, null);
	}

	public static Dialog createWithContentViewPositive(Activity activity, View content,
													   String positive, View.OnClickListener lOk) {
		return build(activity, null, null, content, positive, null, lOk, null);
	}

	public static Dialog createWithContentViewButtons(Activity activity, View content,
													  String positive, String negative, View.OnClickListener lOk,
													  View.OnClickListener lCancel) {
		return build(activity, null, null, content, positive, negative, lOk,
				lCancel);
	}

	public static Dialog createWithTitleContentPositive(Activity activity, String title,
														View content, String positive, View.OnClickListener lOk) {
		return build(activity, title, null, content, positive, null, lOk, null);
	}

	public static Dialog createWithTitleContentButtons(Activity activity, String title,
													   View content, String positive, String negative,
													   View.OnClickListener lOk, View.OnClickListener lCancel) {
		return build(activity, title, null, content, positive, negative, lOk,
				lCancel);
	}

	public static Dialog createWithMessagePositive(Activity activity, String message,
												   String positive, View.OnClickListener lOk) {
		return build(activity, null, message, null, positive, null, lOk, null);
	}

	/**
	 * Gives a dialog with buttons only: no title, message or content.
	 */
	private static Dialog buildWithButtons(Activity activity,
										   String positive, String negative, View.OnClickListener lOk,
										   View.OnClickListener lCancel) {
		return build(activity, null, null, null, positive, negative, lOk,
				lCancel);
	}

	/**
	 * Takes literal strings instead of resource ids. A null title, a null or empty message and a
	 * null content view are each skipped.
	 */
	public static Dialog build(Activity activity, String title, String message,
							   View content, String positive, String negative, View.OnClickListener lOk,
							   View.OnClickListener lCancel) {
		if (activity == null)
			return null;
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		if (title != null)
			builder.setTitle(title);
		if (!TextUtils.isEmpty(message))
			builder.setMessage(message);
		if (content != null)
			builder.setCustomView(content);
		if (positive != null && lOk != null)
			builder.setRightButton(positive, lOk);
		if (negative != null && lCancel != null)
			builder.setLeftButton(negative, lCancel);
		// Only this assembler requests cancelling on an outside touch. The dialogs from
		// buildFromResIds, createWithResIdsCancelListener and createWithList never make this call.
		builder.setCanceledOnTouchOutside(true);
		return builder.show();
	}

	public static Dialog createWithTitleMessagePositive(Activity activity, String title,
														String message, String positive, View.OnClickListener lOk) {
		return build(activity, title, message, null, positive, null, lOk, null);

	}

	public static Dialog createWithMessageButtons(Activity activity, String message,
												  String positive, String negative, View.OnClickListener lOk,
												  View.OnClickListener lCancel) {
		return build(activity, null, message, null, positive, negative, lOk,
				lCancel);
	}

	public static Dialog createWithTitleMessageButtons(Activity activity,
													   String title, String message, String positive, String negative,
													   View.OnClickListener lOk, View.OnClickListener lCancel) {
		return build(activity, title, message, null, positive, negative, lOk,
				lCancel);
	}

	/**
	 * The list view, texts and button listeners are all null, so the item-click listener is the
	 * only piece passed to the builder.
	 */
	public static Dialog createWithItemClick(Context activity, AdapterView.OnItemClickListener lItemClick) {
		return createWithList(activity, null, null, null, null, null, null, null, lItemClick);
	}

	/**
	 * @DESC AdapterView.OnItemClickListener 监听
	 */
	public static Dialog createWithList(Context activity, String title, String message, ListView listView,
										String positive, String negative, View.OnClickListener lOk, View.OnClickListener lCancel,
										AdapterView.OnItemClickListener lItemClick) {
		// Accepts any Context rather than an Activity, unlike the other assemblers.
		if (activity == null)
			return null;
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		if (title != null)
			builder.setTitle(title);
		if (!TextUtils.isEmpty(message))
			builder.setMessage(message);
		if (listView != null)
			builder.setCustomView(listView);
		if (positive != null && lOk != null)
			builder.setRightButton(positive, lOk);
		if (negative != null && lCancel != null)
			builder.setLeftButton(negative, lCancel);
		// The ListView was set as the custom view above; the item listener is passed separately
		// through setOnItemClickListener2.
		if (lItemClick != null)
			builder.setOnItemClickListener2(lItemClick);
		return builder.show();
	}
}
