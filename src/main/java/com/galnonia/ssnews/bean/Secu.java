/*
 * Entity for one watch-list security, carried either by Java serialization or as an Android
 * Parcelable. writeToParcel and CREATOR.createFromParcel exchange the same six fields in the same
 * order: four strings, then the category and the update type.
 */
package com.galnonia.ssnews.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 自选股实体类
 */
public class Secu implements Serializable, Parcelable {

	/**
	 * 分类
	 */
	public static final int SECU_CATEGORY_STOCK = 0x01;
	/**
	 * Category codes stored in secuCategory; the field itself defaults to the stock value 0x01.
	 */
	public static final int SECU_CATEGORY_INDEX = 0x04;
	
	private static final long serialVersionUID = -1365560181835827359L;
	private String id; // 证券id
	private String secuCode; // 证券代码
	private String secuAbbr; // 证券简称
	private String chiSpelling; // 中文拼音
	/**
	 * Defaults to SECU_CATEGORY_STOCK for the no-argument constructor; createFromParcel overwrites
	 * it with the value read from the parcel.
	 */
	private int secuCategory = 0x01; // 分类
	private int updateType; // 更新类型

	public Secu() {

	}

	/**
	 * Uses the security code as the id as well, so Secu(4, "ABC", name) gets both id and secuCode
	 * equal to "ABC".
	 */
	public Secu(int category, String secuCode, String secuAbbr) {
		this.id = secuCode;
		this.secuCategory = category;
		this.secuCode = secuCode;
		this.secuAbbr = secuAbbr;
	}

	/**
	 * Use this form when the id differs from the security code; chiSpelling and updateType are
	 * left unset.
	 */
	public Secu(String oqId, int category, String secuCode, String secuAbbr) {
		this.id = oqId;
		this.secuCategory = category;
		this.secuCode = secuCode;
		this.secuAbbr = secuAbbr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSecuCode() {
		return secuCode;
	}

	public void setSecuCode(String secuCode) {
		this.secuCode = secuCode;
	}

	public String getSecuAbbr() {
		return secuAbbr;
	}

	public void setSecuAbbr(String secuAbbr) {
		this.secuAbbr = secuAbbr;
	}

	public String getChiSpelling() {
		return chiSpelling;
	}

	public void setChiSpelling(String chiSpelling) {
		this.chiSpelling = chiSpelling;
	}

	public int getSecuCategory() {
		return secuCategory;
	}

	public void setSecuCategory(int secuCategory) {
		this.secuCategory = secuCategory;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in createFromParcel field for field. Reordering or
		// adding a field on only one side shifts every later value.
		dest.writeString(id);
		dest.writeString(secuCode);
		dest.writeString(secuAbbr);
		dest.writeString(chiSpelling);
		dest.writeInt(secuCategory);
		dest.writeInt(updateType);
	}

	public static final Parcelable.Creator<Secu> CREATOR = new Parcelable.Creator<Secu>() {
		@Override
		public Secu createFromParcel(Parcel source) {
			Secu secu = new Secu();
			secu.id = source.readString();
			secu.secuCode = source.readString();
			secu.secuAbbr = source.readString();
			secu.chiSpelling = source.readString();
			secu.secuCategory = source.readInt();
			secu.updateType = source.readInt();
			return secu;
		}

		@Override
		public Secu[] newArray(int size) {
			return new Secu[size];
		}
	};

}
