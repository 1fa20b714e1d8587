package com.quavivik.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.news.R;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.provider.NewsManage;

/**
 * The news page of the main screen: the list of the category chosen in the left menu, the recommend
 * list (INFO_HOT) at first. It registers itself with MainActivity, which calls setType once the menu
 * has closed.
 */
public class InfoFragment extends Fragment {

	private int mType = NewsManage.INFO_HOT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainActivity) getActivity()).setInfoFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.info_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getFragmentManager().findFragmentById(R.id.info_list) == null) {
			showList();
		}
	}

	/**
	 * Shows the list of a type: INFO_HOT the recommend list, any other a category list.
	 */
	public void setType(int type) {
		mType = type;
		showList();
	}

	private void showList() {
		Fragment list = mType == NewsManage.INFO_HOT ? new HotListFragment() : HomeListFragment.newInstance(mType);
		getFragmentManager().beginTransaction().replace(R.id.info_list, list).commit();
	}
}
