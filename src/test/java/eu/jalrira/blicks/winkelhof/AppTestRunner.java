/*
 * A JUnit runner that starts the servers the tests talk to and keeps some classes out of
 * Robolectric's sandbox class loader.
 */
package eu.jalrira.blicks.winkelhof;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.Servers;

/**
 * The one runner of every test: httpclient's own org.apache.http classes replace android-all's legacy copies,
 * and the stand-in servers run once per JVM, outside the sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			// A failed start becomes an InitializationError, so JUnit reports the whole test class
			// as failed.
			Servers.start();
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Packages and classes that are not acquired are loaded by the normal class loader, so
		// every sandbox shares one copy of the servers' static state, and the runner itself is not
		// instrumented.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("standin.")
				.doNotAcquireClass(AppTestRunner.class.getName())
				.build();
	}
}
