// Stand-in for a Xamarin-generated peer (TMapViews.Droid.Views.BindingMapView, not here): a plain
// play-services maps MapView.
package crc642ab47b07fffce36a;

public class BindingMapView extends com.google.android.gms.maps.MapView {
	public BindingMapView (android.content.Context context) { super (context); }
}
