// Stand-in for the JPush SDK's base of a pushed action (cn.jpush.android.message.PushAction),
// which is not served: only the members the app's cn.jpush.android.message classes use.
package cn.jpush.android.message;

import android.content.Context;

import org.json.JSONObject;

public abstract class PushAction {
    public String messageId;
    public String appId;
    public String senderId;
    public int messageType;
    public int displayType;
    public String overrideMessageId;
    public String prefix;
    public String suffix;
    public String extraInfo;
    public String sourceInfo;

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public abstract void execute(Context context);

    protected abstract boolean handle(Context context, JSONObject payload);
}
