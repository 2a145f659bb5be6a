package com.syranix.igobely;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side stand-in for a host gap: Robolectric's ShadowActivity answers getParent() from a field
 * of its own that nothing sets, so a screen that an ActivityGroup starts would not see its group.
 * This answers the parent that Android itself gave the activity.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(real, "mParent");
	}
}
