package com.ixvomex.android;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test host setup: Resources made without a class loader (as the support library's TintResources are) take the
 * system class loader, which under Robolectric holds the framework's classes apart from the sandbox's, so a framework
 * drawable (the ProgressBar's) fails to inflate. This gives them the sandbox's class loader, as a phone's would.
 */
@Implements(Resources.class)
public class SandboxResourcesShadow extends ShadowResources {

	@RealObject
	private Resources resources;

	@Implementation
	protected void __constructor__(ClassLoader classLoader) {
		// A null class loader becomes the one that loaded Resources, which under Robolectric is
		// the sandbox's. A loader that is given passes unchanged to the real constructor.
		Shadow.invokeConstructor(Resources.class, resources,
				ClassParameter.from(ClassLoader.class, classLoader != null ? classLoader : Resources.class.getClassLoader()));
	}
}
