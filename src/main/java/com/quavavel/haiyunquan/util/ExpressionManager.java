/*
 * Loads emoticon texts and their icon bitmaps, maps each text to its icon, and replaces matching
 * text in messages with image spans. The constructor fills the static fields in order, because
 * buildIconMap reads expressionTexts and expressionIcons, and buildPattern reads expressionTexts.
 * Each init call replaces the instance and all static data.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.quavavel.haiyunquan.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息表情管理者，作为单件，同时初始化时必须执行一次init（）
 */
public class ExpressionManager {
	public static String [] expressionTexts;
	public static String [] expressionIconNames;
	public static ArrayList expressionIcons;
	public static HashMap expressionBitmaps;
	public static ExpressionManager instance;
	private Context context;
	private Pattern pattern;
	
	private ExpressionManager(Context context){
		this.context = context;
		expressionTexts = context.getResources().getStringArray(R.array.default_expression_texts);
		expressionIconNames = context.getResources().getStringArray(R.array.default_expression_icon_names);
		expressionIcons = loadIcons(context, expressionIconNames);
		expressionBitmaps = buildIconMap();
		pattern = this.buildPattern();
	}
	
	public static ExpressionManager getInstance(){
		return instance;
	} 
	
	public static void init(Context context){
		instance = new ExpressionManager(context);
	}
	
	public static ArrayList loadIcons(Context context, String[] names){
		ArrayList result = null;
		AssetManager am  = context.getResources().getAssets();
		if(names != null && names.length > 0){
			result = new ArrayList();
			for(String name : names){
				try{
					InputStream is = am.open("expression_icon/d_"+name+".png");
					Bitmap bitmap = ExpressionManager.decodeSampled(is);
					result.add(bitmap);
					is.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public static HashMap buildIconMap(){
		HashMap<String, Bitmap> result = null;
		if(expressionTexts != null && expressionIcons != null){
			result = new HashMap<String, Bitmap>();
			for(int i=0; i < expressionTexts.length; i++){
				// Pairs text and icon by position, so expressionIcons needs at least as many
				// entries as expressionTexts.
				result.put(expressionTexts[i], (Bitmap)expressionIcons.get(i));
			}
		}
		return result;
	}
	
	private Pattern buildPattern(){
		// For texts [a] and [b] this builds (\Q[a]\E|\Q[b]\E): quote makes brackets literal, and
		// the last bar becomes the closing parenthesis. The array must not be empty, or that
		// replacement turns the lone ( into ).
		StringBuilder patternString = new  StringBuilder(expressionTexts.length*3);
		patternString.append('(');
		for(String emoticon : expressionTexts){
			patternString.append(Pattern.quote(emoticon));
			patternString.append('|');
		}
		patternString.replace(patternString.length()-1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}
	
	public CharSequence replaceWithIcons(CharSequence contents){
		SpannableStringBuilder builder = new SpannableStringBuilder(contents);
		Matcher matcher = pattern.matcher(contents);
		while(matcher.find()){
			Bitmap iconBitmap = (Bitmap)expressionBitmaps.get(matcher.group());
			// Each match scales its icon again to 50 by 50 pixels, then spans it over the matched
			// text.
			iconBitmap = ExpressionManager.scaleBitmap(iconBitmap, 50, 50);
			builder.setSpan(new ImageSpan(context, iconBitmap), 
					matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	public static Bitmap decodeSampled(InputStream is){
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, one sixteenth of the pixels.
		option.inSampleSize = 4;
		return BitmapFactory.decodeStream(is, null, option);
	}
	
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A 40 by 20 bitmap scaled to 50 by 50 gets factors 1.25 and 2.5, so the aspect ratio is
		// not kept.
		float scaleWidth = ((float)newWidth) / width;
		float scaleHeight = ((float)newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
