package com.quavivik.news.old.news.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects tab data in three parallel lists (tag, display name and content), each appended by its
 * own add method.
 */
public class Details {
	private List<String> tab_tag = new ArrayList<String>();//存取tab的名字
	private List<String> tab_cn = new ArrayList<String>();//存取tab的中文名字
	private List<String> tab_content = new ArrayList<String>();//存取生词,短语等内容;
	
	public void addTabTag(String tag){
		tab_tag.add(tag);
	}
	
	public void addTabCN(String cn){
		tab_cn.add(cn);
	}
	
	public void addTabContent(String content){
		tab_content.add(content);
	}
	
	/**
	 * Returns the live list, so caller changes show here; entry i matches across the three lists
	 * only if callers add one of each, in the same order.
	 */
	public List<String> getTabTag(){
		return tab_tag;
	}
	
	public List<String> getTabCn(){
		return tab_cn;
	}
	
	public List<String> getTabContent(){
		return tab_content;
	}
}
