package com.fenrofen.presentation.dialog.contextmenu.params

import android.os.Parcel
import android.os.Parcelable
import com.alrarix.models.TrackVO
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.json.JSONObject

/** Where a context menu was opened from. */
sealed class SourceMenu : Parcelable {
    @Parcelize
    class Player : SourceMenu()
}

/** A track travels as its JSON. */
object TrackVOParceler : Parceler<TrackVO> {
    override fun create(parcel: Parcel) = TrackVO(JSONObject(parcel.readString()!!))
    override fun TrackVO.write(parcel: Parcel, flags: Int) = parcel.writeString(toJson().toString())
}

/** What a context menu is about. */
sealed class ContextMenuType : Parcelable {
    @Parcelize
    data class ArtistSelect(val artists: ArrayList<String>) : ContextMenuType()

    @Parcelize
    @TypeParceler<TrackVO, TrackVOParceler>
    data class TrackOptions(val track: TrackVO, val position: Int) : ContextMenuType()
}
