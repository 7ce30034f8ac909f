/*
 * Builds a message bar from the custom_snackbar layout: make picks a parent among the view's
 * ancestors, inflates the layout without attaching it, sets the message and makes the whole bar
 * clickable. The caller shows the returned bar, and BaseTransientBottomBar adds the view to that
 * parent then.
 */
package com.alrarix.utils.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.draralor.imk.lib.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The player's message bar: a text that leads, when tapped, to what the message offers. */
public class CustomSnackBar extends BaseTransientBottomBar<CustomSnackBar> {

    /** What the bar is about: the DMCA skips (0 one skip, 1 five, 2 seven), first play (3), repeat (4), autoplay (5). */
    @IntDef({0, 1, 2, 3, 4, 5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private CustomSnackBar(@NonNull ViewGroup parent, @NonNull View content) {
        // Both content callbacks are empty, so the inflated text gets no animation of its own when
        // the bar enters or leaves.
        super(parent.getContext(), parent, content, new ContentViewCallback() {
            @Override
            public void animateContentIn(int delay, int duration) {
            }

            @Override
            public void animateContentOut(int delay, int duration) {
            }
        });
    }

    /**
     * The view needs a CoordinatorLayout or FrameLayout among itself and its ancestors; otherwise
     * findParent returns null and there is no parent context to inflate with.
     */
    public static CustomSnackBar make(View view, String message, View.OnClickListener onClick) {
        ViewGroup parent = findParent(view);
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_snackbar, parent, false);
        ((TextView) content.findViewById(R.id.snackbar_text)).setText(message);
        CustomSnackBar snackBar = new CustomSnackBar(parent, content);
        // The listener sits on the bar's root view, so a tap anywhere on the bar runs onClick.
        snackBar.getView().setOnClickListener(onClick);
        snackBar.setDuration(LENGTH_LONG);
        return snackBar;
    }

    /** The coordinator or content frame that holds the view. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        // A CoordinatorLayout or the android.R.id.content frame ends the walk at once; other
        // FrameLayouts only replace fallback, so it holds the outermost one seen, e.g. a view in
        // frame A inside frame B, with neither kind above, returns B.
        while (view != null) {
            if (view instanceof CoordinatorLayout) return (ViewGroup) view;
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) return (ViewGroup) view;
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }
}
