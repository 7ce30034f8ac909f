/*
 * Turns parsed key/value rows into a PlaylistVO and applies query-string overrides to a playlist
 * that has already been built. The list form of parse reads the playlist fields and user from
 * every row, so the last row's values stand, and it makes a track from each row. The starting
 * position comes from idLastPhonogram, which setIdLastPhonogram must set beforehand; without it,
 * playback starts at index 0.
 */
package com.alrarix.models.parsers

import android.text.TextUtils
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.parsers.utils.ValidateHashMap
import com.alrarix.models.util.PlaylistModelUtil

class ParserPlaylist : AbstractParser<ArrayList<HashMap<String, String>>, PlaylistVO>() {

    /**
     * Not reset by parse, so one id serves every later call on this instance.
     */
    private var idLastPhonogram: String? = null

    fun parseArgs(poPlaylist: PlaylistVO?, psArgs: String?) {
        try {
            if (poPlaylist != null) {
                var iposition = poPlaylist.position
                val sPosition = getFromQueryString(psArgs, "position")
                val sFirstPosition = getFromQueryString(psArgs, "firstPosition")
                val sId = getFromQueryString(psArgs, "id")
                val sTitle = getFromQueryString(psArgs, "title")

                //se usa el que venga en la url segun el siguiente orden:
                // - "position"
                // - "firstPosition"
                // - la que ya se tenia presente
                if (!TextUtils.isEmpty(sPosition)) {
                    // For example, position=3 becomes index 2 through getPositionFromString.
                    iposition = getPositionFromString(sPosition)
                } else if (!TextUtils.isEmpty(sFirstPosition)) {
                    iposition = getPositionFromString(sFirstPosition)
                }
                // A non-numeric id throws here, and the catch below then skips storing the
                // position and the name fallback.
                if (!TextUtils.isEmpty(sId) && !TextUtils.isEmpty(sTitle)) {
                    poPlaylist.id = sId?.toInt()!!
                    poPlaylist.title = sTitle
                }
                poPlaylist.position = iposition
                //si la playlist no tiene titulo se usa el parametro "name"
                val sTitleArg = getFromQueryString(psArgs, "name")
                // Runs after the id/title step, so a title from that step wins over name.
                if (TextUtils.isEmpty(poPlaylist.title) && !TextUtils.isEmpty(sTitleArg)) {
                    poPlaylist.title = sTitleArg
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Positive values drop by one to become 0-based; "0", negatives, null and non-numbers all give
     * 0, with the failure printed and swallowed.
     */
    private fun getPositionFromString(position: String?): Int {
        var iPosition = 0
        try {
            val p = position?.toInt()
            if (p!! > 0) {
                iPosition = p - 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return iPosition
    }

    override fun parse(poData: ArrayList<HashMap<String, String>>): PlaylistVO {
        val mPlayList = PlaylistVO()
        //Current Position es para sacar el fonograma que iniciara la repoduccion.
        var iCurrentPosition = 0
        var bSearchPosition = !(idLastPhonogram == null || idLastPhonogram?.isEmpty()!!)

        val mTrackList = ArrayList<TrackVO>()
        val parserTrack = ParserTrack()
        val userParser = ParserUser()
        if (poData.isNotEmpty()) {
            for (i in poData.indices) {
                parsePlaylistValues(mPlayList, ValidateHashMap(poData[i]))
                mPlayList.user = userParser.parse(poData[i])
                val mTrack = parserTrack.parse(poData[i])
                // Tracks with phonogramId 0 are dropped, so the position counts kept tracks only:
                // for phonogramIds 10, 0, 20 with a match on the third row, the position is 1.
                if (mTrack.phonogramId != 0) {
                    mTrackList.add(mTrack)
                    if (bSearchPosition && mTrack.id == idLastPhonogram) {
                        iCurrentPosition = mTrackList.size - 1
                        // The search stops after the first match, so a repeated id keeps its
                        // earliest position.
                        bSearchPosition = false
                    }
                }
            }
        }
        // Holds the same TrackVO references, so isStarter set below is seen in both lists, while
        // adding to or removing from one list leaves the other as it is.
        val mOriginTrackList = ArrayList(mTrackList)
        mPlayList.trackList = mTrackList
        mPlayList.originTrackList = mOriginTrackList
        mPlayList.position = iCurrentPosition
        // With no kept tracks the position stays 0 and no track is marked.
        if (mTrackList.size > iCurrentPosition) {
            mTrackList[iCurrentPosition].isStarter = true
        }

        return mPlayList
    }


    /**
     * Single-row form: sets the playlist fields and user, and returns an empty track list.
     */
    fun parse(poData: HashMap<String, String>?): PlaylistVO {
        val mPlayList = PlaylistVO()
        val mTrackIdList = ArrayList<Any>()
        val mTrackList = ArrayList<TrackVO>()
        val userParser = ParserUser()
        val mValHashMap = ValidateHashMap(poData)

        parsePlaylistValues(mPlayList, mValHashMap)
        mPlayList.user = userParser.parse(poData)

        val sTrackId = mValHashMap.getValue("phonogramId", "idFonograma")
        mTrackIdList.add(getInt(sTrackId))
        mPlayList.trackList = mTrackList

        return mPlayList
    }


    /**
     * Every field is assigned from the row; playlistType text maps through PlaylistModelUtil, for
     * example "system" to 3 and unknown text to 0.
     */
    private fun parsePlaylistValues(mPlayList: PlaylistVO, mValHashMap: ValidateHashMap) {
        val sId = mValHashMap.getValue("Id", "id")
        mPlayList.id = getInt(sId)
        mPlayList.title = mValHashMap.getValue("Title", "title")

        val sIsExecuting = mValHashMap.getValue("IsExecuting")
        mPlayList.isExecuting = getInt(sIsExecuting)
        mPlayList.description = mValHashMap.getValue("Description")
        mPlayList.dtCreation = getDate(mValHashMap.getValue("DtCreation"))
        mPlayList.isFav = getBoolean(mValHashMap.getValue("IsFav"))
        val sNumTracks = mValHashMap.getValue("numTracks")
        mPlayList.numTracks = getInt(sNumTracks)
        mPlayList.total_time = mValHashMap.getValue("total_time")
        mPlayList.pathCover = mValHashMap.getValue("pathCover")

        mPlayList.isPlaylistFree = getBoolean(mValHashMap.getValue("isPlaylistFree"))

        mPlayList.playlistType = PlaylistModelUtil.getTypePlaylist(mValHashMap.getValue("playlistType"))
        mPlayList.covers = getListString(mValHashMap.getValue("covers"))
        mPlayList.coversId = getListIntegers(mValHashMap.getValue("coversId"))
    }

    fun setPlaylistType(mPlaylist: PlaylistVO, type: Int) {
        mPlaylist.playlistType = type
    }

    fun setIdLastPhonogram(idLastPhonogram: String) {
        this.idLastPhonogram = idLastPhonogram
    }
}
