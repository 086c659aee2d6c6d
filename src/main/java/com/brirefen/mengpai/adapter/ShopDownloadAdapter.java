/*
 * Adapter for a shop list of material groups: each row shows a group's name, its price or
 * promotion state and a strip of preview images, each with its own download marker. The adapter
 * keeps downloadState parallel to materialList by position, holding one map per group from detail
 * ID to not downloaded, loading or finished; initState builds it by comparing server IDs with the
 * group stored in the local database. A tap either downloads directly or first asks the server for
 * a price, and the answer comes back to the handler as GO_PAY, which opens payment or starts a
 * free download. A group download fetches the detail list (GO_DOWNLOAD), then DownloadPic requests
 * each missing image on a background thread. singleDownload saves the files and database rows for
 * one image and reports load_finish. All changes to downloadState and all redraws go through the
 * handler, so they run on the thread that created the adapter.
 */
package com.brirefen.mengpai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.brirefen.mengpai.activity.ShopDownload;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.ClientQueryMaterial;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.ClientQueryMaterialSetList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.req.ClientGetMaterialPriceReq;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.req.ClientQueryMaterialDetailListReq;
import com.brirefen.mengpai.req.ClientQueryMaterialDetailReq;
import com.brirefen.mengpai.res.ClientGetMaterialPriceRes;
import com.brirefen.mengpai.res.ClientQueryMaterialDetailListRes;
import com.brirefen.mengpai.res.ClientQueryMaterialDetailRes;
import com.brirefen.mengpai.server.UserAction;
import com.brirefen.mengpai.sharedpreferences.PhoneInfoFile;
import com.brirefen.mengpai.tool.AsyncImageLoader;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.CommonUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 商城下载adapter */
public class ShopDownloadAdapter extends BaseAdapter{
	Context mcontext;
	/**
	 * Rows of the list; an index here is also the index of that group's map in downloadState.
	 */
	List<ClientQueryMaterialGrouplList> materialList;
	ClientQueryMaterialSetList clientQueryMaterialSetList;//网络数据
	/**
	 * loaDrawable returns a drawable when one is already at hand, otherwise null, and getView then
	 * shows the default image.
	 */
	AsyncImageLoader asyncImageLoader;
	LayoutInflater layoutInflater;
	
	/**
	 * These three values are stored in downloadState; load_finish is also the message code that
	 * singleDownload sends to the handler.
	 */
	final int no_download=0;//未下载
	final int loading=1;//正在下载
	final int load_finish=2;//已经下载
	/**
	 * One map per row, in materialList order, keyed by detail ID string. For example, for server
	 * IDs "5,7" with only "5" stored locally, the map is {5:2, 7:0}.
	 */
	List<Map<String,Integer>> downloadState=new ArrayList<Map<String,Integer>>();
	
	/**
	 * Message codes. GO_PAY carries the group in obj, the position in arg1, the rounded server
	 * price in arg2 and an optional "detailId"; GO_DOWNLOAD carries the detail list and position;
	 * GO_START_LOAD carries the position and the numeric detail ID.
	 */
	final int GO_PAY=0;
	final int GO_DOWNLOAD=1;
	final int GO_FRESH=2;
	final int GO_START_LOAD=3;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * the adapter; background threads and request callbacks send messages here instead of touching
	 * downloadState or the views themselves.
	 */
	@SuppressLint("HandlerLeak") Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case GO_PAY:
				ClientQueryMaterialGrouplList material=(ClientQueryMaterialGrouplList)msg.obj;
				// The server price has already been rounded to an int in arg2. For example, "0.4"
				// becomes 0 and takes the free path.
				// A null price counts as free, as in getView.
				int localPrice=material.getGroup_price()==null?0:Math.round(Float.valueOf(material.getGroup_price()));
				String groupId=material.getMaterial_group_id();
                MyLog.toLog("本地价格："+localPrice+" 服务器价格："+msg.arg2+" groupID:"+material.getMaterial_group_id());
				// For example, a server price of "2.6" arrives as 3 and goes to payment, while
				// "0.49" arrives as 0 and downloads for free.
				if(msg.arg2==0)//免费
				{
					// Only a tap on a single image puts a detailId in the bundle; a tap on the
					// group button leaves it out, so the whole group is fetched.
					String detailId = msg.getData().getString("detailId");
					if(detailId !=null) //下载单个图片
					{
						getClientQueryMaterialDetailInfo(msg.arg1, detailId,material.getGroup_name());
					}
					else {//下载全部
						getClientQueryMaterialDetailListInfo(groupId, msg.arg1);
					}
				}
				else if(msg.arg2!=0)
				{
					//跳转到支付界面
					ShopDownload.Pay(mcontext, msg.arg2, groupId,material.getSales_promotion_status());
				}
				break;
			case GO_DOWNLOAD:
				// A null list makes the loop in DownloadPic throw, and its catch only logs the
				// error.
				List<ClientQueryMaterialDetailList> materialList=(List<ClientQueryMaterialDetailList>)msg.obj;
				DownloadPic(materialList,msg.arg1);
				//这里的下载是全部下载
				break;

