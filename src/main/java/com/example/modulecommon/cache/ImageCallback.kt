package com.example.modulecommon.cache

/**
 * 图片加载回调接口
 *
 * @param T 回调数据类型
 */
interface ImageCallback<T> {
    fun onSuccess(resource: T)
    /**
     * A failure carries only a message string, not the underlying exception.
     */
    fun onError(message: String)
}
