/*
 * Shows a list of fonts, one row each with an icon, a download/delete button, a pause button and a
 * progress area, and runs their downloads. A download tap calls downloadTask. On an AdThread
 * worker it reads the file length, registers a FileDownloader in mFileDownloaders under the font
 * URL and starts it with the progress listener built in getView. That listener posts updates to
 * the row views. When the received size equals the total, it sets state 1 and sends message 33 to
 * the inner handler and 2333 to the app's font handler. Font state drives drawing and clicks: 0
 * idle, 2 downloading, 3 paused, 1 finished and hidden. Pause, delete and releaseThread stop a
 * download by clearing the flags on the loader and its thread.
 */
package com.brirefen.mengpai.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.FontLibActivity;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.download.AdDownloadProgressListener;
import com.brirefen.mengpai.download.AdFileUtil;
import com.brirefen.mengpai.download.AdStrUtil;
import com.brirefen.mengpai.download.AdTaskItem;
import com.brirefen.mengpai.download.AdTaskListener;
import com.brirefen.mengpai.download.AdThread;
import com.brirefen.mengpai.download.DownFontDao;
import com.brirefen.mengpai.download.DownloadThread;
import com.brirefen.mengpai.download.FileDownloader;
import com.brirefen.mengpai.tool.AsyncImageLoader;
import com.brirefen.mengpai.tool.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载字体类Adapter.
 * 
 * 
 */
public class FontLibAdapter extends BaseAdapter 
{
	/**字体图标缓存列表*/
	public static Map<String,Drawable> listDrawble=null;  
	/**
	 * Rebuilt on every getView call. A worker passes on whichever instance is current when it
	 * runs, which works because the listener finds its font by the position it is given, not by
	 * the row it was built in.
	 */
	AdDownloadProgressListener mDownloadProgressListener;
	private App app;
	private LayoutInflater inflater;
	/**下载字体文件引用*/
	private List<Font> mFontList = new ArrayList<Font>();
	/**下载字体对象引用*/
	private Font mDownFont;
	/**上下文*/
	private Activity mContext;
	/**下载文件的地址列表数据*/
	public Map<String, FileDownloader> mFileDownloaders = null;
	/**字体文件的大小*/
	private int[] loadingSize = new int[1];
	/**
	 * The activity's handler; getView sends it message 63 when the last row is drawn hidden.
	 */
	private Handler inHandler;
	/**
	 * Icons load through this loader; each loaded drawable is stored in the static listDrawble
	 * under its URL by the callback set in the constructor.
	 */
	AsyncImageLoader asyncImageLoader;
	/**
	 * 功能：构造方法
	 * @param c
	 * @param fontList
	 * @param handle
	 */
	@SuppressWarnings("null")
	public FontLibAdapter(Activity c, List<Font> fontList,Handler handle) {
		inflater = LayoutInflater.from(c);
		app=(App) c.getApplication();
		mContext = c;
		mFontList = fontList;
		inHandler = handle;
		// The map is static, so each new adapter replaces the icon cache of every instance with an
		// empty one.
		listDrawble=new HashMap<String, Drawable>();
		// The download worker puts loaders while the UI thread pauses, deletes or releases them.
		mFileDownloaders = new ConcurrentHashMap<String, FileDownloader>();
		asyncImageLoader = new  AsyncImageLoader();
		
		// Called by the loader for each icon it loads, keyed by the icon URL.
		asyncImageLoader.setDrawableImp(new AsyncImageLoader.DrawableImp() {
			
			@Override
			public void getDrawable(String url,Drawable drawable) {
				Log.i("LOG", "url"+url+"drawable==="+drawable);
				listDrawble.put(url, drawable);


				
			}});
	}
		
	/**
	 * 功能：设置字体数据
	 * @param index
	 * @param f
	 */
	public void setFontData(int index , Font f) {
		// The index must be inside the list, or set throws IndexOutOfBoundsException; the redraw
		// shows the new font's state.
		mFontList.set(index,f);
		notifyDataSetChanged();
	}
	
