/*
 * Bounds the local journal cache before each save, then writes the record to the shared
 * JournalDatabase. The filter passed in decides whether the bound is a row count or an age.
 */
package com.quavivik.dsp.journal.c;

import android.content.Context;

import com.quavivik.basejournal.store.StoreFilter;
import com.quavivik.basejournal.store.StoreHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.dsp.journal.model.DspRecord;

public class JournalLimitEnforcer extends StoreHandler<DspRecord> {
	public static final long MILLIS_PER_DAY = 1000*60*60*24;

	private JournalDatabase journalDatabase;



	public JournalLimitEnforcer(Context context, JournalCounter counter,
					  StoreFilter filter, StoreListener<DspRecord> listener) {
		super(counter, filter, listener);
		journalDatabase = JournalDatabase.getInstance(context);
	}

	@Override
	protected boolean accept(DspRecord record, StoreFilter filter) {
        enforceLimit(filter);
        if(record != null){
            journalDatabase.insert(record);
        }
		return true;
	}


	private void enforceLimit(StoreFilter limit) {
		if (limit != null) {
			// The filter must be a CacheLimit; any other StoreFilter makes this cast throw.
			CacheLimit cl = (CacheLimit)limit;

			long num = 0;
			long expireDate = 0;

			switch (cl) {

			case COUNT_UPPER_LIMIT_10000:
				num = CacheLimit.COUNT_UPPER_LIMIT_10000.getValue();
				long cacheNum = journalDatabase.count();
				// For example, 10005 rows against the 10000 cap trims the 5 oldest.
				if (cacheNum - num > 0) {
					journalDatabase.trimOldest((int) (cacheNum - num));
				}
				break;
	
			case TIME_EXPIRE_LIMIT_3D:
				long todayMillis = System.currentTimeMillis();
				// The cutoff is now minus 3 × 86,400,000 ms, so rows created more than three days
				// ago are deleted.
				expireDate = todayMillis
						- CacheLimit.TIME_EXPIRE_LIMIT_3D.getValue()
						* MILLIS_PER_DAY;
				long date = todayMillis - expireDate;
				if (date > 0) {
					journalDatabase.deleteBefore(expireDate);
				}
				break;
			default:
				break;
			}
		}

	}

}
