/*
 * Places IMarker items on a GoogleMap lazily. addMarker draws only items inside the padded visible
 * bounds and keeps the rest in mOuterMarker, and onCameraMoved draws kept items once they come
 * into view. Drawing asks the map listener for a GeolocalizableView and turns it into the marker
 * icon, using a cached resource descriptor for IconMarkerView and a bitmap snapshot for other
 * views. Item, platform marker and view are then stored together in MarkerCache, which every
 * lookup, update, selection and removal goes through. On removal, views with a reuse identifier go
 * back to a ReusableTable that getMarkerView draws from, and views report changes through
 * onViewModified so the marker icon is redrawn.
 */
package com.zaltarix.libraries.playstore.classes.maps;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.zaltarix.libraries.foundation.classes.reusables.ReusableTable;
import com.zaltarix.libraries.maps.classes.views.GeolocalizableView;
import com.zaltarix.libraries.maps.classes.views.IconMarkerView;
import com.zaltarix.libraries.maps.classes.views.MarkerView;
import com.zaltarix.libraries.maps.interfaces.IPlatformMapListener;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.maps.interfaces.renderers.IMarkerRenderer;
import com.zaltarix.libraries.maps.interfaces.views.IGeolocalizableViewListener;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GMapMarkerRenderer<T extends IMarker> implements IMarkerRenderer<T>, IGeolocalizableViewListener {

    /**
     * Weak, so the renderer does not keep the listener alive; each use checks get() for null.
     */
    protected WeakReference<IPlatformMapListener> mapListener;

    private ReusableTable markerViewReuseTable;

    private Context context;

    /**
     * Returned by onMarkerClicked and onMarkerDetailClicked as their result.
     */
    private boolean disableDefaultBehaviorOnMarkerClick;

   /**
    * Links each drawn item to its platform marker and its view, with lookups in every direction.
    */
   private MarkerCache<T> mMarkerCache = new MarkerCache<>();

  //TODO Remove in some way
   private Set<IMarker> mMarkers = Collections.newSetFromMap(new ConcurrentHashMap<IMarker, Boolean>());
   /**
    * Items added while outside the padded visible bounds, waiting for onCameraMoved to draw them.
    */
   private Set<IMarker> mOuterMarker = Collections.newSetFromMap(new ConcurrentHashMap<IMarker, Boolean>());
   /**
    * Descriptors keyed by drawable resource id. The values are weak, so a descriptor may be
    * collected and is then rebuilt from the resource on its next use.
    */
   private SparseArray<WeakReference<BitmapDescriptor>> icons = new SparseArray<>();

   protected final GoogleMap mMap;
   protected LayoutInflater inflater;

    public GMapMarkerRenderer(Context context, GoogleMap map, IPlatformMapListener mapListener) {
        this.context = context;
        this.mMap = map;
        this.inflater = LayoutInflater.from(context);
        this.mapListener = new WeakReference<IPlatformMapListener>(mapListener);
        this.markerViewReuseTable = new ReusableTable();
        // Keeps at most 50 queued views per reuse identifier.
        this.markerViewReuseTable.setLimitByIdentifier(50);
    }

    @Override
    public void addMarker(T item) {
        Projection mProjection = mMap.getProjection();

        // padded visible screen area of the map view
        float zoom = mMap.getCameraPosition().zoom;
        LatLngBounds visibleBounds = PlayStoreUtils.boundsWithPadding(mProjection.getVisibleRegion().latLngBounds, zoom);

        // Items outside the bounds are kept rather than dropped and are drawn later by
        // onCameraMoved.
        boolean onScreen = visibleBounds.contains(PlayStoreUtils.convertLatLngToGoogle(item.getPosition()));

        if (onScreen) {
           this.renderMarker(item, null);
        } else {
           mOuterMarker.add(item);
        }
    }

    @Override
    public void addMarkers(List<T> markers) {
        for (T marker : markers) {
            this.addMarker(marker);
        }
    }

    /**
     * Options are used only if they are MarkerOptions; anything else is replaced by a fresh
     * instance. Only items of the concrete maps Marker model are drawn and cached; any other item
     * returns null. A position already set in the options wins over the item's position.
     */
    public Marker renderMarker(T item, Object options) {
        if (this.mapListener != null && this.mapListener.get() != null) {
            this.mapListener.get().getMarkerView(item);
        }
        MarkerOptions opts = null;
        if (options != null && options instanceof MarkerOptions) {
            opts = (MarkerOptions) options;
        } else {
            opts = new MarkerOptions();
        }
        Marker marker = null;
        if (item instanceof com.zaltarix.libraries.maps.classes.models.Marker) {
            if (opts.getPosition() == null) {
                opts.position(PlayStoreUtils.convertLatLngToGoogle(item.getPosition()));
            }

            com.zaltarix.libraries.maps.classes.models.Marker m = (com.zaltarix.libraries.maps.classes.models.Marker) item;

            opts.title(m.getTitle())
                    .snippet(m.getSubTitle());

            IPlatformMapListener listener = this.mapListener != null ? this.mapListener.get() : null;
            GeolocalizableView markerView = listener != null ? listener.getMarkerView(m) : null;

            // Without a view, the marker keeps the default icon and anchor, and the cache stores a
            // null view.
            if (markerView != null) {
                markerView.setViewListener(this);
                markerView.setModel(item);

                if (markerView instanceof IconMarkerView) {
                    int iconRes = ((IconMarkerView) markerView).getIconRes();
                    // An icon resource of 0 sets no icon, so the default pin is used.
                    if (iconRes != 0) {
                        WeakReference<BitmapDescriptor> weakDescriptor = icons.get(iconRes);
                        if (weakDescriptor == null || weakDescriptor.get() == null) {
                            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(iconRes);
                            weakDescriptor = new WeakReference<>(bd);
                            icons.put(iconRes, weakDescriptor);
                        }
                        opts.icon(weakDescriptor.get());
                    }
                } else {
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromView(markerView));
                    opts.icon(descriptor);
                }
                // The anchor comes from the view, so the marker's point lines up with the view's
                // anchor point rather than the default bottom centre.
                opts.anchor(markerView.getAnchorPoint().x, markerView.getAnchorPoint().y);
            }
            marker = this.mMap.addMarker(opts);
            mMarkerCache.put(item, marker, markerView);
        }
        return marker;
    }

    @Override
    public void removeMarker(T m) {
        if (m != null) {
            // Also drops the item from the off-screen set, so an item removed before it was drawn
            // never appears later.
            mOuterMarker.remove(m);
            this.removeMarker(mMarkerCache.get(m));
        }
    }

    @Override
    public void removeMarkers(List<T> markers) {
        if (markers == null) {
            return;
        }
        for (T marker : markers) {
            this.removeMarker(marker);
        }
    }

    /**
     * Anything that is not a platform Marker, including null for an item that was never drawn, is
     * ignored.
     */
    public void removeMarker(Object m) {
        if (m instanceof Marker) {
            Marker marker = (Marker) m;
            GeolocalizableView view = mMarkerCache.remove(marker);
            if (view != null && view.getReuseIdentifier() != null) {
                // Deselects the view before queuing it, so a reused view does not start out
                // selected.
                view.setSelected(false);
                this.markerViewReuseTable.enqueue(view, view.getReuseIdentifier());
            }
            marker.remove();
        }
    }

    public Marker getPlatformMarker(T m) {
        return mMarkerCache.get(m);
    }

    /**
     * The argument must be a platform Marker or null; any other type throws ClassCastException.
     */
    public T getMarker(Object platformMarker) {
        return mMarkerCache.get((Marker) platformMarker);
    }

    public boolean onMarkerClicked(Object marker) {
        if (this.mapListener != null && this.mapListener.get() != null) {
            T m = this.getMarker(marker);
            if (m != null) {
                // The cast holds because renderMarker caches only items of the concrete maps
                // Marker model.
                this.mapListener.get().onMarkerClicked((com.zaltarix.libraries.maps.classes.models.Marker) m);
            }
        }
        return this.disableDefaultBehaviorOnMarkerClick;
    }

    public boolean onMarkerDetailClicked(Object marker) {
        if (this.mapListener != null && this.mapListener.get() != null) {
            T m = this.getMarker(marker);
            if (m != null) {
                this.mapListener.get().onMarkerDetailClicked((com.zaltarix.libraries.maps.classes.models.Marker) m);
            }
        }
        return this.disableDefaultBehaviorOnMarkerClick;
    }

    @Override
    public void updateMarker(T marker) {
        // TODO : same as render ?
        Marker platformMarker = this.getPlatformMarker(marker);
        GeolocalizableView markerView = mMarkerCache.getView(platformMarker);
        // Items not yet drawn, such as those still off screen, have no platform marker and are
        // left unchanged.
        if (platformMarker != null) {
            platformMarker.setPosition(PlayStoreUtils.convertLatLngToGoogle(marker.getPosition()));
            platformMarker.setTitle((marker).getTitle());
            platformMarker.setSnippet(marker.getSubTitle());
            if (markerView != null) {
                BitmapDescriptor descriptor = null;
                markerView.setViewListener(this);
                markerView.setModel(marker);
                if (markerView instanceof IconMarkerView) {
                    int iconRes = ((IconMarkerView) markerView).getIconRes();
                    if (iconRes != 0) {
                        WeakReference<BitmapDescriptor> weakDescriptor = icons.get(iconRes);
                        if (weakDescriptor == null || weakDescriptor.get() == null) {
                            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(iconRes);
                            weakDescriptor = new WeakReference<>(bd);
                            icons.put(iconRes, weakDescriptor);
                        }
                        descriptor = weakDescriptor.get();
                    }
                } else {
                    descriptor = BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromView(markerView));
                }
                // A null descriptor (icon resource 0) keeps the marker's current icon.
                if (descriptor != null) {
                    platformMarker.setIcon(descriptor);
                }
            }
        }
    }

    @Override
    public void removeAllMarkers() {
        // Deferred items in mOuterMarker are dropped too, so onCameraMoved cannot render them.
        mOuterMarker.clear();
        mMarkerCache.clear();
        // Clears the map itself, so any marker or overlay added to the map outside this renderer
        // is removed as well. Views are not returned to the reuse table.
        this.mMap.clear();
    }

    public void onCameraMoved() {
        Projection mProjection = this.mMap.getProjection();

        float zoom = this.mMap.getCameraPosition().zoom;
        LatLngBounds visibleBounds = PlayStoreUtils.boundsWithPadding(mProjection.getVisibleRegion().latLngBounds, zoom);

        // Drawn items are collected first and removed from the off-screen set after the loop, so
        // each one is drawn only once.
        Set<IMarker> newMarkers = new HashSet<>();
        for(IMarker marker : mOuterMarker) {
            boolean onScreen = visibleBounds.contains(PlayStoreUtils.convertLatLngToGoogle(marker.getPosition()));
            if (onScreen) {
                // The unchecked cast holds because mOuterMarker is filled only by addMarker(T).
                this.renderMarker((T) marker, null);
                newMarkers.add(marker);
            }
        }
        mOuterMarker.removeAll(newMarkers);
        mMarkers.addAll(newMarkers);
    }

    @Override
    public MarkerView getMarkerView(String reuseIdentifier) {
        // Returns a view previously queued under this identifier by removeMarker.
        return (MarkerView) this.markerViewReuseTable.dequeue(reuseIdentifier);
    }

    @Override
    public void onViewModified(GeolocalizableView view) {
        // Views that are not attached to a drawn marker, such as those waiting for reuse, are
        // ignored.
        Marker platformMarker = mMarkerCache.get(view);
        if (platformMarker != null) {

            if (view instanceof IconMarkerView) {
                int iconRes = ((IconMarkerView) view).getIconRes();
                if (iconRes != 0) {
                    WeakReference<BitmapDescriptor> weakDescriptor = icons.get(iconRes);
                    if (weakDescriptor == null || weakDescriptor.get() == null) {
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(iconRes);
                        weakDescriptor = new WeakReference<>(bd);
                        icons.put(iconRes, weakDescriptor);
                    }
                    platformMarker.setIcon(weakDescriptor.get());
                }
            } else {
                platformMarker.setIcon(BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromView(view)));
            }
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setMarkerSelection(T m, boolean selected) {
        // Keeps the view's selected state and the marker's info window in step; either step is
        // skipped if its object is missing.
        GeolocalizableView view = mMarkerCache.getView(m);
        if (view != null) {
            view.setSelected(selected);
        }
        Marker marker = this.getPlatformMarker(m);
        if (marker != null) {
            if (selected) {
                marker.showInfoWindow();
            } else {
                marker.hideInfoWindow();
            }
        }
    }

    @Override
    public void setDisableDefaultBehaviorOnMarkerClick(boolean disableDefaultBehaviorOnMarkerClick) {
        this.disableDefaultBehaviorOnMarkerClick = disableDefaultBehaviorOnMarkerClick;
    }

    public boolean getDisableDefaultBehaviorOnMarkerClick() {
        return this.disableDefaultBehaviorOnMarkerClick;
    }
}
