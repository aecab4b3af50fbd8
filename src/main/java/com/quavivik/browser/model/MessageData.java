/*
 * Maps a message object received as JSON, through Gson's @SerializedName keys, and converts it
 * into the message-box Message type. toMessage copies every field into a new Message, narrowing
 * the user id to an int and turning the expiry into a Timestamp. The getters and setters expose
 * the raw JSON-side values.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;

public class MessageData implements BaseJSModelData
{
	/**
	 * Numeric keys missing from the JSON keep 0 from these initializers; string fields stay null.
	 */
	@SerializedName("typeId")
	private int mTypeID = 0;

	@SerializedName("userId")
	private long mUserID = 0;

	@SerializedName("msgId")
	private int mMsgId = 0;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("scheme")
	private String mScheme;

	@SerializedName("imageUrl")
	private String mImageUrl;

	@SerializedName("content")
	private String mContent;

	@SerializedName("expiredTime")
	private long mExpiredTime;

	public Message toMessage()
	{
		// The long user id is narrowed by an int cast, which keeps only the low 32 bits:
		// 4294967297 becomes 1, and 2147483648 becomes -2147483648.
		Message message = new Message((int) mUserID, mTitle);
		message.setMsgId(mMsgId);
		message.setTypeId(mTypeID);
		message.setDescription(mDescription);
		message.setScheme(mScheme);
		message.setImageUrl(mImageUrl);
		message.setContent(mContent);
		// The Timestamp treats mExpiredTime as milliseconds since the epoch; a missing expiredTime
		// leaves 0, the epoch itself.
		message.setExpiredTime(new Timestamp(mExpiredTime));

		return message;
	}

	public int getTypeID( )
	{
		return mTypeID;
	}

	public void setTypeID(int mTypeID)
	{
		this.mTypeID = mTypeID;
	}

	public long getUserID( )
	{
		return mUserID;
	}

	public void setUserID(long mUserID)
	{
		this.mUserID = mUserID;
	}

	public int getMsgId( )
	{
		return mMsgId;
	}

	public void setMsgId(int mMsgId)
	{
		this.mMsgId = mMsgId;
	}

	public String getTitle( )
	{
		return mTitle;
	}

	public void setTitle(String mTitle)
	{
		this.mTitle = mTitle;
	}

	public String getDescription( )
	{
		return mDescription;
	}

	public void setDescription(String mDescription)
	{
		this.mDescription = mDescription;
	}

	public String getScheme( )
	{
		return mScheme;
	}

	public void setScheme(String mScheme)
	{
		this.mScheme = mScheme;
	}

	public String getImageUrl( )
	{
		return mImageUrl;
	}

	public void setImageUrl(String mImageUrl)
	{
		this.mImageUrl = mImageUrl;
	}

	public String getContent( )
	{
		return mContent;
	}

	public void setContent(String mContent)
	{
		this.mContent = mContent;
	}

	public long getExpiredTime( )
	{
		return mExpiredTime;
	}

	public void setExpiredTime(long mExpiredTime)
	{
		this.mExpiredTime = mExpiredTime;
	}
}
