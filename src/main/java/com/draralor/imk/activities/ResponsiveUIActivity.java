/*
 * Sets up home as a player activity: onCreate puts a NavHostFragment in nav_host, gives it a graph
 * built in code and wires the bottom navigation to that graph by item id. Each onResume asks
 * MyApplication for a waiting deep link and opens it, navigating at once or first running a
 * request whose failure shows a retry on the current screen. The activity registers itself in
 * MyApplication on create and unregisters on destroy only while it is still the one registered.
 */
package com.draralor.imk.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.alrarix.activities.PlayerActivity;
import com.alrarix.artist.view.ArtistAlbumsFragmentKt;
import com.alrarix.artist.view.ArtistDetailFragment;
import com.alrarix.artist.view.RowsAdapterKt;
import com.alrarix.events.SelectedStationEvent;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.AlbumDetailTask;
import com.alrarix.managers.request.tasks.GenreRadioArtistTask;
import com.alrarix.models.Radio;
import com.alrarix.podcast.view.PodcastDetailFragment;
import com.alrarix.podcast.view.PodcastsFragment;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.radio.view.ArtistRadioDetailFragment;
import com.alrarix.radio.view.GenreRadioDetailFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.dialog.contextmenu.ArtistSelectDialog;
import com.fenrofen.presentation.dialog.contextmenu.TrackOptionsDialog;
import com.fenrofen.presentation.fragments.playlist_detail.PlaylistDetailFragment;
import com.fenrofen.presentation.home.HomeFragment;
import com.fenrofen.presentation.player.PodcastSpeedDialog;
import com.fenrofen.presentation.player.PodcastTimerDialog;
import com.fenrofen.presentation.playlist.MyPlaylistsFragment;
import com.fenrofen.presentation.playlist.PlaylistViewModel;
import com.fenrofen.presentation.searchresult.SearchFragment;

import kotlin.Pair;

/**
 * Home: the areas of the app in a navigation host, the bottom navigation between them, and the
 * player over them.
 */
public class ResponsiveUIActivity extends PlayerActivity {

