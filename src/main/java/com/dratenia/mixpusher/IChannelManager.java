package com.dratenia.mixpusher;

import java.util.List;

/**
 * One vendor's push channel (Mi, OPPO, vivo): the push service registers through the first whose
 * isSupport() holds on this device.
 */
public interface IChannelManager {
    void register();

    void unregister();

    void turnOnPush();

    void turnOffPush();

    String getToken();

    void setTag(List<String> topics, String sn);

    /**
     * This is checked once, in MixPushService.initialize. False passes over this channel to the
     * next in order.
     */
    boolean isSupport();

    /** The PushChannelKey name that this channel's tokens are registered under. */
    String getPushChannel();
}
