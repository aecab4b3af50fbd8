/*
 * Feeds Serializable records into a capture chain and stops once every counted task has finished.
 * onCreate must build the counter before calling createCaptureHandler, because the handler and the
 * steps after it share that counter. Each start command records its id before dispatching. The
 * configured action goes to the capture handler, and any other intent goes to handleIntent.
 */
package com.quavivik.basejournal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavivik.basejournal.capture.JournalCaptureHandler;
import com.quavivik.basejournal.task2.JournalCounter;

import java.io.Serializable;

/**
 * 日志服务基类: getActionName() 的 Intent 带着 getExtraName() 的数据进入捕获链,
 * 其它 Intent 交给 handleIntent. 计数归零时服务停止.
 */
public abstract class BaseJournalService<DATA extends Serializable> extends Service {

    private JournalCaptureHandler<DATA> captureHandler;

    /**
     * Starts at -1 so that going idle before any start command doesn't stop the service. It is
     * volatile because the idle callback may read it on a thread other than the one that wrote it.
     */
    private volatile int lastStartId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        JournalCounter counter = new JournalCounter(new Runnable() {
            @Override
            public void run() {
                if (lastStartId >= 0) {
                    // stopSelf(int) stops the service only if this id is still the latest start,
                    // so a command that arrived after the count began keeps it running.
                    stopSelf(lastStartId);
                }
            }
        });
        captureHandler = createCaptureHandler(counter);
        onSetup();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        onStart(intent, startId);
        // NOT_STICKY: the system does not restart the service with a null intent after the process
        // is killed.
        return START_NOT_STICKY;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onStart(Intent intent, int startId) {
        if (intent == null) {
            return;
        }
        if (getActionName().equals(intent.getAction())) {
            DATA data = (DATA) intent.getSerializableExtra(getExtraName());
            // A missing extra, or a handler not yet built, drops the record without counting any
            // task.
            if (data != null && captureHandler != null) {
                captureHandler.capture(data);
            }
        } else {
            handleIntent(intent, startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract String getActionName();

    protected abstract String getExtraName();

    protected abstract void onSetup();

    protected abstract void handleIntent(Intent intent, int startId);

    protected abstract JournalCaptureHandler<DATA> createCaptureHandler(JournalCounter counter);
}
