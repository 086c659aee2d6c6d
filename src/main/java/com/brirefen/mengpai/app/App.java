/*
 * Application subclass that sets up the app once per process and then finds the device's location
 * and the local weather. onCreate reads the package number from manifest metadata, then creates
 * the location client and registers its listener. It then installs the crash handler, samples
 * network state and starts locating, and finally initializes the map SDK and the image loader.
 * Each good fix is saved to shared preferences and to fields, then triggers a weather lookup for
 * the city. After five failed fixes it stops and falls back to the last saved location. The
 * weather text is stored, and a message with what = 18 goes to the handler set through setHandler.
 */
package com.brirefen.mengpai.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.util.CrashHandler;
import com.brirefen.mengpai.util.NetUtils;
import com.brirefen.mengpai.util.SheardPreferUtils;
import com.brirefen.mengpai.weather.httpUtils;

import org.json.JSONObject;

public class App extends Application
{
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static App mInstance;
	/**
	 * Sampled once at startup; it decides whether the first location request is network-first or
	 * GPS-first.
	 */
	private boolean checkNetState;
	private double longtitude = 0;
	private double latitude = 0;
	private String city = "";
	private String district = "";
	private String detailAddr = "";
	private String weather = "";
	private BDLocation bDLocation;
	/**
	 * Created in onCreate before any start call; setLocationOption and the listener both use it,
	 * so neither may run before onCreate.
	 */
	public LocationClient mLocationClient = null;
	public SetLocationListenner myListener = new SetLocationListenner();
	private Bitmap bitmap = null;
	/**
	 * Receives the what = 18 notice once weather text is ready; while it is null, nobody is
	 * notified.
	 */
	private Handler handler = null;
	private Handler fonthandler = null;

	public void setHandler(Handler hand)
	{
		handler = hand;
	}

	@Override
	public void onCreate()
	{
		// Runs first so Constant.PACKAGE_NO is filled before the rest of startup.
		initPackgeValue();
		mLocationClient = new LocationClient(this);// 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		super.onCreate();
		mInstance = this;
		// 实例化开始
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init();
		checkNetState = NetUtils.isNetworkConnected(getApplicationContext());
		// This starts the location client, so the client and its listener must already exist from
		// the lines above.
		checkNetWork();
		initBaidu();
		initImageLoader();
	}

