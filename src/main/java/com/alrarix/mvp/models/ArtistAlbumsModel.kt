/*
 * Pages an artist's albums through PagedModel, PAGE at a time: the first page starts at offset 0,
 * and later pages start at an offset the caller passes, such as 10 and then 20.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.ArtistAlbumsMVP
import com.alrarix.managers.request.tasks.ArtistAlbumsTask
import com.alrarix.models.AlbumVO
import com.draralor.imk.model.MySubscription

/** The artist's albums loaded so far, in pages of PAGE. */
class ArtistAlbumsModel(private val context: Context, private val artistId: String) : PagedModel<AlbumVO>(PAGE), ArtistAlbumsMVP.Model {

    /**
     * The task is wrapped in a lambda, so it is built only when starting invokes it.
     */
    override fun requestStartingAlbums(success: GenericCallback<List<AlbumVO>>, errorCallback: ErrorCallback) =
        starting({ ArtistAlbumsTask(context, artistId, 0, PAGE) }, success, errorCallback)

    override fun requestMoreAlbums(offset: Int, success: GenericCallback<List<AlbumVO>>, errorCallback: ErrorCallback) =
        page(ArtistAlbumsTask(context, artistId, offset, PAGE), success::onSuccess, errorCallback)

    /**
     * Answers from PagedModel's more flag; no request is made.
     */
    override fun canRequestMoreAlbums() = more

    override fun isNewFreeExperienceUser() = MySubscription.isPreview(context)

    companion object {
        const val PAGE = 10
    }
}
