/*
 * Two dialog fragments that add a song or an album to a playlist, each driven by a presenter that
 * calls back into the view methods here. The first shows a new-playlist row, then one row per
 * delivered playlist. A playlist tap goes to the presenter, and the new-playlist row leads to the
 * second dialog with the same arguments. The second reads a name while the presenter creates the
 * playlist and adds the item, showing loaders, errors and results on request.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alrarix.interfaces.mvp.AddToNewPlaylistDialogMVP
import com.alrarix.interfaces.mvp.AddToPlaylistDialogMVP
import com.alrarix.models.PlaylistVO
import com.alrarix.mvp.models.PlaylistAdditionModel
import com.alrarix.presenter.AddToNewPlaylistDialogPresenter
import com.alrarix.presenter.AddToPlaylistDialogPresenter
import com.draralor.imk.lib.R
import com.fenrofen.data.ApaMetaDataRepository

/**
 * These argument keys are shared by newInstance, the new-playlist hand-off and model(), so all
 * three must agree.
 */
private const val TYPE = "type"
private const val ID = "id"
private const val JUST_ID = "just_id"

/** The item that the dialog adds, from its arguments. */
private fun DialogFragment.model() = requireArguments().let {
    // A missing ID comes back null, and a missing JUST_ID reads as false.
    PlaylistAdditionModel(requireContext(), it.getInt(TYPE), it.getString(ID), it.getBoolean(JUST_ID))
}

/** A message with OK; on the activity, as the dialogs that ask for it are gone by then. */
private fun alert(context: Context, message: String) = AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()

/** Adds a song or an album to one of the user's playlists, or to a new one. */
class AddToPlaylistDialog : DialogFragment(), AddToPlaylistDialogMVP.View {

    private lateinit var host: FragmentActivity
    private lateinit var presenter: AddToPlaylistDialogMVP.Presenter
    private lateinit var list: LinearLayout
    private var alertDialog: AlertDialog? = null
    private val playlists = ArrayList<PlaylistVO>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        host = requireActivity()
        presenter = AddToPlaylistDialogPresenter(this, model())
        // The padding values are in pixels, as setPadding takes them.
        list = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 0, 48, 0) }
        // The new-playlist row is added first, so it stays above the user's playlists.
        row(getString(R.string.playlist_new)) { presenter.onAddToNewPlaylistClick() }
        alertDialog = AlertDialog.Builder(host).setTitle(R.string.player_add_to_playlist).setView(list)
            .setNegativeButton(android.R.string.cancel) { _, _ -> presenter.onCancelClick() }.create()
        // Asks for the first 50 playlists from offset 0; they arrive later through
        // addUserPlaylists.
        presenter.loadPlaylist(PAGE_SIZE, 0)
        return alertDialog!!
    }

    private fun row(title: String, onClick: () -> Unit) = list.addView(TextView(host).apply {
        text = title
        textSize = 18f
        setPadding(0, 24, 0, 24)
        setOnClickListener { onClick() }
    })

    override fun showLoading(loading: Boolean) {
        // The title doubles as the loading sign.
        alertDialog?.setTitle(if (loading) R.string.playlist_loading else R.string.player_add_to_playlist)
    }

    override fun addUserPlaylists(playlists: List<PlaylistVO>) {
        playlists.forEach { playlist ->
            this.playlists.add(playlist)
            // The click passes the whole list gathered so far plus the playlist's index in it.
            // Rows keep the order they were delivered in.
            row(playlist.title) { presenter.onItemClick(playlist, this.playlists, this.playlists.indexOf(playlist)) }
        }
    }

    override fun showAddToNewPlaylistAlert(type: Int, id: String, justId: Boolean) {
        // The new dialog gets the same three arguments, so the new playlist receives the same
        // item.
        NewPlaylistDialog().apply { arguments = bundleOf(TYPE to type, ID to id, JUST_ID to justId) }.show(host.supportFragmentManager, null)
    }

    override fun showAlreadyExistsAlert(playlistId: String) {
        AlertDialog.Builder(host).setMessage(R.string.playlist_already_added).setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onAlreadyExistsAcceptClick(playlistId) }.show()
    }

    override fun showAddedToYourPlaylistAlert() {
        alert(host, host.getString(R.string.playlist_added))
    }

    override fun showGenericError() {
        // Reads the general error text from a fresh repository instance.
        alert(host, ApaMetaDataRepository().getApaText(ApaMetaDataRepository.GENERAL_ERROR_KEY))
    }

    companion object {
        /**
         * The size of the one page of playlists that onCreateDialog asks for.
         */
        const val PAGE_SIZE = 50

        /** The dialog for a song (PlaylistAdditionModel.TYPE_TRACK) or an album, by its id. */
        fun newInstance(type: Int, id: String) = AddToPlaylistDialog().apply { arguments = bundleOf(TYPE to type, ID to id, JUST_ID to true) }
    }
}

/** Names a new playlist, creates it and adds the item to it. */
class NewPlaylistDialog : DialogFragment(), AddToNewPlaylistDialogMVP.View {

    private lateinit var host: FragmentActivity
    private lateinit var input: EditText
    private var loader: Dialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        host = requireActivity()
        // The presenter is held only by the button listeners below.
        val presenter = AddToNewPlaylistDialogPresenter(this, model())
        input = EditText(host).apply { hint = getString(R.string.playlist_name) }
        return AlertDialog.Builder(host).setTitle(R.string.playlist_new).setView(input)
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create().apply {
                // the dialog stays open on an empty name
                setOnShowListener {
                    // Replacing the button's listener after show stops AlertDialog from dismissing
                    // on the press, so the presenter decides when to close.
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { presenter.onAcceptClick() }
                    // Cancel likewise leaves closing to the presenter.
                    getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { presenter.onCancelClick() }
                }
            }
    }

    override fun getInputText() = input.text.toString()

    override fun showError(message: String) {
        // While the dialog is visible, the error sits on the field. After hideDialog it appears as
        // an alert on the activity instead.
        if (dialog?.isShowing == true) input.error = message else alert(host, message)
    }

    override fun hideDialog() {
        // Hides rather than dismisses, so the fragment stays to receive the presenter's later
        // calls.
        dialog?.hide()
    }

    override fun showLoader() {
        // Not cancelable, so it stays until hideElements dismisses it.
        loader = AlertDialog.Builder(host).setMessage(R.string.playlist_creating).setCancelable(false).show()
    }

    /** The new playlist shows in My playlists when it opens next. */
    override fun onPlaylistCrated(playlistId: String) = Unit

    override fun hideElements() {
        loader?.dismiss()
    }

    override fun showAddedToYourPlaylistAlert() {
        alert(host, host.getString(R.string.playlist_added))
    }

    /**
     * Allows the dismiss even after the activity has saved its state.
     */
    override fun onActionsFinished() = dismissAllowingStateLoss()
}