	/**
	 * 功能：取消运行线程对象
	 */
	public void releaseThread()
	{
		// Stops every loader and its thread but leaves the entries in the map, unlike
		// pauseDownload. A ConcurrentHashMap iterator does not throw if the worker adds loaders
		// meanwhile.
		Iterator<Map.Entry<String, FileDownloader>> it = mFileDownloaders.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry<String, FileDownloader> e = it.next();
			FileDownloader mFileDownloader = e.getValue();
			if(mFileDownloader != null) 
			{
				mFileDownloader.setFlag(false);
				DownloadThread mDownloadThread = mFileDownloader.getThreads();
				if(mDownloadThread != null) 
				{
					mDownloadThread.setFlag(false);
				}
			}
		}
	}
	
	/**
	 * 功能：返回列表项个数
	 */
	public int getCount() {
		// A null list gives zero rows.
		return mFontList != null ? mFontList.size() : 0;
	}

	/**
	 * 功能：获取字体列表项对象
	 */
	public Object getItem(int position) {
		return mFontList.get(position);
	}

	/**
	 * 功能：获取项的ID
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 功能：构造每一个下载列表项并填充数据
	 */
	@SuppressWarnings("null")
	public View getView(int position, View convertview, ViewGroup parent) 
	{
		ViewHolder holder;
		boolean isVisiable = false;

		
		// A recycled row keeps its looked-up views in the ViewHolder tag, so findViewById runs
		// once per row view.
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = inflater.inflate(R.layout.activity_fontlib_item, null);
			holder.mItemLayout = (LinearLayout) convertview.findViewById(R.id.ll_itemview_layout);
			holder.mImageFont = (ImageView) convertview.findViewById(R.id.iv_font_pic);
			holder.mImagePause = (ImageView) convertview.findViewById(R.id.iv_pause_show);
			holder.mImageDownload = (ImageView) convertview.findViewById(R.id.iv_download_font);
			holder.downloadLayout = convertview.findViewById(R.id.fontlib_item_down_layout);
			holder.mProgressBar = (ProgressBar) convertview.findViewById(R.id.down_fonts_progressBar);
			holder.receivedProgressBarPercent = (TextView) convertview.findViewById(R.id.received_progress_percent);
			holder.receivedProgressBarNumber = (TextView) convertview.findViewById(R.id.received_progress_number);
			convertview.setTag(holder);
		}else {	
			holder = (ViewHolder) convertview.getTag();
		}
		
		// The field is overwritten for each row drawn, so it only names the font of the row being
		// built now.
		mDownFont = mFontList.get(position);
		// The tag binds the row view to its font by identity; the progress runnable and handler
		// case 33 compare against it to detect a row reused for another font.
		holder.mItemLayout.setTag(mDownFont);
		
		
		// A non-null result is a drawable available now and is set at once.
		Drawable fontIcon = asyncImageLoader.loaDrawable(mDownFont.getFontNameIcon(), holder.mImageFont, false);
		Log.i("LOG", "" + mDownFont.getFontNameIcon());
		if (fontIcon!=null) {	
			holder.mImageFont.setImageDrawable(fontIcon);	
		}
		// Icon and visibility are reset before the state branches, since a reused row may still
		// show a delete icon or be hidden for another font.
		holder.mImageDownload.setImageResource(R.drawable.download_task);
		holder.mItemLayout.setVisibility(View.VISIBLE);
		
		if(mDownFont != null) 
		{	
			// State 0 is a font never started or one whose download was deleted.
			if(mDownFont.getState() == 0)	
			{
				holder.downloadLayout.setVisibility(View.GONE);
				holder.mProgressBar.setProgress(0);
				holder.receivedProgressBarPercent.setText("0%");
				holder.receivedProgressBarNumber.setText("0KB/"+ AdStrUtil.getSizeDesc(mDownFont.getTotalLength()));
			}
			else if(mDownFont.getState() == 2)	
			{
				holder.mImageDownload.setImageResource(R.drawable.delete_task);//将右侧的图标设为删除
				
				// Integer division truncates: 512 of 2048 bytes gives (512*100)/2048 = 25. The total
				// length is 0 until the download task has stored it, which shows as 0%.
				int c = mDownFont.getTotalLength() == 0 ? 0 : ((mDownFont.getDownLength() * 100)/mDownFont.getTotalLength());
				holder.downloadLayout.setVisibility(View.VISIBLE);
				holder.mProgressBar.setProgress(c);
				holder.receivedProgressBarPercent.setText(c+"%");
				holder.receivedProgressBarNumber.setText((AdStrUtil.getSizeDesc(mDownFont.getDownLength()))
						+ "/"+ AdStrUtil.getSizeDesc(mDownFont.getTotalLength()));
			}
			else if(mDownFont.getState() == 3)	
			{
				// A paused font with no bytes or no known length is drawn like an idle one.
				if(mDownFont.getDownLength() == 0 || mDownFont.getTotalLength() == 0)
				{
					holder.downloadLayout.setVisibility(View.GONE);
					holder.mProgressBar.setProgress(0);
					holder.receivedProgressBarPercent.setText("0%");
					holder.receivedProgressBarNumber.setText("0KB/"+ AdStrUtil.getSizeDesc(mDownFont.getTotalLength()));
				}
				else	
				{
					holder.mImageDownload.setImageResource(R.drawable.delete_task);
					holder.mImagePause.setImageResource(R.drawable.download_task);
					// A paused font with data gets stop false and download true. The download
					// button then deletes it, and the pause button resumes it through its state-3
					// branch.
					mDownFont.setStop(false);
					mDownFont.setDownload(true);
					// 显示进度条
					holder.downloadLayout.setVisibility(View.VISIBLE);
					// No zero check is needed because the branch above catches zero lengths; 300
					// of 1200 bytes gives 25.
					int c = ((mDownFont.getDownLength() * 100)/mDownFont.getTotalLength());
					// 进度条进度
					holder.mProgressBar.setProgress(c);
					// 百分比
					holder.receivedProgressBarPercent.setText(c+"%");
					// 大小
					holder.receivedProgressBarNumber.setText((AdStrUtil.getSizeDesc(mDownFont.getDownLength()))
							+"/"+ AdStrUtil.getSizeDesc(mDownFont.getTotalLength()));	
				}
			}
			else if(mDownFont.getState() == 1)	
			{
				// A finished font hides its whole row but stays in the list, so positions stay
				// stable.
				holder.mItemLayout.setVisibility(View.GONE);
			}
			
			// isVisiable is local, so it reflects only the row drawn in this call.
			if(holder.mItemLayout.getVisibility() == View.VISIBLE && !isVisiable)
				isVisiable = true;
			
			//-----------最后一项不可见时发送Message到inHandler,Handler机制-----------
			if(mFontList.size() > 0 && mFontList.size()-1 == position)
			{
				if(!isVisiable)	{
					Message msg = inHandler.obtainMessage();
					msg.what = 63;
					inHandler.sendMessage(msg);
				}
			}
			
			// onDownloadSize reads and updates the font at the position the loader reports, not at
			// this row's position.
			mDownloadProgressListener = new AdDownloadProgressListener(){
				@Override
				public void onDownloadSize(int size,final int mposition,final ProgressBar progress,
						final TextView mPercent,final TextView mNumber,final LinearLayout itemLayout) 
				{
					// Holds the latest size reported by any download, shared by all of them.
					loadingSize[0] = size;
					if(mFontList.get(mposition).getTotalLength() != 0)
					{
						// 600 of 2400 bytes gives (600*100)/2400 = 25.
						final int c = (size * 100)/ mFontList.get(mposition).getTotalLength();
						// The post is skipped while the percent is unchanged, so the UI thread
						// gets at most one update per percent step; the completion check below
						// still runs each time.
						if(c != progress.getProgress())
						{
							// The view changes are posted to run on the UI thread that owns the
							// views.
							progress.post(new Runnable() 
							{
								@Override
								public void run() 
								{
									// The row views given at the click may since show another
									// font; then the list is redrawn from the fonts instead.
									if(itemLayout.getTag() != mFontList.get(mposition))
									{
										notifyDataSetChanged();
										return;
									}
									progress.setProgress(c);
									mPercent.setText(c+"%");
									mNumber.setText(AdStrUtil.getSizeDesc(size)+ 
											"/"+ AdStrUtil.getSizeDesc(mFontList.get(mposition).getTotalLength()));
								}
							});
						}
						
						if(mFontList.get(mposition).getTotalLength() == size)
						{
							// The state turns 1 on the calling thread at once; the download flag
							// is cleared later, inside the posted runnable.
							mFontList.get(mposition).setState(1);
							progress.post(new Runnable() 
							{
								@Override
								public void run() 
								{	
									mFontList.get(mposition).setDownload(false);
									
									//下载完成之后 发送Message改变判断字体是否可用
									Message msg = handler.obtainMessage();
									msg.what = 33;
									msg.obj = itemLayout;
									msg.arg1 = mposition;
									handler.sendMessage(msg);
									
									//----发送下载完成的Hanlder----
									if(app.getFonthandler() != null)
									{
										Message msg2 = app.getFonthandler().obtainMessage();
										msg2.what = 2333;
										app.getFonthandler().sendMessage(msg2);
									}
									
								}
							});	
						}
					}
				}
			};
			
			// Both click listeners are rebuilt on each bind with this holder's views and the
			// current position, so a reused row's buttons act on the font it now shows.
			holder.mImageDownload.setOnClickListener(new DownLoadButton(holder.mItemLayout,
					holder.downloadLayout, holder.mProgressBar, holder.receivedProgressBarPercent, 
					holder.receivedProgressBarNumber,position));
			
			holder.mImagePause.setOnClickListener(new PauseDownLoadButton(holder.mItemLayout, 
					holder.mProgressBar, holder.receivedProgressBarPercent, holder.receivedProgressBarNumber,position));
		}
		return convertview;
	}
	
	/**
	 * 功能：给定带下载的字体对象暂停下载字体文件
	 * @param f
	 */
	private void pauseDownload(Font f)
	{
		// Loaders are found by the font file URL, the same key downloadTask uses.
		FileDownloader mFileDownloader = mFileDownloaders.get(f.getFontFileUrl());
		if(mFileDownloader != null) 
		{
			mFileDownloader.setFlag(false);
			//---------------取消下载DownloadThread线程-------------
			DownloadThread mDownloadThread = mFileDownloader.getThreads();
			if(mDownloadThread != null) 
			{
				mDownloadThread.setFlag(false);
				// The entry is removed only when the loader has a thread; a loader without one
				// stays in the map with its flag cleared.
				mFileDownloaders.remove(f.getFontFileUrl());
			}
			//---------------------------------------------
		}
	}
	
	/**
	 * 功能：下载字体文件
	 * @param position
	 * @param mProg
	 * @param mPercent
	 * @param mNumber
	 * @param itemLayout
	 */
	@SuppressWarnings("null")
	private void downloadTask(final int position,final ProgressBar mProg,final TextView mPercent,
			final TextView mNumber,final LinearLayout itemLayout) 
	{
		// The task item's get runs on the AdThread worker; update does nothing.
		AdThread mAbHttpThread = new AdThread();
		AdTaskItem item = new AdTaskItem();
		item.listener = new AdTaskListener() {
			@Override
			public void update() {
			}
			
			@Override
			public void get()
			{
				try 
				{
					// This runs on the AdThread worker, so the network length query stays off the
					// UI thread. On a failure the font goes back to paused, so a tap starts it again.
					int totalLength = AdFileUtil.getContentLengthFormUrl(mFontList.get(position).getFontFileUrl());
					// The total is stored on the font before any progress arrives, since the
					// listener divides by it and detects completion by it.
					mFontList.get(position).setTotalLength(totalLength);
					
					FileDownloader loader = new FileDownloader(mContext,mFontList.get(position), 1);
					// Registering before download starts lets pause, delete and releaseThread find
					// the loader while it runs; an earlier loader under the same URL is replaced.
					mFileDownloaders.put(mFontList.get(position).getFontFileUrl(), loader);
					
					// The row views and position given here are handed back to onDownloadSize with
					// each progress report.
					loader.download(mDownloadProgressListener, position, mProg, mPercent, mNumber, itemLayout);
				}catch (Exception e) {
					e.printStackTrace();
					mFontList.get(position).setState(3);
					mFontList.get(position).setStop(false);
					mFontList.get(position).setDownload(false);
					// The redraw is posted because notifyDataSetChanged must run on the UI thread,
					// not the worker.
					mProg.post(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			}
		};
		mAbHttpThread.execute(item);
	}
	
	/**
	 * 功能：下载或删除字体文件子项的类
	 */
	class DownLoadButton implements View.OnClickListener
	{
		int mPosition; ProgressBar mProgress; View downloadLayout;
		TextView received_mProPercent,received_mProNumber;
		LinearLayout itemLayout;
		/**
		 * 功能：构造函数
		 * @param mItemLayout
		 * @param mDownloadLayout
		 * @param mProgressBar
		 * @param received_mPercent
		 * @param received_mNumber
		 * @param mPosition
		 */
		public DownLoadButton(LinearLayout mItemLayout,View mDownloadLayout,ProgressBar mProgressBar,
				TextView received_mPercent,TextView received_mNumber,int mPosition)
		{
			this.itemLayout = mItemLayout;
			this.downloadLayout = mDownloadLayout;
			this.mProgress = mProgressBar;
			this.received_mProPercent = received_mPercent;
			this.received_mProNumber = received_mNumber;
			this.mPosition = mPosition;
		} 
		
		@Override
		public void onClick(View v) 
		{
			// Network availability is read from a static flag on FontLibActivity.
			if(!FontLibActivity.isNetWork)
			{
				Toast.makeText(mContext, "当前网络不可用!", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				ImageView ivdownload = (ImageView) v;
				Font mFontPos = mFontList.get(mPosition);
				
				/**字体文件正在下载*/
				if(mFontPos.geDownload()) 
				{
					
					// A font with its download flag set is started or partly loaded, so this tap
					// deletes it. The state goes back to 0, the icon and data files are removed,
					// the loader is stopped and the saved record is dropped.
					mFontPos.setState(0);
					downloadLayout.setVisibility(View.GONE);
					ivdownload.setImageResource(R.drawable.download_task);
					mFontPos.setDownload(false);
					
					//删除本地文件
					String fontPath = mFontPos.getDownPath();
					String fontIconPath = mFontPos.getFontIconPath();
					// 字体文件头像
					if (fontIconPath != null && !fontIconPath.equals("")){
						File fontNameIconPath = new File(fontIconPath);
						if(fontNameIconPath.exists()){
							fontNameIconPath.delete();
						}
					}
					if (fontPath != null && !fontPath.equals("")) {
						File saveFile = new File(fontPath);
						if(saveFile.exists()){
							saveFile.delete();
							MyLog.toLog("删除本地文件成功!");
						}
					}
					
					pauseDownload(mFontPos);
					mFontPos.setDownLength(0);
					DownFontDao mDownFontDao = new DownFontDao(mContext);
					// The saved download record is deleted by the font URL.
					mDownFontDao.deleteData(mFontPos.getFontFileUrl());
					
					mProgress.setProgress(0);
					received_mProPercent.setText("0%");
					received_mProNumber.setText("0KB/0B");
					
				}
				else 
				{
					// The layout and download flag are set only once storage is found, so with no
					// card mounted the row stays idle and the next tap tries again.
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						Toast.makeText(mContext, "没找到存储卡", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						downloadLayout.setVisibility(View.VISIBLE);
						ivdownload.setImageResource(R.drawable.delete_task);
						mFontPos.setDownload(true);
						
						// Only idle or paused fonts start a task; a font already in state 2 just
						// has its icon and flag set again. Stop true marks it running for the
						// pause button.
						if(mFontPos.getState() == 0 || mFontPos.getState() == 3)
						{
							downloadLayout.setVisibility(View.VISIBLE);
							mFontPos.setState(2);
							mFontPos.setStop(true);
							FontLibAdapter.this.downloadTask(mPosition, mProgress, received_mProPercent, 
									received_mProNumber, itemLayout);
						}
					}
				}	
			}
		}
	}
	
	/**
	 * 功能：暂停下载字体类
	 *
	 */
	class PauseDownLoadButton implements View.OnClickListener
	{
		int mPosition; ProgressBar mProgress; TextView received_mProPercent,received_mProNumber;
		LinearLayout itemLayout;
		
		/**
		 * 功能：构造方法
		 * @param mitemLayout
		 * @param mProgressBar
		 * @param received_mPercent
		 * @param received_mNumber
		 * @param mPosition
		 */
		public PauseDownLoadButton(LinearLayout mitemLayout,ProgressBar mProgressBar,
				TextView received_mPercent,TextView received_mNumber,int mPosition)
		{
			this.itemLayout = mitemLayout;
			this.mProgress = mProgressBar;
			this.received_mProPercent = received_mPercent;
			this.received_mProNumber = received_mNumber;
			this.mPosition = mPosition;
		}
		
		@Override
		public void onClick(View v) 
		{
			if(!FontLibActivity.isNetWork)
			{
				Toast.makeText(mContext, "当前网络不可用!", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				ImageView image = (ImageView) v;
				// Stop true means running: the tap pauses it into state 3, stops its loader and
				// deletes the icon file. Otherwise the tap marks it running and restarts only a
				// state-3 font.
				if(mFontList.get(mPosition).getStop())	
				{
					image.setImageResource(R.drawable.download_task);
					mFontList.get(mPosition).setStop(false);
					mFontList.get(mPosition).setState(3);
					pauseDownload(mFontList.get(mPosition));
					
					//停止下载，删除字体头像
					String fontIconPath = mFontList.get(mPosition).getFontIconPath();
					// 字体文件头像
					if (fontIconPath != null && !fontIconPath.equals("")){
						File fontNameIconPath = new File(fontIconPath);
						if(fontNameIconPath.exists()){
							fontNameIconPath.delete();
						}
					}
				}
				else	{
					image.setImageResource(R.drawable.pause_task);
					mFontList.get(mPosition).setStop(true);
					
					if(mFontList.get(mPosition).getState() == 3)
					{
						mFontList.get(mPosition).setState(2);
						FontLibAdapter.this.downloadTask(mPosition, mProgress, received_mProPercent, 
								received_mProNumber, itemLayout);
					}
				}	
			}
		}
	}
	
	/**
	 * A Handler built with no Looper binds to the looper of the thread that creates the adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case 33:
					int posi = msg.arg1;
					LinearLayout layout = (LinearLayout) msg.obj;
					Font mFontPos = mFontList.get(posi);
					
					// The row is hidden only if the download flag is still cleared, so a font
					// restarted before this message arrives keeps its row. A row view that since
					// shows another font is left to the redraw, which hides the finished font.
					if(!mFontPos.geDownload()) {
						if(layout.getTag() == mFontPos)
							layout.setVisibility(View.GONE);
						else
							notifyDataSetChanged();
					}
					
					// The toast shows for every message 33, even when the row is left visible
					// because the font was restarted.
					Toast.makeText(mContext, "下载完成,已在字体列表中!", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	
	/**
	 * Holds one row's views so getView can rebind without looking them up again.
	 */
	public static class ViewHolder
	{
		public LinearLayout mItemLayout;
		
		public ImageView mImageFont;
		
		public ImageView mImagePause;
		
		public ImageView mImageDownload;
		
		public View downloadLayout;
		
		public ProgressBar mProgressBar;
		
		public TextView receivedProgressBarPercent;
		
		public TextView receivedProgressBarNumber;
		
	}

}
