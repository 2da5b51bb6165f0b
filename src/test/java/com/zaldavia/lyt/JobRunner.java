package com.zaldavia.lyt;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

/**
 * Runs the job tests under Robolectric with one stand-in server for the whole JVM: the server and this runner are
 * kept out of Robolectric's sandboxes, so every sandbox sees the same server and the app's base URLs point at it.
 * Retrofit picks its main-thread callbacks on Android's VM only, so the VM is named as on a device.
 */
public class JobRunner extends RobolectricTestRunner {
    public static final StubServer SERVER;

    static {
        try {
            SERVER = StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("lyt.server", SERVER.url());
        System.setProperty("java.vm.name", "Dalvik");
    }

    public JobRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass(JobRunner.class.getName())
                .build();
    }
}
