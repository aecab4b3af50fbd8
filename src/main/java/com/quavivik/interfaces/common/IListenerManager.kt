package com.quavivik.interfaces.common

/**
 * 对Listener的注册和通知进行管理的Interface接口
 */

interface IListenerManager<T> {

    /**
     * 注册一个listener
     *
     * @param listener 监听器
     */
    fun registerListener(listener: T?)

    /**
     * 反注册一个listener
     *
     * @param listener 监听器
     */
    fun unRegisterListener(listener: T?)

    /**
     * 清空所有的listener
     */
    fun clearAllListener()

}
