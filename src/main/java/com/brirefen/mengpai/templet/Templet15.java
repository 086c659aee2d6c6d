/*
 * Builds a watermark view from the templet15 layout with a date line, a city line and an image,
 * and adds it to this FrameLayout. The city text comes from the App's located city. If there is
 * none, it falls back to a value saved in shared preferences or to a fixed failure message. The
 * city view is kept in a field so setFixedLocationText can overwrite it after construction. The
 * image is decoded from a drawable resource or loaded asynchronously from a file in app storage,
 * and long-press dragging is wired only for resource-built or drag-enabled material.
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
 * 自定义图片类, 样式 15
 */
@SuppressLint("ViewConstructor")
public class Templet15 extends FrameLayout {
    /**
     * The hosting Activity, used for inflation, preference reads, the files directory and the
     * editing listeners.
     */
    Activity context;
    TextView city;
    /**
     * -1 means no drawable was given. The detail_element constructor keeps that value, so initView
     * then reads the image from the material's watermark file instead.
     */
    int resourceId = -1;
    String saveCity = "";
    boolean checkShareBool = false;
    private App app;
    private final String TAG = "Templet15";
    /**
     * Holds the result of the last TempletUtil.initTextView call, which is the city view's,
     * because the date call's result is overwritten.
     */
    boolean isLoadFont = false;
    ClientQueryMaterialDetailList detail_element;
    /**
     * For a bundled drawable. detail_element stays null here, so the drag check below passes on
     * resourceId alone.
     */
    public Templet15(Activity context, int resourceId) {
        super(context);
        this.context = context;
        this.resourceId = resourceId;
        app  = (App) context.getApplication();
        initView();
    }

    /**
     * For downloaded material. resourceId stays -1, so initView takes the file-loading branch and
     * needs detail_element to be non-null.
     */
    public Templet15(Activity context, ClientQueryMaterialDetailList detail_element) {
        super(context);
        this.context = context;
        this.detail_element = detail_element;
        app  = (App) context.getApplication();
        initView();
    }

    /**
     * Returns true because this templet shows a located city that setFixedLocationText can
     * replace.
     */
    public boolean isFixedLocation(){
        return true;
    }

    /**
     * A null msg leaves the current city text unchanged.
     */
    public void setFixedLocationText(String msg){
        if (msg != null) {
            city.setText(msg);
        }
    }



    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.templet15, null);
        TextView date = (TextView) root.findViewById(R.id.templet15_curdate);
        isLoadFont = TempletUtil.initTextView(getContext(), date, detail_element);
        // Selector 0 of CommonUtil.getcurrentTimeDate supplies the date text, fixed at
        // construction time.
        date.setText(CommonUtil.getcurrentTimeDate(0));
        date.setOnClickListener(new EditingListenerOnlistener(context, date, root, false));

        city = (TextView) root.findViewById(R.id.templet15_curcity);
        isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
        // The setCity and fixedBoolean preference values are read here but only used when the App
        // has no city.
        saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(context, "setCity");
        checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(context, "fixedBoolean");
        // Example: getCity() returns "" and fixedBoolean is true, so the saved setCity string is
        // shown. With fixedBoolean false, the literal failure text is shown. Any exception is only
        // printed, which leaves the layout's default city text.
        try {
            // 设置定位的城市
            if (app.getCity() == null || app.getCity().equals("")) {
                Log.i(TAG, "定位失败!");
                if (checkShareBool) {
                    city.setText(saveCity);
                } else {
                    Log.i(TAG, "上次未定位成功!");
                    city.setText("定位失败");
                }
            } else {
                city.setText(app.getCity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        city.setOnClickListener(new EditingListenerOnlistener(context, city, root, true));

        final ImageView imagerview = (ImageView)root.findViewById(R.id.templet15_imageView);
        if (resourceId != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            if(bitmap != null){
                // Scales against half the screen width, for example 540 when
                // HomePageActivity.screenWidth is 1080. A null decode leaves the ImageView as
                // inflated.
                bitmap = CommonUtil.scalePicture(bitmap, HomePageActivity.screenWidth / 2);
                imagerview.setImageBitmap(bitmap);
            }
        }else{
            ImageLoader.getInstance().loadImage("file://" + context.getFilesDir().getAbsolutePath() + "/" + detail_element.getMaterial_watermark_url(),
                    new ImageLoadingListener(){

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadImage) {
                            Bitmap bitmap = CommonUtil.scalePicture(loadImage, HomePageActivity.screenWidth / 2);
                            imagerview.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                    });
        }
        // Dragging is wired only for drawable-backed views or when the material's is_drag value is
        // exactly "1".
        if (resourceId != -1 || (detail_element != null && detail_element.getIs_drag().equals("1"))) {
            final DragView dragView = (DragView)root.findViewById(R.id.dragView_templet15);
            dragView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    dragView.initClick();
                    // The root's size is measured at press time, after layout, rather than during
                    // initView when nothing has been measured yet.
                    dragView.setParentSize(CommonUtil.getLayoutSize(root));
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }

        // root was inflated with a null parent, so its XML layout_ attributes have no parent to
        // apply to. It becomes this frame's single child here.
        addView(root);
    }
}
