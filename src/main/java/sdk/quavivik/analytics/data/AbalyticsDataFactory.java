package sdk.quavivik.analytics.data;

public class AbalyticsDataFactory {

	/**
	 * Maps a type code 0 to 6 to its holder; any other code returns null. Type 1 always returns
	 * the shared ClientInfoHolder instead of a new one.
	 */
	public static InfoHolder creatData(int type){
		InfoHolder rt = null;
		switch(type){
		case 0:
			rt = new CommonInfoHolder();
			break;
		case 1:
			rt = ClientInfoHolder.getInstance();
			break;
		case 2:
			rt = new EventInfoHolder();
			break;
		case 3:
			rt = new ActivityInfoHolder();
			break;
		case 4:
			rt = new ErrorInfoHolder();
			break;
		case 5:
			rt = new BatchInfoHolder();
			break;
		case 6:
			rt = new LogConfigInfoHolder();
			break;
		}
		return rt;
	}
}
