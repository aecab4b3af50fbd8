/*
 * Stores values for one data type in a SparseArray keyed by integer index, and pairs each index
 * with a key name from the DataKeys array matching that type. Callers set and read values by
 * index, then use getNum and getKeyStr to walk the fixed key list of the type. The type is fixed
 * at construction and selects the key array in every switch.
 */
package sdk.quavivik.analytics.data;

import android.util.SparseArray;

import sdk.quavivik.analytics.constants.DataKeys;
import sdk.quavivik.analytics.interfaces.IInfoData;

public abstract class InfoHolder implements IInfoData{
	private int mType;
	private SparseArray<Object> mInfoArrays;
	public InfoHolder(int infoType){
		// Sets a default initial capacity of 32 entries; the array still grows if more indices are
		// set.
		this(infoType,32);
	}
	
	public InfoHolder(int infoType,int capacity){
		mType = infoType;
		mInfoArrays = new SparseArray<Object>(capacity);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		int size = mInfoArrays.size();
		for(int i=0;i<size;i++){
			if(i != 0){
				sb.append(",");
			}
			sb.append(i).append(":").append(mInfoArrays.get(i));
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getValue(int infoIndex) {
		return getInfoValue(infoIndex);
	}


	@Override
	public void setValue(int infoIndex,Object value){
		// An absent or null-valued index goes through append, which is cheapest when indices
		// arrive in ascending order and otherwise behaves like put. An existing non-null value is
		// replaced through put.
		if(mInfoArrays == null || mInfoArrays.get(infoIndex) == null){
			mInfoArrays.append(infoIndex, value);
		}else{
			mInfoArrays.put(infoIndex, value);
		}
	}

	@Override
	public int getNum() {
		// For known types the count is the length of the key array, not the number of values set,
		// so indices that were never set read back as null.
		int rt = 0;
		switch(mType){
		case DataKeys.DATA_TYPE_COMMON:
			rt = DataKeys.KEYS_COMMON.length;
			break;
		case DataKeys.DATA_TYPE_CLIENT:
			rt = DataKeys.KEYS_CLIENTDATA.length;
			break;
		case DataKeys.DATA_TYPE_EVENT:
			rt = DataKeys.KEYS_EVENT.length;
			break;
		case DataKeys.DATA_TYPE_ACTIVITY:
			rt = DataKeys.KEYS_ACTIVITYLOG.length;
			break;
		case DataKeys.DATA_TYPE_ERROR:
			rt = DataKeys.KEYS_ERRORLOG.length;
			break;
		case DataKeys.DATA_TYPE_BATCH:
			rt = DataKeys.KEYS_BATCH.length;
			break;
		case DataKeys.DATA_TYPE_LOGCONFIG:
			rt = DataKeys.KEYS_LOGCONFIG.length;
			break;
		default:
			// Unknown types fall back to the number of stored entries.
			rt = mInfoArrays == null? 0 : mInfoArrays.size();
			break;
		}
		return rt;
	}
	@Override
	public String getKeyStr(int infoIndex) {
		// An index outside the key array throws ArrayIndexOutOfBoundsException, and an unknown
		// type returns null. Example: index 0 on a common holder returns KEYS_COMMON[0].
		String rt = null;
		switch(mType){
		case DataKeys.DATA_TYPE_COMMON:
			rt = DataKeys.KEYS_COMMON[infoIndex];
			break;
		case DataKeys.DATA_TYPE_CLIENT:
			rt = DataKeys.KEYS_CLIENTDATA[infoIndex];
			break;
		case DataKeys.DATA_TYPE_EVENT:
			rt = DataKeys.KEYS_EVENT[infoIndex];
			break;
		case DataKeys.DATA_TYPE_ACTIVITY:
			rt = DataKeys.KEYS_ACTIVITYLOG[infoIndex];
			break;
		case DataKeys.DATA_TYPE_ERROR:
			rt = DataKeys.KEYS_ERRORLOG[infoIndex];
			break;
		case DataKeys.DATA_TYPE_BATCH:
			rt = DataKeys.KEYS_BATCH[infoIndex];
			break;
		case DataKeys.DATA_TYPE_LOGCONFIG:
			rt = DataKeys.KEYS_LOGCONFIG[infoIndex];
			break;
			
		}
		return rt;
	}
	
	public int getType(){
		return mType;
	}
	
	private Object getInfoValue(int infoIndex) {
		Object rt = null;
		// Index is looked up by key, so a value set at any non-negative index is returned.
		if (infoIndex >= 0) {
			rt = mInfoArrays.get(infoIndex);
		}
		return rt;
	}
}
