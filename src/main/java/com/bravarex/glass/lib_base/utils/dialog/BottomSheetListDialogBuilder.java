/*
 * Collects a title, rows and header views through chained calls; create() then builds a
 * MyBottomSheetDialog that shows them in a list. ListAdapter reads the items list directly, and
 * refresh() re-reads it after changes. When the estimated content height exceeds the sheet height,
 * the list is fixed at that height and scrolled to the checked row. A row tap can first move the
 * check mark, then reports the dialog, the row view, the row's index in items and its tag to the
 * OnSheetItemClickListener.
 */
package com.bravarex.glass.lib_base.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravarex.glass.lib_base.R;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 底部展示列表的Dialog
 */
public class BottomSheetListDialogBuilder {

	/**
	 * Assigned in create(). createContentView and every row click use it, so create() must set it
	 * before building the content.
	 */
	private MyBottomSheetDialog dialog;
	private BaseAdapter adapter;
	private ListView listView;
	/**
	 * Index in items, with headers not counted, of the row that gets the check mark. It starts at
	 * 0, so with needRightMark the first row is marked until setCheckedIndex changes it.
	 */
	private int checkedIndex;
	private TextView titleView;
	private View bottomView;
	/**
	 * 是否需要item选择对号
	 */
	private boolean needRightMark;

	private String title;
	private List<BottomSheetListItemData> items;
	private List<View> headerViews;
	private DialogInterface.OnDismissListener dismissListener;
	private OnSheetItemClickListener itemClickListener;
	private Context context;

	public BottomSheetListDialogBuilder(Context context) {
		this(context, false);
	}

	public BottomSheetListDialogBuilder(Context context, boolean needRightMark) {
		this.context = context;
		items = new ArrayList<>();
		headerViews = new ArrayList<>();
		this.needRightMark = needRightMark;
	}

	/**
	 * position is the row's index in items, with header views not counted. tag equals the text for
	 * rows added without a tag of their own.
	 */
	public static interface OnSheetItemClickListener {
		public void onItemClick(MyBottomSheetDialog dialog, View itemView,
                                int position, String tag);
	}

	/**
	 * Rows are recycled, so every bind resets the text, image visibility, enabled state, check mark
	 * and click listener; leaving one out would carry state over from another row.
	 */
	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public BottomSheetListItemData getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener tells rows apart by position and tag
			// instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final BottomSheetListItemData item = getItem(position);

