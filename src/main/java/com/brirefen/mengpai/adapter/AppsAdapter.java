/*
 * Shows a list of apps, one row per AppsList entry, with its name, icon, player count, size and
 * version, plus a download button. The icon comes from the shared loader on HomePageActivity, and
 * a bundled placeholder shows while no image is ready. Installed apps, checked through CommonUtil
 * by package name, get a disabled button. Other apps get a DownLoadOnclickListener, which starts
 * the system download and then disables the button itself.
 */
package com.brirefen.mengpai.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.bean.AppsList;
import com.brirefen.mengpai.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppsAdapter extends BaseAdapter {
	Context mcontext;
	LayoutInflater layoutInflater;
	
	/**
	 * Replaced by the constructor's argument, which may be null; getCount treats null as an empty
	 * list.
	 */
	List<AppsList> appList = new ArrayList<AppsList>();
	public AppsAdapter(Context mcontext,List<AppsList> appList) {
		this.mcontext=mcontext;
		this.appList=appList;
		layoutInflater=LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return appList == null ? 0 : appList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, so each branch below sets its view again, using empty text for null
		// values, to clear whatever the previous app left in a recycled row.
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.apps_item, null);
		}
		
		//应用名称
		TextView appName=(TextView) convertView.findViewById(R.id.apps_item_appName);
		String name=appList.get(position).getAppName();
		if(name!=null){
			appName.setText(name);
		}else{
			appName.setText("");
		}
		//应用logo
		ImageView appIcon=(ImageView) convertView.findViewById(R.id.apps_item_appIcon);
		
		//等待下载logo
		Drawable cachedImage = HomePageActivity.asyncImageLoader.loaDrawable(appList.get(position).getAppIcon(), appIcon, false);
        // A null result means the loader has no drawable for this icon URL yet, so the placeholder
        // logo is shown instead.
        if (cachedImage == null) {
            appIcon.setImageResource(R.drawable.app_logo);
        } else {
            appIcon.setImageDrawable(cachedImage);
        }
		//用户数
		TextView appDownLoadNum=(TextView) convertView.findViewById(R.id.apps_item_appDownLoadNum);
		String downLoadNum=appList.get(position).getAppDownloadNum();
		if(downLoadNum!=null){
			appDownLoadNum.setText(downLoadNum+"人在玩");
		}else{
			appDownLoadNum.setText("");
		}
		//大小
		TextView appSize=(TextView) convertView.findViewById(R.id.apps_item_appSize);
		String size=appList.get(position).getAppSize();
		if(size!=null){
			// The size string must parse as a long, or Long.valueOf throws NumberFormatException;
			// getSizeDesc then turns the number into display text.
			appSize.setText(CommonUtil.getSizeDesc(Long.valueOf(size)));
		}else{
			appSize.setText("");
		}
		
		//版本号
		TextView appVersion=(TextView) convertView.findViewById(R.id.apps_item_appVersion);
		String version=appList.get(position).getAppVersion();
		if(version!=null){
			appVersion.setText("V "+version);
		}else{
			appVersion.setText("");
		}
		
		//下载按钮
		ImageView apps_item_download=(ImageView) convertView.findViewById(R.id.apps_item_download);
		// Recycled rows keep the listener of the app they showed before; an installed app's row
		// is not clickable, so that listener is never reached.
		if(CommonUtil.isAppInPhone(mcontext, appList.get(position).getAppPackageName())){
			apps_item_download.setImageResource(R.drawable.applist_download2);
			apps_item_download.setClickable(false);
		}else{
			apps_item_download.setImageResource(R.drawable.btn_applist_download);
			// setOnClickListener also makes the view clickable again, so a recycled row that was
			// disabled for an installed app becomes active here.
			apps_item_download.setOnClickListener(new DownLoadOnclickListener(appList.get(position),apps_item_download));
		}
		return convertView;
	}
	
	class DownLoadOnclickListener implements View.OnClickListener{

		AppsList appsList;
		ImageView apps_item_download;
		public DownLoadOnclickListener(AppsList appsList,ImageView apps_item_download){
			this.appsList=appsList;
			this.apps_item_download=apps_item_download;
		}
		@Override
		public void onClick(View v) {
			// With no download URL the tap does nothing and the button stays active.
			if(appsList.getAppDownUrl()!=null){
				Toast.makeText(mcontext, "正在下载...", Toast.LENGTH_SHORT).show();
				CommonUtil.systemDownload(mcontext, appsList.getAppDownUrl(), appsList.getAppId(), appsList.getAppPackageName());
				// Disabling the button and swapping its image right after starting the download
				// stops a second tap on this row from starting the same download again.
				apps_item_download.setClickable(false);
				apps_item_download.setImageResource(R.drawable.applist_download2);
			}
		}
		
		
	}

}
