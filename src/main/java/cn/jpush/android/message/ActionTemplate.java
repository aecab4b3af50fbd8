/*
 * Carries a push action's fields plus a JSON payload, and copyToBase turns it into a SilentAction
 * holding the same base fields. Its own execute and handle do nothing.
 */
package cn.jpush.android.message;

import android.content.Context;

import org.json.JSONObject;

public final class ActionTemplate extends PushAction
{
    /**
     * copyToBase does not copy this field, so the payload does not reach the SilentAction it
     * builds.
     */
    public JSONObject payload;

    public static PushAction copyToBase(ActionTemplate at)
    {
        PushAction r = new SilentAction();

        r.messageId = at.messageId;
        r.appId = at.appId;

        r.senderId = at.senderId;
        r.messageType = at.messageType;
        r.displayType = at.displayType;
        r.overrideMessageId = at.overrideMessageId;
        r.prefix  = at.prefix;
        r.suffix  = at.suffix;

        r.extraInfo = at.extraInfo;

        r.sourceInfo = at.sourceInfo;

        r.setData(at.getData());

        return r;
    }

    @Override
    public void execute(Context context) {

    }

    @Override
    protected boolean handle(Context context, JSONObject playload)
    {
        return false;
    }
}
