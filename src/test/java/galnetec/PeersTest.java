/*
 * Checks the Java peer classes of a Mono-hosted app: each must register its managed type name with
 * mono.android.Runtime, be activated exactly once through TypeManager with its constructor
 * arguments, and forward its Android callbacks to the matching n_* method. Robolectric shadows
 * replace those n_* methods with recorders that append a line to managed, and the onCreateView
 * shadows return a fresh View so the fragments have content. The single test builds one instance
 * of each peer and fires a callback on each. It then compares the registration table, the
 * activation records and the recorded lines, in call order.
 */
package galnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.appbar.AppBarLayout;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lanrolia.ViewTripFragment;
import lanrolia.ViewTripMapAdapter_OnMapLoadedCallBack;
import mono.android.TypeManager;
import quanevan.BaseChart;
import quanevan.MiXChartBarRenderer;
import quanevan.ScoreDetailChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The app's screens and controls over their stand-in bases, joined to the Mono stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PeersTest.AboutViewCode.class, PeersTest.ViewTripCode.class, PeersTest.MapLoadedCode.class,
		PeersTest.ChartCode.class, PeersTest.BarRendererCode.class})
public class PeersTest {
	/** What reaches the app's managed code (not here) through the peers' n_* methods. */
	static final List<String> managed = new ArrayList<>();
	// Holds the view the About screen's onCreateView shadow returned, so the test can check the
	// fragment shows that exact view.
	static View made;

	@Implements(AboutView.class)
	public static class AboutViewCode {
		@Implementation protected View n_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			managed.add("about: view created");
			return made = new View(inflater.getContext());
		}
	}

	@Implements(ViewTripFragment.class)
	public static class ViewTripCode {
		/**
		 * The fragment this shadow is attached to, needed to run Fragment's own onResume on it.
		 */
		@RealObject ViewTripFragment fragment;

		@Implementation protected View n_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			managed.add("trip: view created");
			return new View(inflater.getContext());
		}
		@Implementation protected void n_onResume() throws Throwable {
			managed.add("trip: resumed");
			// Fragment requires onResume to reach its base implementation, or the fragment manager
			// throws SuperNotCalledException; this forwards to Fragment.onResume after recording.
			base("onResume");
		}
		@Implementation protected void n_onOffsetChanged(AppBarLayout bar, int offset) { managed.add("trip: offset " + offset); }

		/** What the managed override's base.OnResume() does: Fragment's own method, on this peer. */
		private void base(String method) throws Throwable {
			// findSpecial with ViewTripFragment as the special caller runs Fragment's method
			// without virtual dispatch, so the call does not loop back into
			// ViewTripFragment.onResume and this shadow; that lookup needs private access in
			// ViewTripFragment, which privateLookupIn provides.
			MethodHandles.privateLookupIn(ViewTripFragment.class, MethodHandles.lookup())
					.findSpecial(Fragment.class, method, MethodType.methodType(void.class), ViewTripFragment.class)
					.invoke(fragment);
		}
	}

	@Implements(ViewTripMapAdapter_OnMapLoadedCallBack.class)
	public static class MapLoadedCode {
		@Implementation protected void n_onMapLoaded() { managed.add("trip map: loaded"); }
	}

	@Implements(BaseChart.class)
	public static class ChartCode {
		@Implementation protected View n_getView(Object[] args) {
			managed.add("chart: tooltip for " + args[0]);
			// Returns no tooltip view; only the forwarded argument is recorded.
			return null;
		}
	}

	@Implements(MiXChartBarRenderer.class)
	public static class BarRendererCode {
		@Implementation protected void n_renderPoint(Canvas canvas, DataPoint point) { managed.add("bar: point rendered"); }
	}

	@Test
	public void eachPeerKindRegistersActivatesOnceAndForwardsToItsManagedCode() {
		// The recorders are static, so they are cleared before the test runs.
		managed.clear();
		made = null;
		Context app = RuntimeEnvironment.getApplication();
		// each screen opens in an activity, with the view its managed side makes as the content
		AboutView about = new AboutView();
		ViewTripFragment trip = new ViewTripFragment();
		for (Fragment screen : new Fragment[] {about, trip}) {
			// Each screen gets its own fully set-up activity; commitNow adds the fragment
			// synchronously, so it is already RESUMED when asserted.
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
			assertEquals(Lifecycle.State.RESUMED, screen.getLifecycle().getCurrentState());
			// The view from onCreateView sits directly in the activity's content container.
			assertSame(host.findViewById(android.R.id.content), screen.requireView().getParent());
		}
		// The bar argument is null because only the offset is recorded.
		trip.onOffsetChanged(null, -40);
		ViewTripMapAdapter_OnMapLoadedCallBack mapLoaded = new ViewTripMapAdapter_OnMapLoadedCallBack();
		mapLoaded.onMapLoaded();
		ScoreDetailChart chart = new ScoreDetailChart(app);
		chart.getView(new Object[] {"score"});
		BarSeries series = new BarSeries();
		MiXChartBarRenderer renderer = new MiXChartBarRenderer(series);
		renderer.renderPoint(new Canvas(), new DataPoint());
		View item = new View(app);
		// The view holder has no n_* callback here; it is created only for its registration and
		// activation.
		AcknowledgementsViewHolder holder = new AcknowledgementsViewHolder(item);

		// each peer, its managed type and the arguments its managed constructor gets
		Object[][] peers = {
				{about, "MyMiX.Droid.Views.About.AboutView, DriverPortal.Droid"},
				{holder, "MyMiX.Droid.Views.About.AcknowledgementsViewHolder, DriverPortal.Droid", item},
				{trip, "MyMiX.Droid.Views.Trips.ViewTripFragment, DriverPortal.Droid"},
				{mapLoaded, "MyMiX.Droid.Views.Trips.ViewTripMapAdapter+OnMapLoadedCallBack, DriverPortal.Droid"},
				{chart, "MyMiX.Droid.Controls.Graphs.ScoreDetailChart, DriverPortal.Droid", app},
				{renderer, "MyMiX.Droid.Controls.Graphs.MiXChartBarRenderer, DriverPortal.Droid", series}};
		// Each row holds the peer, its managed type name, then the arguments its activation must
		// carry, if any; about, trip and mapLoaded expect none. Runtime.registered maps a peer
		// class to an array whose first element is that type name.
		for (Object[] peer : peers) {
			assertEquals(peer[1], mono.android.Runtime.registered.get(peer[0].getClass())[0]);
			// Activations are matched by identity, so only the record for this exact instance
			// counts.
			List<TypeManager.Activation> activated = TypeManager.activations.stream()
					.filter(a -> a.instance == peer[0]).collect(Collectors.toList());
			assertEquals(peer[1] + " activated once", 1, activated.size());
			assertEquals(peer[1], activated.get(0).typeName);
			// Row entries after the type name are the expected activation arguments, such as app
			// for the chart and series for the renderer.
			assertEquals(Arrays.asList(peer).subList(2, peer.length), Arrays.asList(activated.get(0).arguments));
		}
		// The fragment's view is the exact View its shadowed onCreateView returned.
		assertSame(made, about.getView());
		// The About screen records only view creation, since only its onCreateView is shadowed;
		// every other line comes from the calls above, in order.
		assertEquals(List.of("about: view created", "trip: view created", "trip: resumed", "trip: offset -40", "trip map: loaded", "chart: tooltip for score",
				"bar: point rendered"), managed);
	}
}
