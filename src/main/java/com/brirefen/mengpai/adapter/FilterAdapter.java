/*
 * Lists filter previews, each showing its FilterPic's drawable resource and name, and highlights
 * one entry in green through the parallel isChecked array. The first filter starts checked, and
 * setCheckedByNum moves the highlight to another index.
 */
package com.brirefen.mengpai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.encapsulate.FilterPic;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
	private Context mContext;
	private List<FilterPic> filterPic;
	private LayoutInflater inflater;
	/**
	 * Sized once from the list in the constructor, so the list must not grow later or getView
	 * reads past the end of this array.
	 */
	Boolean[] isChecked;

	public FilterAdapter(Context ctx, List<FilterPic> list) {
		inflater = LayoutInflater.from(ctx);
		this.mContext = ctx;
		filterPic = list;
		isChecked = new Boolean[filterPic.size()];
		// new Boolean[] starts filled with nulls, and unboxing a null in getView would throw, so
		// every slot is set to false before the first one is checked.
		initChecked();
		if (isChecked.length > 0) {
			isChecked[0] = true;
		}
	}

	public void initChecked() {
		for (int i = 0; i < filterPic.size(); i++) {
			isChecked[i] = false;
		}
	}

	/**
	 * num must lie in 0 to getCount()-1 or the array access throws; this method only changes the
	 * flags and does not refresh the list itself.
	 */
	public void setCheckedByNum(int num) {
		initChecked();
		isChecked[num] = true;
	}

	@Override
	public int getCount() {
		return filterPic.size();
	}

	@Override
	public Object getItem(int position) {
		return filterPic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder stored as the view's tag lets reused rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pop_filter, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_pop_pic);
			holder.linelayout = (LinearLayout) convertView
					.findViewById(R.id.ll_filter_area);
			holder.filterName = (TextView) convertView
					.findViewById(R.id.iv_pop_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageDrawable(mContext.getResources().getDrawable(
				filterPic.get(position).getFilterPath()));
		// The checked row gets a green background and green text; the others get a transparent
		// background and the normal filter colour.
		if (isChecked[position]) {
			holder.linelayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.green_filter));
			holder.filterName.setTextColor(mContext.getResources().getColor(
					R.color.green_filter));
		} else {
			holder.linelayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.transparent));
			holder.filterName.setTextColor(mContext.getResources().getColor(
					R.color.fitler_color));
		}
		holder.filterName.setText(filterPic.get(position).getName());
		return convertView; 
	}

	public final class ViewHolder {
		ImageView imageView;
		TextView filterName;
		LinearLayout linelayout;
	}

}
