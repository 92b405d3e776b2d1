/*
 * Robolectric tests of the map screen, opened from the signed-in main screen's menu: its starting
 * camera, the clustering of the seven seeded points, the sectors popup that filters them, and taps
 * on a cluster and on an info window. They also cover the offline case, which falls back to the
 * last known location and the points loaded earlier. The tests reach the map, its marker listener
 * and the popup through private fields. awaitMarkers polls until the clustering library has drawn
 * the expected groups, because that drawing finishes only on later main-thread turns.
 */
package com.telvorix.imali.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.activity.MapActivity;
import com.telvorix.imali.member.activity.WebViewActivity;
import com.telvorix.imali.server.MemberApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTestSupport {

	@Test
	public void mapClustersPointsListsSectorsAndZoomsIntoTappedCluster() throws Exception {
		MapActivity activity = openMap(signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD));
		GoogleMap map = mapOf(activity);
		CameraPosition camera = map.getCameraPosition();
		assertEquals(52.072363, camera.target.latitude, 1e-9);
		assertEquals(19.478687, camera.target.longitude, 1e-9);
		// With no last known location set, the camera starts at this fixed point and zoom 6.
		assertEquals(6.0F, camera.zoom, 0.0F);

		// All seven Warsaw points lie together at this zoom: one marker that counts them.
		ClusterManager manager = clustersOf(map);
		Marker cluster = awaitMarkers(manager, 7).get(0);

		// Three sectors, all checked at first, so no point is filtered out.
		Menu sectors = openSectors(activity);
		assertEquals(3, sectors.size());
		assertEquals("Food & drink", sectors.getItem(0).getTitle().toString());
		for (int i = 0; i < sectors.size(); i++) {
			assertTrue(sectors.getItem(i).isChecked());
		}

		// The map hands a marker tap to its registered listener; the cluster tap zooms in shortly after.
		manager.onMarkerClick(cluster);
		// 300 ms of main-looper time lets the zoom animation finish; the cluster tap takes the
		// camera from zoom 6 to 8.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(8.0F, map.getCameraPosition().zoom, 0.0F);
	}

	@Test
	public void uncheckedSectorsReloadTheirPointsAndInfoWindowOpensThePointPage() throws Exception {
		MapActivity activity = openMap(signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD));
		ClusterManager manager = clustersOf(mapOf(activity));
		awaitMarkers(manager, 7);
		Menu sectors = openSectors(activity);

		// Unticks the sector with item id 1: three points drop out and the remaining four still
		// form one cluster.
		sectors.performIdentifierAction(1, 0);
		awaitMarkers(manager, 4);
		assertTrue(!sectors.findItem(1).isChecked() && sectors.findItem(2).isChecked());

		// Two points stay two markers, each titled with its point and showing its cashback.
		sectors.performIdentifierAction(2, 0);
		List<Marker> points = awaitMarkers(manager, 1, 1);
		// Both markers stand for a single point, so their order says nothing and the point is
		// picked by title.
		Marker repair = points.get(0).getTitle().equals("Quick Repair") ? points.get(0) : points.get(1);
		assertEquals("Cashback: 10%", repair.getSnippet());

		((GoogleMap.OnInfoWindowClickListener) ReflectionHelpers.getField(mapOf(activity), "onInfoWindowClickListener"))
				.onInfoWindowClick(repair);
		// The info-window listener, read from the map's private field and called above as a tap
		// would call it, started this page.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page URL joins the server base, the point's id 6 and the webview flag.
		assertEquals(server.getUrl() + "/pages/point/6?webview=true", page.getStringExtra("url"));
	}

	@Test
	public void offlineMapShowsPointsLoadedBeforeAtKnownLocation() throws Exception {
		MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		MapActivity online = openMap(main);
		awaitMarkers(clustersOf(mapOf(online)), 7);
		Menu sectors = openSectors(online);
		sectors.performIdentifierAction(1, 0);
		sectors.performIdentifierAction(2, 0);
		// Only two points are loaded before going offline; they are what the offline map must
		// show.
		awaitMarkers(clustersOf(mapOf(online)), 1, 1);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.2);
		fix.setLongitude(21.0);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// With no network the map centres on the last known fix at zoom 14 instead of the fixed
		// start point.
		setOnline(false);
		MapActivity offline = openMap(main);
		GoogleMap map = mapOf(offline);
		assertEquals(52.2, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(14.0F, map.getCameraPosition().zoom, 0.0F);
		// Not the seven an online load without a filter would bring: the two kept from before.
		List<Marker> points = awaitMarkers(clustersOf(map), 1, 1);
		assertTrue(points.get(0).getTitle().equals("Laundry Mokotow") || points.get(1).getTitle().equals("Laundry Mokotow"));
	}

	/** Picks Map in the main screen's menu and starts the screen it opens, idling until its map is ready. */
	private static MapActivity openMap(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_map);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		// The map field is still null right after setup; waiting here keeps tests from reading an
		// unready map.
		waitUntil(() -> mapOf(activity) != null);
		return activity;
	}

	private static GoogleMap mapOf(MapActivity activity) {
		return ReflectionHelpers.getField(activity, "map");
	}

	/** The cluster manager the app registered as the map's marker-tap listener. */
	private static ClusterManager clustersOf(GoogleMap map) {
		return ReflectionHelpers.getField(map, "onMarkerClickListener");
	}

	/** Once /sectors has answered, taps the toolbar's sectors button and returns its popup's menu. */
	private static Menu openSectors(MapActivity activity) {
		waitUntil(() -> activity.findViewById(R.id.action_sectors) != null);
		activity.findViewById(R.id.action_sectors).performClick();
		PopupMenu popup = ReflectionHelpers.getField(activity, "sectorsMenu");
		// Checks that the popup is really showing, not only built, before its menu is handed back.
		assertTrue(((MenuPopupHelper) ReflectionHelpers.getField(popup, "mPopup")).isShowing());
		return popup.getMenu();
	}

	/**
	 * The library draws markers from a background thread that waits on the main thread: idles (and
	 * lets animations run) until the drawn markers stand for groups of the given sizes (1: one point).
	 */
	private static List<Marker> awaitMarkers(ClusterManager manager, Integer... sizes) {
		DefaultClusterRenderer renderer = (DefaultClusterRenderer) manager.getRenderer();
		List<Integer> drawn = new ArrayList<>();
		// Up to 500 rounds of 20 ms looper time plus 20 ms real sleep, roughly 20 seconds in all,
		// before failing.
		for (int i = 0; i < 500; i++) {
			// Cluster markers are listed before single-point markers and drawn is compared in that
			// order: sizes 7 means one cluster marker, and sizes 1, 1 means two single markers.
			List<Marker> markers = new ArrayList<>(manager.getClusterMarkerCollection().getMarkers());
			markers.addAll(manager.getMarkerCollection().getMarkers());
			drawn.clear();
			for (Marker marker : markers) {
				// A marker the renderer maps to no cluster stands for one point.
				drawn.add(renderer.getCluster(marker) != null ? renderer.getCluster(marker).getSize() : 1);
			}
			if (drawn.equals(Arrays.asList(sizes))) {
				return markers;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The real sleep lets the renderer's background thread get ahead while the main thread
			// is not being idled.
			LockSupport.parkNanos(20_000_000);
		}
		throw new AssertionError("markers drawn for " + drawn);
	}
}
