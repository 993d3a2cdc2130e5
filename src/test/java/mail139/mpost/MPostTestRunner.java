package mail139.mpost;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Runner of every test: keeps httpclient's org.apache.http classes ahead of the partial copy inside android-all.
 */
public class MPostTestRunner extends RobolectricTestRunner {

	public MPostTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass(MPostTestRunner.class.getName()) // sandbox-cache key marker
				.build();
	}

	/** Each test starts from the statics of a fresh process (FreshProcess), as the app does on a device. */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Class<?> fresh = sandbox.bootstrappedClass(FreshProcess.class);
		fresh.getMethod("reset").invoke(null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
		fresh.getMethod("withApplication").invoke(null);
	}
}
