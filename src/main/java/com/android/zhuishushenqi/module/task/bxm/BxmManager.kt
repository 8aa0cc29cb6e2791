/*
 * Holds one BxmManager per process, created when the lazy is first read; release does nothing.
 */
package com.android.zhuishushenqi.module.task.bxm

/** The BXM welfare tasks of this run; this build keeps no task, so releasing has nothing to free. */
class BxmManager private constructor() {
    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first reads share one instance.
         */
        private val instance = lazy { BxmManager() }

        @JvmStatic
        fun lazyInstance(): Lazy<BxmManager> = instance
    }

    fun release() {
    }
}
