/*
 * Turns callback-based RequestTask objects into suspending calls. await sets the task's success
 * and failure listeners to resume the coroutine and then starts the task; request starts it
 * through RequestMusicManager.addRequest.
 */
package com.fenrofen.data

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.requestmanager.RequestTask
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Starts a task and gives its result, or throws its failure. */
suspend fun <T, R : RequestTask<T>> R.await(start: (R) -> Unit): T = suspendCancellableCoroutine { cont ->
    onRequestSuccess = RequestTask.OnRequestListenerSuccess { cont.resume(it) }
    onRequestFailed = RequestTask.OnRequestListenerFailed { cont.resumeWithException(it) }
    // Starts the task only after both listeners are set, so even an immediate answer resumes the
    // coroutine.
    start(this)
}

suspend fun <T> RequestMusicManager.request(task: RequestTask<T>): T = task.await { addRequest(it) }
