/*
 * Maps an account API reply whose "data" object carries four boolean flags, which Gson reads into
 * the inner FinanceStatus under the JSON keys pay_password, real_name, bind_bank_card and
 * artificial. The outer field starts as an empty FinanceStatus, so a reply with no "data" key
 * still yields all-false flags rather than null. Only setFinanceStatus can replace that instance.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

public class FinanceStatusResult extends BaseAccountModel {
	@SerializedName(value = "data")
	private FinanceStatus mFinanceStatus = new FinanceStatus();

	public FinanceStatus getFinanceStatus() {
		return mFinanceStatus;
	}

	public void setFinanceStatus(FinanceStatus financeStatus) {
		this.mFinanceStatus = financeStatus;
	}

	/**
	 * This is a non-static inner class, so code outside it needs an enclosing FinanceStatusResult
	 * instance to create one.
	 */
	public class FinanceStatus {
		@SerializedName(value = "pay_password")
		private boolean mIsHasPayPassword;
		@SerializedName(value = "real_name")
		private boolean mIsRealNameSeted;
		@SerializedName(value = "bind_bank_card")
		private boolean mIsBindBankCard;
		@SerializedName(value = "artificial")
		private boolean mIsArfificial;

		public boolean isHasPayPassword() {
			return mIsHasPayPassword;
		}

		public void setHasPayPassword(boolean hasPayPassword) {
			this.mIsHasPayPassword = hasPayPassword;
		}

		public boolean isRealNameSeted() {
			return mIsRealNameSeted;
		}

		public void setRealNameSeted(boolean realNameSeted) {
			this.mIsRealNameSeted = realNameSeted;
		}

		public boolean isBindBankCard() {
			return mIsBindBankCard;
		}

		public void setBindBankCard(boolean bindBankCard) {
			this.mIsBindBankCard = bindBankCard;
		}

		public boolean isArfificial() {
			return mIsArfificial;
		}

		public void setArfificial(boolean arfificial) {
			this.mIsArfificial = arfificial;
		}
	}
}
