/*
 * Wraps one JSON message string and reads string fields from it on demand. version, id and appid
 * come from the root object. title, content, flags, when, track, icon, audio and action come from
 * the nested "message" object. If parsing fails in the constructor, jobj stays null: most getters
 * then return null, getMessageID returns 0, and getAction returns null. setAppID stores a value
 * that getAppID returns in place of the parsed appid.
 */
package com.quavivik.pushservice.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser
{
    /**
     * Once set to a non-null value, getAppID returns this instead of the parsed field.
     */
    String commonAppID = null;
    JSONObject jobj = null;

    public MessageParser(String msg)
    {
        try
        {
            jobj = new JSONObject(msg);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getVersion ()
    {
        return getFirstLevelInfo("version");
    }

    public int getMessageID ()
    {
        String sid = getID();
        // Only an all-digit id is parsed: "42" gives 42, while "a1" or a missing id gives 0. An
        // all-digit id beyond the int range makes parseInt throw NumberFormatException.
        if (sid != null && sid.matches("\\d+")) { return Integer.parseInt(sid); }
        return 0;
    }

    public String getID ()
    {
        return getFirstLevelInfo("id");
    }

    public String getAppID ()
    {
        if (commonAppID == null)
            return getFirstLevelInfo("appid");
        else
            return commonAppID;
    }

    public void setAppID (String appid )
    {
        commonAppID = appid;
    }

    public String getTitle ()
    {
        return getSecondLevelInfo("title");
    }

    public String getContent ()
    {
        return getSecondLevelInfo("content");
    }

    public String getFlags ()
    {
        return getSecondLevelInfo("flags");
    }

    public String[] getAction ()
    {
        // The action value is parsed again as JSON, so it must be a JSON object or a string
        // holding one.
        String action = getSecondLevelInfo("action");
        return parseAction(action);
    }

    public String getWhen ()
    {
        return getSecondLevelInfo("when");
    }

    public String getTrack ()
    {
        return getSecondLevelInfo("track");
    }

    public String getIcon ()
    {
        return getSecondLevelInfo("icon");
    }

    public String getAudio ()
    {
        return getSecondLevelInfo("audio");
    }

    private String getFirstLevelInfo (String key )
    {
        return getFirstLevelInfo(jobj, key);
    }

    /**
     * Returns null when the object is null or lacks the key. org.json getString gives the text
     * form of non-string values.
     */
    private String getFirstLevelInfo (JSONObject jobj, String key )
    {
        String value = null;

        try
        {
            if (jobj != null && jobj.has(key))
            {
                value = jobj.getString(key);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns [scheme, url], where either entry may be null. The whole result is null when action
     * is missing or not valid JSON.
     */
    private String[] parseAction (String action )
    {
        String[] actionInfo = null;

        if (action != null)
        {
            try
            {
                JSONObject jobj = new JSONObject(action);
                String scheme = getFirstLevelInfo(jobj, "scheme");
                String url = getFirstLevelInfo(jobj, "url");
                actionInfo = new String[2];
                actionInfo[0] = scheme;
                actionInfo[1] = url;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return actionInfo;
    }

    private String getSecondLevelInfo (String key )
    {
        JSONObject jsinfo = getSecondLevelObject();
        return getFirstLevelInfo(jsinfo, key);
    }

    private JSONObject getSecondLevelObject ()
    {
        JSONObject jobj_info = null;

        if (jobj != null)
        {
            try
            {
                // A "message" value that is not a JSON object throws in getJSONObject, which is
                // caught and leaves null.
                if (jobj.has("message"))
                    jobj_info = jobj.getJSONObject("message");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return jobj_info;
    }
}
