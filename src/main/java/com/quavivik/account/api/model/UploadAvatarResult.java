/*
 * Maps a Gson avatar-upload reply with code, content, data and status keys. Unlike the other
 * result models it does not extend BaseAccountModel, so it declares its own code field. Here data
 * is a plain string, not an object.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;

public class UploadAvatarResult
{
	@SerializedName("code")
	private int mCode;

	@SerializedName("content")
	private String mContent;

	@SerializedName("data")
	private String mData;

	@SerializedName("status")
	private int mStatus;

	public int getCode()
	{
		return mCode;
	}

	public void setCode(int code)
	{
		this.mCode = code;
	}

	public String getContent()
	{
		return mContent;
	}

	public void setContent(String content)
	{
		this.mContent = content;
	}

	public String getData()
	{
		return mData;
	}

	public void setData(String data)
	{
		this.mData = data;
	}

	public int getStatus()
	{
		return mStatus;
	}

	public void setStatus(int status)
	{
		this.mStatus = status;
	}
}
