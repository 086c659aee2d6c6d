package com.brirefen.mengpai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.wxapi.WXEntryActivity.DateInfo;

import java.util.List;

/**
 * 分享列表：每行一个分享目标的图标和名称
 */
public class ShareAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	List<DateInfo> shareDate;

	/**
	 * The list is kept, not copied, so later changes to it show up only after the ListView
	 * redraws.
	 */
	public ShareAdapter(Context mcontext, List<DateInfo> shareDate) {
		this.shareDate = shareDate;
		layoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return shareDate.size();
	}

	@Override
	public Object getItem(int position) {
		return shareDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row; its icon and name are overwritten below, so nothing stale carries
		// over.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.share_list_item, parent, false);
		}
		DateInfo info = shareDate.get(position);
		// 图标是以十进制字符串保存的资源id
		ImageView icon = (ImageView) convertView.findViewById(R.id.share_list_item_imageView);
		// A null or non-numeric ico throws NumberFormatException while the row is drawn; the
		// string must hold the decimal value of a drawable id.
		icon.setImageResource(Integer.parseInt(info.getIco()));
		TextView name = (TextView) convertView.findViewById(R.id.share_list_item_textview);
		name.setText(info.getName());
		return convertView;
	}
}
