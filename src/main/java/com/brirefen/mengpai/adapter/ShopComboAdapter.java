/*
 * Shows purchasable material combos in a list: each row has the combo name, one preview per
 * material group with a download badge, and a price button that starts either a purchase or a
 * download. Per-row state is kept in two lists, indexed like the combo list: downloadState holds
 * each group's state and isDownloaded holds the combo's overall state. initState builds both from
 * the local database, and update() must rebuild them whenever the list is replaced. A click sends
 * a network request through the thread pool. The callback posts to the handler, which either opens
 * payment or runs DownloadPic on a new thread. DownloadPic posts GO_START_LOAD and GO_FRESH back,
 * so state changes and notifyDataSetChanged run on the thread that created the adapter.
 */
package com.brirefen.mengpai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.ShopCombo;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.MaterialComboList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.req.ClientGetMaterialPriceReq;
import com.brirefen.mengpai.req.ClientQueryMaterialDetailListReq;
import com.brirefen.mengpai.res.ClientGetMaterialPriceRes;
import com.brirefen.mengpai.res.ClientQueryMaterialDetailListRes;
import com.brirefen.mengpai.sharedpreferences.PhoneInfoFile;
import com.brirefen.mengpai.tool.AsyncImageLoader;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.CommonUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopComboAdapter extends BaseAdapter {
	/**
	 * Combo list shown by the adapter; positions in it must line up with downloadState and
	 * isDownloaded.
	 */
	List<MaterialComboList> materialList;
	Context mcontext;
	LayoutInflater layoutInflater;
	AsyncImageLoader asyncImageLoader;

	public ShopComboAdapter(Context context,
			List<MaterialComboList> materialList) {
		mcontext = context;
		this.materialList = materialList;
		layoutInflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = new AsyncImageLoader();
		// The state lists are declared further down, but field initializers run before the
		// constructor body, so both are empty lists here and not null.
		initState(materialList);
	}

	/**
	 * Both lists are cleared before rebuilding because initState only appends. Without the clear,
	 * position 0 would still point at the previous list's state.
	 */
	public void update(List<MaterialComboList> list) {
		this.materialList = list;
		downloadState.clear();
		isDownloaded.clear();
		initState(list);
	}

	/**
	 * These three values are shared by the per-group maps and the per-combo flag. Being final ints
	 * with constant values, they can serve as case labels in getView's switch.
	 */
	final int no_download = 0;
	final int loading = 1;
	final int load_finish = 2;
	List<Map<String, Integer>> downloadState = new ArrayList<Map<String, Integer>>();
	/**
	 * Values for Message.what, dispatched by the handler below.
	 */
	final int GO_PAY = 0;
	final int GO_DOWNLOAD = 1;
	final int GO_FRESH = 2;
	final int GO_START_LOAD = 3;
	List<Integer> isDownloaded = new ArrayList<Integer>();

	/**
	 * Builds one entry per combo at the same index as the list: a map from group id to its
	 * download state, and an overall flag. The combo counts as downloaded only if all its groups
	 * are already stored locally.
	 */
	private void initState(List<MaterialComboList> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				boolean isloaded = true;
				MaterialComboList m = list.get(i);
				// Group ids are a comma-separated string. Each piece becomes a key in this combo's
				// state map.
				String[] ids = m.getMaterial_group_ids().split(",");
				Map<String, Integer> t = new HashMap<String, Integer>();
				for (int j = 0; j < ids.length; j++) {
					ClientQueryMaterialGrouplList cq = MeterialDeatailDataOperation
							.queryMeterialGroupByGroupId(mcontext, ids[j]);
					if (cq != null) {
						t.put(ids[j], load_finish);
					} else {
						isloaded = false;
						t.put(ids[j], no_download);
					}
				}
				downloadState.add(t);
				if (isloaded) {
					isDownloaded.add(load_finish);
				} else {
					isDownloaded.add(no_download);
				}

			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.shop_download_item,
					null);
		}
		final MaterialComboList material = materialList.get(position);
		ImageView leftImage = (ImageView) convertView
				.findViewById(R.id.shop_download_item_leftImage);
		leftImage.setVisibility(View.GONE);
		TextView groupName = (TextView) convertView
				.findViewById(R.id.shop_download_item_groupName);
		groupName.setText(material.getCombo_name());

		TextView salePrice = (TextView) convertView
				.findViewById(R.id.shop_download_item_salePrice);

		salePrice.setText("￥" + material.getCombo_price());
		TextView realPrice = (TextView) convertView
				.findViewById(R.id.shop_download_item_realPrice);
		realPrice.setVisibility(View.GONE);
		LinearLayout scrollview = (LinearLayout) convertView
				.findViewById(R.id.shop_download_item_scrollView);
		// convertView may be a recycled row, so previews from its previous combo are removed
		// before new ones are added.
		scrollview.removeAllViews();
		String[] ids = material.getMaterial_group_ids().split(",");
		String[] urls = material.getMaterial_group_urls().split(",");
		for (int i = 0; i < urls.length; i++) {
			View imageView = layoutInflater.inflate(
					R.layout.shop_download_item_imageitem, null);

			ImageView preImage = (ImageView) imageView
					.findViewById(R.id.shop_download_item_preImage);
			// A null result means no image is available yet, and the default picture is shown
			// instead.
			Drawable drawable = asyncImageLoader.loaDrawable(urls[i], preImage,
					false);
			if (drawable == null) {
				preImage.setImageResource(R.drawable.default_download_image);
			} else {
				preImage.setImageDrawable(drawable);
			}
			ImageView downLoadImage = (ImageView) imageView
					.findViewById(R.id.shop_download_item_downloadImage);
			// Each preview at index i takes its badge from the group id at the same index, so the
			// id and URL strings are expected to list groups in the same order.
			switch (downloadState.get(position).get(ids[i])) {
			case no_download:
				downLoadImage.setImageResource(R.drawable.no_donwload);
				break;
			case loading:
				// The loading state uses an animation resource. The image view's drawable is cast
				// to AnimationDrawable and started so the badge animates.
				downLoadImage.setImageResource(R.anim.material_image_download);
				AnimationDrawable ad = (AnimationDrawable) downLoadImage
						.getDrawable();
				ad.start();
				break;
			case load_finish:
				downLoadImage.setImageResource(R.drawable.load_finish);
				break;

			}

			scrollview.addView(imageView);
		}
		LinearLayout bottomLayout = (LinearLayout) convertView
				.findViewById(R.id.shop_download_item_bottomLayout);
		bottomLayout.setVisibility(View.GONE);
		// Button choice: an owned combo ("1") that is not stored locally shows "下载", and its
		// listener takes the download route. Stored combos show "已下载" and loading ones show "下载中".
		// Anything else keeps the price text, and a click fetches the server price for payment.
		if ("1".equals(material.getIs_have())
				&& isDownloaded.get(position) == no_download) {
			salePrice.setText("下载");
			salePrice
					.setOnClickListener(new PayOnclickListener(material,
							position, true));
		} else if (isDownloaded.get(position) == load_finish) {
			salePrice.setText("已下载");
			salePrice.setClickable(false);
		} else if (isDownloaded.get(position) == loading) {
			salePrice.setText("下载中");
			salePrice.setClickable(false);
		} else {
			salePrice.setOnClickListener(new PayOnclickListener(material,
					position, false));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return materialList == null ? 0 : materialList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the combo; callers must read materialList to get
		// the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	};

	/**
	 * Captures the combo and its position when the row is bound. isPay true leads to the
	 * detail-list request and download, false leads to the price request.
	 */
	class PayOnclickListener implements View.OnClickListener {
		MaterialComboList material;
		Boolean isPay;
		int position;

		public PayOnclickListener(MaterialComboList material, int position,
				Boolean isPay) {
			this.material = material;
			this.position = position;
			this.isPay = isPay;
		}

		@Override
		public void onClick(View v) {
			if (isPay) {
				getClientQueryMaterialDetailListInfo(material, position);
			} else {
				getClientGetMaterialPriceInfo(material, position);
			}
		}

	}

	/**
	 * 支付
	 * 
	 * @param material
	 */
	public void getClientGetMaterialPriceInfo(
			final MaterialComboList material, final int position) {
		// Asks the server for the current combo price. Only a parsed, non-null price is forwarded
		// to the handler.
		ClientGetMaterialPriceReq req = new ClientGetMaterialPriceReq();
		req.setMaterialComboId(material.getMaterial_combo_id());
		JsonTaskEnger.getInstance().execute(
				new ThreadPoolTask(req.getRequsetParams(),
						new RequestResultlisten() {
							@Override
							public void onSucced(String jsonString) {
								if (jsonString != null
										&& !jsonString.equals("")) {
									Gson gson = new Gson();
									ClientGetMaterialPriceRes cgr = gson
											.fromJson(jsonString,
													ClientGetMaterialPriceRes.class);
									if (cgr != null
											&& cgr.getMaterialPrice() != null) {
										// The callback hands the result to the handler instead of
										// acting directly, so payment starts on the handler's
										// thread.
										Message msg = handler.obtainMessage();
										msg.what = GO_PAY;
										msg.obj = material;
										// The server price is rounded to an int to fit in arg2.
										// For example, "9.5" becomes 10 and "9.4" becomes 9.
										msg.arg2 = Math.round(Float
												.valueOf(cgr.getMaterialPrice()));
										msg.arg1 = position;
										handler.sendMessage(msg);
									}
									MyLog.toLog("解析结果为：" + cgr);
								}
							}

							@Override
							public void onFailed() {
								MyLog.toLog("发送用户操作：失败");
							}
						}));

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GO_PAY:
				MaterialComboList m = (MaterialComboList) msg.obj;
				// The local price is rounded the same way so the two can be compared as ints.
				int localPrice = Math.round(Float.valueOf(m.getCombo_price()));
				String groupID = m.getMaterial_combo_id();
				MyLog.toLog("本地价格：" + localPrice + " 服务器价格：" + msg.arg2
						+ " groupID:" + m.getMaterial_combo_id());
				// Payment is refused only when the local price is 0 but the server's is not. Local
				// "0" with server "6.0" shows the toast. Local "5" with server "8" pays 8, because
				// the server price is the amount passed on.
				if (localPrice != 0 || msg.arg2 == 0)
					ShopCombo.Pay(mcontext, msg.arg2, groupID);
				else {
					Toast.makeText(mcontext, "数据过旧，请刷新页面", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Starts the background download with the detail list the request callback gathered.
			case GO_DOWNLOAD:
				MaterialComboData materialComboData = (MaterialComboData) msg.obj;
				if (materialComboData != null) {
					DownloadPic(materialComboData, msg.arg1);
				}
				break;
			// The group id comes back as an int in arg2, and its map key is rebuilt from that int.
			// The whole combo is marked finished on the first such message.
			case GO_FRESH:
				int groupId = msg.arg2;
				int position = msg.arg1;
				Map<String, Integer> map = downloadState.get(position);
				map.put(groupId + "", load_finish);
				isDownloaded.set(position, load_finish);
				notifyDataSetChanged();
				break;
			// Switches the group and its combo to loading, so the next getView shows the animated
			// badge and "下载中".
			case GO_START_LOAD:
				int Id = msg.arg2;
				int p = msg.arg1;
				Map<String, Integer> t = downloadState.get(p);
				t.put(Id + "", loading);
				isDownloaded.set(p, loading);
				notifyDataSetChanged();
				break;

			}
		}
	};

	/**
	 * 得到每个素材组合下下载的组合的素材
	 * 
	 * @param material
	 * @param position
	 */
	public void getClientQueryMaterialDetailListInfo(
			MaterialComboList material, int position) {
		// Copies the combo's comma-separated group ids, names and URLs so DownloadPic can map
		// details back to group names.
		final MaterialComboData materialComboData = new MaterialComboData();
		materialComboData.setGroupIds(material.getMaterial_group_ids());
		materialComboData.setGroupNames(material.getGroup_names());
		materialComboData.setGroupUrls(material.getMaterial_group_urls());
		ClientQueryMaterialDetailListReq req = new ClientQueryMaterialDetailListReq();
		req.setMaterialComboId(material.getMaterial_combo_id());
		// The request also carries the device MAC address and IMEI read from PhoneInfoFile.
		PhoneInfoFile phoneInfo = new PhoneInfoFile(mcontext);
		req.setMacAddress(phoneInfo.getMacAddress());
		req.setImeiCode(phoneInfo.getImei());
		JsonTaskEnger.getInstance()
				.execute(
						new ThreadPoolTask(req.getRequsetParams(),
								new RequestResultlisten() {
									@Override
									public void onSucced(String jsonString) {
										if (jsonString != null
												&& !jsonString.equals("")) {
											Gson gson = new Gson();
											ClientQueryMaterialDetailListRes cq = gson
													.fromJson(
															jsonString,
															ClientQueryMaterialDetailListRes.class);
											if (cq != null) {
												List<ClientQueryMaterialDetailList> data = cq
														.getMaterialList();
												// A download starts only when the server returned a
												// detail list. The row position travels in arg1 so
												// later messages update the right row.
												if (data != null) {
													materialComboData
															.setMaterialDetailList(data);
													MyLog.toLog("套餐下素材个数："
															+ data.size());
													Message msg = handler
															.obtainMessage();
													msg.what = GO_DOWNLOAD;
													msg.obj = materialComboData;
													msg.arg1 = position;
													handler.sendMessage(msg);
												}
											}
											MyLog.toLog("解析结果为：" + cq);
										}
									}

									@Override
									public void onFailed() {
										MyLog.toLog("发送用户操作：失败");
									}
								}));

	}

	/**
	 * Carries one combo's group strings and its server detail list from the request callback to
	 * DownloadPic.
	 */
	class MaterialComboData {
		private String groupIds;
		private String groupNames;
		private String groupUrls;
		private List<ClientQueryMaterialDetailList> materialDetailList;

		public String getGroupIds() {
			return groupIds;
		}

		public void setGroupIds(String groupIds) {
			this.groupIds = groupIds;
		}

		public String getGroupNames() {
			return groupNames;
		}

		public void setGroupNames(String groupNames) {
			this.groupNames = groupNames;
		}

		public String getGroupUrls() {
			return groupUrls;
		}

		public void setGroupUrls(String groupUrls) {
			this.groupUrls = groupUrls;
		}

		public List<ClientQueryMaterialDetailList> getMaterialDetailList() {
			return materialDetailList;
		}

		public void setMaterialDetailList(
				List<ClientQueryMaterialDetailList> materialDetailList) {
			this.materialDetailList = materialDetailList;
		}
	}

	/**
	 * 下载所有的套餐素材
	 * 
	 * @param materialComboData
	 */
	public void DownloadPic(final MaterialComboData materialComboData,
			final int position) {
		// Network and file writes run on a separate thread. Results reach the UI only through
		// handler messages.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					List<ClientQueryMaterialDetailList> data = materialComboData
							.getMaterialDetailList();
					Map<String, InsertData> map1 = new HashMap<String, InsertData>();
					String[] ids = materialComboData.getGroupIds().split(",");
					String[] names = materialComboData.getGroupNames().split(
							",");

					// Pairs group ids with names by index, for example ids "3,7" and names "A,B"
					// give 3→A and 7→B.
					Map<String, String> idForNames = new HashMap<String, String>();
					for (int i = 0; i < ids.length; i++) {
						idForNames.put(ids[i], names[i]);
					}

					for (String tempGroupId : ids) {
						Message msg = handler.obtainMessage();
						msg.what = GO_START_LOAD;
						msg.arg1 = position;
						// Group ids must be numeric here. Otherwise Integer.valueOf throws, the
						// catch below ends the download, and no files are fetched.
						msg.arg2 = Integer.valueOf(tempGroupId);
						handler.sendMessage(msg);
					}
					// 将数据以文件流的方式保存至app下
					for (int i = 0; i < data.size(); i++) {
						String url = data.get(i).getMaterial_watermark_url();
						// The stored name is the URL's last path segment with its extension
						// replaced: a URL ending in /img/shoe.png is saved as "shoe.mp".
						String middlePicName = url.substring(url
								.lastIndexOf('/') + 1);
						middlePicName = middlePicName.substring(0, middlePicName
								.lastIndexOf("."))
								+ ".mp";
						// A failed fetch stops the whole download. Details already inserted for
						// earlier items stay in the database.
						if (!startDownloadPic(url, middlePicName))
							return;
						MeterialDeatailDataOperation.insertMaterialDetailList(
								mcontext, data.get(i), middlePicName);

						url = data.get(i).getMaterial_draft_url();
						// Draft files keep their original last path segment as the file name.
						String draftPicName = url.substring(
								url.lastIndexOf('/') + 1, url.length());
						if (!startDownloadPic(url, draftPicName))
							return;

						String groupId = data.get(i).getMaterial_group_id();
						// Builds one accumulator per group, joining draft file names and detail
						// ids in detail order. For example, group 7 with drafts a.png and b.png
						// and ids 31 and 32 ends with url "a.png,b.png" and detailIds "31,32".
						if (map1.get(groupId) == null) {
							InsertData insertData = new InsertData();
							insertData.setGroupId(groupId);
							insertData.setGroupName(idForNames.get(groupId));
							insertData.setUrl(draftPicName);
							insertData.setDetailIds(data.get(i)
									.getMaterial_detail_id());
							map1.put(groupId, insertData);
						} else {
							String str = map1.get(groupId).getUrl();
							str = str + "," + draftPicName;
							map1.get(groupId).setUrl(str);

							str = map1.get(groupId).getDetailIds();
							str = str + "," + data.get(i).getMaterial_detail_id();
							map1.get(groupId).setDetailIds(str);
						}
						// 插入系列
						SeriesGroup seriesGroup = new SeriesGroup(
								data.get(i).getMaterial_set_id(),
								data.get(i).getSet_name(), groupId);
						MeterialDeatailDataOperation.insertSeries(mcontext,
								seriesGroup);
					}

					// Inserts one group row per distinct group, only after all of its files have
					// been saved.
					Set<String> keys = map1.keySet();
					for (String key : keys) {
						InsertData tempInsertData = map1.get(key);
						ClientQueryMaterialGrouplList insertData = new ClientQueryMaterialGrouplList();
						insertData.setGroup_name(tempInsertData.getGroupName());
						insertData.setMaterial_group_id(tempInsertData.getGroupId());
						insertData.setMaterial_detail_ids(tempInsertData.getDetailIds());
						MeterialDeatailDataOperation
								.insertMaterialGroupList(mcontext, insertData,
										tempInsertData.getUrl());
					}
					// GO_FRESH is sent only after every file is saved and every group row is
					// inserted. A file that could not be fetched, or an exception anywhere above,
					// skips it, and the row stays in the loading state until update() rebuilds the
					// state.
					for (String tempGroupId : ids) {
						Message msg = handler.obtainMessage();
						msg.what = GO_FRESH;
						msg.arg1 = position;
						msg.arg2 = Integer.valueOf(tempGroupId);
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 通过url进行下载
	 * 
	 * @param urlStr
	 * @param fileName
	 * @return whether the file was fetched and written
	 */
	public boolean startDownloadPic(String urlStr, String fileName) {
		// A failure is printed and reported as false, so the caller stores nothing for this file.
		try {
			URL url = new URL(urlStr);
			// The URL content is read as a stream, fully buffered, then written under fileName in
			// the app's private storage. MODE_PRIVATE replaces any file with the same name.
			InputStream is = (InputStream) url.getContent();
			byte[] data = CommonUtil.InputStreamToByte(is);
			is.close();
			FileOutputStream fos = mcontext.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(data);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Per-group accumulator in DownloadPic. url and detailIds grow as comma-separated lists while
	 * details are processed.
	 */
	class InsertData {
		String groupId;
		String url;
		String groupName;
		String detailIds;

		public String getDetailIds() {
			return detailIds;
		}

		public void setDetailIds(String detailIds) {
			this.detailIds = detailIds;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

	}
}
