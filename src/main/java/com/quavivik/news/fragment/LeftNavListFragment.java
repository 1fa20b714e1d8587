/*
 * Builds the side navigation menu from a fixed list of eleven categories and passes each choice to
 * MainActivity. The static block fills navItemList once per class load, and the adapter reads it
 * by position. A click swaps the main fragment, toggles the sliding menu, marks the row as checked
 * and sends an analytics event named after the item's title.
 */
package com.quavivik.news.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.model.NavItem;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.SendEventUtils;

import java.util.ArrayList;
import java.util.List;

public class LeftNavListFragment extends ListFragment {

	/**
	 * Shared by every instance; the order here is the menu order, and the item ids are these
	 * indexes.
	 */
	static final List<NavItem> navItemList = new ArrayList<NavItem>();

	private ListView mListView;

	static {
		navItemList.add(new NavItem(R.string.recommend, R.drawable.tuijian, NewsManage.INFO_HOT));
		navItemList.add(new NavItem(R.string.doubleLanguage, R.drawable.right_nav_icon_double_language,NewsManage.INFO_DOUBLE_LANGUAGE));
		navItemList.add(new NavItem(R.string.listening, R.drawable.tingli, NewsManage.INFO_LISTEN));
		navItemList.add(new NavItem(R.string.oral, R.drawable.kouyu, NewsManage.INFO_ORAL));
		navItemList.add(new NavItem(R.string.work, R.drawable.zhichang, NewsManage.INFO_WORK));
		navItemList.add(new NavItem(R.string.word, R.drawable.cihui, NewsManage.INFO_WORD));
		navItemList.add(new NavItem(R.string.practical, R.drawable.shiyong, NewsManage.INFO_PRACTICAL));
		navItemList.add(new NavItem(R.string.entertainment, R.drawable.yule, NewsManage.INFO_ENTERTAINMENT));
		navItemList.add(new NavItem(R.string.exam, R.drawable.kaoshi, NewsManage.INFO_EXAM));
		navItemList.add(new NavItem(R.string.basic, R.drawable.jichu, NewsManage.INFO_BASIC));
		navItemList.add(new NavItem(R.string.ustv, R.drawable.meiju, NewsManage.INFO_USTV));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.navlist, null);
		mListView = (ListView) root.findViewById(android.R.id.list);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final LeftNavAdapter adapter = new LeftNavAdapter();
		setListAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
				final NavItem navItem = (NavItem) adapterView.getItemAtPosition(position);
				// Casts the host to MainActivity, so this fragment works only inside that
				// activity.
				MainActivity activity = (MainActivity) getActivity();
				activity.onChangeFragment(navItem);

				activity.getSlidingMenu().toggle();
				// Marking the row redraws the list through notifyDataSetChanged.
				adapter.setCheckedPosition(position);
				SendEventUtils.sendEvent(getActivity(), getActivity().getString(navItem.title) + "click事件");
			}
		});
	}

	public class LeftNavAdapter extends BaseAdapter {

		/**
		 * Starts at 0, the first item, which is the INFO_HOT entry.
		 */
		private int checkedPosition = 0;

		public void setCheckedPosition(int checkedPosition) {
			this.checkedPosition = checkedPosition;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return navItemList.size();
		}

		@Override
		public Object getItem(int i) {
			return navItemList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				// A row is inflated only when no recycled view is given.
				view = LayoutInflater.from(getActivity()).inflate(R.layout.row, null);
			}
			NavItem item = (NavItem) getItem(position);
			TextView titleTv = (TextView) view.findViewById(R.id.row_title);

			titleTv.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
			titleTv.setText(item.title);

			// Three styles: the row just above the checked one hides its divider, the checked row
			// gets the selection background with top and bottom lines, and all other rows show
			// only their divider. Each branch sets all four properties, so a recycled row keeps no
			// state from its last position. When checkedPosition is 0, no position equals -1, so
			// no row takes the first style.
			if (position == checkedPosition - 1) {
				view.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
				view.setBackgroundResource(android.R.color.transparent);
				view.findViewById(R.id.top_divide).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.bottom_divide).setVisibility(View.INVISIBLE);
			} else if (position == checkedPosition) {
				view.setBackgroundResource(R.drawable.nav_list_select);
				view.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.top_divide).setVisibility(View.VISIBLE);
				view.findViewById(R.id.bottom_divide).setVisibility(View.VISIBLE);
			} else {
				view.setBackgroundResource(android.R.color.transparent);
				view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
				view.findViewById(R.id.top_divide).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.bottom_divide).setVisibility(View.INVISIBLE);
			}
			return view;
		}


	}
}
