/*
 * Inflates a layout with a date, a city text and an image, and adds it to this frame. The date is
 * the second ';'-separated part of CommonUtil.getcurrentTimeDate(1), the city follows the same
 * app, then saved, then failure order as Templet4, and both texts get EditingListenerOnlistener
 * click handling. Unlike the other templates, the image is set unscaled, either from a resource or
 * by ImageLoader.displayImage straight into the view, and no drag handling is added.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.util.SheardPreferUtils;

/**
 * 显示当前日期和城市的模板
 */
@SuppressLint("ViewConstructor")
public class Templet6 extends FrameLayout {
    Activity context;
    int resourceId = -1;
    ClientQueryMaterialDetailList detail_element;
    String saveCity = "";

    boolean checkShareBool = false;
    private final String TAG = "Templet6";

    boolean isLoadFont = false;
    /**
     * Kept as a field so that setFixedLocationText can replace the city text after construction.
     */
    TextView city;

    private App app;

    public Templet6(Activity context, int resourceId) {
        super(context);
        this.context = context;
        this.resourceId = resourceId;

        this.app = (App) context.getApplication();

        initView();
    }

    public Templet6(Activity context, ClientQueryMaterialDetailList detail_element) {
        super(context);
        this.context = context;
        this.detail_element = detail_element;

        this.app = (App) context.getApplication();

        initView();
    }

    public boolean isFixedLocation() {
        return true;
    }

    /**
     * A null text is ignored; city is assigned by initView during construction.
     */
    public void setFixedLocationText(String text) {
        if (text != null) {
            city.setText(text);
        }
    }

    private void initView() {
        View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.templet6, null);
        // The result must contain at least one ';', because index 1 is read; with no separator the
        // array has a single element and indexing it throws.
        String strarray[] = CommonUtil.getcurrentTimeDate(1).split(";");
        TextView date = (TextView) root.findViewById(R.id.templet6_date);
        isLoadFont = TempletUtil.initTextView(getContext(), date, detail_element);
        date.setText(strarray[1]);
        // The date listener gets false, where the city listener below gets true.
        date.setOnClickListener(new EditingListenerOnlistener(context, date, root, false));

        city = (TextView) root.findViewById(R.id.templet6_city);
        isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
        saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(
                context, "setCity");
        checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(
                context, "fixedBoolean");

        try {
            // Same order as Templet4: a non-empty app city, else the saved city when fixedBoolean
            // is true, else the failure string.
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

        city.setOnClickListener(new EditingListenerOnlistener(context, city, root, true));

        ImageView imagerview = (ImageView) root.findViewById(R.id.templet6_imageView);
        // A resource is set as it is; a file path is handed to displayImage, which loads into the
        // ImageView without the half-width scaling the other templates apply.
        if (resourceId != -1) {
            imagerview.setImageResource(resourceId);
        } else {
            ImageLoader
                    .getInstance()
                    .displayImage(
                            "file://" + context.getFilesDir().getAbsolutePath()
                                    + "/"
                                    + detail_element.getMaterial_watermark_url(),
                            imagerview);
        }
        addView(root);
    }
}
