/*
 * Builds a watermark view from the templet18 layout with an editable mood text and an image, and
 * adds it to this FrameLayout. Unlike the other templets, it shows the image unscaled, and for
 * file material it lets ImageLoader bind the image straight to the ImageView. It has no city line
 * and reports isFixedLocation as false. A long-press drag handler is attached only for
 * resource-built or drag-enabled material.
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
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 自定义图片类, 样式 18
 */
@SuppressLint("ViewConstructor")
public class Templet18 extends FrameLayout{
    Activity activity;
    /**
     * -1 selects the file-loading branch in initView.
     */
    int resourceId = -1;
    boolean isLoadFont = false;
    ClientQueryMaterialDetailList detail_element;


    /**
     * detail_element stays null, so the drag check depends on resourceId not being -1.
     */
    public Templet18(Activity activity, int resourceId) {
        super(activity);
        this.activity = activity;
        this.resourceId = resourceId;
        initView();
    }

    /**
     * resourceId stays -1, so detail_element must be non-null for the file lookup.
     */
    public Templet18(Activity activity, ClientQueryMaterialDetailList detail_element) {
        super(activity);
        this.activity = activity;
        this.detail_element = detail_element;
        initView();
    }

    public boolean isFixedLocation() {
        return false;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.templet18, null);


        TextView mood = (TextView)root.findViewById(R.id.templet18_mood);
        // A fixed placeholder text, editable through the listener attached next and styled
        // afterward.
        mood.setText("烧焦鳕鱼");
        mood.setOnClickListener(new EditingListenerOnlistener(activity, mood, root,true));
        isLoadFont = TempletUtil.initTextView(getContext(), mood, detail_element);


        final ImageView imagerview = (ImageView)root.findViewById(R.id.templet18_imageView);
        if (resourceId != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            if(bitmap != null){
                // The decoded drawable is used at its decoded size, with no half-screen scaling
                // here.
                imagerview.setImageBitmap(bitmap);
            }
        }else{
            ImageLoader.getInstance().displayImage("file://" + activity.getFilesDir().getAbsolutePath() + "/" + detail_element.getMaterial_watermark_url(), imagerview);

        }
        if (resourceId != -1 || (detail_element != null && detail_element.getIs_drag().equals("1"))) {
            // This templet's drag target is the touch view id rather than a dragView id.
            final DragView dragView = (DragView) root.findViewById(R.id.templet18_touchView);
            dragView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dragView.initClick();
                    dragView.setParentSize(CommonUtil.getLayoutSize(root));
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        }

        addView(root);
    }
}
