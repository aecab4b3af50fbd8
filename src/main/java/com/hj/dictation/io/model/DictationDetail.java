/*
 * Holds one dictation article's metadata as public string fields and can be passed between
 * components either as a Parcelable or through Java serialization. writeToParcel and
 * CREATOR.createFromParcel move all twenty-two strings in the same fixed order, which is what lets
 * one rebuild what the other wrote.
 */
package com.hj.dictation.io.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DictationDetail implements Parcelable, Serializable {
	private static final long serialVersionUID = -5412495854520926858L;

	public String ID;

	public String CateID;

	public String CateName;

	public String Lang;

	public String cTitle;

	public String sTitle;

	public String AudioUrl;

	public String Duration;

	public String ListenLevel;

	public String Summary;

	public String Source;

	public String Trans;

	public String ReleaseDate;

	public String Tags;

	public String ListenCount;

	public String CommentCount;

	public String SubjectID;

	public String ListenHY; // 能听懂几句(百分比)

	public String Annotation;

	public String TopicID;

	public String TopicName;

	public String TopicPic;

	@Override
	public String toString() {
		return "DictationDetail [ID=" + ID + ", Lang=" + Lang + ", cTitle="
				+ cTitle + ", sTitle=" + sTitle + ", AudioUrl=" + AudioUrl
				+ ", Duration=" + Duration + ", ListenLevel=" + ListenLevel
				+ ", Summary=" + Summary + ", Source=" + Source + ", Trans="
				+ Trans + ", ReleaseDate=" + ReleaseDate + ", Annotation="
				+ Annotation + ", TopicID=" + TopicID + ", TopicName="
				+ TopicName + ", TopicPic=" + TopicPic + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		dest.writeString(CateID);
		dest.writeString(CateName);
		dest.writeString(Lang);
		dest.writeString(cTitle);
		dest.writeString(sTitle);

		dest.writeString(AudioUrl);
		dest.writeString(Duration);
		dest.writeString(ListenLevel);
		dest.writeString(Summary);
		dest.writeString(Source);
		dest.writeString(Trans);
		dest.writeString(ReleaseDate);

		dest.writeString(Tags);
		dest.writeString(ListenCount);
		dest.writeString(CommentCount);
		dest.writeString(SubjectID);
		dest.writeString(ListenHY);
		dest.writeString(Annotation);

		dest.writeString(TopicID);
		dest.writeString(TopicName);
		dest.writeString(TopicPic);
	}

	/**
	 * Parcelable requires this static field under this name; the framework uses it to rebuild
	 * single instances and arrays.
	 */
	public static final Parcelable.Creator<DictationDetail> CREATOR = new Parcelable.Creator<DictationDetail>() {
		@Override
		public DictationDetail createFromParcel(Parcel source) {
			// Starts from the no-arg constructor and reads the fields back in write order; null
			// strings written by writeString come back as null.
			DictationDetail mData = new DictationDetail();
			mData.ID = source.readString();
			mData.CateID = source.readString();
			mData.CateName = source.readString();
			mData.Lang = source.readString();
			mData.cTitle = source.readString();
			mData.sTitle = source.readString();

			mData.AudioUrl = source.readString();
			mData.Duration = source.readString();
			mData.ListenLevel = source.readString();
			mData.Summary = source.readString();
			mData.Source = source.readString();
			mData.Trans = source.readString();
			mData.ReleaseDate = source.readString();

			mData.Tags = source.readString();
			mData.ListenCount = source.readString();
			mData.CommentCount = source.readString();
			mData.SubjectID = source.readString();
			mData.ListenHY = source.readString();
			mData.Annotation = source.readString();

			mData.TopicID = source.readString();
			mData.TopicName = source.readString();
			mData.TopicPic = source.readString();

			return mData;
		}

		@Override
		public DictationDetail[] newArray(int size) {
			// Returns empty slots, used when an array of these is unparcelled.
			return new DictationDetail[size];
		}
	};
}
