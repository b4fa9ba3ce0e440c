/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A support-library fragment holding a GoogleMap. Its view is an empty FrameLayout whose size is
 * the map's. The map is handed to the getMapAsync callbacks on the main looper once the view
 * exists.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        this.map.setView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.deliverMap();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callbacks.add(callback);
        if (this.getView() != null) {
            this.deliverMap();
        }
    }

    private void deliverMap() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<OnMapReadyCallback> ready = new ArrayList<>(SupportMapFragment.this.callbacks);
                SupportMapFragment.this.callbacks.clear();
                for (OnMapReadyCallback callback : ready) {
                    callback.onMapReady(SupportMapFragment.this.map);
                }
            }
        });
    }
}
