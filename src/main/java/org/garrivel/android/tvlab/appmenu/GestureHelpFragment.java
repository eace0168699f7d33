/*
 * Shows a fixed help layout and has no state or logic of its own.
 */
package org.garrivel.android.tvlab.appmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.garrivel.android.tvlab.R;

/**
 * App menu pane that shows the touch gestures of the app.
 */
public class GestureHelpFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The false argument leaves attaching the view to the container to the fragment manager;
        // passing true here would give the view a parent twice and fail.
        return inflater.inflate(R.layout.gesture_help_fragment, container, false);
    }
}
