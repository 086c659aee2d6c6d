/*
 * Builds a watermark view from the templet16 layout with a current-time line and an image, then
 * adds it to this FrameLayout. The time text can be edited through EditingListenerOnlistener. The
 * image is decoded from a drawable resource or loaded asynchronously from the material's file in
 * app storage and scaled to half the screen width. A long-press drag handler is attached only for
 * resource-built or drag-enabled material. Unlike Templet15 and Templet17, it has no city line and
 * reports isFixedLocation as false.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 自定义图片类, 样式 16
 */
@SuppressLint("ViewConstructor")
public class Templet16 extends FrameLayout {
    /**
     * Declared as Context, but it must be an Activity at runtime because initView casts it for the
     * time editor.
     */
    Context context;
    /**
     * -1 marks the detail_element constructor, and that value sends initView to the file-loading
     * branch.
     */
    int resourceId = -1;
    boolean isLoadFont = false;
    ClientQueryMaterialDetailList detail_element;
    /**
     * detail_element stays null here, so the drag check passes on resourceId alone, provided
     * resourceId is not -1.
     */
    public Templet16(Context context, int resourceId) {
        super(context);
        this.context = context;
        this.resourceId = resourceId;
        initView();
    }

    /**
     * resourceId stays -1, so the image is read from the material's watermark file and
     * detail_element must be non-null.
     */
    public Templet16(Context context, ClientQueryMaterialDetailList detail_element) {
        super(context);
        this.context = context;
        this.detail_element = detail_element;
        initView();
    }

    /**
     * Returns false because this templet has no city text to fix.
     */
    public boolean isFixedLocation(){
        return false;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.templet16, null);
        // CommonUtil.getcurrentTimeDate(2) must contain at least one ';', or index 1 throws
        // ArrayIndexOutOfBoundsException.
        TextView time = (TextView) root.findViewById(R.id.templet16_curtime);
        // Keeps only the part after the first ";" of the formatted time.
        time.setText(CommonUtil.getcurrentTimeDate(2).split(";")[1]);
        // Throws ClassCastException if the view was built with a non-Activity Context.
        time.setOnClickListener(new EditingListenerOnlistener((Activity)context, time, root,false));

        final ImageView imagerview = (ImageView)root.findViewById(R.id.templet16_imageView);
        if (resourceId != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            if(bitmap != null){
                // Target size is half the screen width, for example 360 for a 720-pixel
                // HomePageActivity.screenWidth.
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
        // Drag is enabled for drawable-backed views or when is_drag is exactly "1".
        if (resourceId != -1 || (detail_element != null && detail_element.getIs_drag().equals("1"))) {
            final DragView dragView = (DragView)root.findViewById(R.id.dragView_templet16);
            dragView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    dragView.initClick();
                    // The parent size is taken when the press happens, after layout, from the
                    // inflated root.
                    dragView.setParentSize(CommonUtil.getLayoutSize(root));
                    return false;
                }
            });
        }

        // root, inflated without a parent, becomes this frame's only child.
        addView(root);
    }
}
