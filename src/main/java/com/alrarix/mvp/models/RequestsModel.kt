package com.alrarix.mvp.models

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.requestmanager.RequestTask

/** A screen's model over the request layer: the requests it sent, whose answers it may stop waiting for. */
abstract class RequestsModel {

    private val pending = mutableListOf<RequestTask<*>>()

    protected fun <T> send(task: RequestTask<T>, success: (T) -> Unit, errorCallback: ErrorCallback?) {
        pending += task
        task.onRequestSuccess = RequestTask.OnRequestListenerSuccess { pending -= task; success(it) }
        task.onRequestFailed = RequestTask.OnRequestListenerFailed { pending -= task; errorCallback?.onError(it) }
        RequestMusicManager.getInstance().addRequest(task)
    }

    /** The answers still to come go to no one. */
    fun cancelPendingRequests() {
        pending.forEach {
            it.onRequestSuccess = null
            it.onRequestFailed = null
        }
        pending.clear()
    }
}

/** A list loaded in pages of pageSize and kept while its screen lives; a short page is the last. */
abstract class PagedModel<T>(private val pageSize: Int) : RequestsModel() {

    protected val items = ArrayList<T>()
    protected var more = true

    /** The list shown is the one the pages are added to: the kept one, or the first page's. */
    protected fun starting(task: () -> RequestTask<List<T>>, success: GenericCallback<List<T>>, errorCallback: ErrorCallback) =
        if (items.isNotEmpty()) success.onSuccess(items) else page(task(), { success.onSuccess(items) }, errorCallback)

    protected fun page(task: RequestTask<List<T>>, success: (List<T>) -> Unit, errorCallback: ErrorCallback) = send(task, { page ->
        items += page
        more = page.size == pageSize
        success(page)
    }, errorCallback)

    fun clearCache() {
        items.clear()
        more = true
    }
}
