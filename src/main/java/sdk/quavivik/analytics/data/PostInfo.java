/*
 * Describes one pending post: its database id, action type, priority, sequence number and an
 * optional list of ids. Equality depends on the database id alone.
 */
package sdk.quavivik.analytics.data;

import java.util.ArrayList;

public class PostInfo{
	long mDBId;
	int mAction;
	int mPriority;
	long mSeqNum;
	ArrayList<Long> mIdSet;
	int mHashCode;
	public PostInfo(long id,int action,int priority){
		mDBId = id;
		mAction = action;
		mPriority = priority;
		// Captures the hash code once at construction, so later setter calls do not change what
		// getHashCode returns.
		mHashCode = hashCode();
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj instanceof PostInfo){
			// Action, priority and sequence number are ignored, so two posts with the same id
			// compare equal.
			return ((PostInfo)obj).mDBId == mDBId;
		}
		return false;
	}
	
	public long getId(){
		return mDBId;
	}
	
	public void setId(long id){
		mDBId = id;
	}
	
	public int getActionType(){
		return mAction;
	}
	
	public void seActiontType(int action){
		mAction = action;
	}

	public int getPriority(){
		return mPriority;
	}
	
	public void setPriority(int priority){
		mPriority = priority;
	}

	public long getSeqNum() {
		return mSeqNum;
	}

	public void setSeqNum(long seqNum) {
		this.mSeqNum = seqNum;
	}
	
	public ArrayList<Long> getIdSet() {
		return mIdSet;
	}

	public void setIdSet(ArrayList<Long> set) {
		// Keeps the caller's list itself, so later changes to that list show here.
		this.mIdSet = set;
	}
	
	public int getHashCode(){
		return mHashCode;
	}
}
