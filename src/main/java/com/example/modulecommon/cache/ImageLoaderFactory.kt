/*
 * Gives callers an ImageLoader without naming its implementation; each create call builds a new
 * GlideImageLoader bound to the given object.
 */
package com.example.modulecommon.cache

/**
 * 图片加载器工厂类
 */
class ImageLoaderFactory {

    companion object {

        /**
         * 生命周期敏感设计：
         *
         * - 传入Activity/Fragment/View作为上下文，加载图片会应用生命周期管理，跟随组件销毁取消加载。
         * - 传入Application作为上下文时，加载图片不会跟随组件销毁取消加载
         */
        fun create(any: Any): ImageLoader {
            return GlideImageLoader(any)
        }
    }
}
