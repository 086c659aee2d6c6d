/*
 * Loads an image for a URL from three places in turn: the disk cache in FileCache, an in-memory
 * map of soft references, and finally the network on a background thread. Disk and memory hits
 * return the Drawable at once. A network load returns null and delivers the result later through a
 * Handler on the calling thread, which fills both caches, sets the ImageView and notifies the
 * optional DrawableImp callback.
 */
package com.brirefen.mengpai.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.brirefen.mengpai.util.BitmapUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片类
 * 
 */
public class AsyncImageLoader {
	
	/**
	 * Filled by the Handler below. The collector may clear a referent at any time, and then the
	 * lookup goes on to the network.
	 */
	public Map<String, SoftReference<Drawable>> imageCache  = new HashMap<String, SoftReference<Drawable>>();
	DrawableImp drawableImp;

	public void setDrawableImp(DrawableImp imp){
		drawableImp = imp;
	}
	
	/**
	 * @param imageUrl  服务器的图片的url
	 * @param imageView  要显示图片的imageview控件
	 * @param isCompress 是否需要压缩
	 */
	@SuppressLint("HandlerLeak") public Drawable loaDrawable(final String imageUrl, final ImageView imageView, boolean isCompress) {
		
		Bitmap bmp = FileCache.getInstance().getBmp(imageUrl);
		Drawable drawable = null;
		// On a disk hit the ImageView is not set, so the caller must use the return value or the
		// callback. With isCompress, bmp is turned into a stream and decoded again using
		// BitmapUtils option 2.
		if(bmp != null){
			if(isCompress){
				InputStream input = BitmapUtils.Bitmap2InputStream(bmp);
				BitmapFactory.Options options = BitmapUtils.getBitmapOption(2);
				Bitmap bit = BitmapFactory.decodeStream(input, null, options);
				drawable = new BitmapDrawable(bit);
			}
			else{
				drawable = new BitmapDrawable(bmp);
			}
			if(drawableImp != null) {
				drawableImp.getDrawable(imageUrl, drawable);
			}
		}
		else{
			if(imageCache.containsKey(imageUrl)){
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);//从缓存中获取软引用，通过软引用获取图片
				drawable = softReference.get();
				// A cleared soft reference falls through to a fresh download below.
				if(drawable != null) {
					MyLog.toLog("drawable："+drawable);
					if(drawableImp != null) {
						drawableImp.getDrawable(imageUrl, drawable);
						MyLog.toLog("图片地址："+imageUrl+"   ->"+drawable.toString());
					}
					return drawable;
				}
				MyLog.toLog("drawable为空");
			}
			// 创建消息处理程序来处理来自其他线程的新的下载图像的消息
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					Drawable drawable = (Drawable)message.obj;
					Bitmap bmp = drawToBmp(drawable);
					
					if(drawableImp != null) {
						drawableImp.getDrawable(imageUrl, drawable);
						MyLog.toLog("图片地址："+imageUrl+"   ->"+drawable.toString());
					}
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));//缓存中存入软引用，软引用中保存图片
					FileCache.getInstance().savaBmpData(imageUrl, bmp);
					imageView.setImageDrawable(drawable);
				}
			};
			
			// 开辟新的线程用异步操作加载图片，避免堵塞UI线程
			new Thread() {
				// A null result, from a failed connection or an out-of-memory decode, sends no
				// message, so the view and both caches stay unchanged.
				@Override public void run() {
					
					Drawable drawable = loadImageFromUrl(imageUrl);
					if(drawable != null) {
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					}
					
				}
			}.start();
		}
		return drawable;
	}
	
	/**
	 * 将Drawable转换为bitmap
	 */
	public Bitmap drawToBmp(Drawable d){
		Bitmap bmp = null;
		if(d != null){
			BitmapDrawable bd=(BitmapDrawable)d;
			bmp= bd.getBitmap();
		}
		return bmp;
	}
	
	/**
	 * 从服务器获取图片的Drawable
	 */
	public Drawable loadImageFromUrl(String path) {
		// Any failure opening the URL leaves is null, and an OutOfMemoryError while decoding is
		// caught, so failures come back as a null Drawable.
		InputStream is = null;
		Drawable drawable = null;
		try {
			URL url = new URL(path);
			is = (InputStream)url.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			drawable = Drawable.createFromStream(is, "src");
		}
		catch (OutOfMemoryError e) {
			 System.out.println("内存溢出...");
		}
		try {
			if (is != null) is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * 回调对象返回Drawable对象
	 */
	public interface DrawableImp{
		public void getDrawable(String url, Drawable drawable);
	}
}
