package calnetro;

/**
 * The app's start. The managed code that created the peers below is not here, so this Activity
 * creates them and sets them going: the driving library with its init listener and, once it is
 * initialized, the tracking manager as event and location listener, with trip detection on; the
 * maps engine with its init listener, which also listens for speed limits once the engine is up.
 */
public class MainActivity
	extends android.app.Activity
{
	public static final String EXTRA_DRIVING_SERVER_URL = "drivingServerUrl";

	public mono.com.brilabex.driving.Driving_InitListenerImplementor drivingInitListener;
	public BrilabexTrackingManager trackingManager;
	public EngineInitListener engineInitListener;
	public com.brilabex.sdk.navigation.NavigationManager navigationManager;

	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		startDriving ();
		startEngine ();
	}

	void startDriving ()
	{
		drivingInitListener = new mono.com.brilabex.driving.Driving_InitListenerImplementor ();
		// Each state goes to the app's listener; the managed handler that reacts to it is not here,
		// so the start itself adds the tracking manager and switches detection on once the library
		// is initialized.
		com.brilabex.driving.Driving.InitListener onInitialized = new com.brilabex.driving.Driving.InitListener () {
			@Override
			public void onInitStateChanged (int state)
			{
				drivingInitListener.onInitStateChanged (state);
			}

			@Override
			public void onInitStateChanged (com.brilabex.driving.Driving.InitState state)
			{
				drivingInitListener.onInitStateChanged (state);
				if (state == com.brilabex.driving.Driving.InitState.Initialized) {
					trackingManager = new BrilabexTrackingManager ();
					com.brilabex.driving.Driving.getInstance ().addEventListener (trackingManager);
					com.brilabex.driving.Driving.getInstance ().addLocationListener (trackingManager);
					com.brilabex.driving.Driving.getInstance ().enableTripDetection ();
				}
			}
		};
		// The driving server is the library's own unless the start names another.
		com.brilabex.driving.Configuration configuration = new com.brilabex.driving.Configuration.Builder ()
			.drivingServerUrl (getIntent ().getStringExtra (EXTRA_DRIVING_SERVER_URL)).build ();
		com.brilabex.driving.Driving.initialize (new com.brilabex.driving.Driving.Initializer.Builder (
				this, getString (com.brilabex.app.R.string.driving_client_id), getString (com.brilabex.app.R.string.driving_user_id), onInitialized)
			.configuration (configuration).build ());
	}

	void startEngine ()
	{
		engineInitListener = new EngineInitListener ();
		com.brilabex.sdk.BrilabexEngine.INSTANCE.initialize (
				new com.brilabex.sdk.context.BrilabexContextInitRequest (readEngineConfiguration (), this), engineInitListener);
		// The provider answers once the engine is up; it holds the manager only weakly, so the
		// Activity keeps it.
		com.brilabex.sdk.navigation.NavigationManagerProvider.getInstance (new com.brilabex.sdk.context.CoreInitCallback<com.brilabex.sdk.navigation.NavigationManager> () {
			@Override
			public void onInstance (com.brilabex.sdk.navigation.NavigationManager navigationManager)
			{
				MainActivity.this.navigationManager = navigationManager;
				navigationManager.addOnSpeedLimitListener (engineInitListener);
			}

			@Override
			public void onError (com.brilabex.sdk.context.CoreInitException error)
			{
				android.util.Log.e ("MainActivity", "Maps engine did not start: " + error.getMessage ());
			}
		});
	}

	String readEngineConfiguration ()
	{
		try (java.io.InputStream in = getResources ().openRawResource (com.brilabex.app.R.raw.brilabex_config)) {
			return new String (in.readAllBytes (), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException ("The engine's configuration can't be read", e);
		}
	}
}
