/*
 * Builds and shows a bottom popup for editing one caption: it previews the text in an EditText and
 * offers a font strip, a colour and shadow grid, and size and alpha sliders. Every control writes
 * straight into the shared TextEditInfo, so the object already carries the edits when the confirm
 * button passes it to TextEditListener. Font choices come from HomePageActivity.listFonts, whose
 * first entries are bundled asset fonts and whose later entries are downloaded files. Colour rows
 * are built only after the handler receives the server reply, which is added to the colours
 * already stored in the database.
 */
package com.brirefen.mengpai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.FontColorList;
import com.brirefen.mengpai.bean.TextEditInfo;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.tool.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 文字编辑添加菜单窗口
 */
public class FontPopWindow extends PopupWindow{
	/**
	 * Message code the colour query posts to the handler when its results are ready.
	 */
	final int LOAD_FONT_COLOR_FINISH = 0;
	View root,font_view_t,font_view_a,font_view_c;
	LinearLayout font_view_a_LinearLayout;
	Activity mContext;
	TextEditInfo textEditInfo;
	TextEditListener textEditListener;
	EditText  editfont;
	SeekBar fonts_sizer,fonts_alpha;

	List<FontColorList> fontColorList;
	App app;
	/**
	 * Building the object also shows it, because initView calls showAtLocation and then fills
	 * every control.
	 */
	public FontPopWindow(final Activity context,TextEditInfo textEditInfo,TextEditListener textEditListener){
		app = (App)context.getApplication();
		this.textEditListener = textEditListener;
		this.mContext = context;
		this.textEditInfo=textEditInfo;
		initView();
	}

