/*
 * A serializable bean that holds one forum topic's fields, every one kept as a string and exposed
 * through plain getters and setters. The audio accessors are the exception: they normalize the
 * stored audio value lazily. The audio path may arrive as a combined "path,time" value. Reading
 * either the path or the time while the time is still empty splits that value through
 * handleAudioPath into the two fields. getAudioPath also rewrites a trailing "flv" to "mp3", so
 * reading a value changes what is stored.
 */
package com.hj.kubalib.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class BBSItemModel implements Serializable{
    private static final long serialVersionUID = 7194425650480836368L;
    private String TopicID;
    private String Title;
    private String Summary;
    private String IsTop;
    private String IsBest;
    private String IsHot;
    private String BoardID;
    private String ReplyNum;
    private String LastReplyUserID;
    private String LastReplyUserName;
    private String LastReplyDate;
    private String AudioPath;
    private String AudioTime;
    private String ThumbImg;
    private String RateSum;

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public String getIsBest() {
        return IsBest;
    }

    public void setIsBest(String isBest) {
        IsBest = isBest;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String isHot) {
        IsHot = isHot;
    }

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String boardID) {
        BoardID = boardID;
    }

    public String getReplyNum() {
        return ReplyNum;
    }

    public void setReplyNum(String replyNum) {
        ReplyNum = replyNum;
    }

    public String getLastReplyUserID() {
        return LastReplyUserID;
    }

    public void setLastReplyUserID(String lastReplyUserID) {
        LastReplyUserID = lastReplyUserID;
    }

    public String getLastReplyUserName() {
        return LastReplyUserName;
    }

    public void setLastReplyUserName(String lastReplyUserName) {
        LastReplyUserName = lastReplyUserName;
    }

    public String getLastReplyDate() {
        return LastReplyDate;
    }

    public void setLastReplyDate(String lastReplyDate) {
        LastReplyDate = lastReplyDate;
    }

    /**
     * The stored field is changed in place. It is split only while AudioTime is empty, and the
     * extension swap runs after the split. Example: "a/b.flv,120" becomes path "a/b.flv" and time
     * "120", then "a/b.mp3". endsWith checks only the last three characters with no dot, so those
     * three characters are cut off and replaced.
     */
    public String getAudioPath() {
    	if (!TextUtils.isEmpty(AudioPath)) {
			if (TextUtils.isEmpty(AudioTime) && AudioPath.contains(",")) {
    			handleAudioPath();
    		} 
			if (AudioPath.endsWith("flv")) {
				AudioPath = AudioPath.substring(0, AudioPath.length() - 3) + "mp3";
			}
    	}
        return AudioPath;
    }

    public void setAudioPath(String audioPath) {
    	AudioPath = audioPath;
    }
    
    /**
     * If no time has been set yet, the combined path is split first, so the time comes out the
     * same whichever audio getter runs first. With no comma in the path, the time stays null or
     * empty.
     */
    public String getAudioTime() {
    	if (TextUtils.isEmpty(AudioTime)) {
    		handleAudioPath();
    	} 
		return AudioTime;
	}

	public void setAudioTime(String audioTime) {
		AudioTime = audioTime;
	}

	public String getThumbImg() {
        return ThumbImg;
    }

    public void setThumbImg(String thumbImg) {
        ThumbImg = thumbImg;
    }
    
    /**
     * A comma and a length over three are required. Because the value contains a comma, the split
     * always yields at least two parts, and the -1 limit keeps a trailing empty part. So "x.mp3,"
     * gives the time "". Any text after a second comma is dropped.
     */
    private void handleAudioPath() {
    	if (!TextUtils.isEmpty(AudioPath) && AudioPath.contains(",") && AudioPath.length() > 3) {
			String[] pathArr = AudioPath.split(",", -1);
			setAudioPath(pathArr[0]);
			setAudioTime(pathArr[1]);
		}
    }

	public String getRateSum() {
		return RateSum;
	}

	public void setRateSum(String rateSum) {
		RateSum = rateSum;
	}
    
    
}
