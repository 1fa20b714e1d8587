/*
 * Process-wide settings kept in the setting preferences: a data-saving flag that gates image
 * downloads off Wi-Fi, and the article text size, saved as its title string and mapped to a
 * WebView TextSize through two parallel lists.
 */
package com.quavivik.news.fragment.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;

import com.quavivik.news.utils.NetWorkUtils;

import java.util.ArrayList;

public class SettingUtils {
	private Context mContext;
	private SharedPreferences sp;
	private static SettingUtils instance;

	/**
	 * Index i of this list pairs with index i of textSizeTitleList, so the two lists must be kept
	 * in the same order.
	 */
	public static ArrayList<WebSettings.TextSize> textSizesList = new ArrayList<TextSize>();
	public static ArrayList<String> textSizeTitleList = new ArrayList<String>();
	static {
		textSizesList.add(WebSettings.TextSize.LARGER);
		textSizesList.add(WebSettings.TextSize.NORMAL);
		textSizesList.add(WebSettings.TextSize.SMALLER);

		textSizeTitleList.add("大号字");
		textSizeTitleList.add("中号字");
		textSizeTitleList.add("小号字");
	}

	private SettingUtils(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static SettingUtils getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so an activity passed in is not held.
			instance = new SettingUtils(context.getApplicationContext());
		}
		return instance;
	}

	public boolean getSaveFlow() {
		return sp.getBoolean("saveFlow", false);
	}

	public void setSaveFlow(boolean flag) {
		Editor editor = sp.edit();
		editor.putBoolean("saveFlow", flag);
		editor.commit();
	}

	public boolean shouldDownload(){
		return NetWorkUtils.isWifi(mContext) || (!getSaveFlow());
	}

	public TextSize getTextSize() {
		String strTextSize = sp.getString("textSize", "中号字");
		int index = textSizeTitleList.indexOf(strTextSize);
		// The default title sits at index 1 and maps to NORMAL; setStrTextSize rejects other
		// titles, so stored values stay inside the list.
		return textSizesList.get(index);
	}

	public void setTextSize(TextSize textSize) {
		Editor editor = sp.edit();
		editor.putString("textSize",
				textSizeTitleList.get(textSizesList.indexOf(textSize)));
		editor.commit();
	}

	public String getStrTextSize() {
		return sp.getString("textSize", "中号字");
	}

	public void setStrTextSize(String textSize) {
		if (textSizeTitleList.contains(textSize)) {
			Editor editor = sp.edit();
			editor.putString("textSize", textSize);
			editor.commit();
		} else {
			throw new IllegalArgumentException();
		}
	}
}
