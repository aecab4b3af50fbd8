/*
 * Forms one link in a chain of callbacks: each event is handled by the subclass's process method
 * and then handed to next. Success and failure can rewrite the status, result and error on the
 * way, while start and finish pass through unchanged. The overrides are final, so every link
 * forwards. A null next ends the chain.
 */
package com.quavivik.interfaces.http

abstract class ABLinkedResultProcessor : IAPICallback {

    var request: APIRequest? = null
    var next: IAPICallback? = null

    final override fun onRequestStart() {
        processRequestStart()
        next?.onRequestStart()
    }

    protected abstract fun processRequestStart()

    final override fun onRequestSuccess(httpStatus: Int, result: String?) {
        // The Pair is destructured in order, so returning Pair(500, body) makes next receive
        // onRequestSuccess with status 500.
        processRequestSuccess(httpStatus, result).let { (code, processedResult) ->
            next?.onRequestSuccess(code, processedResult)
        }
    }

    /**
     * 处理请求成功
     * @returns 返回一个 [Pair]，前者表示 httpStatus，后者表示请求结果
     */
    protected abstract fun processRequestSuccess(httpStatus: Int, result: String?): Pair<Int, String>

    final override fun onRequestFail(httpStatus: Int, error: String?, throwable: Throwable?) {
        processRequestFail(httpStatus, error, throwable).let { (code, message, resultError) ->
            next?.onRequestFail(code, message, resultError)
        }
    }

    /**
     * 处理请求失败
     * @returns 返回一个 [Triple]，第一个表示 httpStatus，第二个是错误信息，第三个是一个 [Throwable]。
     */
    protected abstract fun processRequestFail(httpStatus: Int, error: String?, throwable: Throwable?): Triple<Int, String, Throwable>

    final override fun onRequestFinish() {
        processRequestFinish()
        next?.onRequestFinish()
    }

    protected abstract fun processRequestFinish()
}
