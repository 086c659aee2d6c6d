/*
 * Builds a watermark view from the templet17 layout with an editable mood text, a city line and an
 * image, and adds it to this FrameLayout. The city follows the App's located city, with a fallback
 * to a saved preference value or a fixed failure message. It stays in a field so
 * setFixedLocationText can update it later. The image comes from a drawable resource or is loaded
 * asynchronously from a file in app storage, scaled to half the screen width. A long-press drag
 * handler is attached only for resource-built or drag-enabled material.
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
 * 自定义图片类, 样式 17
 */
@SuppressLint("ViewConstructor")
public class Templet17 extends FrameLayout {
    /**
     * The hosting Activity, used for inflation, preferences, the files directory and the editing
     * listeners.
     */
    Activity activity;
    TextView city;
    /**
     * -1 marks construction from material data and selects the file-loading image branch.
     */
    int resourceId = -1;
    String saveCity = "";
    boolean checkShareBool = false;
    private App app;
    private final String TAG = "Templet17";
    /**
     * Ends up holding the city view's initTextView result, because the mood result is overwritten.
     */
    boolean isLoadFont = false;
    ClientQueryMaterialDetailList detail_element;

    /**
     * detail_element stays null, so the drag check passes on resourceId alone.
     */
    public Templet17(Activity activity, int resourceId) {
        super(activity);
        this.activity = activity;
        this.resourceId = resourceId;
        app = (App) activity.getApplication();
        initView();
    }

    /**
     * resourceId stays -1, so detail_element must be non-null for the watermark file lookup.
     */
    public Templet17(Activity activity, ClientQueryMaterialDetailList detail_element) {
        super(activity);
        this.activity = activity;
        this.detail_element = detail_element;
        app = (App) activity.getApplication();
        initView();
    }

    /**
     * Returns true because the city line can be replaced through setFixedLocationText.
     */
    public boolean isFixedLocation() {
        return true;
    }

    /**
     * Ignores null.
     */
    public void setFixedLocationText(String msg) {
        if (msg != null) {
            city.setText(msg);
        }
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.templet17, null);

        TextView mood = (TextView) root.findViewById(R.id.templet17_mood);
        // A fixed placeholder text that the user can change through the editing listener attached
        // next.
        mood.setText("自定义文字");
        mood.setOnClickListener(new EditingListenerOnlistener(activity, mood, root, true));
        // Styling is applied after the placeholder text and listener are set.
        isLoadFont = TempletUtil.initTextView(getContext(), mood, detail_element);

        city = (TextView) root.findViewById(R.id.templet17_city);
        isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
        // The setCity and fixedBoolean values matter only when the App reports no city.
        saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(activity, "setCity");
        checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(activity, "fixedBoolean");
        // Example: an empty getCity() with fixedBoolean true shows the saved setCity string, and
        // with fixedBoolean false shows the failure text. Exceptions are printed and leave the
        // layout's default text.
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

        city.setOnClickListener(new EditingListenerOnlistener(activity, city, root, true));

        final ImageView imagerview = (ImageView) root.findViewById(R.id.templet17_imageView);
        if (resourceId != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            if (bitmap != null) {
                // Half the screen width, for example 540 on a 1080-pixel
                // HomePageActivity.screenWidth. A failed decode returns null and skips the
                // assignment.
                bitmap = CommonUtil.scalePicture(bitmap, HomePageActivity.screenWidth / 2);
                imagerview.setImageBitmap(bitmap);
            }
        } else {
            ImageLoader.getInstance().loadImage("file://" + activity.getFilesDir().getAbsolutePath() + "/" + detail_element.getMaterial_watermark_url(),
                    new ImageLoadingListener() {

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
        // Dragging is wired for drawable-backed views or when is_drag is exactly "1".
        if (resourceId != -1 || (detail_element != null && detail_element.getIs_drag().equals("1"))) {
            final DragView dragView = (DragView) root.findViewById(R.id.dragView_templet17);
            dragView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    dragView.initClick();
                    // The size is measured at press time, once the root has been laid out.
                    dragView.setParentSize(CommonUtil.getLayoutSize(root));
                    return false;
                }
            });
        }
        // root was inflated with no parent and is added here as the only child.
        addView(root);
    }
}
