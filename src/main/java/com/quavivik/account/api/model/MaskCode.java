/*
 * Holds a token and an image string, plus a decoded Bitmap kept only in memory. It is both
 * Serializable and Parcelable. The bitmap is transient and writeToParcel writes only token then
 * img, so the bitmap is dropped on either path.
 */
package com.quavivik.account.api.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MaskCode implements Serializable, Parcelable
{
	private String token;

	private String img;

	/**
	 * Skipped by Java serialization and never parcelled, so it is null on any copy rebuilt from
	 * those forms.
	 */
	private transient Bitmap mBitmap;

	public String getToken()
	{
		return this.token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getImg()
	{
		return this.img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public MaskCode setBitmap(Bitmap mBitmap)
	{
		this.mBitmap = mBitmap;
		return this;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.token);
		dest.writeString(this.img);
	}

	public MaskCode()
	{
	}

	/**
	 * Reads in the same order writeToParcel writes: token first, then img.
	 */
	protected MaskCode(Parcel in)
	{
		this.token = in.readString();
		this.img = in.readString();
	}

	public static final Parcelable.Creator<MaskCode> CREATOR = new Parcelable.Creator<MaskCode>()
	{
		@Override
		public MaskCode createFromParcel(Parcel source)
		{
			return new MaskCode(source);
		}

		@Override
		public MaskCode[] newArray(int size)
		{
			return new MaskCode[size];
		}
	};
}
