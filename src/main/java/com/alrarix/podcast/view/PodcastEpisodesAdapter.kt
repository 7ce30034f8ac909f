/*
 * Displays a podcast's episodes in a RecyclerView, revealing them in pages with a loading footer
 * while more remain. The host calls addMore to grow the visible count, setPlayingEpisodeId to mark
 * the current episode, and updateItemsByIdEpisode or updateSeekByIdEpisode to rebind one row. Each
 * bind fills an episode row, fetches its download state and stored progress asynchronously, and
 * routes clicks back to the PodcastEpisodesListener. Progress is shown either as a finished layout
 * or as a seek bar with time left, chosen in onBindViewHolder and episodePlaying and applied
 * through updateHolderProgress and updateSongProgress. Seek values pushed from outside are held in
 * adapter fields until the next bind of that episode uses them.
 */
package com.alrarix.podcast.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.extensionfunctions.getDurationEpisodeLeft
import com.alrarix.extensionfunctions.getDurationTotalMilliSeconds
import com.alrarix.extensionfunctions.podcastDuration
import com.alrarix.extensionfunctions.podcastHTML
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.alrarix.managers.player.EpisodeDownloadStateProviderK
import com.alrarix.models.Episode
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.rateus.DownloadIconUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.draralor.imk.customviews.DownloadIconView
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Binds only the first size episodes of the fixed episodes list; isOffline hides download controls
 * and descriptions, and ctx is used for download-state and progress lookups.
 */
