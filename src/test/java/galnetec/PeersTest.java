package galnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mono.android.TypeManager;

@RunWith(RobolectricTestRunner.class)
public class PeersTest {
	@Test
	public void peersRegisterActivateAndForwardToTheirManagedCode() {
		AboutView about = new AboutView();
		View item = new View(RuntimeEnvironment.getApplication());
		AcknowledgementsViewHolder holder = new AcknowledgementsViewHolder(item);

		assertEquals("MyMiX.Droid.Views.About.AboutView, DriverPortal.Droid",
				mono.android.Runtime.registered.get(AboutView.class)[0]);
		TypeManager.Activation last = TypeManager.activations.get(TypeManager.activations.size() - 1);
		assertSame(holder, last.instance);
		assertSame(item, last.arguments[0]);
		// the managed code is not here: the peer's forward reaches the host's plain native stand-in
		assertNull(about.onCreateView(null, null, null));
	}
}
