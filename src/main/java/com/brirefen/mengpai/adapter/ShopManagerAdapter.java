/*
 * Shows each material group as a row with a horizontal strip of preview images, each carrying a
 * delete button. The preview paths come from the group's comma-separated draft-url string and are
 * paired by index with its comma-separated detail-id string. Pressing a delete button edits both
 * strings on the shared list item and saves the change through MeterialDeatailDataOperation. If no
 * previews remain, it drops the whole group from storage and from the list. It then removes the
 * preview's private file, sends ShopManage.NO_DATA through the handler once the list is empty, and
 * redraws.
 */
package com.brirefen.mengpai.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.ShopManage;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.tool.AsyncImageLoader;
import com.brirefen.mengpai.tool.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.regex.Pattern;

/**
 * fragment_shop的Adapter
 */
public class ShopManagerAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	Activity mcontext;
	/**
	 * The caller's list, used in place: the delete listener edits and removes its items directly.
	 */
	List<ClientQueryMaterialGrouplList> materialList;
	AsyncImageLoader asyncImageLoader;
	/**
	 * Receives ShopManage.NO_DATA when a deletion leaves the list empty.
	 */
	Handler handler;

	public ShopManagerAdapter(Activity context,
			List<ClientQueryMaterialGrouplList> materialList, Handler handler) {
		mcontext = context;
		this.materialList = materialList;
		layoutInflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = new AsyncImageLoader();
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return materialList == null ? 0 : materialList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the group object; the group is read from materialList
		// by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every child below is reset on each bind, or it would keep a
		// previous group's state.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.shop_download_item, null);
		}
		final ClientQueryMaterialGrouplList material = materialList
				.get(position);
		/** 左上角图标 */
		ImageView stateImage = (ImageView) convertView
				.findViewById(R.id.shop_download_item_leftImage);
		stateImage.setVisibility(View.GONE);

		/** 组名 */
		TextView groupName = (TextView) convertView
				.findViewById(R.id.shop_download_item_groupName);
		groupName.setText(material.getGroup_name());

		/** 原价 */
		TextView salePrice = (TextView) convertView
				.findViewById(R.id.shop_download_item_salePrice);
		salePrice.setVisibility(View.GONE);

		/** 现价 */
		TextView realPrice = (TextView) convertView
				.findViewById(R.id.shop_download_item_realPrice);
		realPrice.setVisibility(View.GONE);

		/** LinearLayout，滑动布局 */
		LinearLayout scrollView = (LinearLayout) convertView
				.findViewById(R.id.shop_download_item_scrollView);
		// Clears the previews added when this recycled row was last bound; without it, old images
		// would pile up after the new ones.
		scrollView.removeAllViews();
		// 获取预览图路径
		String[] pics = material.getMaterial_draft_urls().split(",");
		// Detail ids line up with pics by index: the i-th id belongs to the i-th preview.
		String[] detailIds = material.getMaterial_detail_ids().split(",");
		MyLog.toLog("\u9884\u89c8\u56fe\u4e2a\u6570\uff1a" + pics.length);
		View view;
		for (int i = 0; i < pics.length; i++) {
			/** 加载一张图片 */
			view = layoutInflater.inflate(
					R.layout.shop_download_item_imageitem, null);
			ImageView preView = (ImageView) view
					.findViewById(R.id.shop_download_item_preImage);// 预览图控件
			try {
				MyLog.toLog("\u8981\u663e\u793a\u7684\u56fe\u7247\u8def\u5f84\uff1a" + pics[i]);
				// 带"/"的是内置drawable资源，否则是应用私有文件
				if (pics[i].indexOf("/") != -1) {
					// An entry such as "/icon_x" becomes the drawable name "icon_x", which is
					// looked up in the app package.
					String no_pics = pics[i].replace("/", "");
					int resID = mcontext.getResources().getIdentifier(no_pics,
							"drawable", "com.brirefen.mengpai");
					preView.setImageResource(resID);
				} else {
					// Names without "/" are read from the app's private files directory; a missing
					// or unreadable file throws and lands in the catch, leaving that preview
					// blank.
					FileInputStream is = mcontext.openFileInput(pics[i]);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					preView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/** 删除按钮 */
			ImageView downloadImage = (ImageView) view
					.findViewById(R.id.shop_download_item_downloadImage);
			downloadImage.setImageResource(R.drawable.meterdelete);
			// A delete action is attached only when a matching detail id exists, so previews
			// beyond the end of detailIds get no listener.
			if (i < pics.length && i < detailIds.length) {
				// The final entry is flagged because it has no trailing comma and needs the other
				// removal rule.
				if (i == pics.length - 1) {
					MyLog.toLog("\u8be6\u60c5IDs:" + detailIds[i]);
					MyLog.toLog("\u8be6\u60c5pics_IDs:" + pics[i]);
					downloadImage.setOnClickListener(new DeleteOnclickListener(
							position, pics[i], true, detailIds[i]));
				} else {
					downloadImage.setOnClickListener(new DeleteOnclickListener(
							position, pics[i], false, detailIds[i]));
				}
			}
			scrollView.addView(view);
		}

		/** 发售时间 */
		TextView saleTime = (TextView) convertView
				.findViewById(R.id.shop_download_item_saleTime);
		saleTime.setVisibility(View.GONE);

		/** 是否翻转 */
		TextView retainNum = (TextView) convertView
				.findViewById(R.id.shop_download_item_retainNum);
		retainNum.setVisibility(View.GONE);

		/** 底部布局 */
		LinearLayout bottomLayout = (LinearLayout) convertView
				.findViewById(R.id.shop_download_item_bottomLayout);
		bottomLayout.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Captures at bind time the row position, one preview entry and its paired detail id; the
	 * row's current strings are read only at click time.
	 */
	class DeleteOnclickListener implements View.OnClickListener {
		int position;
		String pics;
		boolean isLastPic = false;
		String detailIds;

		public DeleteOnclickListener(int position, String pics,
				boolean isLastPic, String detailIds) {
			this.position = position;
			this.pics = pics;
			this.isLastPic = isLastPic;
			this.detailIds = detailIds;
		}

		@Override
		public void onClick(View view) {
			// Reading the strings now, not at bind time, means earlier deletions in the same row
			// are already reflected.
			String preImageView = materialList.get(position)
					.getMaterial_draft_urls();

			String orgDetialId = materialList.get(position)
					.getMaterial_detail_ids();

			MyLog.toLog(pics + "+++++" + preImageView);

			// The last entry has no trailing comma, so it is removed with its leading comma at the
			// end of the string; a single entry has neither. For "a,b,c" deleting "c" gives "a,b".
			if (isLastPic) {
				if (preImageView.indexOf(",") != -1) {
					preImageView = preImageView.replaceFirst("," + Pattern.quote(pics) + "$", "");
					orgDetialId = orgDetialId.replaceFirst("," + Pattern.quote(detailIds) + "$", "");
				} else {
					// With a single entry, removing it leaves "", which sends control to the
					// whole-group branch below.
					preImageView = preImageView.replace(pics, "");
					orgDetialId = orgDetialId.replace(detailIds, "");
				}
			} else {
				// Non-last entries are removed with their trailing comma, only where a whole entry
				// matches: deleting "2" from "12,2,3" gives "12,3".
				preImageView = preImageView.replaceFirst("(^|,)" + Pattern.quote(pics) + ",", "$1");
				orgDetialId = orgDetialId.replaceFirst("(^|,)" + Pattern.quote(detailIds) + ",", "$1");
			}
			// A non-empty string means the group still has previews, so only this detail row is
			// deleted and the shortened strings are saved.
			if (!preImageView.equals("")) {
				materialList.get(position).setMaterial_draft_urls(preImageView);
				materialList.get(position).setMaterial_detail_ids(orgDetialId);
				MyLog.toLog("\u5220\u9664\u7d20\u6750\u540e\u7684\u8be6\u60c5id:" + orgDetialId + "  \u9884\u89c8\u56fe\uff1a" + preImageView);
				// 更新素材组表
				MeterialDeatailDataOperation.updateMeterialGroup(mcontext,
						materialList.get(position));
				// 删除素材详情表
				MeterialDeatailDataOperation.deleteMeterialDetialByDetailId(
						mcontext, detailIds);
			} else {
				// 删除素材组表
				MeterialDeatailDataOperation.deleteMeterialGroup(mcontext,
						materialList.get(position).getMaterial_group_id());
				// 删除系列表的数据
				MeterialDeatailDataOperation.deleteSeries(mcontext, materialList
						.get(position).getMaterial_group_id());
				// 删除素材详情表
				MeterialDeatailDataOperation
						.deleteMeterialDetialByGroupId(
								mcontext,
								materialList.get(position)
										.getMaterial_group_id());
				// Removing the item shifts later rows down; the notifyDataSetChanged call below
				// rebinds listeners with the new positions.
				materialList.remove(position);
			}

			// The entry is treated as a file name in the private files directory and deleted only
			// if such a file exists.
			File file = new File(mcontext.getFilesDir(), pics);
			if (file.exists()) {
				file.delete();
			}
			if (materialList == null || materialList.size() == 0) {
				// 素材列表已空，通知界面
				handler.sendEmptyMessage(ShopManage.NO_DATA);
			}
			// Rebinds every row so the strip and the listener positions match the edited list.
			notifyDataSetChanged();
		}
	}
}
