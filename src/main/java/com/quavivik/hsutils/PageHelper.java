package com.quavivik.hsutils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页助手，用来帮助处理分页定位
 * 
 */
@SuppressWarnings("unused")
public class PageHelper
{
	/**
	 * 默认的分页大小
	 */
	private final static int PAGE_SIZE_DEFAULT = 10;

	/**
	 * 页大小
	 */
	private int mPageSize = PAGE_SIZE_DEFAULT;

	/**
	 * 总条数
	 */
	private int mTotalCount = 0;

	/**
	 * 当前偏移
	 */
	private int mCurrentOffset = 0;

	/**
	 * 空构造器
	 */
	public PageHelper()
    {

    }

	/**
	 * 指定分页参数构造
	 * 
	 * @param pageSize
	 * @param totalCount
	 * @param currentOffset
	 */
	public PageHelper(int pageSize, int totalCount, int currentOffset)
	{
		this.mPageSize = pageSize;
		this.mTotalCount = totalCount;
		this.mCurrentOffset = currentOffset;
	}

	/**
	 * 设置分页大小
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize)
	{
		this.mPageSize = pageSize;
	}

	/**
	 * 设置总条数
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount)
	{
		this.mTotalCount = totalCount;
	}

	/**
	 * 设置当前偏移
	 * 
	 * @param currentOffset
	 */
	public void setCurrentOffset(int currentOffset)
	{
		this.mCurrentOffset = currentOffset;
	}

	/**
	 * 取当前偏移
	 * 
	 * @return 当前偏移
	 */
	public int getCurrentOffset()
	{
		return this.mCurrentOffset;
	}

	/**
	 * 移到下一页并返回其偏移
	 * 
	 * @return
	 */
	public int moveToNextPageOffset()
	{
		// Advances first, then returns the new offset. From 0 with size 10, the call returns 10.
		return this.mCurrentOffset += this.mPageSize;
	}

	/**
	 * 增加偏移量offset
	 * 
	 * @param increaseValue 增加的值
	 */
	public void increaseOffset(int increaseValue)
	{
		this.mCurrentOffset += increaseValue;
	}

	/**
	 * 減偏移量offset
	 * 
	 * @param decreaseValue
	 */
	public void decreaseOffset(int decreaseValue)
	{
		this.mCurrentOffset -= decreaseValue;
	}

	/**
	 * 获取页大小
	 * 
	 * @return 页大小
	 */
	public int getPageSize()
	{
		return this.mPageSize;
	}

	/**
	 * 获取总条数
	 * 
	 * @return 总条数
	 */
	public int getTotalCount()
	{
		return this.mTotalCount;
	}

	/**
	 * 是否到了分页末尾
	 * 
	 * @return true：分页到底
	 */
	public boolean isPageOver()
	{
		// A total of 0 is treated as unknown, so the paging never reports being over until a
		// positive total is set.
		return this.mTotalCount > 0 && this.mCurrentOffset >= this.mTotalCount;
	}

    /**
     * 将datas切分为pageSize的子集
     * @param pageSize
     *          分页大小,要大于0
     * @param datas
     *          数据集合,不能为空
     * @param <D>
     * @return
     *          子集合
     */
    public static <D> List<List<D>> split(int pageSize,List<D> datas){
        // Returns null, not an empty list, for a non-positive page size or null or empty data.
        if(pageSize <= 0 || null == datas || datas.isEmpty())
            return null;

        int size = datas.size();
        List<List<D>> splitList = new ArrayList<List<D>>();
        List<D> subArray = null;
        for(int i = 0 ; i < size ; i++){
            // A new chunk starts every pageSize items, and the last chunk may be shorter. For
            // example, 25 items with size 10 gives 10, 10 and 5.
            if(i % pageSize == 0){
                if(null != subArray)
                    splitList.add(subArray);
                subArray = new ArrayList<D>();
            }
            if(null != subArray)
                subArray.add(datas.get(i));
        }

        if(null != subArray)
            splitList.add(subArray);

        return splitList;
    }
}
