/*
 * Builds the rows of a filter screen from a list of ScreenBean options, and each bean's getOptType
 * picks the row layout: 1 is a titled grid of choices backed by a RadioAdapter, 2 is a text field
 * and 3 is a tappable time field. Rows pass user input back through the ScreenListener given to
 * setOnScreenListener. That listener must be set before rows are shown, because the radio row
 * calls it while binding and the other rows call it from their handlers. Radio rows keep their
 * grid adapter in a map keyed by row position. The static putItem keeps a JSONArray of picked
 * items unique by their "key" field.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.ScreenBean;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenAdapter extends BaseAdapter {

	private Context mContext;
	private ScreenListener onScreenListener;

	/**
	 * Puts a picked {key, value} item into the filter items, in place of any earlier item for the
	 * same key.
	 */
	public static void putItem(JSONArray items, JSONObject item) {
		String key = item.optString("key");
		// Walks from the end so that removing index i leaves the indices still to visit unchanged.
		// Every match is removed, not only the first, and the new item is then appended last. For
		// example, [{key:a},{key:b}] with a new {key:a} becomes [{key:b},{key:a}].
		for (int i = items.length() - 1; i >= 0; i--) {
			JSONObject o = items.optJSONObject(i);
			// Also matches the very same object, so putting an item that is already in the array
			// moves it to the end instead of adding a second copy.
			if (o == item || o != null && key.equals(o.optString("key")))
				items.remove(i);
		}
		items.put(item);
	}

	/**
	 * Grid adapters of radio rows, keyed by row position rather than by bean. They are typed as
	 * BaseAdapter, so createRadio casts them back to RadioAdapter.
	 */
	private Map<Integer,BaseAdapter> mRadiomap = new HashMap<Integer,BaseAdapter>();
	
	private List<ScreenBean> mData;

	public ScreenAdapter(Context context, List<ScreenBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ScreenBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ScreenBean bean = mData.get(position);
		int optType = getItemViewType(position);
		// Types 1, 2 and 3 pick the radio, text and time layouts. Any other type falls through,
		// and the given convertView is returned as it is.
		switch (optType) {
		case 1:
			convertView = createRadio(position, convertView, bean);
			break;
		case 2:
			convertView = createEdit(position, convertView, bean);
			break;
		case 3:
			convertView = createTime(position, convertView, bean);
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every getItemViewType result to lie between 0 and this count minus
		// one, so option types 0 to 3 are accepted.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).getOptType();
	}

	private View createRadio(final int position, View convertView, final ScreenBean bean) {
		
		RadioViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new RadioViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_screen_radio, null);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.noScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RadioViewHolder) convertView.getTag();
		}
		viewHolder.title_tv.setText(bean.getOptName());
		
		RadioAdapter mAdapter;
		// An adapter is built the first time a position is shown. Later bindings of that position
		// set the same RadioAdapter object on the grid instead of building a new one.
		if (!mRadiomap.containsKey(position)) {
			mAdapter = new RadioAdapter(mContext, bean.getOptItems(), bean);
			mRadiomap.put(position, mAdapter);
		} else {
			mAdapter = (RadioAdapter) mRadiomap.get(position);
		}
		viewHolder.noScrollGridView.setAdapter(mAdapter);
		// The radio listener is fetched from the ScreenListener on every bind and set again on the
		// cached adapter.
		mAdapter.setOnRadioListener(onScreenListener.onRadioImte());
		return convertView;
	}

	private View createEdit(int position, View convertView, final ScreenBean bean) {
		EditViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new EditViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_screen_edit, null);
			viewHolder.optName_tv = (TextView) convertView.findViewById(R.id.optName_tv);
			viewHolder.key_input = (EditText) convertView.findViewById(R.id.key_input);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EditViewHolder) convertView.getTag();
		}
		viewHolder.optName_tv.setText(bean.getOptName());
		final EditViewHolder holder = viewHolder;
		// A recycled view still carries the watcher of the row it showed before. Without removing
		// it, typing would also be reported for that earlier bean.
		if (holder.watcher != null) {
			viewHolder.key_input.removeTextChangedListener(holder.watcher);
		}
		holder.watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// holder.object belongs to the view holder, not to the bean, so every row that
				// reuses this view passes the same JSONObject.
				onScreenListener.onEditItem(bean, s.toString(), holder.object);
			}
		};
		viewHolder.key_input.addTextChangedListener(holder.watcher);
		return convertView;
	}

	private View createTime(int position, View convertView, final ScreenBean bean) {
		TimeViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TimeViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_screen_time, null);
			viewHolder.optName_tv = (TextView) convertView.findViewById(R.id.optName_tv);
			viewHolder.timeBtn = (TextView) convertView.findViewById(R.id.timeBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TimeViewHolder) convertView.getTag();
		}
		viewHolder.optName_tv.setText(bean.getOptName());
		final TimeViewHolder holder = viewHolder;
		// setOnClickListener replaces the recycled button's listener, so a tap reports the bean
		// bound last. The button itself is passed along with the bean.
		viewHolder.timeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onScreenListener.onTimeItem(bean, holder.timeBtn, holder.object);
			}
		});
		return convertView;
	}

	public void setOnScreenListener(ScreenListener onScreenListener) {
		this.onScreenListener = onScreenListener;
	}

	private class RadioViewHolder {
		TextView title_tv;
		NoScrollGridView noScrollGridView;
	}

	private class EditViewHolder {
		TextView optName_tv;
		EditText key_input;
		TextWatcher watcher;
		/**
		 * Created once with the holder and kept across rebinds, unlike the watcher, which is
		 * replaced on each bind.
		 */
		JSONObject object = new JSONObject();
	}

	private class TimeViewHolder {
		TextView optName_tv;
		TextView timeBtn;
		JSONObject object = new JSONObject();
	}

	public interface ScreenListener {
		void onTimeItem(ScreenBean bean, TextView view, JSONObject object);

		void onEditItem(ScreenBean bean, String cont, JSONObject object);

		/**
		 * Called while binding each radio row; the returned listener is handed to that row's
		 * RadioAdapter.
		 */
		RadioAdapter.RadioListener onRadioImte();
	}

}
