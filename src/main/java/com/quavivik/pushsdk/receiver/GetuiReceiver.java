/*
 * Receives broadcasts from the push SDK and branches on the integer "action" extra. A pass-through
 * payload is decoded, parsed and forwarded to the message-receive service. A client id is packed
 * into a register bundle for the register service. Any other action is only logged.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quavivik.common.util.LogUtil;
import com.quavivik.pushsdk.model.PushMessageParser;
import com.quavivik.pushsdk.utils.AndroidUtils;

public class GetuiReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		
		LogUtil.debug("GetuiSDK", "onReceive() action=" + bundle.getInt("action")+"=="+bundle.toString());
		
		switch (bundle.getInt("action")) {
			
			case 10001: // 透传消息数据
				
				byte[] payload = bundle.getByteArray("payload");
	
				if (payload != null) {
					// No charset is passed, so the bytes are decoded with the platform default
					// charset.
					String data = new String(payload);
					
					Log.e("GetuiSDK", data);
					
					AndroidUtils.startServiceWithMessage(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", new PushMessageParser().convert(data), 3);
				}
	
				break;
			
			case 10002: // 获得cid
				String cid = bundle.getString("clientid");
				// Uses the same type/arg1/arg2 keys as the other receivers' results, with arg2
				// left null for a registration.
				Bundle bundleReg = new Bundle();
				bundleReg.putString("type", "register");
				bundleReg.putString("arg1", cid);
				bundleReg.putString("arg2", null);
				
				Log.d("xxxxxx","onReceive: GET_CLIENTID");
				AndroidUtils.startServiceWithBundle(context, "com.quavivik.pushsdk.server.REGISTER_ID", bundleReg, false);
				break;
				
			default:
				// 我们暂时不响应其他的回调函数
				LogUtil.debug("Other received");
				break;
		}
	}
}
