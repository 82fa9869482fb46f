// Stand-in for the Google Maps fragment (not served): a support Fragment with a plain view that
// holds one stand-in map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFC8E6C9);
        return view;
    }

    /** The map of this fragment. */
    public final GoogleMap a() {
        return map;
    }
}