	private void initPackgeValue()
	{
		ApplicationInfo appInfo;
		try
		{
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 for an absent key, so PACKAGE_NO then becomes "0".
			int packageNo = appInfo.metaData.getInt(Constant.PACKAGE_KEY);// 在配置文件中定义的packge_no的值直接获取code
			Constant.PACKAGE_NO = String.valueOf(packageNo);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public void initImageLoader()
	{
		// Loading, empty-URI and failed images all show the transparent placeholder; images fade
		// in over 300 ms and decode as RGB_565 at 2 bytes per pixel.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.transparent_bg).showImageForEmptyUri(R.drawable.transparent_bg)
				.showImageOnFail(R.drawable.transparent_bg).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Three loader threads below normal priority; the weak memory cache keeps one size per
		// image, capped at 480x800.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2).memoryCache(new WeakMemoryCache()).memoryCacheExtraOptions(480, 800).denyCacheImageMultipleSizesInMemory();
		final ImageLoaderConfiguration config = builder.build();
		// Must run before any display call on ImageLoader elsewhere in the app.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * singleton get instance to call this application.
	 * 
	 * @return App
	 */
	public static App getInstance()
	{
		return mInstance;
	}

	private void checkNetWork()
	{
		// Without a network, locating still starts, but GPS-first, and the user gets a long toast
		// warning.
		if (checkNetState)
		{
			setLocationOption(true);
		}
		else
		{
			setLocationOption(false);
			Toast.makeText(getApplicationContext(), "网络连接不可用!", Toast.LENGTH_LONG).show();
		}
	}

	public void initBaidu()
	{
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(this);
	}

	/**
	 * 开启定位服务
	 */
	public void setLocationOption(boolean checkNet)
	{
		// Each call builds a fresh option and restarts the client; the listener calls this again
		// on each retry.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		// "all" requests address fields; the listener needs them for the city, district and
		// address string.
		option.setAddrType("all");
		// Requests a fix every 3000 ms until the listener stops the client.
		option.setScanSpan(3000);
		if (checkNet)
		{
			option.setPriority(LocationClientOption.NetWorkFirst); // 网络定位优先
		}
		else
		{
			option.setPriority(LocationClientOption.GpsFirst); // gps定位优先
		}
		// Cached positions are refused so every fix is fresh.
		option.disableCache(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	public class SetLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			try
			{
				// A non-null, non-empty city counts as success; anything else counts as a failed
				// fix.
				if (location.getCity() != null && !location.getCity().equals(""))
				{
					if (!location.getCity().equals(""))
					{
						Log.i("cityStr key", "cityStr city:" + location.getCity());
						// These saved values are the fallback for later failed runs; fixedBoolean
						// marks that a save exists.
						SheardPreferUtils.GetSharedMethod().writeShareBool(getApplicationContext(), "fixedBoolean", true);
						SheardPreferUtils.GetSharedMethod().writeSharedString(getApplicationContext(), "setCity", location.getCity());
						SheardPreferUtils.GetSharedMethod().writeSharedString(getApplicationContext(), "setDistrict", location.getDistrict());
						SheardPreferUtils.GetSharedMethod().writeSharedString(getApplicationContext(), "setDetailAddr", location.getAddrStr());
						SheardPreferUtils.GetSharedMethod().writeSharedString(getApplicationContext(), "setLatitude", String.valueOf(location.getLatitude()));
						SheardPreferUtils.GetSharedMethod().writeSharedString(getApplicationContext(), "setLongitude", String.valueOf(location.getLongitude()));
						setbDLocation(location);
						setCity(location.getCity());
						setLatitude(location.getLatitude());
						setLongtitude(location.getLongitude());
						setDetailAddr(location.getAddrStr());
						setDistrict(location.getDistrict());
						// Weather is fetched from the live city, then the client is stopped so no
						// further periodic fixes arrive.
						getWeatherStatus(getCity());
						if (mLocationClient != null)
						{
							mLocationClient.stop();
						}
					}
				}
				else
				{
					try
					{
						// The count persists across callbacks: failures 1 to 4 restart locating
						// GPS-first, and the fifth stops the client and uses the fallback.
						fixFrequency++;
						if (fixFrequency < 5)
						{
							setLocationOption(false);
							Log.i("LOG", "再次定位！" + fixFrequency);
						}
						else
						{
							mLocationClient.stop();
							Log.i("LOG", "定位次数已超停止定位！");
							boolean fixedBool = SheardPreferUtils.GetSharedMethod().readSharedBool(getApplicationContext(), "fixedBoolean");
							// The fallback applies only if a location was ever saved; otherwise
							// the fields keep their defaults and no weather is requested.
							if (fixedBool)
							{
								String setCity = SheardPreferUtils.GetSharedMethod().readSharedString(getApplicationContext(), "setCity");
								String setDistrict = SheardPreferUtils.GetSharedMethod().readSharedString(getApplicationContext(), "setDistrict");
								String setDetailAddr = SheardPreferUtils.GetSharedMethod().readSharedString(getApplicationContext(), "setDetailAddr");
								String setLatitude = SheardPreferUtils.GetSharedMethod().readSharedString(getApplicationContext(), "setLatitude");
								String setLongitude = SheardPreferUtils.GetSharedMethod().readSharedString(getApplicationContext(), "setLongitude");
								setCity(setCity);
								// Coordinates were saved as strings; a parse failure is caught
								// below and skips the weather request.
								setLatitude(Double.parseDouble(setLatitude.trim()));
								setLongtitude(Double.parseDouble(setLongitude.trim()));
								setDetailAddr(setDetailAddr);
								setDistrict(setDistrict);
								getWeatherStatus(setCity);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{

		}
	}

	/**
	 * Counts failed fixes for the listener across all callbacks in this process.
	 */
	public int fixFrequency = 0;

	private void getWeatherStatus(String city)
	{
		// Removes every 市 character from the city name before the lookup.
		String cityStr = city.replaceAll("市", "");
		httpUtils.GetHttpObject().initWaetherData(getApplicationContext(), cityStr);
		// A new Handler bound to the calling thread's looper replaces any earlier one on the
		// shared httpUtils object.
		httpUtils.GetHttpObject().handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				JSONObject obj = (JSONObject) msg.obj;
				try
				{
					// Builds "temp2~temp1 weather", e.g. "10", "18" and "Sunny" give "10~18
					// Sunny"; a missing key throws, so nothing is saved or sent.
					String getweather = obj.getString("temp2") + "~" + obj.getString("temp1") + " " + obj.getString("weather");
					setWeather(getweather);
					SheardPreferUtils.GetSharedMethod().writeSharedString(getApplicationContext(), "setWeather", getweather);
					if (handler != null)
					{
						Message message = handler.obtainMessage();
						// The message carries no data; the text is held in the weather field and
						// the setWeather preference.
						message.what = 18;
						handler.sendMessage(message);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Only stored and returned here; nothing in this class uses it.
	 */
	public Handler getFonthandler()
	{
		return fonthandler;
	}

	public void setFonthandler(Handler fonthandler)
	{
		this.fonthandler = fonthandler;
	}

	/**
	 * Keeps one Bitmap on the process-wide instance until it is replaced.
	 */
	public void setBitmap(Bitmap bm)
	{
		bitmap = bm;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * The location values below stay 0 or empty until a live fix or the saved fallback fills them.
	 */
	public double getLongtitude()
	{
		return longtitude;
	}

	public void setLongtitude(double longtitude)
	{
		this.longtitude = longtitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	/**
	 * Set only by a live fix, not by the saved-location fallback; null until then.
	 */
	public BDLocation getbDLocation()
	{
		return bDLocation;
	}

	public void setbDLocation(BDLocation bDLocation)
	{
		this.bDLocation = bDLocation;
	}

	public String getDetailAddr()
	{
		return detailAddr;
	}

	public void setDetailAddr(String detailAddr)
	{
		this.detailAddr = detailAddr;
	}

	public String getDistrict()
	{
		return district;
	}

	public void setDistrict(String district)
	{
		this.district = district;
	}

	public String getWeather()
	{
		return weather;
	}

	public void setWeather(String weather)
	{
		this.weather = weather;
	}

}
