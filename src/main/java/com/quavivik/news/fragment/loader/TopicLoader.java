/*
 * Fetches the topic list, from the network or from a JSON copy in shared preferences, parses it
 * with AppGson and drops topics whose titles appear in filterTitle. The constructor flag picks the
 * source: true always goes to the network, while false tries the stored copy first and falls back
 * to the network when it is absent or unsuccessful. Each successful network response is stored
 * raw, so filtering is applied again on every load.
 */
package com.quavivik.news.fragment.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.AsyncTaskLoader;

import com.quavivik.news.fragment.utils.AppGson;
import com.quavivik.news.model.TopicEntity;
import com.quavivik.news.model.TopicEntity.EntityValue;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicLoader extends AsyncTaskLoader<TopicEntity> {

	private TopicEntity mData;
	/**
	 * Exact titles to hide; matching uses String equality through titleLists.contains, so case and
	 * spacing must match exactly.
	 */
	private final String[] filterTitle = new String[] { "上海世博会", "好易通", "夏普",
			"玉树地震", "快易典", "卡西欧", "苹果报道", "伦敦奥运会", "气候天气", "地理", "GRE", "培训机构",
			"名校简介", "盗梦空间", "南非世界杯", "沪江Vtime", "英专考研", "财务金融", "专题", "医疗卫生",
			"中国", "每日一句影视口语", "教材", "科学60秒", "少儿游戏", "沪江公益", "早教方法", "CRI",
			"动漫英语", "有声读物" };
	private List<String> titleLists = Arrays.asList(filterTitle);

	private SyncHttpClient httpClient = new SyncHttpClient() {

		public String onRequestFailed(Throwable throwable, String s) {
			return null;
		}
	};
	private boolean needLoadFromNet = false;

	public TopicLoader(Context ctx, boolean loadFromNet) {
		super(ctx);
		this.needLoadFromNet = loadFromNet;
	}

	@Override
	public TopicEntity loadInBackground() {
		TopicEntity entity = null;
		if (needLoadFromNet) {
			entity = getEntityFromHttp();
		} else {
			entity = getEntityFromLocal();
			if (entity == null || !entity.isSuccess()) {
				entity = getEntityFromHttp();
			}
		}
		if (entity != null && entity.isSuccess()) {
			// Network results were already filtered in getEntityFromHttp; filtering them again
			// removes nothing more.
			entity.Value = filteTitle(entity);
		}
		return entity;
	}

	private TopicEntity getEntityFromLocal() {
		SharedPreferences sp = getContext().getSharedPreferences("Topic", 0);
		String json = sp.getString("topic", "");
		return AppGson.fromJson(json, TopicEntity.class);
	}

	private TopicEntity getEntityFromHttp() {
		SharedPreferences sp = getContext().getSharedPreferences("Topic", 0);
		SharedPreferences.Editor editor = sp.edit();
		GetRequest request = new GetRequest(getContext());
		String json = request
				.url("http://api.news-app.example/Mobile/CmsNewsV3.ashx?op=GetAllTopic&langs=en")
				.syncExecute().data;
		TopicEntity entity = AppGson.fromJson(json, TopicEntity.class);
		// Only a successful response is written to the cache, so a failed request never replaces a
		// good stored copy; on failure this returns null.
		if (entity != null && entity.isSuccess()) {
			editor.putString("topic", json);
			editor.commit();
			entity.Value = filteTitle(entity);
		} else {
			entity = null;
		}
		return entity;
	}

	/**
	 * Keeps the original order and drops each value whose TopicTitle is in the list; for titles
	 * ["GRE", "World"] the result is just ["World"]. A null title matches nothing and is kept.
	 */
	private EntityValue[] filteTitle(TopicEntity entity) {
		List<EntityValue> list = new ArrayList<TopicEntity.EntityValue>(
				entity.getValues().length);

		for (EntityValue value : entity.getValues()) {
			if (!titleLists.contains(value.TopicTitle)) {
				list.add(value);
			}
		}
		return list.toArray(new EntityValue[] {});
	}

	@Override
	public void deliverResult(TopicEntity data) {
		if (isReset()) {
			// An async query came in while the loader is reset
			releaseResources(data);
			return;
		}
		TopicEntity oldData = mData;
		mData = data;

		if (isStarted()) {
			super.deliverResult(data);
		}

		if (oldData != null && oldData != data) {
			releaseResources(oldData);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mData != null) {
			deliverResult(mData);
		}

		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	private void releaseResources(TopicEntity data) {

	}
}
