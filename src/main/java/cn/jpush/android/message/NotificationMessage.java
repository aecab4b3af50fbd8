/*
 * Serializable holder for one notification: title, content, extras as JSON text, ids and a
 * broadcast time, with fixed defaults for the rest. Identity is the notification id alone, which
 * both equals and hashCode use. toJSON puts the text fields, the parsed extras and a constant 0
 * inside one nested object. It then adds the id, app key, remark, display mode, builder id and two
 * constant numbers at the top level.
 */
package cn.jpush.android.message;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import cn.jpush.android.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessage implements Serializable
{
  private static final String[] lookupStrings = {"JN4APXGSLX4JFO1LY", "LEXDHA8EFF75API34SXS", "MPXAAL7CNKU8ENVSDXA7", "P1TXH4R14FNS8A4I", "P1XD9HR1PH4SJAVHFGENH", "PNPF5UO6UMC82TV123", "XI5T2TFWE1NIC528", "XNUQ3X96XPFGZWIHYILXM\003", "YON16ZXS9AEU0ISIMO", "Z7TTZ0VRX8WBTJCXS3KTO", "ZOJL2SV5LF", "oj3f(W2M", ""};
  private String extras;
  private String content;
  private String title;
  private int priority = 1;
  private String description = "";
  private String defaultTitle = lookupStrings[12];
  private String defaultSubtitle = lookupStrings[12];
  private long broadcastTime = 0L;
  private long notificationId = 1L;
  private int displayMode = 1;
  private String remark = "";
  private String appKey = "";
  private long builderId;

  /**
   * Leaves out values that StringUtils2.isEmpty rejects, so absent text fields are missing from
   * the JSON instead of present as empty.
   */
  private static void putIfNotEmpty(String key, String value, JSONObject json) throws JSONException
  {
    if (!StringUtils2.isEmpty(value)) {
      json.put(key, value);
    }
  }

/**
 * Only notificationId is compared. The argument must be a NotificationMessage, since any other
 * type fails the cast with ClassCastException.
 */
@Override
public boolean equals(Object o)
  {
    return this.notificationId == ((NotificationMessage)o).notificationId;
  }

  public long getBroadcastTime()
  {
    return this.broadcastTime;
  }

  public long getBuilderId() { return this.builderId;
  }

  public String getContent()
  {
    return this.content;
  }

  public String getExtras()
  {
    return this.extras;
  }

  public long getNotificationId()
  {
    return this.notificationId;
  }

  public String getTitle()
  {
    return this.title;
  }

  @Override
public int hashCode() {
    return ("" + this.notificationId).hashCode();
  }

  // month is 1-based; a time in the past is moved up to the current time
  public void setBroadcastTime(int year, int month, int date, int hour, int minute, int second)
  {
      Calendar when = Calendar.getInstance();
      // Every branch subtracts one from month because Calendar months start at 0. Only the
      // other-year branch also clamps month at 0, and day values below 1 become 0.
      if (year == when.get(Calendar.YEAR))
      {
        year = when.get(Calendar.YEAR);
        if (month - 1 <= when.get(Calendar.MONTH))
        {
          month--;
          if (date <= 0)
          date = 0;
        }
        else 
        {
	        month--;
	        if (date <= 0) date = 0;
        }
      }
      else
      {
	      month--;
	      if (month <= 0) month = 0;
	      if (date <= 0) date = 0;
      }

      if (hour <= 0) hour = 0;
      if (minute <= 0) minute = 0;
      if (second <= 0) second = 0;

      // Calendar is lenient by default, so out-of-range fields roll over: month 3 with date 0
      // becomes index 2 (March) day 0, which is the last day of February. Milliseconds keep their
      // current value.
      when.set(year, month, date, hour, minute, second);
      Date d = when.getTime();

      long now = System.currentTimeMillis();
      // Only a strictly earlier time is replaced by now; a time equal to now is kept as computed.
      if (d.getTime() < now)
      {
        this.broadcastTime = now;
      }
      else
      {
	      this.broadcastTime = d.getTime();
      }
  }

  public void setBroadcastTime(long broadcastTime)
  {
    this.broadcastTime = broadcastTime;
  }

  /**
   * The argument must not be null, since getTime is called on it directly.
   */
  public void setBroadcastTime(Date broadcasttime)
  {
    this.broadcastTime = broadcasttime.getTime();
  }

  public void setBuilderId(long builderId) {
    this.builderId = builderId;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public void setExtras(String extras)
  {
    this.extras = extras;
  }

  public void setNotificationId(long notificationId)
  {
    this.notificationId = notificationId;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Any JSONException is caught, and the output holds only what was added before it. For example,
   * extras "abc" fails to parse before anything is put into json, so the method returns "{}".
   */
  public String toJSON()
  {
    JSONObject json = new JSONObject();
    try {
      JSONObject text = new JSONObject();
      if (!StringUtils2.isEmpty(this.extras))
      {
        JSONObject extrasObject = new JSONObject(this.extras);
        text.put(lookupStrings[6], extrasObject);
      }

      putIfNotEmpty(lookupStrings[4], this.content, text);
      putIfNotEmpty(lookupStrings[3], this.title, text);

      putIfNotEmpty(lookupStrings[4], this.content, text);

      text.put(lookupStrings[5], 0);

      json.put(lookupStrings[10], text);

      // The id is written as a string. The decimal text of a long is never empty, so this entry is
      // always present.
      putIfNotEmpty(lookupStrings[2], this.notificationId + "", json);
      putIfNotEmpty(lookupStrings[0], this.appKey, json);
      putIfNotEmpty(lookupStrings[8], this.remark, json);
      // displayMode and builderId are always written, even at their defaults of 1 and 0.
      json.put(lookupStrings[1], this.displayMode);
      json.put(lookupStrings[9], this.builderId);
      json.put(lookupStrings[7], 3);

      json.put(lookupStrings[11], 1);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    return json.toString();
  }
}
