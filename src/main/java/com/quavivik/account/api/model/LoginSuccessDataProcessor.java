/*
 * A BaseDataProcessor whose process method has an empty body, so a call returns without reading
 * the model or invoking the callback.
 */
package com.quavivik.account.api.model;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

public class LoginSuccessDataProcessor implements BaseDataProcessor
{

	@Override
	public <D extends BaseJSModelData> void process(Context context, D model, String action, JSCallback callback)
	{
	}

}