			case GO_START_LOAD: //开始下载把状态置为正在加载
				int matrialDetailId = msg.arg2;
				int position = msg.arg1;
				// The ID is rebuilt from an int, so it matches an existing key only when detail
				// IDs are plain decimal strings without leading zeros.
				Map<String, Integer> map = downloadState.get(position);
				map.put(matrialDetailId+"", loading);
				notifyDataSetChanged();
				break;
			case load_finish:
				int matrialDetailId3 = msg.arg2;
				int position3 = msg.arg1;
				// A completion can arrive after update() has replaced the list with a shorter one;
				// positions past its end are dropped.
				if(position3<downloadState.size())
				{
				   Map<String, Integer> map3 =  downloadState.get(position3);
				   map3.put(matrialDetailId3+"", load_finish);
				   notifyDataSetChanged();
				}
				 break;
			default:
				break;
			}
		}
	};

	/**
	 * The state maps are built here, on the calling thread, and each group needs its own local
	 * database lookup.
	 */
	public ShopDownloadAdapter(Context context,List<ClientQueryMaterialGrouplList> materialList,ClientQueryMaterialSetList clientQueryMaterialSetList) {
		super();
		this.mcontext = context;
		this.materialList = materialList;
		this.clientQueryMaterialSetList = clientQueryMaterialSetList;

		asyncImageLoader = new AsyncImageLoader();
		layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//更新已下载的map集合
		initState(materialList);
	}
	
   /**
    * This does not call notifyDataSetChanged itself; the caller has to do that for the list to
    * redraw with the new data.
    */
   public void update(List<ClientQueryMaterialGrouplList> materialList,ClientQueryMaterialSetList clientQueryMaterialSetList)
   {
	   this.materialList = materialList;
	   this.clientQueryMaterialSetList = clientQueryMaterialSetList;
	  //更新已下载的map集合
	   downloadState.clear();
	   initState(materialList);
   }

	/**
	 * Splits each group's comma-separated detail IDs and marks an ID finished only if it appears
	 * in the detail IDs of the stored group with the same group ID; everything else, or every ID
	 * of a group with no stored copy, is not downloaded. A repeated ID collapses into one key. A
	 * null list leaves downloadState empty.
	 */
	private void initState(List<ClientQueryMaterialGrouplList> materialList)
	{
		
		//更新已下载的map集合
		if(materialList!=null)
		{
			for(int i=0;i<materialList.size();i++)
			{
				ClientQueryMaterialGrouplList clientQueryMaterialGrouplList = materialList.get(i);
				
				Map<String, Integer> item=new HashMap<String, Integer>();
				
			   String[] clientQueryMaterialDetailIds = clientQueryMaterialGrouplList.getMaterial_detail_ids().split(",");
			   //根据 组ID 去本地找 素材组的数据 materialGoupList
			   ClientQueryMaterialGrouplList sqlGrouplList = MeterialDeatailDataOperation.queryMeterialGroupByGroupId(mcontext, clientQueryMaterialGrouplList.getMaterial_group_id());
			   //如果存在的话,一个一个取出详情的id去 本地找
			   if(sqlGrouplList!=null)
			   {
				   //sqlMaterialDetailIds 本地素材详情ID集合
				   String[] sqlMaterialDetailIds = sqlGrouplList.getMaterial_detail_ids().split(",");
				   //判断详情IDS是否已经存在
				   for(int x=0;x<clientQueryMaterialDetailIds.length;x++)
				   {
					   // Linear scan of the local IDs for each server ID, so the cost grows with
					   // the product of the two counts.
					   boolean isInLocal=false;
					   //本地详情ID
					   for(int y=0;y<sqlMaterialDetailIds.length;y++)
					   {
						   if(clientQueryMaterialDetailIds[x].equals(sqlMaterialDetailIds[y]))
						   {
							   isInLocal=true;
							   break;
						   }
					   }
					   if(isInLocal)
					   {
						   //有数据,图片设为已下载状态
						   item.put(clientQueryMaterialDetailIds[x], load_finish);
					   }
					   else {
						   //没有数据 图片设为未下载状态
						   item.put(clientQueryMaterialDetailIds[x], no_download);
					   }
				   }
					
			   }
			   else {
				   for(int x=0;x<clientQueryMaterialDetailIds.length;x++)
				   {    
					   item.put(clientQueryMaterialDetailIds[x], no_download);  
				   }
	       	   }

			   // Added in the same order as materialList so that downloadState.get(position)
			   // belongs to the row at that position.
			   downloadState.add(item);
			}
		}
	
	}
	@Override
	public int getCount() {
		return materialList== null ? 0:materialList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the group object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the text, visibility, listeners and image strip are set again
		// below.
		if(convertView ==null)
		{
			convertView = layoutInflater.inflate(R.layout.shop_download_item, null);
		}

		final ClientQueryMaterialGrouplList  material =materialList.get(position);
		
		ImageView stateImage = (ImageView) convertView.findViewById(R.id.shop_download_item_leftImage);
		TextView  groupName = ((TextView) convertView.findViewById(R.id.shop_download_item_groupName));
		groupName.setText(material.getGroup_name());
		
		
		TextView salePrice = (TextView) convertView.findViewById(R.id.shop_download_item_salePrice);
		// Re-enables clicks on a recycled row that a tap or the all-downloaded case below had
		// disabled.
		salePrice.setClickable(true);
		TextView realPrice = (TextView) convertView.findViewById(R.id.shop_download_item_realPrice);
		TextView saleTime = (TextView) convertView.findViewById(R.id.shop_download_item_saleTime);
		TextView retainNum = (TextView) convertView.findViewById(R.id.shop_download_item_retainNum);
		LinearLayout bottomLayout = (LinearLayout) convertView.findViewById(R.id.shop_download_item_bottomLayout);
		
		String sales_promotion_status = material.getSales_promotion_status();
		// A null status or "01" uses regular pricing, "02" is limited-time free and "03" is a
		// discount; any other status leaves the price views as the recycled row had them.
		if(sales_promotion_status!=null&&!sales_promotion_status.equals("01"))
		{
			if(sales_promotion_status.equals("02"))//限免
			{
				realPrice.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				retainNum.setVisibility(View.VISIBLE);
				retainNum.setText(material.getSales_promotion_remain_num());
				saleTimeVisiblity(material, saleTime);
				stateImage.setImageResource(R.drawable.download_xianmian);
				// This writes into the list's own object, so later reads of this group see a
				// promotion price of "0".
				material.setSales_promotion_price("0");//设置金额为零
				salePrice.setText("下载");
				// A true isFree makes a tap start the group download at once, with no price query.
				salePrice.setOnClickListener(new realPriceOnclickListener(material,position,true));
			}
			else if(sales_promotion_status.equals("03"))//折扣
			{
				// An is_have value of "1" means the group was already bought, so it downloads
				// instead of asking for payment.
				if(material.getIs_have().equals("1"))
				{
					salePrice.setText("下载");
					salePrice.setOnClickListener(new realPriceOnclickListener(material,position,true));
				}
				else {
					salePrice.setText("￥"+material.getSales_promotion_price());
					salePrice.setOnClickListener(new realPriceOnclickListener(material,position,false));
				}
				
				realPrice.setVisibility(View.VISIBLE);
				realPrice.setText("￥"+material.getGroup_price());
				bottomLayout.setVisibility(View.VISIBLE);
				retainNum.setVisibility(View.GONE);
				saleTimeVisiblity(material, saleTime);
				stateImage.setImageResource(R.drawable.download_zhekou);
			}
			
		}
		else {
			bottomLayout.setVisibility(View.GONE);
			
			// Only a null price or the exact string "0" counts as free here.
			if(material.getGroup_price()!=null&&!material.getGroup_price().equals("0")) //非免费
			{
				if(material.getIs_have().equals("1")) //表示已经购买过了
				{
					salePrice.setText("下载");
					salePrice.setOnClickListener(new realPriceOnclickListener(material,position,true));
				}
				else {
					salePrice.setText("购买");
					salePrice.setOnClickListener(new realPriceOnclickListener(material,position,false));
				}
				
				stateImage.setImageResource(R.drawable.original_price);
				realPrice.setVisibility(View.VISIBLE);
				realPrice.setText("￥"+material.getGroup_price());
			}
			else {
				realPrice.setVisibility(View.GONE);
				salePrice.setText("下载");
				salePrice.setOnClickListener(new realPriceOnclickListener(material,position,true));
				stateImage.setImageResource(R.drawable.download_mianfei);
			}
			
		}
		
		
		
		LinearLayout scrollView = (LinearLayout) convertView.findViewById(R.id.shop_download_item_scrollView);
		// The strip is rebuilt from scratch on every call, so its image views never carry state
		// from an earlier row.
		scrollView.removeAllViews();
		// URLs and detail IDs are paired by index: the i-th preview belongs to the i-th detail ID,
		// so this list must not be longer than the ID list.
		String[] pics = material.getMaterial_draft_urls().split(",");//获取图片路径

		
		String[]  materialDetailIds = material.getMaterial_detail_ids().split(",");//获取图片ID
		MyLog.toLog("----------------------------------------------------------");
		MyLog.toLog("getMaterial_detail_ids="+material.getMaterial_detail_ids());
		
		//图片list
		
		for (int i = 0; i < pics.length; i++) {
			
			View view = layoutInflater.inflate(R.layout.shop_download_item_imageitem, null);
			ImageView preView = (ImageView) view.findViewById(R.id.shop_download_item_preImage);
			Drawable cachedImage = asyncImageLoader.loaDrawable(pics[i], preView, false);
			if(cachedImage ==null)
			{
				preView.setImageResource(R.drawable.default_download_image);
			}
			else {
				preView.setImageDrawable(cachedImage);
			}
			
			//下载
			
			ImageView  dowloadImage = (ImageView) view.findViewById(R.id.shop_download_item_downloadImage);
			
			String detailId = materialDetailIds[i];
			
			
		  // Every ID in the row must have a key in this map, because a missing key gives null and
		  // unboxing it throws; initState guarantees this when it was built from the same list.
		  switch (downloadState.get(position).get(detailId)) 
		   {
			case no_download: //没下载
				dowloadImage.setImageResource(R.drawable.no_donwload);

				if(material.getIs_have().equals("1"))
				{
				  // Bought groups fetch the image directly; otherwise the tap first asks the
				  // server for the price.
				  dowloadImage.setOnClickListener(new sigleImageDownlaodClickListener(dowloadImage,position,materialDetailIds[i],true,material));
				}
				else {
					dowloadImage.setOnClickListener(new sigleImageDownlaodClickListener(dowloadImage,position,materialDetailIds[i],false,material));
				}
				break;
				
			case loading: //正在下载
				
				// While any image of the group is in flight, the group button also shows the
				// in-progress label.
				dowloadImage.setImageResource(R.anim.material_image_download);
				AnimationDrawable rocketAnimation = (AnimationDrawable) dowloadImage.getDrawable();
				rocketAnimation.start();
				salePrice.setText("下载中");
				break;

			case load_finish: //下载完成
				dowloadImage.setImageResource(R.drawable.load_finish);
				
				break;
			default:
				break;
			}
		   scrollView.addView(view);
		}
		
		
		//全部下载
		boolean isDownloaded=true;
		// The row counts as fully downloaded only if every key is load_finish; for example, {5:2,
		// 7:1} keeps the button active.
		Map<String, Integer> map=downloadState.get(position);
		Iterator<String> keys=map.keySet().iterator();
		while(keys.hasNext()) 
		{
			String key=keys.next();
			if(load_finish!=map.get(key))
			{
				isDownloaded=false;
			}
		}
		if(isDownloaded) //全部图片已下载
		{
			salePrice.setText("已下载");
			// This overrides the listener set above, so a fully downloaded group cannot start a
			// download again.
			salePrice.setClickable(false);
		}
		
		return convertView;
	}
	
	/** 下载单个图片点击事件 */
	class sigleImageDownlaodClickListener implements View.OnClickListener
	{
		/**
		 * Captured at getView time; position and material identify the row when the tap happens.
		 */
		int position;
		String detailId;
		boolean isBuyEd=false;
		ImageView downloadImage;
		ClientQueryMaterialGrouplList  material;
		public sigleImageDownlaodClickListener(ImageView downloadImage,int position,String detailId,boolean isBuyEd,ClientQueryMaterialGrouplList  material){
			
			
			
			this.downloadImage = downloadImage;
			this.position = position;
			this.detailId = detailId;
			this.isBuyEd = isBuyEd;
			this.material = material;
		}

		@Override
		public void onClick(View arg0) 
		{
			// Blocks repeated taps; getView inflates new strip views on each redraw, so the next
			// redraw brings back a clickable image.
			downloadImage.setClickable(false);
			//1 判断是购买还是免费
			if(isBuyEd) //直接下载
			{
				//获取这个素材的信息.
				getClientQueryMaterialDetailInfo(position, detailId,material.getGroup_name());
				//提示正在下载
				Toast.makeText(mcontext, "正在下载...", Toast.LENGTH_SHORT).show();
			}
			else 
			{
			   //去询问服务器这个产品的金额
				getClientGetMaterialPriceInfo(material,position,detailId);
			}
		}
	}
	
	/**
	 * 单个下载 下载下来的操作都在这
	 * @param clientQueryMaterialDetailList
	 */
	public void singleDownload(ClientQueryMaterial clientQueryMaterialDetailList,int position,String groupName)
	{
		//下载带水印的  显示出来
		String path = clientQueryMaterialDetailList.getMaterialWatermarkUrl();
		MyLog.toLog("path:"+path);
		// The watermarked file is saved under its URL's file name with the extension replaced, for
		// example ".../pic_1.png" becomes "pic_1.mp"; a name without a dot makes substring throw.
		String temp_name = path.substring(path.lastIndexOf('/')+1);   
		String fileName = temp_name.substring(0,temp_name.lastIndexOf("."))+".mp";

		
		
		// Blocks until the file is written, so this method must not run on the UI thread. An image
		// that could not be fetched is not stored and its item is not marked downloaded.
		if(!startDownloadPic(path,fileName)) return;
		
		MyLog.toLog("素材下载路径："+path);
		MyLog.toLog("素材保存路径："+fileName);
		//插入素材数据到本地----------------------
		ClientQueryMaterialDetailList materialDetailList = new ClientQueryMaterialDetailList();
		// Copies the server detail into a local row that insertMaterialDetailList stores together
		// with the watermarked file name.
		materialDetailList.setMaterial_group_id(clientQueryMaterialDetailList.getMaterialGroupId());
		materialDetailList.setMaterial_detail_id(clientQueryMaterialDetailList.getMaterialDetailId());
		materialDetailList.setIs_drag(clientQueryMaterialDetailList.getIsDrag());
		materialDetailList.setIs_draw(clientQueryMaterialDetailList.getIsDraw());
		materialDetailList.setIs_gyrate(clientQueryMaterialDetailList.getIsGyrate());
		materialDetailList.setMaterial_mould_num(clientQueryMaterialDetailList.getMaterialMouldNum());//模板ID
		materialDetailList.setText_color(clientQueryMaterialDetailList.getTextColor());
		materialDetailList.setText_font(clientQueryMaterialDetailList.getTextFont());
		materialDetailList.setText(clientQueryMaterialDetailList.getText());
		// The detail row is written before the draft is fetched, so a failed second download
		// leaves this row without the group and series rows or the finished state.
		MeterialDeatailDataOperation.insertMaterialDetailList(mcontext, materialDetailList, fileName);

		//下载 目标图 
	   path = clientQueryMaterialDetailList.getMaterialDraftUrl();
	   temp_name = path.substring(path.lastIndexOf('/')+1);
        // The draft keeps its URL file name unchanged, for example "pic_1.png".
        if(!startDownloadPic(path,temp_name)) return;
		

		
		
		
	   MyLog.toLog("下载路径："+path);
	   MyLog.toLog("保存路径："+fileName);
		
		
		//保存素材的分组
		ClientQueryMaterialGrouplList materialGroupList = new ClientQueryMaterialGrouplList();
		materialGroupList.setMaterial_group_id(clientQueryMaterialDetailList.getMaterialGroupId());
		// The group row passed in carries only this one detail ID.
		materialGroupList.setMaterial_detail_ids(clientQueryMaterialDetailList.getMaterialDetailId());
		materialGroupList.setGroup_name(groupName);//分组名称
		MyLog.toLog("准备插入数据库的素材详情："+materialGroupList.toString());

		//插入素材组数据到本地
		MeterialDeatailDataOperation.insertMaterialGroupList(mcontext, materialGroupList, temp_name);
		//插入素材对应的样式数据到本地----------------------------
		SeriesGroup seriesGroup = new SeriesGroup(materialList.get(position).getMaterial_set_id(),materialList.get(position).getSet_name(),materialList.get(position).getMaterial_group_id());
		MeterialDeatailDataOperation.insertSeries(mcontext, seriesGroup);


		//更新Item
		
		//下载完改变其状态
		Message msg2=handler.obtainMessage();
		msg2.what=load_finish;
		msg2.arg1=position;
		msg2.arg2=Integer.valueOf(clientQueryMaterialDetailList.getMaterialDetailId());
		handler.sendMessage(msg2);
	}
	
	
	/**
	 * 获取素材详情并下载
	 */
	public void getClientQueryMaterialDetailInfo(final int position,final String materialDetailID,final String groupName)
	{
		// Asks the server for one detail; the reply thread then runs singleDownload, which blocks
		// on both image downloads.
		ClientQueryMaterialDetailReq req = new ClientQueryMaterialDetailReq();
		req.setMaterialDetailID(materialDetailID);
		
		JsonTaskEnger.getInstance().execute(new ThreadPoolTask(req.getRequsetParams(),new RequestResultlisten() 
		{
			@Override
			public void onFailed() {
				MyLog.toLog("发送用户操作：失败");
				// An item marked loading goes back to not downloaded, so it can be tapped again.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The list may have been replaced by update() while the request was
						// pending.
						if(position<downloadState.size())
						{
							// Uses the string ID directly, matching the keys that initState
							// created.
							downloadState.get(position).put(materialDetailID, no_download);
							notifyDataSetChanged();
						}
					}
				});
			}
			
			@Override
			public void onSucced(String jsonString) {
				// A null or empty reply is ignored, and the item stays in its current state.
				if (jsonString!=null&&!jsonString.equals("")) {
					
					Gson gson=new Gson();
					MyLog.toLog("结果："+jsonString);
					ClientQueryMaterialDetailRes result=gson.fromJson(jsonString, ClientQueryMaterialDetailRes.class);
					if(result!=null&&result.getMaterialDetail()!=null)
					{
						MyLog.toLog("解析结果为："+result.getMaterialDetail().toString());
						singleDownload(result.getMaterialDetail(),position,groupName);
					}
					
					
					
				}
			}
		}));
	}
	
	
	/** realPrice点击事件 */
	class realPriceOnclickListener implements View.OnClickListener
	{
		ClientQueryMaterialGrouplList  material;
		int position;
		Boolean isFree =false;
		
		public realPriceOnclickListener(ClientQueryMaterialGrouplList  material,int position,Boolean isFree) {
			this.material = material;
			this.position = position;
			this.isFree = isFree;
		}

		@Override
		public void onClick(View arg0) {
			// isFree is true for free, limited-free and already bought rows; for those the whole
			// group is fetched without asking for a price.
			if(isFree)
			{
				//下载
				
				TextView salseButton = (TextView) arg0;
				// The next getView makes the button clickable again and resets its text from the
				// current state.
				salseButton.setClickable(false);
				salseButton.setText("下载中");
				
				//表示是限免
				if(material.getSales_promotion_status()!=null&&material.getSales_promotion_status().equals("02"))
				{
				   // For a limited-free group, a buy record with status "02" is added to the
				   // shared static list in UserAction.
				   ClientMaterialBuyRecordReq clientMaterialBuyRecordReq = new ClientMaterialBuyRecordReq();
			   	   clientMaterialBuyRecordReq.setMaterialGroupId(material.getMaterial_group_id());
			   	   clientMaterialBuyRecordReq.setBuyStatus("02");
                   UserAction.buyRecordReqList.add(clientMaterialBuyRecordReq);
				}
				getClientQueryMaterialDetailListInfo(material.getMaterial_group_id(),position);

			}
			else
			{
			   //支付
				//向服务器获取金额
			    getClientGetMaterialPriceInfo(material,position,null);
			}
		}
	}
	
	/**
	 * 设置促销时间的显示
	 */
	public void saleTimeVisiblity(ClientQueryMaterialGrouplList material,TextView saleTime)
	{
		// With both dates null the text is left unchanged; a missing single date is shown as
		// unlimited.
		if(material.getSales_promotion_start_date()!=null&&material.getSales_promotion_end_date()!=null)
		{
			saleTime.setText(material.getSales_promotion_start_date()+" - "+material.getSales_promotion_end_date());
		}
		else if(material.getSales_promotion_start_date()!=null&&material.getSales_promotion_end_date()==null)
		{
			saleTime.setText(material.getSales_promotion_start_date()+" - "+"不限");
		}else if(material.getSales_promotion_start_date()==null&&material.getSales_promotion_end_date()!=null)
		{
			saleTime.setText("不限"+" - "+material.getSales_promotion_end_date());
		}
	}
	
	/**
	 * 免费与购买连接服务器去查询价格 
	 * @param material
	 * @param position
	 * @param detailId
	 */
	public void getClientGetMaterialPriceInfo(final ClientQueryMaterialGrouplList  material,final int position,final String detailId)
	{
		// The price is always taken from the server, not from the group's own price field.
		ClientGetMaterialPriceReq req = new ClientGetMaterialPriceReq();
		req.setMaterialGroupId(material.getMaterial_group_id());
		
		JsonTaskEnger.getInstance().execute(new ThreadPoolTask(req.getRequsetParams(),new RequestResultlisten() 
		{
			@Override
			public void onFailed() {
				// On failure only a log line is written; a tapped single image stays unclickable
				// until the row is redrawn.
				MyLog.toLog("发送用户操作：失败");
			}
			
			@Override
			public void onSucced(String jsonString) {
				if (jsonString!=null&&!jsonString.equals("")) 
				{
					Gson gson=new Gson();
					ClientGetMaterialPriceRes result=gson.fromJson(jsonString, ClientGetMaterialPriceRes.class);
					if(result!=null&&result.getMaterialPrice()!=null)
					{
						Message msg = handler.obtainMessage();
						msg.what= GO_PAY;
						msg.obj= material;
						// Rounded to the nearest int, so a price below 0.5 becomes 0 and is
						// treated as free; a non-numeric price throws in this callback.
						msg.arg2 = Math.round(Float.valueOf(result.getMaterialPrice())) ;
						msg.arg1 = position;
						//传递detailId
						
						if(detailId !=null)
						{
							   // A bundle is attached only for a single-image request.
							   Bundle bundle = new Bundle();
							   bundle.putString("detailId", detailId);
							   msg.setData(bundle);
						}
						
						handler.sendMessage(msg);
					}
					MyLog.toLog("解析结果为："+result);
				}
			}
		}));
	}
	
	/**下载所有图片*/
	public void DownloadPic(final List<ClientQueryMaterialDetailList> materialDetailList,final int position) 
	{
		// Each call starts a new thread, which reads the local group once and then walks the
		// server's detail list.
		new Thread()
		{
			@Override
			public void run() {
				super.run();
				
				try {
					// Reads materialList from this background thread at the position captured when
					// the request started.
					ClientQueryMaterialGrouplList  clientQueryMaterialGrouplList= materialList.get(position);
					//获取本地数据库存在的素材详情数据，判断是需要更新
				    ClientQueryMaterialGrouplList sql = MeterialDeatailDataOperation.queryMeterialGroupByGroupId(mcontext, clientQueryMaterialGrouplList.getMaterial_group_id());

					
				   
					for(int i=0;i<materialDetailList.size();i++)  
					{
						ClientQueryMaterialDetailList clientQueryMaterialDetailList = materialDetailList.get(i);
						MyLog.toLog("要下载的detailsIds:"+clientQueryMaterialDetailList.getMaterial_detail_id());
						
						boolean isBreak = false;
						
						if(sql!=null)
						{
							// IDs already in the stored group are skipped, and their state in
							// downloadState is left as it is.
							String[] sqlDetailIdArray = sql.getMaterial_detail_ids().split(",");
							for(int j=0;j<sqlDetailIdArray.length;j++)
							{
								if(clientQueryMaterialDetailList.getMaterial_detail_id().equals(sqlDetailIdArray[j]))
								{
                                   //已经存在这张图片的相关数据,进入下一次循环
									isBreak=true;
									break;
								}
							}
							//跳过
						    if(isBreak) continue;
						}
						
						
						// Sent before the request starts, so the handler marks the image loading
						// before the matching load_finish; both messages go through the same queue
						// in order.
						Message msg2=handler.obtainMessage();
						msg2.what=GO_START_LOAD;
						//下载第几个组
						msg2.arg1=position;
						msg2.arg2=Integer.valueOf(clientQueryMaterialDetailList.getMaterial_detail_id());
						handler.sendMessage(msg2);
						
						
						//单个请求下载
						getClientQueryMaterialDetailInfo(position,clientQueryMaterialDetailList.getMaterial_detail_id(),clientQueryMaterialGrouplList.getGroup_name());
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}.start();
		
	}
	
	/** Returns whether the file was fetched and written. */
	public boolean startDownloadPic( String path,String fileName)
	{
		try 
		{
			// URL.getContent returns the response stream here, and the whole image is read into
			// memory before anything is written.
			URL temp_url = new URL(path);
			InputStream is = (InputStream) temp_url.getContent();
			byte[] bye = CommonUtil.InputStreamToByte(is);
			is.close();
			// MODE_PRIVATE writes to the app's private files directory and replaces any file of
			// the same name.
			FileOutputStream outFile =mcontext. openFileOutput(fileName, Context.MODE_PRIVATE);
			outFile.write(bye);  
			outFile.flush();  
			outFile.close();  
			return true;
		} catch (Exception e) {
		
		  e.printStackTrace();
		  // A bad URL, a network error or a write error all end up here, and the caller then skips
		  // its database inserts.
		  return false;
		}  
	}
	
	/** 跟据GroupId下载全部素材*/
	public void getClientQueryMaterialDetailListInfo(final String groupId,final int position)
	{
		ClientQueryMaterialDetailListReq req = new ClientQueryMaterialDetailListReq();
		
		req.setMaterialGroupId(groupId);
		// Besides the group ID, the request carries the device's MAC address and IMEI, read
		// through PhoneInfoFile.
		PhoneInfoFile phoneInfo = new PhoneInfoFile(mcontext);
		req.setMacAddress(phoneInfo.getMacAddress());
		req.setImeiCode(phoneInfo.getImei());
		JsonTaskEnger.getInstance().execute(new ThreadPoolTask(req.getRequsetParams(),new RequestResultlisten() 
		{
			@Override
			public void onFailed() {
				// On failure only a log line is written; the group button keeps its in-progress
				// label until the row is redrawn.
				MyLog.toLog("发送用户操作：失败");
			}
			
			@Override
			public void onSucced(String jsonString) {
				if (jsonString!=null&&!jsonString.equals("")) {
					
					Gson gson=new Gson();
					ClientQueryMaterialDetailListRes result=gson.fromJson(jsonString, ClientQueryMaterialDetailListRes.class);
					if(result!=null)
					{
						// This local list hides the field of the same name; it is only passed on
						// to the handler as GO_DOWNLOAD.
						List<ClientQueryMaterialDetailList> materialList = result.getMaterialList();
						Message msg = handler.obtainMessage();
						msg.what= GO_DOWNLOAD;
						msg.obj= materialList;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
					// This line is outside the null check; a null result is logged as "null".
					MyLog.toLog("解析结果为："+result);
				}
			}
		}));
	}
}
