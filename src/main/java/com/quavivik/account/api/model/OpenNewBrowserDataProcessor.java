/*
 * Opens the URL from an OpenNewBrowserData model in the HJWebBrowserSDK browser. The browser uses
 * a fixed action-bar style and has the default share menu turned off. The action and callback
 * arguments are not used.
 */
package com.quavivik.account.api.model;

import android.content.Context;
import android.graphics.Color;

import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

public class OpenNewBrowserDataProcessor implements BaseDataProcessor
{

	@Override
	public <D extends BaseJSModelData> void process(Context context, D model, String action, JSCallback callback)
	{
		// A model of any other type makes this cast throw ClassCastException. A null model passes
		// the cast and is skipped by the check below.
		OpenNewBrowserData openNewBrowserData = (OpenNewBrowserData) model;
		if (openNewBrowserData != null)
		{
			// Fixed style values: height 48, white icon and title, and an opaque ARGB background
			// colour.
			ActionBarOptions actionBarOptions =
					new ActionBarOptions.ActionBarOptionsBuilder().setHeight(48).setIconColor(Color.WHITE)
					        .setBackgroundColor(0xFF4CAF50).setTitleColor(Color.WHITE).build();
			WebBrowserOptions webBrowserOptions =
					new WebBrowserOptions.WebBrowserOptionsBuilder().setIsShareDefaultMenu(false)
					        .setActionBarOptions(actionBarOptions).build();
			HJWebBrowserSDK.getInstance().start(context, openNewBrowserData.getUrl(), webBrowserOptions);
		}
	}
}