    private NavController navController;
    private View background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responsive_ui);
        // mainContent and bottomNavigation are inherited fields; the content view also serves as
        // the background view that getBackgroundView returns.
        mainContent = findViewById(R.id.responsive_content);
        background = mainContent;
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // After a recreation the fragment manager restores the host, so a new one is added only
        // when none is found; commitNow attaches it before getNavController is read, and as
        // primary navigation fragment it takes back presses.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host);
        if (host == null) {
            host = new NavHostFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host, host).setPrimaryNavigationFragment(host).commitNow();
        }
        navController = host.getNavController();
        navController.setGraph(createGraph(navController), null);
        // Menu item ids double as destination ids, so every item but nav_profile must match an id
        // added in createGraph, or navigate throws IllegalArgumentException.
        bottomNavigation.setOnItemSelectedListener(item -> {
            // Profile opens its own activity; returning false keeps the current item selected.
            if (item.getItemId() == R.id.nav_profile) {
                startActivity(new Intent(this, ProfileMenuActivity.class));
                return false;
            }
            navController.navigate(item.getItemId());
            return true;
        });
        MyApplication.setResponsiveUIActivityReference(this);
    }

    /** The areas of home and the player's dialogs. */
    private static NavGraph createGraph(NavController navController) {
        // Home is added first and becomes the start destination at the end; the other screens come
        // from id-class pairs, e.g. {R.id.nav_search, SearchFragment.class} gives a destination
        // with that id and the fragment's class name.
        NavGraph graph = navController.getNavigatorProvider().getNavigator(NavGraphNavigator.class).createDestination();
        FragmentNavigator fragments = navController.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        FragmentNavigator.Destination home = fragments.createDestination();
        home.setId(R.id.nav_home);
        home.setClassName(HomeFragment.class.getName());
        graph.addDestination(home);
        Object[][] fragmentDestinations = {{R.id.nav_podcasts, PodcastsFragment.class}, {R.id.nav_podcast_detail, PodcastDetailFragment.class},
                {R.id.nav_search, SearchFragment.class}, {R.id.nav_artist_detail, ArtistDetailFragment.class},
                {R.id.nav_artist_radios, ArtistRadioDetailFragment.class}, {R.id.nav_genre_radios, GenreRadioDetailFragment.class},
                {R.id.nav_playlists, MyPlaylistsFragment.class}, {R.id.nav_playlist_detail, PlaylistDetailFragment.class}};
        for (Object[] fragment : fragmentDestinations) {
            FragmentNavigator.Destination destination = fragments.createDestination();
            destination.setId((Integer) fragment[0]);
            destination.setClassName(((Class<?>) fragment[1]).getName());
            graph.addDestination(destination);
        }
        DialogFragmentNavigator dialogs = navController.getNavigatorProvider().getNavigator(DialogFragmentNavigator.class);
        // Dialog destinations go through DialogFragmentNavigator, so they open as dialogs over the
        // current screen instead of replacing it.
        Object[][] dialogDestinations = {{R.id.dlg_podcast_speed, PodcastSpeedDialog.class}, {R.id.dlg_podcast_timer, PodcastTimerDialog.class},
                {R.id.dlg_artist_select, ArtistSelectDialog.class}, {R.id.dlg_track_options, TrackOptionsDialog.class}};
        for (Object[] dialog : dialogDestinations) {
            DialogFragmentNavigator.Destination destination = dialogs.createDestination();
            destination.setId((Integer) dialog[0]);
            destination.setClassName(((Class<?>) dialog[1]).getName());
            graph.addDestination(destination);
        }
        graph.setStartDestination(R.id.nav_home);
        return graph;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only on create, so a link waiting when the activity returns
        // to the front is still followed.
        followDeeplink();
    }

    /**
     * A waiting link to content, taken once: an artist's page on its tracks (the first plays), an
     * album, a station that plays, or a playlist's page. Home, an expired link or another link leave
     * home as it is.
     */
    private void followDeeplink() {
        MyApplication application = (MyApplication) getApplication();
        boolean valid = application.hasDeeplink();
        Uri link = application.getDeeplink();
        if (valid) {
            open(link);
        }
    }

    private void open(Uri link) {
        // The host names the kind and the first path segment is the id, e.g. host album with path
        // /123 requests album 123; no host, no segment or an unknown host does nothing.
        if (link.getHost() == null || link.getPathSegments().isEmpty()) {
            return;
        }
        String id = link.getPathSegments().get(0);
        switch (link.getHost()) {
            case "artist":
                navController.navigate(R.id.nav_artist_detail, ArtistDetailFragment.arguments(id, true));
                break;
            case "album":
                AlbumDetailTask album = new AlbumDetailTask(this, id);
                // The album opens only once the request succeeds, as a preview when
                // MySubscription.isPreview says so.
                album.setOnRequestSuccess(it -> ArtistAlbumsFragmentKt.showAlbum(this, it, MySubscription.isPreview(this)));
                request(album, link);
                break;
            case "radio":
                GenreRadioArtistTask stations = new GenreRadioArtistTask(this);
                // The list is searched for an exact id match; the first match is posted on the bus
                // as a SelectedStationEvent, and no match goes to the failure handler, so the user
                // gets the same retry as for a failed request.
                stations.setOnRequestSuccess(list -> {
                    for (Radio radio : list) {
                        if (id.equals(radio.getId())) {
                            BusProvider.getInstance().post(new SelectedStationEvent(radio, 0, false, false));
                            return;
                        }
                    }
                    // getOnRequestFailed is read when the list arrives, by which time request has
                    // set the handler below.
                    stations.getOnRequestFailed().onFailed(new IllegalArgumentException("no station " + id));
                });
                request(stations, link);
                break;
            case "playlist":
                // The id is parsed as an int for the PLAYLIST_ID argument, e.g. path /42 opens
                // playlist 42.
                navController.navigate(R.id.nav_playlist_detail, BundleKt.bundleOf(new Pair<>(PlaylistViewModel.PLAYLIST_ID, Integer.parseInt(id))));
                break;
        }
    }

    /** A failed request shows the retry of home's screen in front; retrying opens the link again. */
    private void request(AbstractRequestTask<?> task, Uri link) {
        task.setOnRequestFailed(error -> {
            // The host's primary navigation fragment is the destination on screen; with none, the
            // failure shows nothing. Retry calls open again, which builds a new task.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.nav_host).getChildFragmentManager().getPrimaryNavigationFragment();
            if (shown != null) {
                RowsAdapterKt.showRetry(shown, () -> open(link), null);
            }
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    public NavController getNavController() {
        return navController;
    }

    @Override
    public View getBackgroundView() {
        return background;
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have registered itself; clearing only this instance's
        // reference keeps that one.
        if (MyApplication.getResponsiveUIActivityReference() == this) {
            MyApplication.setResponsiveUIActivityReference(null);
        }
        super.onDestroy();
    }
}
