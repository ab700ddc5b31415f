// Stand-in for a Xamarin-generated peer base (the app's C# base fragment, not here): a plain
// androidx Fragment with the two constructors its subclasses call.
package crc644064eb1a6e0ee6f6;

public class BaseFragment_1 extends androidx.fragment.app.Fragment {
	public BaseFragment_1 () { super (); }
	public BaseFragment_1 (int layoutId) { super (layoutId); }
}
