/*
 * Shows markers on a Google map, grouped by a cluster manager, with a sector filter popup in the
 * toolbar. setupViews starts three independent asynchronous steps: the map fragment's getMapAsync,
 * the sectors request and the markers request. Their results land in the shared fields map,
 * sectors and markers. renderMarkers draws only when map, markers and the cluster manager are all
 * present; onMapReady, the offline cache path and MarkersCallback all call it, so whichever
 * finishes last draws the markers. A successful sectors load invalidates the options menu so the
 * sectors action appears.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.map.ClusterRenderer;
import com.telvorix.imali.member.map.InfoWindowAdapter;
import com.telvorix.imali.member.map.MarkerItem;
import com.telvorix.imali.member.net.MapPoint;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Displays the markers on a clustered map.
 */
public class MapActivity
        extends BaseActivity
        implements OnMapReadyCallback {

    /**
     * Created in setupViews before the first request; logout replaces it with a fresh client.
     */
    private MemberApiClient api;
    /**
     * Raw list of MapPoint objects, filled from the cache or by MarkersCallback, and null until
     * one of them runs.
     */
    List markers = null;
    /**
     * Maps sector id to sector name and is set by SectorsCallback on success; while null,
     * getMenuResId picks the menu without sectors.
     */
    LinkedHashMap sectors = null;
    GoogleMap map = null;
    private ClusterManager clusterManager;
    private PopupMenu sectorsMenu = null;
    MarkerItem selectedMarker = null;

    /**
     * Uses the cached markers when offline, otherwise requests them from the API.
     */
    void loadMarkers(String sectorIds) {
        Log.d(tag, "getMarkers");
        // The cached list is used only when it is non-empty and no network is available; with a
        // network, or with an empty cache, the API is asked, so an online user always gets a fresh
        // request.
        if (MemberApi.getInstance(context).hasMenus()
                && MemberApi.getInstance(context).getMenus().size() > 0
                && !AppUtils.isNetworkAvailable(context)) {
            markers = MemberApi.getInstance(context).getMenus();
            Log.d(tag, "getMarkers apiMarkers.size: " + markers.size());
            renderMarkers();

        } else {
            Log.d(tag, "getMarkers else");
            // The callback may complete before the map is ready; renderMarkers then does nothing,
            // and onMapReady draws later.
            api.getMap(sectorIds, new MarkersCallback(this));
        }
    }

    private void showSectorsMenu() {
        // The popup is built once and reused; if the sectors action has no view yet, nothing is
        // built and the next call tries again.
        if (sectorsMenu == null) {
            View view = findViewById(R.id.action_sectors);
            if (view != null) {
                sectorsMenu = new PopupMenu(context, view);
                Menu menu = sectorsMenu.getMenu();
                for (Map.Entry entry : (Set<Map.Entry>) sectors.entrySet()) {
                    // Each sector id serves as both item id and order, so the items sort by id.
                    menu.add(Menu.NONE,
                            (Integer) entry.getKey(),
                            (Integer) entry.getKey(),
                            (CharSequence) entry.getValue());
                    // A non-exclusive checkable group, so several sectors can be checked at once.
                    menu.setGroupCheckable(Menu.NONE, true, false);
                }
                // All sectors start checked, matching the first load, which passes no sector ids.
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setChecked(true);
                }
                sectorsMenu.setOnMenuItemClickListener(new FilterMenuItemListener(this, menu));
            }
        }
        if (sectorsMenu != null && AppUtils.checkInternet(context)) {
            sectorsMenu.show();
        }
    }

    private void loadSectors() {
        api.getSectors(new SectorsCallback(this));
    }

    private void clearClusters() {
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
    }

    final void renderMarkers() {
        // Existing items are cleared first so each call replaces the items instead of adding to
        // them.
        clearClusters();
        if (markers != null && map != null && clusterManager != null) {
            for (MapPoint point : (List<MapPoint>) markers) {
                // Field mapping: label from title, title from snippet, and snippet is the
                // infobox_snippet format filled with the url; the item's url comes from the note.
                MarkerItem markerItem = new MarkerItem(new LatLng(point.getLatitude(), point
                        .getLongitude()));
                markerItem.setLabel(point.getTitle());
                markerItem.setTitle(point.getSnippet());
                markerItem.setSnippet(String.format(this.getString(R.string.infobox_snippet), point
                        .getUrl()));
                markerItem.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                markerItem.setUrl(point.getNote());
                clusterManager.addItem(markerItem);
            }
            clusterManager.cluster();
        }
    }

    @Override
    protected int getMenuResId() {
        // Called again by the framework after SectorsCallback invalidates the menu, which switches
        // to the map menu once sectors exist.
        return sectors == null ? R.menu.menu_options_without_map : R.menu.menu_options_map;
    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        int response;
        switch (item.getItemId()) {
            // Settings and history start with request code 104 and help with 105; each handled
            // case returns the item id so BaseActivity treats it as handled.
            case R.id.action_settings:
                Intent intentSettings = new Intent(this, SettingsActivity.class);
                startActivityForResult(intentSettings, 104);
                response = item.getItemId();
                break;
            case R.id.action_history:
                Intent intentHistory = new Intent(this, HistoryActivity.class);
                startActivityForResult(intentHistory, 104);
                response = item.getItemId();
                break;
            case R.id.action_recommend:
                Intent recommendIntent = new Intent(Intent.ACTION_VIEW);
                recommendIntent.setData(Uri.parse("sms:"));
                recommendIntent.putExtra("sms_body", getString(R.string.sms_body));
                startActivity(recommendIntent);
                response = item.getItemId();
                break;
            case R.id.action_help:
                // Without internet the help page is not opened, but the item is still reported as
                // handled.
                if (AppUtils.checkInternet(context)) {
                    Intent intentInfo = new Intent(this, WebViewActivity.class);
                    intentInfo.putExtra("url", MemberApi.getInstance(context)
                            .getHelp());
                    intentInfo.putExtra("title", getString(R.string.title_activity_help));
                    startActivityForResult(intentInfo, 105);
                }
                response = item.getItemId();
                break;
            case R.id.action_logout:
                String authToken = MemberApi.getInstance(context).getAuthToken();
                // Logout is sent without a callback, so its result is ignored, and the login
                // screen opens right away with intent source 103.
                api = new MemberApiClient(context);
                api.logout(authToken, null);
                Intent intentLogout = new Intent(this, LoginActivity.class);
                intentLogout.putExtra("intent_source", 103);
                startActivity(intentLogout);
                finish();
                response = item.getItemId();
                break;
            case R.id.action_sectors:
                showSectorsMenu();
                response = item.getItemId();
                break;
            default:
                // Unknown items return -1, which makes BaseActivity report them as not handled.
                response = -1;
                break;
        }
        return response;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        map.setMyLocationEnabled(true);

        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);

        // Location falls back from the map's own fix to the last known GPS fix. With neither, the
        // camera uses the fixed default target at zoom 6; otherwise it uses the user's position at
        // zoom 14.
        Location myLocation = map.getMyLocation();
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (myLocation == null) {
            myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        // Default camera position when no location is known
        float zoom = 6;
        LatLng target = new LatLng(52.072363, 19.478687);

        if (myLocation != null) {
            double lat = myLocation.getLatitude();
            double lng = myLocation.getLongitude();
            target = new LatLng(lat, lng);
            zoom = 14;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));

        // The cluster manager needs the map, so it can only be built here; until then
        // renderMarkers skips drawing.
        clusterManager = new ClusterManager(this, this.map);
        clusterManager.setRenderer(new ClusterRenderer(context, this.map, clusterManager));
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new InfoWindowAdapter(context));

        // clusterManager is registered as the map's camera-idle, marker-click and info-window-click
        // listener.
        this.map.setOnCameraIdleListener(clusterManager);
        this.map.setOnMarkerClickListener(clusterManager);
        this.map.setOnInfoWindowClickListener(clusterManager);

        // The map's info window adapter is the marker manager, which hands each marker to its
        // collection's adapter, so cluster items use InfoWindowAdapter.
        this.map.setInfoWindowAdapter(clusterManager.getMarkerManager());
        clusterManager.setOnClusterItemClickListener(new MarkerSelectListener(this));
        clusterManager.setOnClusterClickListener(new ClusterZoomListener(this));
        clusterManager.setOnClusterItemInfoWindowClickListener(new InfoWindowClickListener(this));

        renderMarkers();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is loaded.
        supportMapFragment.getMapAsync(this);

        // The client must exist before loadSectors and loadMarkers, which both use it.
        api = new MemberApiClient(context);
        loadSectors();
        loadMarkers(null);
    }

    @Override
    protected void setupListeners() {
        if (this.getToolbar() != null) {
            this.getToolbar().setNavigationOnClickListener(new FinishDelayClickListener(this));
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_activity_map);
    }

}
