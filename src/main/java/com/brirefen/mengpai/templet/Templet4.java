/*
 * Inflates a layout with an image and a city text, fills the text from the app's current city or a
 * saved fallback, and adds it to this frame. The image is either a decoded resource or a file
 * loaded through ImageLoader, and both paths are scaled by CommonUtil.scalePicture to half the
 * screen width. The city view is kept in a field so that setFixedLocationText can replace its text
 * later, and isFixedLocation reports true for callers that tell such templates apart.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * 显示城市的布局，城市根据定位传递过来的数据显示，点击可编辑
 */
@SuppressLint("ViewConstructor")
public class Templet4 extends FrameLayout {
    Activity context;
    int resourceId = -1;
    TextView city;
    /**
     * Read from shared preferences under "setCity"; shown only when the app has no city and the
     * fixedBoolean flag is true.
     */
    String saveCity = "";
    boolean checkShareBool = false;
    ClientQueryMaterialDetailList detail_element;
    /**
     * Holds the result of TempletUtil.initTextView for the city view.
     */
    boolean isLoadFont = false;
    private App app;

    public Templet4(Activity context, int resourceId) {
        super(context);
        this.resourceId = resourceId;
        this.context = context;
        app = (App) context.getApplication();
        initView();
    }

    public Templet4(Activity context,

                    ClientQueryMaterialDetailList detail_element) {
        super(context);
        this.detail_element = detail_element;
        this.context = context;
        app = (App) context.getApplication();
        initView();
    }

    public boolean isFixedLocation() {
        return true;
    }

    /**
     * city is assigned during the constructor's initView, so this works on any constructed
     * instance; a null text is ignored and the current text is kept.
     */
    public void setFixedLocationText(String text) {
        if (text != null) {
            city.setText(text);
        }
    }

    private void initView() {
        RelativeLayout root = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.templet4, null);
        final ImageView imagview = (ImageView) root
                .findViewById(R.id.templet4_imageview);
        // A resource id other than -1 wins; the detail constructor leaves it at -1, and only then
        // is the file path used.
        if (resourceId != -1) {
            Bitmap bitmap = BitmapFactory
                    .decodeResource(this.getResources(), resourceId);
            // If decoding returns null, the ImageView keeps whatever the inflated layout gives it.
            if (bitmap != null) {
                bitmap = CommonUtil.scalePicture(bitmap,
                        HomePageActivity.screenWidth / 2);
                imagview.setImageBitmap(bitmap);
            }
        } else {
            ImageLoader
                    .getInstance()
                    .loadImage(
                            "file://" + context.getFilesDir().getAbsolutePath()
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

                                // Only a completed load sets the image; failure or cancellation
                                // leaves the ImageView as inflated.
                                @Override
                                public void onLoadingComplete(String arg0,
                                                              View arg1, Bitmap arg2) {
                                    Bitmap bitmap = CommonUtil.scalePicture(
                                            arg2, HomePageActivity.screenWidth / 2);
                                    imagview.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0,
                                                               View arg1) {

                                }
                            });
        }
        city = (TextView) root.findViewById(R.id.templet4_city);
        isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
        saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(
                context, "setCity");
        checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(
                context, "fixedBoolean");

        try {
            // The text is chosen in this order: a non-empty app city, else the saved city when
            // fixedBoolean is true, else a fixed failure string. For example, a null app city with
            // fixedBoolean false shows the failure string even if a saved city exists.
            if (app.getCity() != null && !app.getCity().equals("")) {
                city.setText(app.getCity());
            } else {
                if (checkShareBool) {
                    city.setText(saveCity);
                } else {
                    city.setText("定位失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        city.setOnClickListener(
                new EditingListenerOnlistener(context, city, root, true));
        // Because && binds tighter than ||, a resource template is always draggable, while a
        // detail template needs a non-null detail whose is_drag equals "1".
        if (resourceId != -1 || detail_element != null && detail_element.getIs_drag().equals("1")) {
            final DragView dragView = (DragView) root
                    .findViewById(R.id.dragView_templet4);
            // The DragView is taken from the inflated layout rather than created here; each long
            // click calls initClick and refreshes the drag bounds from root's current size.
            dragView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    dragView.initClick();
                    dragView.setParentSize(CommonUtil.getLayoutSize(root));
                    return false;
                }
            });
        }
        addView(root);
    }
}
