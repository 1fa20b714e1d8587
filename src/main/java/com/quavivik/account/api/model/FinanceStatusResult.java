/*
 * Maps a Gson response whose "data" object carries four boolean flags about the user's finance
 * setup. These cover a pay password, real-name status, a bound bank card and an "artificial" flag.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

public class FinanceStatusResult extends BaseAccountModel
{
	@SerializedName("data")
	private FinanceStatus mFinanceStatus = new FinanceStatus();
	
	public FinanceStatus getFinanceStatus()
	{
		return mFinanceStatus;
	}
	
	public void setFinanceStatus(FinanceStatus data)
	{
		mFinanceStatus = data;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing FinanceStatusResult. Each
	 * flag is false until a value is read or set.
	 */
	public class FinanceStatus
	{
		@SerializedName("pay_password")
		private boolean mIsHasPayPassword;

		@SerializedName("real_name")
		private boolean mIsRealNameSeted;

		@SerializedName("bind_bank_card")
		private boolean mIsBindBankCard;
		
		@SerializedName("artificial")
		private boolean mIsArfificial;

		public boolean isHasPayPassword()
		{
			return mIsHasPayPassword;
		}

		public void setHasPayPassword(boolean isHasPayPassword)
		{
			this.mIsHasPayPassword = isHasPayPassword;
		}

		public boolean isRealNameSeted()
		{
			return mIsRealNameSeted;
		}

		public void setRealNameSeted(boolean isRealNameSeted)
		{
			this.mIsRealNameSeted = isRealNameSeted;
		}

		public boolean isBindBankCard()
		{
			return mIsBindBankCard;
		}

		public void setBindBankCard(boolean isBindBankCard)
		{
			this.mIsBindBankCard = isBindBankCard;
		}
		
		public boolean isArfificial()
		{
			return mIsArfificial;
		}
		
		public void setArfificial(boolean isArfificial)
		{
			this.mIsArfificial = isArfificial;
		}
	}
}
