package sdk.quavivik.analytics.interfaces;

/**
 * Indexed key/value record; getKeyStr and getNum define the valid index range.
 */
public interface IInfoData{
	/**
	 * Get the value by index in InfoList
	 */
	public Object getValue(int infoIndex);
	
	/**
	 * Set a value to the index in the InfoList
	 */
	public void setValue(int infoIndex,Object value);
	
	/**
	 * Get the key string at the index
	 */
	public String getKeyStr(int infoIndex);
	
	/**
	 * Get the total number of data 
	 */
	public int getNum();
}
