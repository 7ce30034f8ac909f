/*
 * Shows one title, passed in its arguments as a string resource id, with an offline marker
 * appended when the app is in offline mode.
 */
package com.fenrofen.presentation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.draralor.imk.lib.R
import com.draralor.imk.services.Connectivity

/** A screen that shows one message by its title (the upsell flow's provision notice). */
class SectionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_section, container, false)
        // requireArguments throws if no arguments were set; a missing TITLE gives 0, which
        // getString rejects with a not-found exception.
        val title = getString(requireArguments().getInt(TITLE))
        view.findViewById<TextView>(R.id.section_title).text =
            if (Connectivity.isOfflineMode(requireContext())) "$title · ${getString(R.string.home_offline)}" else title
        return view
    }

    companion object {
        const val TITLE = "title"
    }
}
