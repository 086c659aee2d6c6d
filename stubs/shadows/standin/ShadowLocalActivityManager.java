// Stand-in for the phone's hosting of activities inside an activity (test side, Robolectric shadows;
// not in the app), as ShopActivity's tabs are. Robolectric's own TabHost shadow only records the
// tabs and starts none, and its ActivityThread can't launch an activity inside another. With these
// TabHost and its TabSpec run their real code, and LocalActivityManager.startActivity builds the
// tab's activity through Robolectric, taking it where the real manager does in a parent that
// doesn't resume it (created, started); as the real one, a repeated start with
// FLAG_ACTIVITY_CLEAR_TOP ends the old activity and makes a new one. Tests install them with
// @Config(shadows = { ShadowLocalActivityManager.class, ShadowLocalActivityManager.Tabs.class,
// ShadowLocalActivityManager.Spec.class }).
package standin;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> old = started.get(id);
		if (old != null && old.getIntent().filterEquals(intent)
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
			return old.get().getWindow();
		}
		if (old != null) {
			old.stop().destroy();
		}
		// Only an explicit Intent works here: one with no component throws NullPointerException,
		// while the real manager resolves the Intent to an activity.
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		started.put(id, tab.create().start().postCreate(null));
		return tab.get().getWindow();
	}

	/** TabHost's real code. */
	@Implements(TabHost.class)
	public static class Tabs extends ShadowViewGroup {
	}

	/** TabHost.TabSpec's real code. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
