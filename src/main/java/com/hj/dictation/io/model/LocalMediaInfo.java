/*
 * Serializable summary of one topic stored on the device: its id, name, picture and how many child
 * items it holds.
 */
package com.hj.dictation.io.model;

import java.io.Serializable;

public class LocalMediaInfo implements Serializable {

	private static final long serialVersionUID = -541236571205433656L;
	public String TopicId;
	public String TopicName;
	public String TopicPic;
	public int ChildCount; // could be 0
	/**
	 * Leaves the strings null and ChildCount at 0.
	 */
	public LocalMediaInfo(){
		
	}
	public LocalMediaInfo(String id, String name, String pic, int count) {
		this.TopicId = id;
		this.TopicName = name;
		this.TopicPic = pic;
		this.ChildCount = count;
	}

	@Override
	public String toString() {
		return "LocalMediaInfo [TopicID=" + TopicId + ", TopicName=" + TopicName
				+ ", TopicPic=" + TopicPic + ", ChildCount=" + ChildCount + "]";
	}

}
