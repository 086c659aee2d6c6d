/*
 * Shows a swipeable intro made of four images, with a row of indicator dots that tracks the
 * selected page. The page listener keeps the current index and a dragging flag. When the user
 * drags again while already on the last page, go2WelcomePage runs its one-time first-run work: it
 * stores false through StatisticInfoFile.setIsInstall, seeds the local tables with default
 * material series, groups, details and font colours, starts StatisticService, opens
 * HomePageActivity and finishes. Lifecycle callbacks report resume, pause and stop to the
 * TestinAgent and MobclickAgent analytics agents.
 */
package com.brirefen.mengpai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.GuideAdapter;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.server.StatisticService;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.widget.CustomViewPage;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 引导页面
 * GuideActivity
 */
public class GuideActivity extends Activity {
    /**
     * Page label passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls are
     * matched under the same name.
     */
    private final String mPageName = "GuideActivity";
    /**
     * One dot per guide image, filled by initView in page order, so a pager position can be used
     * directly as an index into this list.
     */
    List<ImageView> pointViews = new ArrayList<ImageView>();
    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING. onPageScrolled reads it to tell a
     * real user drag apart from programmatic or settling scrolls.
     */
    private boolean isScrolling = false;
    /**
     * Index of the selected page, updated in onPageSelected. It starts at 0 to match the pager's
     * first page.
     */
    int currentNum = 0;

    /**
     * Drawables for the pages. The length, four here, sets both the number of pages and the number
     * of dots, and the last index (3) is the page that can lead to the exit.
     */
    int[] guideImage = new int[]{R.drawable.
            guide01, R.drawable.guide02, R.drawable.guide03,
            R.drawable.guide04
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView looks up guide_point and
        // guide_viewPager with findViewById and would get null otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        TestinAgent.init(this);
        initView();
    }

