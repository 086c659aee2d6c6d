/*
 * Lists PositionContent items, one row each with the item's name and bitmap, and reuses row views
 * through a ViewHolder kept in the view tag. setData only swaps the list reference. The rows
 * change on the next notifyDataSetChanged or relayout.
 */
package com.brirefen.mengpai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.encapsulate.PositionContent;

import java.util.List;

public class PositionAdapter extends BaseAdapter {
	private  LayoutInflater inflater;

	private  List<PositionContent> posContent;
	public void setData(List<PositionContent> list){
		 posContent=list;
		
	}
	public  PositionAdapter(Context ctx){
		inflater=LayoutInflater.from(ctx);
		
	}
	@Override
	public int getCount() {
		// Zero rows until setData gives a non-null list.
		return posContent==null?0:posContent.size();
	}

	@Override
	public Object getItem(int position) {
		return posContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A new row view is inflated only when none is offered for reuse; otherwise its saved
		// holder is used.
		if(convertView==null){
			holder=new ViewHolder();
			convertView= inflater.inflate(R.layout.item_view_position, null);
			holder.textview_name=(TextView) convertView.findViewById(R.id.tv_position_name);
			holder.imageview=(ImageView) convertView.findViewById(R.id.iv_position_item);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.textview_name.setText(posContent.get(position).getName());
		holder.imageview.setImageBitmap(posContent.get(position).getPisPosition());
		return convertView;
	}
	public final class  ViewHolder{
		TextView textview_name;
		ImageView imageview;
	}	
}
