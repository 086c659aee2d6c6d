/*
 * Feeds an expandable list whose groups are SeriesGroup entries and whose children are the
 * material-group lists stored in childArray under each group's series id. isSelected mirrors that
 * shape, mapping group index to child index to flag. setSelectedPosition rebuilds it whole, so at
 * most one in-range child is marked, and each child row shows a selected or unselected icon from
 * it. The constructor selects the first child of the first group, and update swaps both data
 * sources together and reapplies a selection. Child and group rows are inflated fresh on every
 * call.
 */
package com.brirefen.mengpai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.SeriesGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Activity
	 */
	Activity activity;
	/**
	 * 显示子tab
	 */
	List<SeriesGroup> groupArray;
	/**
	 * 显示素材组
	 */
	Map<String, List<ClientQueryMaterialGrouplList>> childArray;
	LayoutInflater layoutInflater;
	 
	 /**
	  * Must be rebuilt after the data changes, because getChildrenView unboxes entries by position
	  * and a missing group or child throws NullPointerException.
	  */
	 Map<Integer, Map<Integer,Boolean>> isSelected = new HashMap<Integer, Map<Integer,Boolean>>();
	 
	 
	 public ExpandableAdapter(Activity a,Map<String, List<ClientQueryMaterialGrouplList>> materialGroupMap,List<SeriesGroup> materialSetList){
		 this.activity=a;
		 this.childArray=materialGroupMap;
		 this.groupArray=materialSetList;
		 layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 if(childArray!=null&&groupArray!=null){
			 setSelectedPosition(0, 0);
			 
		 }
	 }
	 
	 public void update(Map<String, List<ClientQueryMaterialGrouplList>> materialGroupMap,List<SeriesGroup> materialSetList,int selectedGroupPosition,int selectedChildPosition){
		 // If either argument is null the call is ignored entirely, keeping the old data and the
		 // old selection.
		 if(materialGroupMap!=null&&materialSetList!=null){
			 this.childArray=materialGroupMap;
			 this.groupArray=materialSetList;
			 setSelectedPosition(selectedGroupPosition, selectedChildPosition);
		 }
	 }
	 
	 //初始化isSelected,每组每个子项均置为false
	 public void initIsSelected(){
		 if(this.groupArray!=null&&this.childArray!=null){
			 for(int i= 0;i<this.groupArray.size();i++){
				 Map<Integer,Boolean> groupSelected = new HashMap<Integer, Boolean>();
				 // Every group's series id must have a list in childArray; a missing one throws
				 // NullPointerException here, whereas getChildrenCount reports 0 for it.
				 for(int j=0;j<this.childArray.get(this.groupArray.get(i).getSeriesId()).size();j++){
					 groupSelected.put(j, false);
				 }
				 this.isSelected.put(i, groupSelected);
			 }
		 }
	 }
	 
	 //groupPosition=选中的组位置,childPosition=选中的组内位置
	public void setSelectedPosition(int groupPosition,int childPosition){
		// Clearing first drops entries for groups that no longer exist. Example: with groups of 3
		// and 2 children, setSelectedPosition(1, 0) yields {0: {0:false, 1:false, 2:false}, 1:
		// {0:true, 1:false}}.
		this.isSelected.clear();
		initIsSelected();
		 if (this.isSelected != null){
			 // A group index out of range leaves every flag false.
			 if(this.isSelected.get(groupPosition) != null){
				 this.isSelected.get(groupPosition).put(childPosition, true);
			 }
		 }
		 
		 
	 }
	 
	 
	@Override
	public ClientQueryMaterialGrouplList getChild(int groupPosition, int childPosition) {
		String groupId=groupArray.get(groupPosition).getSeriesId();
		return childArray.get(groupId).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count=0;
		if(childArray!=null){
			// childArray is checked for null but groupArray is not; the list asks only for
			// children of groups counted by getGroupCount, which returns 0 when groupArray is
			// null.
			String groupId=groupArray.get(groupPosition).getSeriesId();
			if(childArray.get(groupId) != null){
				count=childArray.get(groupId).size();
			}
		}
		return count;
	}


	@Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
		String groupId=groupArray.get(groupPosition).getSeriesId();
		ClientQueryMaterialGrouplList clientQueryMaterialGrouplList=childArray.get(groupId).get(childPosition);
		return getChildrenView(clientQueryMaterialGrouplList,  groupPosition, childPosition,isLastChild);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray==null?0:groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
	
		SeriesGroup seriesGroup=groupArray.get(groupPosition);
		return getGroupView( seriesGroup);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	
	public View getChildrenView(ClientQueryMaterialGrouplList clientQueryMaterialGrouplList,int groupPosition, int childPosition,boolean isLastChild){
		// A new view is inflated on every call, because getChildView passes no recycled view here.
		View childView=layoutInflater.inflate(R.layout.material_fragment_expandable_child, null);
		TextView text=(TextView) childView.findViewById(R.id.material_fragment_group_name);
		
		text.setText(clientQueryMaterialGrouplList.getGroup_name());
		
		 ImageView selectedImageView = (ImageView) childView.findViewById(R.id.material_fragment_group_selected);
		 
		 if(this.isSelected.get(groupPosition).get(childPosition)){
			 selectedImageView.setImageResource(R.drawable.material_selected);
		 }
		 else{
			 selectedImageView.setImageResource(R.drawable.material_select);
		 }
	
		View bottomLine=childView.findViewById(R.id.material_fragment_expandable_bottomline);
		View divederline=childView.findViewById(R.id.material_fragment_expandable_divederline);
		// The last child hides the bottom line and shows the divider line; every other child does
		// the reverse.
		if(isLastChild){
			bottomLine.setVisibility(View.INVISIBLE);
			divederline.setVisibility(View.VISIBLE);
		}else{
			bottomLine.setVisibility(View.VISIBLE);
			divederline.setVisibility(View.INVISIBLE);
		}
		
		return childView;
	}
	
	public View getGroupView(SeriesGroup seriesGroup){
		View groupView=layoutInflater.inflate(R.layout.material_fragment_expandable_head, null);
		TextView text=(TextView) groupView.findViewById(R.id.material_fragment_series_name);
		text.setText(seriesGroup.getSeriesName());
		return groupView;
	}
	

	
	
	

}
