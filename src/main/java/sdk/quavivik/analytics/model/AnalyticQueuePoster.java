/*
 * Uploads PostInfo records with a limit on how many run at once. enqueue adds a record to a
 * priority queue ordered by priority, then by arrival number. postData starts an AnalyticsPostTask
 * for each queued record while the in-progress count is below the limit. When a task finishes, its
 * onPostExecute calls dequeue, which frees that record's slot and starts the next one. enqueue and
 * dequeue are synchronized on the single instance, and the IReportSender from the latest enqueue
 * is reused for posts that dequeue starts.
 */
package sdk.quavivik.analytics.model;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import sdk.quavivik.analytics.data.PostInfo;
import sdk.quavivik.analytics.debug.debugInfo;

public class AnalyticQueuePoster {
	/**
	 * Shared counter that gives each newly queued record an arrival number for breaking priority
	 * ties; it is never reset.
	 */
	static final AtomicLong seq = new AtomicLong(0);
	private final static int DEFAULT_ALLOWED_NUM = 1;
	/**
	 * Static cap on running post tasks; with the default of 1, uploads go out one at a time until
	 * setMaxConcurrentPostAllowed changes it.
	 */
	private static int mMaxConcurrentPostAllowed = DEFAULT_ALLOWED_NUM;
	static AnalyticQueuePoster sInstance = null;
	
	public static synchronized AnalyticQueuePoster getInstance() {  
        return SafeInstanceHolder.sInstance;  
    } 
	
	private AnalyticQueuePoster() {};
	
	/**
	 * The holder class is initialized on the first getInstance call, which creates the single
	 * instance at that point.
	 */
	private static class SafeInstanceHolder{ public static AnalyticQueuePoster sInstance = new AnalyticQueuePoster(); } 
	
	/**
	 * Higher priority comes first; for equal priority the smaller sequence number comes first, so
	 * priority-3 records with sequence 4 and 7 come out as 4 then 7; equal records never compare
	 * as 0.
	 */
	Comparator<PostInfo> mOrder = new Comparator<PostInfo>() {
		public int compare(PostInfo i1, PostInfo i2){
			int rt = 0;
			int p1 = i1.getPriority();
			int p2 = i2.getPriority();
			if(p2 > p1) rt = 1;
			else if(p2 < p1) rt = -1;
			else{
				if(i1.getSeqNum() < i2.getSeqNum()){
					rt = -1;
				}else rt = 1;
			}
			return rt;
		}
	};
	
	public static void setMaxConcurrentPostAllowed(int max){
		AnalyticQueuePoster.mMaxConcurrentPostAllowed = max;
	}
	
	private final Queue<PostInfo> mPostQueue = new PriorityBlockingQueue<PostInfo>(1, mOrder);
	/**
	 * Running posts keyed by getHashCode(); its size is what postData compares against the cap.
	 */
	private final ConcurrentHashMap<Integer, PostInfo> mPostsInProgress = new ConcurrentHashMap<Integer, PostInfo>();
	
    public synchronized void enqueue(PostInfo o, ReportSender.IReportSender timerInterface) {
    	mReportInterface = timerInterface;
    	// A record already waiting in the queue (by equals) is not added twice; records already in
    	// progress are not checked.
    	boolean contained = mPostQueue.contains(o);
    	if(!contained){
    		// The sequence number must be set before add, because the comparator reads it while
    		// placing the record.
    		o.setSeqNum(seq.getAndIncrement());
    		mPostQueue.add(o);
    		debugInfo.loge("info:" + o.getActionType());
    		debugInfo.loge("mPostsInProgress.size():" + mPostsInProgress.size());
    		debugInfo.loge("mPostQueue.size():" + mPostQueue.size());
    		postData(mReportInterface);
    	}
    }
    
    public synchronized void dequeue(PostInfo oldValue){
    	// Frees the slot taken in postData so the call below can start more work.
    	mPostsInProgress.remove(oldValue.getHashCode());
    	debugInfo.loge("info:" + oldValue.getActionType());
    	debugInfo.loge("mPostsInProgress.size():" + mPostsInProgress.size());
    	debugInfo.loge("mPostQueue.size():" + mPostQueue.size());
    	postData(mReportInterface);
    }
    
    ReportSender.IReportSender mReportInterface = null;
    private void postData(ReportSender.IReportSender timerInterface) {
    	debugInfo.loge("mPostsInProgress.size():" + mPostsInProgress.size());
    	// With a cap of 1 and one post running, nothing new starts until the next dequeue.
    	while(mPostsInProgress.size() < mMaxConcurrentPostAllowed){
    		PostInfo data = mPostQueue.poll();
    		if(null == data) break;
    		mPostsInProgress.put(data.getHashCode(), data);
    		debugInfo.loge("info:" + data.getActionType());
    		AnalyticsPostTask worker = new AnalyticsPostTask(timerInterface);
    		debugInfo.loge("task:" + worker);
    		worker.execute(data);
    		debugInfo.loge("");
    	}
    }
}
