/*
 * A JUnit runner that gives each test its own Robolectric sandbox, with the J2ME stub packages
 * loaded inside it. createClassLoaderConfig wraps Robolectric's default configuration in
 * J2meConfiguration, which copies every setting, adds the test method to its equality, and
 * acquires the javax.microedition and javax.wireless classes.
 */
package com.teldafen.tjb;

import java.lang.reflect.Field;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the JVM's own class loader, but the J2ME layer in
 * stubs/ (javax.microedition, javax.wireless) extends Android classes, so it has to be loaded in
 * the sandbox beside them.
 */
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new J2meConfiguration(super.createClassLoaderConfig(method), method);
	}

	/**
	 * Also one sandbox per test: the game keeps its state in statics, so each test starts it as a
	 * new process would.
	 */
	static class J2meConfiguration extends InstrumentationConfiguration {
		private final FrameworkMethod method;

		J2meConfiguration(InstrumentationConfiguration base, FrameworkMethod method) {
			// The base configuration's settings are private, so they are copied by reflection and
			// left unchanged.
			super(field(base, "classNameTranslations"), field(base, "interceptedMethods"),
					field(base, "instrumentedPackages"), field(base, "instrumentedClasses"),
					field(base, "classesToNotAcquire"), field(base, "packagesToNotAcquire"),
					field(base, "classesToNotInstrument"), field(base, "packagesToNotInstrument"),
					field(base, "classesToNotInstrumentRegex"));
			this.method = method;
		}

		@Override
		public boolean equals(Object o) {
			// Putting the method into equality makes the configurations of two test methods
			// unequal, so they never share a sandbox.
			return o instanceof J2meConfiguration && ((J2meConfiguration) o).method.equals(method) && super.equals(o);
		}

		@Override
		public int hashCode() {
			// Kept consistent with equals by mixing in the method's hash.
			return super.hashCode() * 31 + method.hashCode();
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || name.startsWith("javax.wireless.")
					|| super.shouldAcquire(name);
		}

		@SuppressWarnings("unchecked")
		private static <T> T field(InstrumentationConfiguration base, String name) {
			try {
				// Looked up on InstrumentationConfiguration itself, where the fields are declared.
				Field f = InstrumentationConfiguration.class.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(base);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