	/**
	 * The window is sized to the full width and to its content's height. It is focusable so the
	 * EditText can take input, and it resizes for the soft keyboard.
	 */
	private void initView(){
			LayoutInflater mLayoutInflater=(LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				root = mLayoutInflater.inflate(R.layout.font_view, null);
				this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				RelativeLayout relativePreviewBg=(RelativeLayout)root.findViewById(R.id.relative_pop_preview_bg);
				// 125 out of 255 leaves the preview background about half transparent.
				relativePreviewBg.getBackground().setAlpha(125);
				this.setContentView(root);
				this.setWidth(LayoutParams.MATCH_PARENT);
				this.setHeight(LayoutParams.WRAP_CONTENT);
				this.setFocusable(true);
				ColorDrawable dw = new ColorDrawable(0x00);
				// The fully transparent drawable lets the inflated layout provide everything that
				// shows.
				this.setBackgroundDrawable(dw);
				showAtLocation(root, Gravity.BOTTOM, 0, 0);
				initFont();
	}

	public void initFont() {//初始化文字
		add_Font_A();//初始化文字版块 显示字体
		add_Font_C();//初始化文字版块	显示文字颜色
		font_view_a=root.findViewById(R.id.font_view_a);
		font_view_t=root.findViewById(R.id.font_view_t);
		font_view_c=root.findViewById(R.id.font_view_c);
		editfont = (EditText) root.findViewById(R.id.fonts_edittext);//初始化文字
		// The field is filled from textEditInfo before the watcher is added, so this first setText
		// does not trigger it.
		editfont.setText(textEditInfo.getContent());//设置
		editfont.setEnabled(textEditInfo.isEditText());//设置是否可编辑
		editfont.setTextColor(textEditInfo.getWordColor());//设置演示图片的字体颜色
		editfont.setShadowLayer(20f, 0f, 0f, textEditInfo.getShadowColor());//设置演示图片的字体阴影
		editfont.setTypeface(textEditInfo.getTypeface());//设置字体
		// The caret goes to the end of the content. This relies on getContent() returning a
		// non-null string.
		editfont.setSelection(textEditInfo.getContent().length());//光标设置在最后
		editfont.setTextSize(textEditInfo.getSize());//设置字体大小
		editfont.addTextChangedListener(new EditTextWatcher());
		ImageView comit = (ImageView)root.findViewById(R.id.fonts_comit);
		comit.setOnClickListener(new fontClickListener());
		RadioGroup m_RadioGroup = (RadioGroup) root.findViewById(R.id.fonts_menu);
		// The three radio buttons switch between the font, text and colour panels, and only one
		// panel is visible at a time.
		m_RadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.fonts_a:
					font_view_t.setVisibility(View.GONE);
					font_view_c.setVisibility(View.GONE);
					font_view_a.setVisibility(View.VISIBLE);
  					break;
				case R.id.fonts_t:
					font_view_t.setVisibility(View.VISIBLE);
					font_view_a.setVisibility(View.GONE);
					font_view_c.setVisibility(View.GONE);
					break;
				case R.id.fonts_c:
					font_view_t.setVisibility(View.GONE);
					font_view_a.setVisibility(View.GONE);
					font_view_c.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		fonts_sizer =(SeekBar) root.findViewById(R.id.fonts_size);//设置字体控件
		fonts_sizer.setOnSeekBarChangeListener(new SeekBarChangeListener(R.id.fonts_size));
		fonts_alpha =(SeekBar)root.findViewById(R.id.fonts_alpha);//设置透明度控件
		fonts_alpha.setOnSeekBarChangeListener(new SeekBarChangeListener(R.id.fonts_alpha));
		ImageView close =(ImageView) root.findViewById(R.id.fonts_close);//设置关闭控件
		close.setOnClickListener(new fontClickListener());
	 }
	/**
	 * The stored colours load synchronously. The server query then answers through the handler,
	 * and the grid is built there.
	 */
	private void add_Font_C() {//初始化文字颜色
		fontColorList=MeterialDeatailDataOperation.queryFontTable(mContext);//查找数据库中字体颜色
		MyLog.toLog("光晕"+fontColorList.size());
		TestSendActivity.getClientQueryFontColor(handler);
	}
	public void initFontColor() { //初始化字体颜色和阴影
		LinearLayout font_view_c_LinearLayout = (LinearLayout) root.findViewById(R.id.font_view_c_LinearLayout);
		View children;
		int num =fontColorList.size();
		TextView english,china;
			// Each row holds two swatches, entries i and i+1, so i advances by two per pass. For
			// num = 5 the rows are (0,1), (2,3) and (4 with its right slot hidden).
			for (int i = 0; i < num; i++) {
				children= mContext.getLayoutInflater().inflate(R.layout.font_view_c_item, null);
				english = (TextView) children.findViewById(R.id.font_view_item_english);
					english.setText("萌拍");
					english.setTextSize(20);
					english.setShadowLayer(20f, 0f, 0f, Color.parseColor(fontColorList.get(i).getShadowColor()));
					english.setTextColor(Color.parseColor(fontColorList.get(i).getWordColor()));
					english.setOnClickListener(new fontColorClickListener(i));
					china = (TextView) children.findViewById(R.id.font_view_item_china);
					if(i+1<num){
					china.setText("萌拍");
					china.setTextSize(20);
					china.setTextColor(Color.parseColor(fontColorList.get(i+1).getWordColor()));
					MyLog.toLog("颜色值："+fontColorList.get(i+1).getShadowColor());
					china.setShadowLayer(20f, 0f, 0f, Color.parseColor(fontColorList.get(i+1).getShadowColor()));
					china.setOnClickListener(new fontColorClickListener(i+1));
					}else{
						china.setVisibility(View.GONE);
					}
					font_view_c_LinearLayout.addView(children);
					i++;
			}
	}

	@SuppressWarnings("deprecation")
	public void add_Font_A() {//初始化文字图片
		font_view_a_LinearLayout = (LinearLayout) root.findViewById(R.id.font_view_a_LinearLayout);
		View children;
		ImageView fontImage;
		String imagePath;
		Bitmap bitmap = null;
		int size = HomePageActivity.listFonts.size();//字库数量
		for (int i = 0; i < size; i++) {
			children= mContext.getLayoutInflater().inflate(R.layout.font_view_a_item, null);
			fontImage = (ImageView) children.findViewById(R.id.font_view_item_image);
			imagePath = HomePageActivity.listFonts.get(i).getFontNameIcon();//初始化小图
		if(imagePath.indexOf("/") == -1){
			AssetManager asm = mContext.getAssets();
			InputStream is;
			try {
				is = asm.open(imagePath);
				bitmap= BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			bitmap = BitmapFactory.decodeFile(imagePath);
		}
			fontImage.setImageBitmap(bitmap);
			// The listener keeps the list index, which fontClickListener uses to pick the
			// typeface.
			children.setOnClickListener(new fontClickListener(i));
			font_view_a_LinearLayout.addView(children);
		}
		ImageView more = new ImageView(mContext);
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The handler is registered with App before FontLibActivity opens, so a message
				// with code 2333 sent to it can rebuild this strip.
				app.setFonthandler(handler);
				Intent gotoFontLibActivity = new Intent(mContext,FontLibActivity.class);
				mContext.startActivity(gotoFontLibActivity);
			}
		});
		more.setImageResource(R.drawable.font_more);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		font_view_a_LinearLayout.addView(more, params);
	}

	public interface TextEditListener{
			public void getTextEditInfo(TextEditInfo textEditInfo);
	}
	/**
	 * Runs on the thread that created the popup, so the server reply can safely touch views here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case LOAD_FONT_COLOR_FINISH:
				// A null result still builds the grid from the database colours alone.
				if (null != msg.obj) {
					@SuppressWarnings("unchecked")
					List<FontColorList> tempFontColorList = (List<FontColorList>) msg.obj;
					fontColorList.addAll(tempFontColorList);
				}
				initFontColor();
				break;
			// Clears the strip and rebuilds it from the current listFonts, "more" button included.
			case 2333:
				font_view_a_LinearLayout.removeAllViews();
				add_Font_A();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * One class serves the close button, the confirm button and the font icons, and it tells them
	 * apart by view id. Font icons fall through to the default branch, which needs a position
	 * other than -1.
	 */
	public class fontClickListener implements OnClickListener{
			int positon=-1;
			public fontClickListener(){
			}
			public fontClickListener(int positon){
				this.positon=positon;
			}
			@Override
			public void onClick(View view) {
				Typeface typeFace;
				switch(view.getId()){
				case R.id.fonts_close:
					dismiss();
					break;
				case R.id.fonts_comit:
					// Confirm passes the same TextEditInfo instance that every control has been
					// editing. Close only dismisses, and edits already written to that object stay
					// there.
					textEditListener.getTextEditInfo(textEditInfo);
					dismiss();
					break;
				default:
					if(positon!=-1){
						int loacalNum = HomePageActivity.fontFileUrls.length;
						MyLog.toLog("文字路径："+HomePageActivity.listFonts.get(positon).getFontFileUrl());
						// Indexes below the bundled count load from assets, and higher ones from a
						// file path. With 4 bundled fonts, position 5 loads a downloaded file.
						if(positon<loacalNum){
							typeFace = Typeface.createFromAsset(mContext.getAssets(),HomePageActivity.listFonts.get(positon).getFontFileUrl());
						}else{
							typeFace = Typeface.createFromFile(HomePageActivity.listFonts.get(positon).getFontFileUrl());
						}
						editfont.setTypeface(typeFace);
						textEditInfo.setTypeface(typeFace);
					}
					break;
				}
			}
	}
	public class fontColorClickListener implements OnClickListener{
		int position;
		public fontColorClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View view) {
			FontColorList temp = fontColorList.get(position);
			if(temp!=null){
				int colorShadowRanColor =Color.parseColor(temp.getShadowColor());
				int colorWordRanColor = Color.parseColor(temp.getWordColor());
				editfont.setTextColor(colorWordRanColor);
				// The shadow preview is applied only on Jelly Bean or later. The shadow colour is
				// still saved on every version.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
					editfont.setShadowLayer(20f, 0f, 0f, colorShadowRanColor);
				textEditInfo.setShadowColor(colorShadowRanColor);
	 			textEditInfo.setWordColor(colorWordRanColor);
			}
		}
	}
	public class SeekBarChangeListener implements OnSeekBarChangeListener{
			 int viewID;
			 public SeekBarChangeListener(int viewID){
				 this.viewID=viewID;
			 }
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) {
					switch(viewID){
					case R.id.fonts_size:
							// The slider's progress is offset by 20, so progress 0 gives size 20
							// and progress 30 gives 50.
							editfont.setTextSize(progress+20);
							textEditInfo.setSize(progress+20);
							break;
					case R.id.fonts_alpha:
							// Progress becomes the top alpha byte and keeps the word colour's RGB
							// bits. For progress 128 and word colour 0xFF336699 the result is
							// 0x80336699.
							int selectColor=(progress<<24)|(textEditInfo.getWordColor()&0xffffff);
							editfont.setTextColor(selectColor);
							textEditInfo.setColor(selectColor);
							textEditInfo.setAlph(progress);
							break;
					}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
	}
	public class EditTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Copies the whole field into textEditInfo on every keystroke, so the content is
			// current whenever confirm is pressed.
			textEditInfo.setContent(editfont.getText().toString());
		}
	}
}