class PodcastEpisodesAdapter(
    private val titlePodcast: String,
    private val episodes: List<Episode>,
    val listener: PodcastEpisodesListener,
    val isOffline: Boolean,
    val ctx: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for episode rows; LOADING_FOOTER is the type for the trailing footer row.
     */
    private val EPISODE_DETAIL = 1
    /**
     * Set from the parent in onCreateViewHolder and used for typefaces in onBindViewHolder, so it
     * is always assigned before the first bind.
     */
    lateinit var context: Context
    private var LOADING_FOOTER = 0

    /**
     * Rows shown at first; each addMore call reveals pagination more.
     */
    private val initialPagination = 100
    private val pagination = 35
    /**
     * Id of the playing episode, compared with each row's idEpisode in isPlaying.
     */
    private var episodeId: String = ""
    /**
     * Never changes after construction, so isLastElement is true once size reaches the full list
     * length.
     */
    private var realSize: Int = episodes.size
    /**
     * Gate for addMore: cleared on each accepted call and set again 800 ms later, so repeated
     * calls in between do nothing.
     */
    private var showMore: AtomicBoolean = AtomicBoolean(false)
    /**
     * Percentage at the end of an episode that counts it as finished, read once from the podcast
     * config.
     */
    private val percentageToRestartProgress =
        ApaManager.getInstance().metadata.podcastConfig.getPercentageToRestartProgress()
    /**
     * Suffix appended to the formatted time left in updateSongProgress.
     */
    private val timerLeftDesc = ApaManager.getInstance().getMetadata().getString("episode_time_left")
    /**
     * Number of episode rows currently exposed; the footer adds one more item while it is below
     * realSize.
     */
    var size: Int = 0
    /**
     * -1 means no seek values were pushed by updateSeekByIdEpisode. The next bind of the episode
     * seekEpisodeId uses them once and then resets both fields to -1.
     */
    private var duration:Long = -1
    private var progress: Long = -1
    private var seekEpisodeId: String = ""

    /**
     * With 150 episodes, size starts at 100 and addMore is enabled; with 100 or fewer, every
     * episode shows at once and no footer appears.
     */
    init {
        if (episodes.size > initialPagination) {
            size = initialPagination
            showMore.set(true)
        } else {
            size = episodes.size
        }
    }

    /**
     * Looks up the row's views once so binds only set their content.
     */
    inner class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.title)
        val tvSubtitle: TextView = view.findViewById(R.id.subtitle)
        val tvDate: TextView = view.findViewById(R.id.date)
        val tvDescription: TextView = view.findViewById(R.id.description)
        val rootImg: FrameLayout = view.findViewById(R.id.root_image)
        val img: RoundedImageView = view.findViewById(R.id.image)
        val imgOver: RoundedImageView = view.findViewById(R.id.imageOver)
        val container: View = view.findViewById(R.id.linear_layout_container)
        val downloadState: DownloadIconView = view.findViewById(R.id.download_state)
        val speakerIcon: ImageView = view.findViewById(R.id.speaker_icon)
        val iconPlay: AppCompatImageView = view.findViewById(R.id.icon_play)
        val lyEpisodeAlreadyPlayed: ConstraintLayout = view.findViewById(R.id.lyEpisodePlayed)
        val lyProgressEpisode: ConstraintLayout = view.findViewById(R.id.lyProgressEpisode)
        val txtTimeLeftDescription: AppCompatTextView = view.findViewById(R.id.txtTimeLeftDescription)
        val seekEpisode: AppCompatSeekBar = view.findViewById(R.id.seekEpisode)

    }

    /**
     * Holds the load-more footer; onBindViewHolder binds nothing to it.
     */
    inner class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Used for the playing row: the listener's live seek position wins, and the episode's
     * lastPosition is used when it returns null.
     */
    internal fun episodePlaying(
        rssItem: Episode,
        durationTotalMilliSeconds: Long,
        lyEpisodeAlreadyPlayed: ConstraintLayout,
        lyProgressEpisode: ConstraintLayout,
        seekEpisode: AppCompatSeekBar,
        txtTimeLeftDescription: AppCompatTextView
    ) {
        val progress = listener.getSeekProgress() ?: rssItem.lastPosition
        /**
         * Counts as finished once progress reaches the last percentageToRestartProgress percent. With a
         * duration of 600000 and a value of 5, that is 6000 * 95 = 570000. The duration is divided
         * by 100 first, so the remainder is dropped.
         */
        if (progress >= (durationTotalMilliSeconds / 100) * (100 - this.percentageToRestartProgress)) {
            updateHolderProgress(lyEpisodeAlreadyPlayed,View.VISIBLE,lyProgressEpisode,View.GONE)
        } else {
            updateHolderProgress(lyEpisodeAlreadyPlayed,View.GONE,lyProgressEpisode,View.VISIBLE)
            updateSongProgress(
                seekEpisode,
                durationTotalMilliSeconds,
                progress,
                txtTimeLeftDescription
            )
        }
    }

    /**
     * Linear scan by id; returns -1 when no episode has that id.
     */
    private fun findIndex(arr: List<Episode>, idEpisode: String): Int {
        for (i in 0 until arr.size) {
            if (arr[i].idEpisode == idEpisode) {
                return i
            }
        }
        return -1
    }

    /**
     * The provider may answer on another thread, so the result is posted to the UI thread before
     * the callback sees it.
     */
    private fun onBindDownloadState(episode: Episode, callback: GenericCallback<Int>) {
        EpisodeDownloadStateProviderK(ctx).getDownloadStateCallback(episode) { state ->
            BackgroundUtil.runOnUiThread { callback.onSuccess(state) }
        }
    }

    /**
     * With 150 episodes: the first call takes size 100 to 135 and inserts 35 rows before the
     * footer; a later call finds 170 not below 150, so size becomes 150 and the last 15 are
     * revealed.
     */
    fun addMore() {
        val previous = size
        if (showMore.get()) {
            showMore.set(false)
            // When the next page would reach or pass the end, the else branch reveals all
            // remaining rows and leaves showMore false, so later calls do nothing.
            if (size < episodes.size && size + pagination < episodes.size) {
                size += pagination
                // Re-enables addMore after 800 ms, which keeps a burst of scroll events from
                // adding several pages at once.
                Handler(Looper.getMainLooper()).postDelayed({
                    showMore.set(true)
                }, 800)
                notifyItemRangeInserted(previous, size - previous)
            } else {
                size = episodes.size
                // The footer's place becomes a row, and the footer goes.
                notifyItemChanged(previous)
                notifyItemRangeInserted(previous + 1, size - previous - 1)
            }
        }
    }

    /**
     * Adds one item for the footer while not every episode is shown; an empty list gives 0.
     */
    override fun getItemCount(): Int {
        return if (isLastElement())
            this.size
        else
            this.size.plus(1)
    }

    /**
     * The footer is the last position only while episodes remain hidden; once all show, every
     * position is an episode row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLastElement()) {
            EPISODE_DETAIL
        } else if (isFooter(position)) {
            LOADING_FOOTER
        } else {
            EPISODE_DETAIL
        }
    }

    /**
     * Only EpisodeViewHolder is bound, and position indexes episodes directly because the footer
     * is always after the last episode row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EpisodeViewHolder -> {
                val episode = episodes[position]
                if (!isOffline) {
                    holder.downloadState.visibility = View.VISIBLE
                    holder.tvDescription.visibility = View.VISIBLE
                    onBindDownloadState(episode) { state ->
                        // A holder rebound to another row in the meantime keeps that row's state.
                        if (holder.bindingAdapterPosition == position) DownloadIconUtil.setDownloadStatePodcast(state, holder.downloadState)
                    }
                } else {
                    holder.downloadState.visibility = View.GONE
                    holder.tvDescription.visibility = View.GONE
                }
                ImageManager.getInstance().setImageWithProxy(
                    ImageManager.getImageUrl(
                        ImageManager.getImageUrl(
                            episode.image
                        )
                    ),
                    ImageManager.getInstance().resourceIdToDrawable(
                        R.drawable.cm_placeholder_podcast
                    ),
                    holder.img,
                    ImageManager.PODCAST_IMAGE_SMALL_SIZE,
                    ImageManager.PODCAST_IMAGE_SMALL_SIZE
                )
                // Playing rows get the animated speaker, a red title and the overlay, and the
                // image root is disabled so its play click does not fire for the episode already
                // playing.
                if (isPlaying(position)) {
                    holder.speakerIcon.visibility = View.VISIBLE
                    val animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.anim_playing)
                    // Transient state keeps RecyclerView from recycling the view while the
                    // animation runs; the else branch clears it so the view can be recycled again.
                    if (!holder.speakerIcon.hasTransientState()) holder.speakerIcon.setHasTransientState(true)
                    holder.speakerIcon.startAnimation(animation)
                    holder.tvTitle.setTextColor(holder.itemView.resources.getColor(R.color.red))
                    holder.iconPlay.visibility = View.GONE
                    holder.imgOver.visibility = View.VISIBLE
                    holder.rootImg.isEnabled = false
                } else {
                    holder.imgOver.visibility = View.GONE
                    holder.speakerIcon.clearAnimation()
                    if (holder.speakerIcon.hasTransientState()) holder.speakerIcon.setHasTransientState(false)
                    holder.speakerIcon.visibility = View.GONE
                    holder.tvTitle.setTextColor(holder.itemView.resources.getColor(R.color.semi_white))
                    holder.iconPlay.visibility = View.VISIBLE
                    holder.rootImg.isEnabled = true
                }
                holder.tvTitle.text = episode.title
                // The bar only displays progress and cannot be dragged.
                holder.seekEpisode.isEnabled = false
                holder.tvSubtitle.text = titlePodcast
                podcastDuration(
                    holder.tvDate,
                    episode.pubDate,
                    episode.durationDetail,
                    episode.durationFormatHour
                )
                podcastHTML(holder.tvDescription, episode.description)
                TextViewFunctions.setAmxTypeface(context, holder.tvTitle, "bold")
                TextViewFunctions.setAmxTypeface(context, holder.tvSubtitle, "regular")
                TextViewFunctions.setAmxTypeface(context, holder.tvDate, "regular")
                TextViewFunctions.setRobotoTypeface(context, holder.tvDescription, "regular")
                // With no seek values pushed for this episode, the stored progress is loaded
                // asynchronously and the row is updated from the callback.
                if (duration.toInt() == -1 || episode.idEpisode != seekEpisodeId) {
                    EpisodeDownloadStateProviderK(ctx).getPodcastDurationProgress(
                        episode.getPodcastId(), episode.idEpisode
                    ) { totalDuration, isLastEpisodeSeek ->
                        // A holder rebound to another row in the meantime shows that row's progress.
                        if (holder.bindingAdapterPosition != position) return@getPodcastDurationProgress
                        // The bar's length always comes from the episode's own duration string,
                        // not from the value returned by the lookup.
                        val durationTotalMilliSeconds = episode.durationFormatHour.getDurationTotalMilliSeconds()
                        // A positive stored value is shown as partial progress for rows that are
                        // not playing, with no finished check; the playing row always goes through
                        // episodePlaying.
                        if (totalDuration > 0) {
                            if(isPlaying(position)) {
                                episodePlaying(
                                        episode,
                                        durationTotalMilliSeconds,
                                        holder.lyEpisodeAlreadyPlayed,
                                        holder.lyProgressEpisode,
                                        holder.seekEpisode,
                                        holder.txtTimeLeftDescription
                                    )

                            } else {
                                updateHolderProgress(holder.lyEpisodeAlreadyPlayed,View.GONE,holder.lyProgressEpisode,View.VISIBLE)
                                updateSongProgress(
                                    holder.seekEpisode,
                                    durationTotalMilliSeconds,
                                    totalDuration,
                                    holder.txtTimeLeftDescription
                                )
                            }
                        } else {
                            if(isPlaying(position)){
                                episodePlaying(
                                    episode,
                                    durationTotalMilliSeconds,
                                    holder.lyEpisodeAlreadyPlayed,
                                    holder.lyProgressEpisode,
                                    holder.seekEpisode,
                                    holder.txtTimeLeftDescription
                                )
                            }else if (isLastEpisodeSeek) {
                                updateHolderProgress(holder.lyEpisodeAlreadyPlayed,View.VISIBLE,holder.lyProgressEpisode,View.GONE)
                            } else {
                                updateHolderProgress(holder.lyEpisodeAlreadyPlayed,View.GONE,holder.lyProgressEpisode,View.VISIBLE)
                                updateSongProgress(
                                    holder.seekEpisode,
                                    durationTotalMilliSeconds,
                                    totalDuration,
                                    holder.txtTimeLeftDescription
                                )
                            }
                        }
                    }
                } else {
                    // The finished check uses the episode's own duration, while the seek bar below
                    // uses the pushed duration.
                    if (
                        progress >= (episode.durationFormatHour.getDurationTotalMilliSeconds() / 100) * (100 - this.percentageToRestartProgress)
                    ) {
                        updateHolderProgress(holder.lyEpisodeAlreadyPlayed,View.VISIBLE,holder.lyProgressEpisode,View.GONE)
                    } else {
                        updateHolderProgress(holder.lyEpisodeAlreadyPlayed,View.GONE,holder.lyProgressEpisode,View.VISIBLE)
                        updateSongProgress(
                            holder.seekEpisode,
                            duration,
                            progress,
                            holder.txtTimeLeftDescription
                        )
                    }
                    // Clears the pushed values so they are used by only one bind.
                    duration = -1
                    progress = -1
                }
                // Each listener captures the position and episode of this bind.
                holder.rootImg.setOnClickListener { listener.onPlayEpisode(position) }
                holder.container.setOnClickListener { listener.onEpisodeSelected(position, episode) }
                // Each download icon state reports its own code to the listener: 0 download, 1
                // delete, 2 queued, 3 downloading, 4 incomplete.
                holder.downloadState.setDeleteClick {
                    listener.onDownloadIconClick(episode, episodes, position, 1)
                }
                holder.downloadState.setDownloadingClick {
                    listener.onDownloadIconClick(episode, episodes, position, 3)
                }
                holder.downloadState.setQueuedClick {
                    listener.onDownloadIconClick(episode, episodes, position, 2)
                }
                holder.downloadState.setIncompleteClick {
                    listener.onDownloadIconClick(episode, episodes, position, 4)
                }
                holder.downloadState.setDownloadClick {
                    listener.onDownloadIconClick(episode, episodes, position, 0)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored for onBindViewHolder, which uses it for typefaces.
        context = parent.context
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == LOADING_FOOTER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.footer_load_more, parent, false)
            viewHolder = LoaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_podast, parent, false)
            viewHolder = EpisodeViewHolder(view)
        }

        return viewHolder
    }

    /**
     * Only records the id; no row is refreshed here, so playing markers change when rows are next
     * bound.
     */
    fun setPlayingEpisodeId(episodeId: String) {
        if (episodeId == this.episodeId) {
            return
        }

        this.episodeId = episodeId
    }
    /**
     * Rebinds the matching row on the UI thread, which also consumes any pushed seek values for
     * it.
     */
    fun updateItemsByIdEpisode(idEpisode: String) {
        BackgroundUtil.runOnUiThread { notifyItemChanged(findIndex(episodes, idEpisode)) }
    }

    /**
     * A progressSeek of 0 clears any pushed values so the next bind fetches stored progress; a
     * nonzero value is stored with its episode id for that bind.
     */
    fun updateSeekByIdEpisode(
        idEpisode: String,
        durationSeek: Long,
        progressSeek: Long,
    ) {
        BackgroundUtil.runOnUiThread {
            if (progressSeek == 0L) {
                duration = -1
                progress = -1
            } else {
                duration = durationSeek
                progress = progressSeek
                seekEpisodeId = idEpisode
            }
            notifyItemChanged(findIndex(episodes, idEpisode))
        }
    }
    /**
     * Meaningful only while isLastElement is false, since only then is an extra item counted.
     */
    private fun isFooter(position: Int): Boolean {
        return position == itemCount - 1
    }
    private fun isLastElement() = this.size == realSize
     internal fun isPlaying(position: Int): Boolean {
          return (episodeId == episodes[position].idEpisode)
    }

    /**
     * Both visibilities are set on the UI thread because callers include asynchronous lookup
     * callbacks.
     */
    internal fun updateHolderProgress(
        lyEpisodeAlreadyPlayed: ConstraintLayout,
        statusEpisode: Int,
        lyProgressEpisode: ConstraintLayout,
        statusProgress: Int
    ) {
        BackgroundUtil.runOnUiThread {
            lyEpisodeAlreadyPlayed.visibility = statusEpisode
            lyProgressEpisode.visibility = statusProgress
        }
    }

    /**
     * Works in whole seconds: a duration of 600000 and progress of 150000 give max 600, progress
     * 150, and 450 seconds formatted by getDurationEpisodeLeft followed by timerLeftDesc.
     */
    internal fun updateSongProgress(seekEpisode: AppCompatSeekBar, duration: Long, progress: Long, txtTimeLeftDescription: AppCompatTextView) {
        BackgroundUtil.runOnUiThread {
            seekEpisode.max = (duration / 1000).toInt()
            seekEpisode.setProgress(((progress / 1000).toInt()), true)
            // With no progress the full duration is shown as time left.
            if (progress.toInt() == 0) {
                txtTimeLeftDescription.text =
                    "${(duration / 1000).toString().getDurationEpisodeLeft()}$timerLeftDesc"
            } else {
                txtTimeLeftDescription.text =
                    "${((duration - progress) / 1000).toString()
                        .getDurationEpisodeLeft()}$timerLeftDesc"
            }
        }
    }


}