			ViewHolder holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.glass_base_layout_dialog_bottom_list_item, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.bottom_dialog_list_item_text);
				holder.image = (ImageView) convertView
						.findViewById(R.id.bottom_dialog_list_item_image);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(item.text);

            if (item.image == 0) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(item.image);
            }

			if (item.disabled) {
				holder.text.setEnabled(false);
				convertView.setEnabled(false);
			} else {
				holder.text.setEnabled(true);
				convertView.setEnabled(true);
			}
			// With needRightMark, the checked row shows a check mark after its text.
			holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					needRightMark && position == checkedIndex ? R.drawable.glass_imgselector_ic_checked : 0, 0);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// notifyDataSetChanged rebinds the visible rows, so the previous row loses its
					// mark before the listener runs.
					if (needRightMark) {
						setCheckedIndex(position);
						ListAdapter.this.notifyDataSetChanged();
					}
					if (itemClickListener != null) {
						itemClickListener.onItemClick(dialog, view, position, item.tag);
					}
				}
			});
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView text;
		ImageView image;
	}

	private static class BottomSheetListItemData {

		String text;
		String tag = "";
		/**
		 * Drawable resource id; 0 means the row has no image.
		 */
		int image;
		boolean disabled = false;

		public BottomSheetListItemData(String text, String tag) {
			this(text, 0, tag, false);
		}

		public BottomSheetListItemData(String text, int image, String tag) {
			this(text, image, tag, false);
		}

		public BottomSheetListItemData(String text, String tag, boolean disabled) {
			this(text, 0, tag, disabled);
		}

		public BottomSheetListItemData(String text, int image, String tag, boolean disabled) {
			this.text = text;
			this.image = image;
			this.tag = tag;
			this.disabled = disabled;
		}
	}

	/**
	 * A subclass may supply another layout, but it must still contain views with the ids title,
	 * dialog_bottom_view and listview.
	 */
	protected int getLayoutResId() {

		return R.layout.glass_base_layout_dialog_bottom_list;
	}

	/**
	 * Upper bound for the list: 60% of the screen height, e.g. 1200px on a 2000px screen.
	 */
	protected int getSheetHeight() {

		return (int) (ScreenUtils.getScreenHeight(context) * 0.6);
	}

	private View createContentView() {
		View root = View.inflate(context, getLayoutResId(), null);
		titleView = (TextView) root.findViewById(R.id.title);
		bottomView = root.findViewById(R.id.dialog_bottom_view);
		listView = (ListView) root.findViewById(R.id.listview);

		if (title == null || title.length() == 0) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		// Headers are added before setAdapter below, because older platform versions reject
		// addHeaderView once an adapter is set.
		if (headerViews.size() > 0) {
			for (View header : headerViews) {
				listView.addHeaderView(header);
			}
		}

		bottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The show listener is registered only here, so the list scrolls to the checked row on
		// show only when its height is capped. Adding getHeaderViewsCount turns an item index into
		// a ListView position; for example, checkedIndex 2 with one header selects position 3.
		if (isContentTooTall()) {
			listView.getLayoutParams().height = getSheetHeight();
			dialog.setOnBottomSheetShowListener(new MyBottomSheetDialog.OnBottomSheetShowListener() {
				@Override
				public void onShow() {
					listView.setSelection(checkedIndex + listView.getHeaderViewsCount());
				}
			});
		}

		adapter = new ListAdapter();
		listView.setAdapter(adapter);

		return root;
	}

	/**
	 * Estimates rather than measures: each row counts as 48dp, each header as its measured height,
	 * and a non-empty title as another 48dp. If 48dp is 144px, 9 rows and no title give 1296px,
	 * which exceeds a 1200px sheet, so the list is capped.
	 */
	private boolean isContentTooTall() {
		int currentHeight = ScreenUtils.dp2px(context, 48.0F) * items.size();

		int headerWrapContent = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		for (View view : headerViews) {
			// A header not yet measured gets an unconstrained measure so that its natural height
			// counts; a header already measured keeps its last measured height.
			if (view.getMeasuredHeight() == 0) {
				view.measure(headerWrapContent, headerWrapContent);
			}
			currentHeight += view.getMeasuredHeight();
		}

		if (titleView != null && !TextUtils.isEmpty(title)) {
			currentHeight += ScreenUtils.dp2px(context, 48.0F);
		}

		return currentHeight > getSheetHeight();
	}

	public BottomSheetListDialogBuilder addHeaderView(View view) {
		if (view != null) {
			headerViews.add(view);
		}
		return this;
	}

	/**
	 * The text also serves as the tag passed to the click listener.
	 */
	public BottomSheetListDialogBuilder addItem(String text) {
		items.add(new BottomSheetListItemData(text, text));
		return this;
	}

	public BottomSheetListDialogBuilder addItemWithImage(String text, int res) {
		items.add(new BottomSheetListItemData(text, res, text));
		return this;
	}

	public BottomSheetListDialogBuilder addItemWithImageAndTag(String text, int res, String tag) {
		items.add(new BottomSheetListItemData(text, res, tag));
		return this;
	}

	public BottomSheetListDialogBuilder addItemWithTag(String text, String tag) {
		items.add(new BottomSheetListItemData(text, tag));
		return this;
	}

	public BottomSheetListDialogBuilder addDisabledItem(String text, String tag, boolean disable) {
		items.add(new BottomSheetListItemData(text, tag, disable));
		return this;
	}

	/**
	 * Calling create() again builds a new dialog and replaces the stored views and adapter.
	 */
	public MyBottomSheetDialog create() {
		dialog = new MyBottomSheetDialog(context);
		View contentView = createContentView();
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		return dialog;
	}

	public BottomSheetListDialogBuilder setTitle(int titleRes) {
		this.title = context.getResources().getString(titleRes);
		return this;
	}

	public BottomSheetListDialogBuilder setTitleText(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Call only after create(), since listView is assigned there and the capping branch uses it.
	 * Rows added since create() can make the capping apply here, and the list then scrolls to the
	 * checked row at once.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (isContentTooTall()) {
			listView.getLayoutParams().height = getSheetHeight();
			listView.setSelection(checkedIndex + listView.getHeaderViewsCount());
		}
	}

	public BottomSheetListDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
		return this;
	}

	public BottomSheetListDialogBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
		itemClickListener = listener;
		return this;
	}

    /**
     * Only stores the index. After create(), the shown rows pick it up on their next rebind, for
     * example through refresh().
     */
    public BottomSheetListDialogBuilder setCheckedIndex(int index) {
        this.checkedIndex = index;
        return this;
    }

}
