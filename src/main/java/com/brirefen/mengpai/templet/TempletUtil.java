/*
 * Turns material detail elements into template views and reads state back from those views later.
 * getGroupViewByGroupId filters a list of elements by group id and passes each match to
 * getModelView. getModelView picks a Templet class and variant from the element's mould number and
 * builds the view either from a drawable resource id or from the element itself. Every view built
 * is recorded by mould number in the static pageItems list, which all callers share.
 * getCurrentView takes a built view and its mould number, reads the view's fixed-location flag
 * and, for some templates, writes new location text into it; initTextView styles a TextView from
 * an element using the font list held by HomePageActivity.
 */
package com.brirefen.mengpai.templet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and the only state is pageItems. The mould-number strings in getModelView
 * and getCurrentView must stay identical, since a view is only queried when both its mould number
 * and its class agree.
 */
public class TempletUtil {
    /**
     * Mould numbers of every view built by getModelView, in build order.
     */
    public static List<String> pageItems = new ArrayList<String>();
    /**
     * Applies colour, text and font from the element to textView and returns true only when a font
     * was found and applied. A null element leaves the view unchanged and returns false. A false
     * result does not mean nothing was applied, because colour and text are set before the font
     * step.
     */
    public static Boolean initTextView(Context context,TextView textView,ClientQueryMaterialDetailList detail_element){
        if (detail_element!=null){
            String text_color=detail_element.getText_color();
            // The colour is skipped when null or empty.
            if (text_color!=null&&!text_color.equals("")){
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for a string it cannot parse; nothing here catches it.
                textView.setTextColor(Color.parseColor(text_color));
            }
            String text=detail_element.getText();
            // Only null falls back to the fixed placeholder text below; an empty string is set as
            // is and leaves the view blank.
            if (text!=null){
                textView.setText(text);
            }else{
                textView.setText("自定义文字");
            }
            String font_id=detail_element.getText_font();
            // Without a font id the method ends at the final return false, with colour and text
            // already applied.
            if (font_id!=null&&!font_id.equals("")){
                // HomePageActivity.listFonts is a shared static list, so it must be filled before
                // this runs. The first font whose id equals font_id decides the result, and later
                // entries are not checked.
                for (Font font:HomePageActivity.listFonts){
                    if(font_id.equals(font.getFontId())){
                        // A path starting with "/" is read as an absolute file, e.g.
                        // "/sdcard/x.ttf". Anything else, e.g. "fonts/x.ttf", is read from the
                        // app's assets folder.
                        Typeface typeFace =
                                font.getFontFileUrl().startsWith("/") ? Typeface.createFromFile(font.getFontFileUrl()) : Typeface.createFromAsset(context.getAssets(), font.getFontFileUrl());
                        // This null check decides the result: a usable typeface gives true,
                        // otherwise the method returns false at once without trying another font
                        // entry.
                        if (typeFace!=null){
                            textView.setTypeface(typeFace);
                            // The typeface is set before returning, so a true result always means
                            // the view's typeface changed.
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        // Reached for a null element, a missing or empty font id, or an id with no match in the
        // font list.
        return false;
    }
    /**
     * 根据每组的id.将每个组分别生成模板
     * */
    public static List<View> getGroupViewByGroupId(final Activity activity,String material_group_id,
                                                   List<ClientQueryMaterialDetailList> materialDetailList){
        // Collects views for elements whose group id equals material_group_id, keeping the order
        // of materialDetailList; an empty input list or no match returns an empty list.
        List<View> currentView=new ArrayList<View>();
        for (ClientQueryMaterialDetailList detail_element:materialDetailList){
            // material_group_id must be non-null because equals is called on it; an element with a
            // null group id simply does not match.
            if(material_group_id.equals(detail_element.getMaterial_group_id())){
                // getModelView returns null for an unknown mould number and that null is added as
                // is, so the returned list can hold null entries. Each successful build also
                // appends to pageItems.
                currentView.add(getModelView(activity,detail_element));
            }
        }
        // A new list is made on each call; pageItems is the only shared state this method changes,
        // through getModelView.
        return currentView;
    }
    /**
     * Builds one template view from the element's mould number such as "3-4". An unknown mould
     * number returns null and adds nothing to pageItems, so callers must handle a null view.
     */
    public static View getModelView(Activity activity,ClientQueryMaterialDetailList detail_element){
        View view=null;
        // material_mould_num is compared with equals, so it must be non-null. For every branch
        // except "20-0", material_watermark_url must be non-null too, since indexOf is called on
        // it.
        String material_mould_num=detail_element.getMaterial_mould_num();
        // The watermark string selects how a template is built: with a slash it names a drawable,
        // without one the element itself is passed on.
        String material_watermark_url=detail_element.getMaterial_watermark_url();

        // Both are only filled and used inside a slash branch.
        String no_material_watermark_url;
        int resID;
        // Each branch follows one pattern: choose the Templet class, build it from a resource id
        // or from the element, then record the mould number. The text before the dash picks the
        // class; the number after it, when not 0, is passed as a variant argument.
        if (material_mould_num.equals("1-0")){
            //为水印取消/  防止找不到id
            if (material_watermark_url.indexOf("/")!=-1) {
            // replace removes every slash, not only the first, so "water/mark" and "/watermark"
            // both become "watermark", which is then used as a drawable name.
            no_material_watermark_url=material_watermark_url.replace("/","");
            // getIdentifier looks the name up among drawables in the app's own package and returns
            // 0 when there is no such drawable; that 0 is passed to the constructor as it is.
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                // This constructor receives only the resource id, so none of the element's other
                // fields reach the view in this case.
                view=new Templet1(activity,resID);
            }else{
                // Without a slash the whole element is handed over and the template reads what it
                // needs from it.
                view=new Templet1(activity,detail_element);
            }
            // pageItems gets one entry per view built, in build order.
            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("2-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet2(activity,resID);
            }else{
                view=new Templet2(activity,detail_element);
            }
            // Because the static list is shared across calls, its indexes line up with one group's
            // returned list only if it started empty and no null view was returned.
            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-1")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,1,resID);
            }else{
                view=new Templet3(activity,1,detail_element);
            }
            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-2")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,2,resID);
            }else{
                view=new Templet3(activity,2,detail_element);
            }
            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-3")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,3,resID);
            }else{
                view=new Templet3(activity,3,detail_element);
            }
            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-4")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                // For "3-4" with watermark "wm/1", the name becomes "wm1" and the view is
                // Templet3(activity, 4, that resource id). With watermark "wm1" it is
                // Templet3(activity, 4, detail_element).
                view=new Templet3(activity,4,resID);
            }else{
                view=new Templet3(activity,4,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-5")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,5,resID);
            }else{
                view=new Templet3(activity,5,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-6")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,6,resID);
            }else{
                view=new Templet3(activity,6,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-7")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,7,resID);
            }else{
                view=new Templet3(activity,7,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-8")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,8,resID);
            }else{
                view=new Templet3(activity,8,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-9")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,9,resID);
            }else{
                view=new Templet3(activity,9,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("3-10")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet3(activity,10,resID);
            }else{
                view=new Templet3(activity,10,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("4-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet4(activity,resID);
            }else{
                view=new Templet4(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("5-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet5(activity,resID);
            }else{
                view=new Templet5(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("6-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet6(activity,resID);
            }else{
                view=new Templet6(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("7-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet7(activity,resID);
            }else{
                view=new Templet7(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }
        else if(material_mould_num.equals("8-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet8(activity,resID);
            }else{
                view=new Templet8(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }
        else if(material_mould_num.equals("9-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
                view=new Templet9(activity,resID);
            }else{
                view=new Templet9(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("10-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet10(activity,resID);
            }else{
                view=new Templet10(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("11-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet11(activity,resID);
            }else{
                view=new Templet11(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("12-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet12(activity,resID);
            }else{
                view=new Templet12(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("13-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet13(activity,resID);
            }else{
                view=new Templet13(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("14-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet14(activity,resID);
            }else{
                view=new Templet14(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("15-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet15(activity,resID);
            }else{
                view=new Templet15(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("16-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet16(activity,resID);
            }else{
                view=new Templet16(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("17-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet17(activity,resID);
            }else{
                view=new Templet17(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("18-0")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet18(activity,resID);
            }else{
                view=new Templet18(activity,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("19-1")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet19(activity,1,resID);
            }else{
                view=new Templet19(activity,1,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("19-2")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet19(activity,2,resID);
            }else{
                view=new Templet19(activity,2,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("19-3")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet19(activity,3,resID);
            }else{
                view=new Templet19(activity,3,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("19-4")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet19(activity,4,resID);
            }else{
                view=new Templet19(activity,4,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("19-5")){
            if (material_watermark_url.indexOf("/")!=-1) {
            no_material_watermark_url=material_watermark_url.replace("/","");
            resID = activity.getResources().getIdentifier(no_material_watermark_url, "drawable", "com.brirefen.mengpai");
            view=new Templet19(activity,5,resID);
            }else{
                view=new Templet19(activity,5,detail_element);
            }

            pageItems.add(material_mould_num);
        }else if(material_mould_num.equals("20-0")){
            view=new Templet20(activity,detail_element);
            pageItems.add(material_mould_num);
        }
        // Returns the built view or null; nothing here attaches it to a parent, so the caller
        // places it.
        return view;
    }
    /**
     * Returns the fixed-location flag of the view when the mould number matches its template
     * class, and false otherwise. This includes a mismatched class or a null view.
     */
    public static boolean getCurrentView(String material_mould_num,View currentView,boolean isPositionChange,String fixedLoactionText){
        // Starts false so that any mould number or view that no branch accepts yields false.
        boolean isClickable=false;
        // Each branch needs the exact mould number and the matching class. Only the class is
        // checked, not the variant, so a view built for "3-2" still matches when queried with
        // "3-5".
        if (material_mould_num.equals("1-0")&&currentView instanceof Templet1){
            Templet1 templet=(Templet1)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("2-0")&&currentView instanceof Templet2){
            Templet2 templet=(Templet2)currentView;
            isClickable=templet.isFixedLocation();
            // The text is written whatever the flag value is, so a view whose flag is false still
            // receives it when isPositionChange is true.
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("3-1")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-2")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-3")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-4")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-5")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-6")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-7")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-8")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-9")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("3-10")&&currentView instanceof Templet3){
            Templet3 templet=(Templet3)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("4-0")&&currentView instanceof Templet4){
            Templet4 templet=(Templet4)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("5-0")&&currentView instanceof Templet5){
            // Templet5 reports only the flag and takes no location text.
            Templet5 templet=(Templet5)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("6-0")&&currentView instanceof Templet6){
            Templet6 templet=(Templet6)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("7-0")&&currentView instanceof Templet7){
            Templet7 templet=(Templet7)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("8-0")&&currentView instanceof Templet8){
            Templet8 templet=(Templet8)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("9-0")&&currentView instanceof Templet9){
            Templet9 templet=(Templet9)currentView;
            isClickable=templet.isFixedLocation();
        }
        else if(material_mould_num.equals("10-0")&&currentView instanceof Templet10){
            Templet10 templet=(Templet10)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }
        else if(material_mould_num.equals("11-0")&&currentView instanceof Templet11){
            Templet11 templet=(Templet11)currentView;
            isClickable=templet.isFixedLocation();
        }
        else if(material_mould_num.equals("12-0")&&currentView instanceof Templet12){
            Templet12 templet=(Templet12)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }
        else if(material_mould_num.equals("13-0")&&currentView instanceof Templet13){
            Templet13 templet=(Templet13)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("14-0")&&currentView instanceof Templet14){
            Templet14 templet=(Templet14)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("15-0")&&currentView instanceof Templet15){
            Templet15 templet=(Templet15)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("16-0")&&currentView instanceof Templet16){
            Templet16 templet=(Templet16)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("17-0")&&currentView instanceof Templet17){
            Templet17 templet=(Templet17)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("18-0")&&currentView instanceof Templet18){
            Templet18 templet=(Templet18)currentView;
            isClickable=templet.isFixedLocation();
        }else if(material_mould_num.equals("19-1")&&currentView instanceof Templet19){
            Templet19 templet=(Templet19)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("19-2")&&currentView instanceof Templet19){
            Templet19 templet=(Templet19)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("19-3")&&currentView instanceof Templet19){
            Templet19 templet=(Templet19)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("19-4")&&currentView instanceof Templet19){
            Templet19 templet=(Templet19)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("19-5")&&currentView instanceof Templet19){
            Templet19 templet=(Templet19)currentView;
            isClickable=templet.isFixedLocation();
            if (isPositionChange){
                templet.setFixedLocationText(fixedLoactionText);
            }
        }else if(material_mould_num.equals("20-0")&&currentView instanceof Templet20){
            Templet20 templet=(Templet20)currentView;
            isClickable=templet.isFixedLocation();
        }
        // When isPositionChange is false, no setter is called on the view and only the flag is
        // read.
        return isClickable;
    }
}
