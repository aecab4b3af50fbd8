/*
 * Holds a display flag for share channels, keyed by each channel's ordinal, so a panel can hide
 * some targets. create() starts with every stored channel enabled. display and unDisplay flip a
 * stored flag and return this for chaining. getChannelConfig reads a flag with fallbacks.
 */
package com.quavivik.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareConfig implements Serializable{

    private Map<Integer, ShareChannel.ChannelConfig> channelConfigs;
    
    private ShareConfig() {
        channelConfigs = new HashMap<Integer, ShareChannel.ChannelConfig>();
        channelConfigs.put(ShareChannel.CHANNEL_QQ_FRIEND.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_QQ_ZONE.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_SINA_WEIBO.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_WX_CIRCLE.ordinal(), ShareChannel.ChannelConfig.create());
     	channelConfigs.put(ShareChannel.CHANNEL_WX_FRIEND.ordinal(), ShareChannel.ChannelConfig.create());
     	channelConfigs.put(ShareChannel.CHANNEL_SINA_WEIBO.ordinal(), ShareChannel.ChannelConfig.create());
    }

    public static ShareConfig create() {
        return new ShareConfig();
    }

    /**
     * A null channel is ignored; the flag is changed on the stored config object itself, not on a
     * copy made here.
     */
    public ShareConfig display(ShareChannel channel) {
        if(channel != null) {
        	getChannelConfigInner(channel).displayEnable(true);
        }
        return this;
    }

    public ShareConfig unDisplay(ShareChannel channel) {
        if(channel != null) {
        	getChannelConfigInner(channel).displayEnable(false);
        }
        return this;
    }

    private ShareChannel.ChannelConfig getChannelConfigInner(ShareChannel channel) {
    	return channelConfigs.get(channel.ordinal());
    }
    
    /**
     * Never returns null: a null channel, or one with no stored entry, yields a new enabled config
     * that is not put in the map, so changing it has no effect on this ShareConfig.
     */
    public ShareChannel.ChannelConfig getChannelConfig(ShareChannel channel) {

    	ShareChannel.ChannelConfig config = null;
    	
    	if(channel == null) {
    		
    		config = ShareChannel.ChannelConfig.create();
    		
    	} else {
    	
    		config = channelConfigs.get(channel.ordinal());
    		
    		if(config == null) {
    			config = ShareChannel.ChannelConfig.create();
    		}
    	}
    	return config;
    }
}
