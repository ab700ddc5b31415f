// Stand-in for the Mono for Android runtime (not to be had here): the interface every Java peer
// implements so that the runtime can keep the managed objects it references alive.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
