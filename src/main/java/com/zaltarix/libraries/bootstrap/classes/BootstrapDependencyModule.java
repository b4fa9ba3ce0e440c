/*
 * Registers the providers that the bootstrap library needs with the dependency module. There are
 * two file-backed serializable repositories, one keyed with LaunchCounterManager and one with
 * UsageManager. UsageManager is also given a counter. Each provider is passed with the interface
 * type and the class it is registered for.
 */
package com.zaltarix.libraries.bootstrap.classes;

import com.zaltarix.libraries.bootstrap.classes.launchcounters.LaunchCounterManager;
import com.zaltarix.libraries.bootstrap.classes.usages.LockingUsage;
import com.zaltarix.libraries.bootstrap.classes.usages.UsageManager;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.repositories.files.SerializableRepository;
import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.foundation.interfaces.counters.ICounter;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;
import com.zaltarix.libraries.foundation.interfaces.repositories.IRepository;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dependencies used in this library.
 */
public class BootstrapDependencyModule extends DependencyModule {

    @Override
    public void setUp() {
        // Both registrations share one try block, so an exception in the launch counter
        // registration skips the usage registration.
        try {
            registerLaunchCounterManager();
            registerUsagePerformer();
        } catch (Exception e) {
            // Failures are only logged, so setUp returns normally even when nothing was
            // registered.
            LogManager.e(e);
        }
    }

    /**
     * Register the launcher counter manager
     *
     * @throws Exception
     */
    private void registerLaunchCounterManager() throws Exception {
        this.register(new IDependencyProvider() {
            @Override
            public Object provide(Map<String, Object> options) {
                // The file name is the class's simple name between a leading dot and ".archive",
                // inside the library directory. For example, ".LaunchCounterManager.archive".
                // Locale.US keeps the formatting independent of the device locale.
                File f = new File(FileUtils.getLibraryDir(), (String.format(Locale.US, ".%s.archive", LaunchCounterManager.class.getSimpleName())));
                // Each call to provide builds a new repository object, but every one points to the
                // same file.
                return new SerializableRepository<Integer>(f);
            }
        }, IRepository.class, LaunchCounterManager.class);
    }

    /**
     * Register The usage performer
     *
     * @throws Exception
     */
    private void registerUsagePerformer() throws Exception {
        this.register(new IDependencyProvider() {
            @Override
            public Object provide(Map<String, Object> options) {
                // This uses the same naming scheme as the launch counter, giving
                // ".UsageManager.archive" in the library directory.
                File f = new File(FileUtils.getLibraryDir(), (String.format(Locale.US, ".%s.archive", UsageManager.class.getSimpleName())));
                return new SerializableRepository<LockingUsage>(f);
            }
        }, IRepository.class, UsageManager.class);
        this.register(new IDependencyProvider() {
            @Override
            public Object provide(Map<String, Object> options) {
                // UsageManager's counter is the shared LaunchCounterManager instance rather than a
                // new object, so usages are measured against the app's launch count.
                return LaunchCounterManager.getSharedInstance();
            }
        }, ICounter.class, UsageManager.class);
    }
}
