package com.zaltarix.libraries.bootstrap.classes.launchcounters;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.ranges.Range;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.tasks.SemaphoreTaskResultListener;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.counters.ICounter;
import com.zaltarix.libraries.foundation.interfaces.repositories.IRepository;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 *
 *         The launch counter manager is based on the launch of your Application, for instance:
 *         - the first launch number is 1
 *         - the second launch number is 2
 *         ...
 *
 *         When to use? when you want to trigger a visible message/dialog based on the number of launches.
 *         When NOT to use? not for high frequency call (it's based on Repository, this is not efficient).
 */
public class LaunchCounterManager implements ICounter, ISingleton {

    /**
     * Launch number of this process. It stays 0 until a stored count is loaded, so it is 0 on the
     * very first launch before the increment.
     */
    private int currentUsage;
    /**
     * Set after the first increment, so the count rises at most once until restoreUsage is called.
     */
    private boolean disableUsage;

    private IRepository<Integer, Range, Integer> repository;


    /**
     * returns the shared instance of this singleton
     *
     * @return The shared instance
     */
    public static synchronized LaunchCounterManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(LaunchCounterManager.class);
    }
    
    /**
     * Constructor
     */
    public LaunchCounterManager() {
        // Creating the instance is what counts a launch: each new instance adds one to the stored
        // value.
        increaseUsage();
    }
    
    
    /******************************************************************************/
    /*********************************** I COUNTER *******************************/
    /******************************************************************************/

    @Override
    public int getCurrentValue() {
        return currentUsage;
    }


    /******************************************************************************/
    /*********************************** REPOSITORY ******************************/
    /******************************************************************************/

    /**
     * The repository getter, return the repository instance used to save the number of launches.
     * To override the default repository you must:
     * 1) Make a new interface extend from IRepository<Integer, Range, Integer> and inject the class variable repository with their own implementation.
     * 2) Register their own IRepository<Integer, Range, Integer> implementation in the dependency map.
     * Example:
     * install(IRepository.class, new HERE_IMPLEMENT_YOUR_REPOSITORY());
     *
     * @return The repository used to save the number of launches
     */
    public IRepository<Integer, Range, Integer> getRepository() {
        if (this.repository == null) {
            // Lazy injection. If nothing is registered, the count stays 0 and increaseUsage does
            // nothing.
            this.repository = DependencyInjectorHelper.inject(IRepository.class, this);
            // initialize the current usage
            if (this.repository != null) {
                // Zero permits: the acquire below blocks the calling thread until the listener
                // releases the semaphore, so currentUsage is loaded before the first increment.
                Semaphore semaphore = new Semaphore(0);
                this.repository.getAll(
                        new SemaphoreTaskResultListener<List<Integer>>(semaphore) {
                            @Override
                            public void onResult(TaskResponse<List<Integer>> response) {
                                // Clears the flag on load. This runs inside the first
                                // getRepository call in increaseUsage, before disableUsage is set
                                // to true.
                                disableUsage = false;
                                if (response.getException() == null) {
                                    List<Integer> items = response.getResult();
                                    if (items != null) {
                                        if (items.size() > 0) {
                                            // Only the first stored item is read. An empty list or
                                            // a failed read keeps 0.
                                            currentUsage = items.get(0);
                                        }
                                    }
                                }
                                super.onResult(response);
                            }
                        }
                );
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    // On interrupt the load may not have finished, so the increment can start from
                    // 0.
                    LogManager.e(e);
                }
            }
        }
        return this.repository;
    }

    /******************************************************************************/
    /*********************************** COUNTER METHODS *************************/
    /******************************************************************************/
    /**
     * Increase the current usage for the counting system.
     */
    public void increaseUsage() {
        if (!this.disableUsage) {
            // Must come before the increment, because the first call loads the stored count.
            // Example: a stored 3 gives currentUsage 4 for this launch.
            if (getRepository() != null) {
                this.disableUsage = true;
                this.currentUsage++;
                // removeAll before add keeps exactly one stored value, the one read back as
                // items.get(0).
                getRepository().removeAll();
                getRepository().add(this.currentUsage);
            }
        }
    }

    /**
     * Undo the usage locking mechanism, by default the class use a locking mecanism to avoid the cycling calliung with the increaseUsage method.
     * In rare case this method allow to restore the usage of the counter
     */
    public void restoreUsage() {
        // Allows another increment in the same process, e.g. to count a second launch without a
        // restart.
        this.disableUsage = false;
    }

    /******************************************************************************/
    /**************************** APPLICATION EVENT OF SINGLETON *****************/
    /******************************************************************************/

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
    
}
