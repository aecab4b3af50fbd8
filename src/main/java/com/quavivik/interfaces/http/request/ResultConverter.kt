package com.quavivik.interfaces.http.request

import com.quavivik.interfaces.http.IAPICallback

/**
 * @Description 转换器的回调
 */
interface ResultConverter<D> : IAPICallback
