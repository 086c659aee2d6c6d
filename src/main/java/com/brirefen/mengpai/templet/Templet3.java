/*
 * Builds a frame that holds one image inside a draggable wrapper, with the image's place and size
 * chosen by a template position number. The image comes either from a drawable resource id or from
 * a file in the app's files directory, named by the material detail's watermark path and loaded
 * through ImageLoader. Either source stores the bitmap in the shared bitmap field and then posts
 * message 33 to the handler. The handler's handleMessage picks layout rules and a scale width from
 * templetNum, wraps the bitmap in an ImageView inside a DragView, and adds the result. Because of
 * this hand-off, the child views appear only after the message is processed, not during
 * construction.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.util.BitmapUtils;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 按模板位置放置一张可拖动图片的模板
 */
@SuppressLint("ViewConstructor")
public class Templet3 extends FrameLayout {
    /**
     * Host activity, used as the context for every view built in handleMessage and to find the
     * files directory.
     */
    Activity activity;
    /**
     * Set by initView or the load listener before message 33 is posted, then replaced by its
     * scaled copy in handleMessage; while it is null, no ImageView or DragView is added.
     */
    Bitmap bitmap = null;
    Matrix matrix = new Matrix();

    ClientQueryMaterialDetailList detail_element;
    /**
     * Selects the layout case in handleMessage; only the values 1 to 10 have cases.
     */
    int templetNum;// 模板的位置num
    /**
     * The value -1 means no resource id was given, so the material detail path is used; any other
     * value takes priority over detail_element in initView and always allows dragging.
     */
    int imageResourceId = -1;

    /**
     * Resource-based template: detail_element stays null, so initView converts the drawable
     * directly.
     */
    public Templet3(Activity activity, int templetNum, int imageResourceId) {
        super(activity);
        this.activity = activity;
        this.templetNum = templetNum;
        this.imageResourceId = imageResourceId;
        initView();
    }

    /**
     * Material-based template: imageResourceId stays -1, so initView loads the image file named by
     * the detail.
     */
    public Templet3(Activity activity, int templetNum,
                    ClientQueryMaterialDetailList detail_element) {
        super(activity);
        this.activity = activity;
        this.templetNum = templetNum;
        this.detail_element = detail_element;
        initView();
    }

    /**
     * Returns false, unlike Templet4 and Templet6, which return true and also offer
     * setFixedLocationText; this template has no text view to update.
     */
    public boolean isFixedLocation() {
        return false;
    }

    /**
     * Both branches send message 33 through the handler, so the layout is always built in
     * handleMessage.
     */
    private void initView() {
        // The resource branch converts the drawable synchronously but still posts the message, so
        // both sources reach the same layout code. The handler field is already set here because
        // field initializers run after super(activity) and before the constructor body that calls
        // initView.
        if (imageResourceId != -1) {
            Drawable image = getResources().getDrawable(imageResourceId);
            bitmap = BitmapUtils.drawable2Bitmap(image);
            Message msg = handler.obtainMessage();
            msg.what = 33;
            handler.sendMessage(msg);
        } else if (detail_element != null) {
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

                                // Failure and cancellation do nothing, so no message is posted and
                                // the frame stays empty.
                                @Override
                                public void onLoadingFailed(String arg0,
                                                            View arg1, FailReason arg2) {

                                }

                                @Override
                                public void onLoadingComplete(String arg0,
                                                              View arg1, Bitmap arg2) {
                                    // The loaded bitmap is kept in the field rather than carried
                                    // in the message, so handleMessage reads whatever this
                                    // callback stored.
                                    bitmap = arg2;
                                    Message msg = handler.obtainMessage();
                                    msg.what = 33;
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0,
                                                               View arg1) {

                                }
                            });
        }
    }

    /**
     * Created as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the template; handleMessage therefore runs on that thread once the
     * posted message is dequeued.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:
                    // A new RelativeLayout is made for each message 33 to hold the positioned
                    // DragView; it is added to this frame even when no bitmap is present.
                    RelativeLayout root = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams params = null;
                    // Full-width positions (1, 3, 10) scale the bitmap to screenWidth; all other
                    // positions scale it to screenWidth / 2. For example, 1080 px gives 540 px.
                    switch (templetNum) {
                        // Case 1 spans the full width and is centered both ways; when bitmap is
                        // null, only the params are set.
                        case 1:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth);
                            }
                            break;
                        // Bottom-right corner, 15 px in from the right and bottom edges, with a
                        // top margin of 0.
                        case 2:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            params.setMargins(15, 0, 15, 15);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth / 2);
                            }
                            break;
                        // Full width, pinned to the bottom edge with no margin.
                        case 3:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth);
                            }
                            break;
                        // With no alignment rule, RelativeLayout places the view at the top-left,
                        // and the 15 px left and top margins offset it from that corner.
                        case 4:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(15, 15, 0, 0);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth / 2);
                            }
                            break;
                        // Bottom-left corner, 15 px in from the left and bottom edges.
                        case 5:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(15, 0, 0, 15);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth / 2);
                            }
                            break;
                        // Top-right corner, 15 px in from the top and right edges.
                        case 6:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 15, 15, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth / 2);
                            }
                            break;
                        // Top center, 15 px below the top edge.
                        case 7:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            params.setMargins(0, 15, 0, 0);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth / 2);
                            }
                            break;
                        // Centered both ways at half width, unlike case 1, which spans the full
                        // width.
                        case 8:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth / 2);
                            }
                            break;
                        // Bottom center, 15 px above the bottom edge, with 15 px side margins.
                        case 9:
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            params.setMargins(15, 0, 15, 15);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth / 2);
                            }
                            break;
                        // Full width with no rule, so the view sits at the top edge.
                        case 10:// 宽度铺满
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (bitmap != null) {
                                bitmap = CommonUtil.scalePicture(bitmap,
                                        HomePageActivity.screenWidth);
                            }
                            break;
                    }
                    // With no bitmap, no DragView is created, but the empty root is still added
                    // below.
                    if (bitmap != null) {
                        final DragView dragView = new DragView(activity);
                        ImageView imageview = new ImageView(activity);
                        // FIT_CENTER keeps the aspect ratio of the already scaled bitmap within
                        // the ImageView bounds.
                        imageview.setImageBitmap(bitmap);
                        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        dragView.addView(imageview);
                        root.addView(dragView, params);
                        // A resource-based template is always draggable; otherwise the detail's
                        // is_drag must equal "1". When imageResourceId is -1, a message can only
                        // have come from the detail branch of initView, so detail_element is
                        // non-null here.
                        if (imageResourceId != -1 || detail_element.getIs_drag().equals("1")) {
                            dragView.setOnLongClickListener(new OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View arg0) {
                                    dragView.initClick();
                                    dragView.setParentSize(CommonUtil
                                            .getLayoutSize(root));
                                    return false;
                                }
                            });
                        }

                    }

                    addView(root);
                    break;
            }
        }


    };
}