    /**
     * Marks one dot as selected. Every dot's image is first reset to guide_point1, then the dot at
     * position is set to guide_point2. Position must be between 0 and pointViews.size() - 1, or
     * get throws IndexOutOfBoundsException.
     */
    private void changePoint(int position) {
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setImageResource(R.drawable.guide_point1);
        }
        pointViews.get(position).setImageResource(R.drawable.guide_point2);
    }

    /**
     * Builds the dots, then attaches the adapter and the page listener. The listener is the only
     * place that updates currentNum and isScrolling.
     */
    private void initView() {
        LinearLayout pointLinear = (LinearLayout) findViewById(R.id.guide_point);
        // Alpha 0 makes the dot row's background fully transparent, so the page image shows behind
        // the dots.
        pointLinear.setBackgroundColor(Color.argb(0, 0, 0, 0));
        int len = guideImage.length;
        // Each dot gets guide_point1 as its background. Selection is shown by the image resource
        // drawn over it, which is what changePoint switches.
        for (int i = 0; i < len; i++) {
            ImageView pointView = new ImageView(this);
            pointView.setBackgroundResource(R.drawable.guide_point1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the gap between dots is 10 px on any screen
            // density.
            lp.rightMargin = 10;
            pointViews.add(pointView);
            pointLinear.addView(pointView, lp);
        }
        // The pager starts on page 0 and onPageSelected is not called for that first page, so the
        // first dot is marked selected here by hand. This requires guideImage to have at least one
        // entry.
        pointViews.get(0).setImageResource(R.drawable.guide_point2);
        // 设置自定义PageAdapter
        CustomViewPage cutViewPager = (CustomViewPage) findViewById(R.id.guide_viewPager);
        // The adapter receives the same guideImage array used to count the dots. This keeps the
        // pages and the dots the same in number.
        GuideAdapter pageAdapter = new GuideAdapter(getApplicationContext(), guideImage);
        cutViewPager.setAdapter(pageAdapter);
        cutViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // changePoint runs before currentNum is stored. Both use the same position, so the
                // order between them makes no difference.
                changePoint(position);
                currentNum = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // All three conditions must hold together. Example with four images: the user is
                // on page 3 (currentNum == 3 == size - 1) and pulls further toward a page that
                // does not exist. The pager stays put, so positionOffsetPixels stays 0 while the
                // state is DRAGGING. Dragging on pages 0 to 2 fails the currentNum check, and
                // settling fails the isScrolling check.
                if (isScrolling && (currentNum == pointViews.size() - 1) && positionOffsetPixels == 0) {
                    go2WelcomePage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle and settling both clear the flag, so only a finger-driven drag can lead to
                // the exit check.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }
        });
    }

    /**
     * Starts true for each new activity instance. Only go2WelcomePage reads it and clears it.
     */
    private boolean isExcute = true;

    private void go2WelcomePage() {
        // onPageScrolled can fire many times during one drag, so go2WelcomePage may run more than
        // once before finish() takes effect. This flag makes the first-run setup, the service start
        // and the home-page launch happen only once per activity instance.
        if (isExcute) {
            // StatisticInfoFile is created with the application context, not this activity. The
            // activity finishes a few lines below.
            StatisticInfoFile share = new StatisticInfoFile(getApplicationContext());
            share.setIsInstall(false);
            // The default material rows are inserted before the font colours, and both inserts
            // finish before the service starts or the home page opens. They run on the calling UI
            // thread.
            insertDefaultMaterial(getApplicationContext());
            insertDefaultFontColor(getApplicationContext());
            // The flag is cleared after the inserts have finished. A second drag callback that
            // arrives before finish() takes effect then skips the whole block, including
            // startService and startActivity.
            isExcute = false;
            Intent service = new Intent(GuideActivity.this, StatisticService.class);
            startService(service);
            Intent welcomePage = new Intent(this, HomePageActivity.class);
            startActivity(welcomePage);
            // finish() removes the guide from the back stack, so pressing Back on the home page
            // does not return to it.
            this.finish();
        }
    }

    private void insertDefaultMaterial(Context context) {

        // The third SeriesGroup argument in the three calls here (20, 32 and 25) equals the
        // material_group_id of one MeterialGroup row inserted below. This links each series to a
        // group.
        SeriesGroup seriesGroup1 = new SeriesGroup("1", "爱情", "20");
        MeterialDeatailDataOperation.insertSeries(this, seriesGroup1);
        SeriesGroup seriesGroup3 = new SeriesGroup("3", "个性", "32");
        MeterialDeatailDataOperation.insertSeries(this, seriesGroup3);
        SeriesGroup seriesGroup7 = new SeriesGroup("10", "节日", "25");
        MeterialDeatailDataOperation.insertSeries(this, seriesGroup7);

        Log.i("LOG", "first open App insert default material");
        // The column names for MeterialGroup. Each contents array below gives one value for each
        // of these columns, in the same order.
        String[] titlesArray = {"material_group_id", "group_name", "material_group_urls",
                "material_detail_ids"};

        // Group 20. The url list and the detail id list run in the same order: the first path ends
        // in 187 and the first id is 187, and so on for all six entries. Every id listed here has
        // its own MeterialDeatail row below that carries material_group_id 20.
        String[] contentsArray1 = {"20", "暧昧", "/group_20_pre_187," +
                "/group_20_pre_190," +
                "/group_20_pre_188," +
                "/group_20_pre_186," +
                "/group_20_pre_191," +
                "/group_20_pre_189", "187,190,188,186,191,189"};
        MeterialDeatailDataOperation
                .insert(context, "MeterialGroup", titlesArray, contentsArray1);

        String[] titlesArray2 = {"material_group_id", "group_name", "material_group_urls",
                "material_detail_ids"};
        // Group 32 lists seven paths and seven ids, 239 to 245 in the order shown. They match the
        // seven detail rows below whose last value is 32.
        String[] contentsArray2 = {"32", "一笔荒芜", "/group_32_pre_244," +
                "/group_32_pre_242," +
                "/group_32_pre_240," +
                "/group_32_pre_245," +
                "/group_32_pre_243," +
                "/group_32_pre_241," +
                "/group_32_pre_239", "244,242,240,245,243,241,239"};
        MeterialDeatailDataOperation
                .insert(context, "MeterialGroup", titlesArray2, contentsArray2);
        String[] titlesArray3 = {"material_group_id", "group_name", "material_group_urls",
                "material_detail_ids"};
        // Group 25 lists twelve paths and ids (218 to 224 and 263 to 267). They match the twelve
        // detail rows below whose last value is 25.
        String[] contentsArray3 = {"25", "2015萌系日历", "/group_25_pre_219," +
                "/group_25_pre_224," +
                "/group_25_pre_267," +
                "/group_25_pre_222," +
                "/group_25_pre_265," +
                "/group_25_pre_220," +
                "/group_25_pre_263," +
                "/group_25_pre_218," +
                "/group_25_pre_223," +
                "/group_25_pre_266," +
                "/group_25_pre_221," +
                "/group_25_pre_264", "219,224,267,222,265,220,263,218,223,266,221,264"};
        MeterialDeatailDataOperation
                .insert(context, "MeterialGroup", titlesArray3, contentsArray3);


        // Each detail row uses the same ten columns. Only material_detail_id, the watermark path
        // "/detial_m" followed by that id, and the final material_group_id change from row to row.
        // The other columns hold the same values in every row, with text_font passed as null and
        // content_font and text_color as empty strings.
        String[] detail1Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        // Rows for group 20 cover detail ids 186 to 191. Together with 7 rows for group 32 and 12
        // for group 25, that makes 25 detail rows in all.
        String[] detail1value = {"0", "0", "", "186", "/detial_m186", "0", "1-0", null, "", "20"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail1Title, detail1value);
        String[] detail2Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail2value = {"0", "0", "", "187", "/detial_m187", "0", "1-0", null, "", "20"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail2Title, detail2value);
        String[] detail3Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail3value = {"0", "0", "", "188", "/detial_m188", "0", "1-0", null, "", "20"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail3Title, detail3value);
        String[] detail4Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail4value = {"0", "0", "", "189", "/detial_m189", "0", "1-0", null, "", "20"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail4Title, detail4value);
        String[] detail5Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail5value = {"0", "0", "", "190", "/detial_m190", "0", "1-0", null, "", "20"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail5Title, detail5value);
        String[] detail6Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail6value = {"0", "0", "", "191", "/detial_m191", "0", "1-0", null, "", "20"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail6Title, detail6value);

        // The group 32 rows are not inserted in id order (242, 243, 239, 240, 241, 244, 245). Each
        // row stands on its own, so the set of ids is what has to match the group's id list.
        String[] detail10Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail10value = {"0", "0", "", "242", "/detial_m242", "0", "1-0", null, "", "32"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail10Title, detail10value);

        String[] detail11Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail11value = {"0", "0", "", "243", "/detial_m243", "0", "1-0", null, "", "32"};
        MeterialDeatailDataOperation
                .insert(context, "MeterialDeatail", detail11Title, detail11value);
        String[] detail7Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail7value = {"0", "0", "", "239", "/detial_m239", "0", "1-0", null, "", "32"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail7Title, detail7value);
        String[] detail8Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail8value = {"0", "0", "", "240", "/detial_m240", "0", "1-0", null, "", "32"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail8Title, detail8value);
        String[] detail9Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail9value = {"0", "0", "", "241", "/detial_m241", "0", "1-0", null, "", "32"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail9Title, detail9value);
        String[] detail12Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail12value = {"0", "0", "", "244", "/detial_m244", "0", "1-0", null, "", "32"};
        MeterialDeatailDataOperation
                .insert(context, "MeterialDeatail", detail12Title, detail12value);
        String[] detail13Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail13value = {"0", "0", "", "245", "/detial_m245", "0", "1-0", null, "", "32"};
        MeterialDeatailDataOperation
                .insert(context, "MeterialDeatail", detail13Title, detail13value);

        // The group 25 rows run in id order from 218 to 224 and then 263 to 267, which is the same
        // set as the twelve ids in group 25's list.
        String[] detail14Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail14value = {"0", "0", "", "218", "/detial_m218", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation
                .insert(context, "MeterialDeatail", detail14Title, detail14value);
        String[] detail15Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail15value = {"0", "0", "", "219", "/detial_m219", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail15Title, detail15value);
        String[] detail16Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail16value = {"0", "0", "", "220", "/detial_m220", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail16Title, detail16value);
        String[] detail17Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail17value = {"0", "0", "", "221", "/detial_m221", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail17Title, detail17value);
        String[] detail18Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail18value = {"0", "0", "", "222", "/detial_m222", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail18Title, detail18value);
        String[] detail19Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail19value = {"0", "0", "", "223", "/detial_m223", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail19Title, detail19value);
        String[] detail20Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail20value = {"0", "0", "", "224", "/detial_m224", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail20Title, detail20value);
        String[] detail21Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail21value = {"0", "0", "", "263", "/detial_m263", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail21Title, detail21value);
        String[] detail22Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail22value = {"0", "0", "", "264", "/detial_m264", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail22Title, detail22value);
        String[] detail23Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail23value = {"0", "0", "", "265", "/detial_m265", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail23Title, detail23value);
        String[] detail24Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail24value = {"0", "0", "", "266", "/detial_m266", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail24Title, detail24value);
        String[] detail25Title = {"is_drag", "is_draw", "content_font", "material_detail_id", "material_watermark_url",
                "is_gyrate", "material_mould_num", "text_font", "text_color", "material_group_id"};
        String[] detail25value = {"0", "0", "", "267", "/detial_m267", "0", "1-0", null, "", "25"};
        MeterialDeatailDataOperation.insert(context, "MeterialDeatail", detail25Title, detail25value);

    }

    /**
     * Fills FontTable with 14 colour pairs. fontColor uses six-digit #RRGGBB strings and
     * shadowColor uses eight-digit #AARRGGBB strings with alpha ff. The two arrays are read by the
     * same index, so they must stay the same length.
     */
    private void insertDefaultFontColor(Context context) {
        String[] fontColor = {"#eefee1", "#eefee1", "#ffd4ff", "#d4ffd4", "#fedfcb", "#d8f4ee", "#d8e0f4",
                "#f7eeef", "#b74500", "#ffbb00", "#fefa25", "#f5f8fd", "#ffe473", "#ff758c"};
        String[] shadowColor = {"#fffcc37c", "#ffa901cd", "#ffed04f5", "#ff78e178", "#fff68c1e", "#ff43a08d", "#ff425a96",
                "#ffee246e", "#ffffedc9", "#ffc04a00", "#ffcdbafc", "#ff44a7fe", "#ffff5838", "#fffbf0de"};
        String[] fontColorTitle = {"font_color_id", "font_color", "shadow_color"};
        // font_color_id is the loop index turned into a string, so the rows get ids "0" to "13".
        // For example, i = 2 inserts {"2", "#ffd4ff", "#ffed04f5"}.
        for (int i = 0; i < fontColor.length; i++) {
            String[] fontColorValues = {i + "", fontColor[i], shadowColor[i]};
            MeterialDeatailDataOperation.insert(context, "FontTable", fontColorTitle, fontColorValues);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop is reported through the application context, the same context passed to
        // TestinAgent.onResume, so both calls refer to one context.
        TestinAgent.onStop(getApplicationContext());
    }

    /**
     * 1.在每个页面的onResume函数中调用TestinAgent.onResume(context)</br> 2
     * .在每个页面的onStop函数中调用TestinAgent.onStop(context)</br>
     */
    @Override
    public void onResume() {
        super.onResume();
        TestinAgent.onResume(getApplicationContext());
        // Page start and MobclickAgent.onResume are paired with onPageEnd and onPause in onPause,
        // all under the same mPageName.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd is called before MobclickAgent.onPause, the reverse of the order used in
        // onResume, so the page time is closed before the session pauses.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
