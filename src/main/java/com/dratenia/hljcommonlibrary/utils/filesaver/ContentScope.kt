package com.dratenia.hljcommonlibrary.utils.filesaver

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import rx.Subscription

/**
 * 获取当前context适用的scope，如果拿不到，用mainScope
 * 注意：如果这个context是基于applicationContext，记得手动取消协程，否则会出现泄露，直到程序停止
 */
internal fun getScope(context: Context): CoroutineScope {
    // A LifecycleOwner gets a scope that is cancelled with its lifecycle. Any other context gets a
    // new MainScope on every call, and nothing here ever cancels it.
    return if (context is LifecycleOwner) context.lifecycleScope else
        MainScope() //MainScope 配合协程CoroutineScope.cancel可以实现手动取消所有协程声明周期
}

/**
 * A save's subscription: cancels both the launched job and the writer's download, which is reached
 * through [writer] since it is assigned inside the job; the save counts as running until both have
 * ended.
 */
internal fun saveSubscription(job: Job, writer: () -> Subscription?): Subscription =
    object : Subscription {
        override fun unsubscribe() {
            job.cancel()
            // writer() is read at call time, so a download started after launch is still
            // cancelled. It returns null before one starts.
            writer()?.unsubscribe()
        }

        // A null writer counts as ended, since null != false is true, so only the job decides
        // then.
        override fun isUnsubscribed() = !job.isActive && writer()?.isUnsubscribed != false
    }
