/*
 * Turns an auto-track journal record into the event object that gets logged. Fields copied from
 * the record are merged with session, device, user and time values read at build time. buildEvent
 * fills every field and calls buildExtData, which adds common BI parameters and two running
 * counters. Each build advances both counters kept by CountStore, so building the same record
 * twice yields different index values.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.b.DataMap;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackEventData;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;
import com.quavivik.journalbi.journal.f.CountStore;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.f.SessionManager;
import com.quavivik.journalbi.journal.helper.BIDataFactory;
import com.quavivik.journalbi.journal.helper.LoginPrefs;
import com.quavivik.journalbi.journal.helper.TimeUtil;

public class AutoTrackEventBuilder
{
	public static Object buildEvent(Context pContext, AutoTrackJournalData pData)
	{
		AutoTrackEventData data = new AutoTrackEventData();
		data.setSessionID(SessionManager.getInstance().getSessionId(pContext));
		data.setActivity(pData.getActivityName());
		data.setEventID(pData.getEventID());
		// An empty or null event type falls back to "1100"; auto-tracked clicks arrive with "4000"
		// from AutoTrackViewUtils and keep it.
		data.setEventType(TextUtils.isEmpty(pData.getEventType()) ? "1100" : pData.getEventType());
		data.setLabel(pData.getEventLabel());
		data.setEventTriggerCount(pData.getEventTriggerCount());
		data.setEventJson(pData.getEventData());
		data.setExtJson(buildExtData(pContext, pData));
		data.setChannel(MetaDataUtil.getMetaData(pContext, "ANS_CHANNEL"));
		data.setVersion(DeviceInfo2.getAppVersion(pContext));
		data.setUserID(LoginPrefs.getUserId());
		// The millisecond timestamp and TimeUtil's current time are read separately, each at the
		// moment the event is built.
		data.setTimestamp(System.currentTimeMillis());
		data.setOSVersion(DeviceInfo2.getOsVersion());
		data.setNetwork(DeviceInfo2.getNetworkType(pContext));
		data.setMCCMNC(DeviceInfo2.getCarrier(pContext));
		data.setTime(TimeUtil.getCurrentTime());
		data.setAppKey(pData.getAppKey());
		data.setAction(pData.getAction());
		data.setContent(pData.getContent());
		data.setExtendPropertys(pData.getExtendPropertys());
		data.setType(pData.getType());
		data.setViewID(pData.getViewID());
		
		return data;
	}
	
	/**
	 * Increments the total counter and the event counter once per call and stores each returned
	 * value as a decimal string, so returns of 41 and 7 become "41" and "7".
	 */
	public static DataMap buildExtData(Context context, JournalData pData)
	{
		DataMap journalMap = BIDataFactory.buildCommonParams(context, pData);
		
		journalMap.put("analytics_index", String.valueOf(CountStore.incrementCount(context,
				CountStore.CountType.TOTAL)));
		journalMap.put("analytics_event_index", String.valueOf(CountStore.incrementCount(context,
				CountStore.CountType.EVENT)));
		return journalMap;
	}
}
