/*
 * Inflates a layout holding a weather text, an image and a mood text, and adds it to this frame.
 * The weather text comes from the app's current weather, else a saved fallback, else a fixed
 * failure string, and each fallback is logged. The image comes from a resource or is loaded
 * through ImageLoader, and is scaled to half the screen width. The layout's DragView may get a
 * long-click handler, and the mood text starts with a default string and gets click handling.
 * isFixedLocation returns false, and the class offers no setter for its texts.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.util.SheardPreferUtils;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 显示天气和心情的模板
 */
@SuppressLint("ViewConstructor")
public class Templet5 extends FrameLayout {
    Activity activity;
    int resourceId = -1;
    ClientQueryMaterialDetailList detail_element;
    /**
     * Read from shared preferences under "setWeather"; used only when the app weather is null or
     * empty and fixedBoolean is true.
     */
    String saveWeather = "";
    /**
     * Read from the same "fixedBoolean" key as the city templates, so one flag governs both saved
     * fallbacks.
     */
    boolean checkShareBool = false;
    private final String TAG = "Templet5";
    /**
     * Overwritten by each TempletUtil.initTextView call in initView, so it ends up holding the
     * mood view's result.
     */
    boolean isLoadFont = false;
    private App app;

    public Templet5(Activity activity, int resourceId) {
        super(activity);
        this.activity = activity;
        this.app = (App) activity.getApplication();

        this.resourceId = resourceId;
        initView();
    }

    public Templet5(Activity activity,

                    ClientQueryMaterialDetailList detail_element) {
        super(activity);
        this.activity = activity;
        this.detail_element = detail_element;
        this.app = (App) activity.getApplication();
        initView();
    }

    public boolean isFixedLocation() {
        return false;
    }

    private void initView() {
        RelativeLayout root = (RelativeLayout) ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.templet5, null);
        TextView weather = (TextView) root.findViewById(R.id.templet5_weather);
        isLoadFont = TempletUtil.initTextView(getContext(), weather, detail_element);
        saveWeather = SheardPreferUtils.GetSharedMethod().readSharedString(
                activity, "setWeather");
        checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(
                activity, "fixedBoolean");
        try {
            // An empty app weather counts as missing, the same as null; fixedBoolean then decides
            // between the saved value and the failure text.
            if (app.getWeather() != null && !app.getWeather().equals("")) {
                weather.setText(app.getWeather());
            } else {
                Log.i(TAG, "获取当前天气失败!");
                if (checkShareBool) {
                    weather.setText(saveWeather);
                } else {
                    weather.setText("获取天气失败");
                    Log.i(TAG, "上次未获取到天气状况!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ImageView imagerview = (ImageView) root
                .findViewById(R.id.templet5_imageview);
        // A resource id other than -1 takes priority; the resource is decoded and scaled
        // synchronously, while the file path is loaded later and scaled in the callback.
        if (resourceId != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                    resourceId);
            if (bitmap != null) {
                bitmap = CommonUtil.scalePicture(bitmap,
                        HomePageActivity.screenWidth / 2);
                imagerview.setImageBitmap(bitmap);
            }
        } else {
            ImageLoader
                    .getInstance()
                    .loadImage(
                            "file://" + activity.getFilesDir().getAbsolutePath()
                                    + "/"
                                    + detail_element.getMaterial_watermark_url(),
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0,
                                                             View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String arg0,
                                                            View arg1, FailReason arg2) {

                                }

                                // Only completion sets the image; failure or cancellation leaves
                                // the ImageView as inflated.
                                @Override
                                public void onLoadingComplete(String arg0,
                                                              View arg1, Bitmap arg2) {
                                    Bitmap bitmap = CommonUtil.scalePicture(
                                            arg2, HomePageActivity.screenWidth / 2);
                                    imagerview.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0,
                                                               View arg1) {

                                }
                            });
        }
        // Same drag rule as Templet4: any resource template, or a detail whose is_drag is "1";
        // each long click refreshes the drag bounds from root's size.
        if (resourceId != -1 || detail_element != null && detail_element.getIs_drag().equals("1")) {
            final DragView dragView = (DragView) root
                    .findViewById(R.id.dragView_templet5);
            dragView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    dragView.initClick();
                    dragView.setParentSize(CommonUtil.getLayoutSize(root));
                    return false;
                }
            });
        }
        // The mood view gets the same TempletUtil.initTextView setup as the weather view before
        // its default text and click listener are set.
        TextView mood = (TextView) root.findViewById(R.id.templet5_mood);
        isLoadFont = TempletUtil.initTextView(getContext(), mood, detail_element);
        mood.setText("默认心情");
        mood.setOnClickListener(
                new EditingListenerOnlistener(activity, mood, root, true));

        addView(root);
    }
}
