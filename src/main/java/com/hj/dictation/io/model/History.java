/*
 * Serializable record of one dictation attempt: who listened to which article, what they heard,
 * their wrong words, score, time taken, bounty and notes. Every value, including counts and
 * scores, is stored as a string.
 */
package com.hj.dictation.io.model;

import java.io.Serializable;

public class History implements Serializable {

	public static final long serialVersionUID = -3558013790803065828L;

	public String ID; // 记录唯一ID

	public String ArticleID;

	public String UserID;

	public String UserName;

	public String ArticleTitle; // 标题

	public String ListenContent; // 听到的内容

	public String ErrorWords; // 错词

	public String ErrorWordNum; // 错词数量

	public String ListenTime; // 耗时（秒）

	public String Score; // 分数

	public String Bounty; //悬赏金额

	public String NoteContent; //心得体会

	public String DateAdded; // 练习时间

	public String Lang;

	@Override
	public String toString() {
		// Lists every field in declaration order.
		return "History [ID=" + ID + ", ArticleID=" + ArticleID + ", UserID="
				+ UserID + ", UserName=" + UserName + ", ArticleTitle="
				+ ArticleTitle + ", ListenContent=" + ListenContent
				+ ", ErrorWords=" + ErrorWords + ", ErrorWordNum="
				+ ErrorWordNum + ", ListenTime=" + ListenTime + ", Score="
				+ Score + ", Bounty=" + Bounty + ", NoteContent=" + NoteContent
				+ ", DateAdded=" + DateAdded + ", Lang=" + Lang + "]";
	}

}
