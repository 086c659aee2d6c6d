package com.brirefen.mengpai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirefen.mengpai.R;

/**
 * 左侧菜单适配器；isItemClickable 为 false 时菜单项不可点击
 */
public class MenuAdapter extends BaseAdapter {
	/**
	 * Read on every call, so rows already on screen keep their old look until they are redrawn.
	 */
	public boolean isItemClickable = true;
	private LayoutInflater mInflater;
	private String[] mMenus;

	public MenuAdapter(Context context, String[] menus) {
		mInflater = LayoutInflater.from(context);
		mMenus = menus;
	}

	@Override
	public int getCount() {
		return mMenus.length;
	}

	@Override
	public Object getItem(int position) {
		return mMenus[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// This and isEnabled return the same flag, so the menu is either wholly clickable or
		// wholly disabled.
		return isItemClickable;
	}

	@Override
	public boolean isEnabled(int position) {
		return isItemClickable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old text and enabled state, so both are set again on every call
		// below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.left_menu_item_name);
		name.setText(mMenus[position]);
		// Greys the text out so the rows look disabled whenever clicks are refused.
		name.setEnabled(isItemClickable);
		return convertView;
	}
}
