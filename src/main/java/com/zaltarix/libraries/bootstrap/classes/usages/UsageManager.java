package com.zaltarix.libraries.bootstrap.classes.usages;

import com.zaltarix.libraries.bootstrap.interfaces.usages.IUsagePerformerAsyncTask;
import com.zaltarix.libraries.bootstrap.interfaces.usages.IUsagePerformerLockingTask;
import com.zaltarix.libraries.bootstrap.interfaces.usages.IUsagePerformerTask;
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
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;
import java.util.concurrent.Semaphore;

/**
 *
 *         The usage manager handle the usage of a specific asynchronous or synchronous task.
 *         Each long process task in your Application as a unique usage identifier you can configure to avoid unwanted behaviors for your user like open the same dialog twice.
 *         A lock mecanism is defined to avoid throw concurrent exceptions, this is a lock mechanism for all usage of any type.
 */
public class UsageManager implements ISingleton {

    /**
     * Pending operations, run one at a time in FIFO order.
     */
    private Queue<UsageOperation> operationQueue;
    /**
     * The running operation. lockUsage reads its usage and its locking task.
     */
    private UsageOperation operation;
    private ICounter counter;
    private IRepository<Integer, Range, LockingUsage> repository;
    /**
     * True from dequeue until lockUsage. While it is set, new operations are only queued.
     */
    private volatile boolean working;

    /**
     * returns the shared instance of this singleton
     *
     * @return The shared instance
     */
    public static synchronized UsageManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(UsageManager.class);
    }

    /******************************************************************************/
    /********************************* CONSTRUCTOR *******************************/
    /******************************************************************************/
    /**
     * Constructor, removes the stored locking usages which are no longer locked.
     */
    public UsageManager() {
        this.operationQueue = new LinkedList<UsageOperation>();
        // Prunes stored locks that no longer hold, such as launch locks from earlier launches. The
        // callback may run after the constructor returns.
        getRepository().getAll(new ITaskResultListener<List<LockingUsage>>() {

            @Override
            public void onResult(TaskResponse<List<LockingUsage>> response) {
                if (response.getException() == null) {
                    List<LockingUsage> lockingUsages = response.getResult();
                    if (lockingUsages != null) {
                        ListIterator<LockingUsage> li = lockingUsages.listIterator();
                        while (li.hasNext()) {
                            LockingUsage lockingUsage = li.next();
                            if (!lockingUsage.isLocked()) {
                                // Removes from the repository, not from the list being iterated,
                                // so the iteration is not disturbed.
                                UsageManager.this.getRepository().remove(lockingUsage);
                            }
                        }
                    }
                }
            }
        });
    }

    /******************************************************************************/
    /************************************* GETTERS -- SETTERS ********************/
    /******************************************************************************/
    /**
     * The locking usage repository getter.
     * To override the default repository you must:
     * 1) Make a new interface extend from IRepository<Integer, Range, LockingUsage> and inject the class variable repository with their own implementation.
     * 2) Register their own IRepository<Integer, Range, LockingUsage> implementation in the dependency map.
     * Example:
     * install(IRepository.class, new HERE_IMPLEMENT_YOUR_REPOSITORY());
     *
     * @return The repository used to store locked usage
     */
    public IRepository<Integer, Range, LockingUsage> getRepository() {
        if (this.repository == null) {
            // Lazy injection keyed on the raw IRepository type, the same key LaunchCounterManager
            // uses.
            setRepository(DependencyInjectorHelper.inject(IRepository.class, this));
        }
        return repository;
    }

    /**
     * The usage repository setter.
     *
     * @param repository the repository
     */
    public void setRepository(IRepository<Integer, Range, LockingUsage> repository) {
        this.repository = repository;
    }

    /**
     * The counter getter, the counter is the mechanism to determine the number of usages.
     * To override the default counter you must:
     * 1) Make a new interface extend from ICounter and inject the class variable counter with their own implementation.
     * 2) Register their own ICounter implementation in the dependency map.
     * Example:
     * install(ICounter.class, new HERE_IMPLEMENT_YOUR_COUNTER());
     *
     * @return The counter used by the usage
     */
    public ICounter getCounter() {
        if (this.counter == null) {
            // Lazy. The counter supplies the value that starting, every and ending are compared
            // against.
            setCounter(DependencyInjectorHelper.inject(ICounter.class, this));
        }
        return counter;
    }

    /**
     * The usage counter setter.
     *
     * @param counter the counter
     */
    public void setCounter(ICounter counter) {
        this.counter = counter;
    }

    /******************************************************************************/
    /************************************* METHODS *******************************/
    /******************************************************************************/
    /**
     * Determine if the usage computed is a valid usage on the current time, a usage is not valid when:
     * - Usage are computed timed peak not equals to number of usage since the beginning.
     * - Usage are computed after the end usage.
     * - Usage are computed on an unwanted step of usage(this step is based on the beginning ...).
     * - Usage is not valid when the usage was locked (used to avoid multiple usage operation running asynchronously or simultaneously)
     *
     * @param usage the usage
     * @return true, if usage is valid
     */
    public boolean isValidUsage(Usage usage) {
        int currentUsage;
        boolean result = false;
        if (usage != null) {
            // A held lock makes the usage invalid whatever its schedule.
            if (!isLockedUsage(usage)) {
                currentUsage = this.getCounter().getCurrentValue();
                // Counts below starting are never valid. Exactly at starting the usage is valid
                // even if ending is lower.
                if (currentUsage == usage.getStarting()) {
                    result = true;
                } else if (currentUsage > usage.getStarting()) {
                    // With ending -1, currentUsage is compared with itself, so there is no upper
                    // bound.
                    if (currentUsage <= (usage.getEnding() == -1 ? currentUsage : usage.getEnding())) {
                        int cur = (currentUsage - usage.getStarting());
                        // Example: starting 2, every 3, ending 10 gives valid counts 2, 5 and 8,
                        // while 11 is past ending. An every of 0 throws ArithmeticException here.
                        if (cur % usage.getEvery() == 0) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Determine if this usage is locked or not by another executing usage
     *
     * @param usage the usage
     * @return true, if usage is locked
     */
    public boolean isLockedUsage(Usage usage) {
        boolean result = false;
        if (usage != null) {
            // The result stays false when no stored lock matches the usage's name or when the read
            // fails.
            Semaphore semaphore = new Semaphore(1);
            LockingUsageResultListener lockingUsageResultListener = new LockingUsageResultListener(semaphore, usage);
            this.getRepository().getAll(lockingUsageResultListener);
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                LogManager.e(e);
                // An interrupt is reported as not locked.
                return result;
            }
            result = lockingUsageResultListener.getResult();
        }
        return result;
    }

    /******************************************************************************/
    /**************************** INTERNAL OPERATION UTILS ***********************/
    /******************************************************************************/
    /**
     * Adding a usage operation to the QUEUE, this implementation ignore the priority of the request, add all operations to the queue by default.
     * If the manger is not working, start the first operation
     *
     * @param op the added Usage operation
     */
    private void enQueueOperation(UsageOperation op) {
        // Validity was checked before queuing, not when the operation starts.
        this.operationQueue.add(op);
        if (!this.working) {
            // Starts at once when idle, so a sync task runs on the caller's thread before
            // executeTask returns.
            this.deQueueOperation();
        }
    }

    /**
     * Dequeue the top of the last operation not processed.
     * If the manager is not performing a current operation, the operation in the top of the list of usage is dequeued.
     * ATTENTION if the operation are not valid anymore this manager do nothing, the operation is cleared if all are not valid anymore (I do not check for you)
     */
    private void deQueueOperation() {
        if (!this.working) {
            // Cleared first, so lockUsage does nothing while the queue is empty.
            this.operation = null;
            if (this.operationQueue.size() > 0) {
                this.operation = this.operationQueue.poll();
                if (this.operation != null) {
                    // Set before executing, so enqueues made from inside the task are only queued.
                    this.working = true;
                    if (this.operation instanceof UsageSyncOperation) {
                        UsageSyncOperation syncOperation = (UsageSyncOperation) this.operation;
                        // Sync path: the task's result code is used right away, and that call
                        // dequeues the next operation.
                        this.lockUsage(syncOperation.getSyncTask().execute());
                    } else if (this.operation instanceof UsageAsyncOperation) {
                        UsageAsyncOperation asyncOperation = (UsageAsyncOperation) this.operation;
                        // Async path: working stays true until the task calls
                        // asynchronousTaskFinish.
                        asyncOperation.getAsyncTask().execute(this);
                    }
                }
            }
        }
    }

    /**
     * The usage has been locked with the corresponding result code of the usage.
     *
     * @param resultCode the result code
     */
    private void lockUsage(int resultCode) {
        if (this.operation != null) {
            if (this.operation.getLockingTask() != null) {
                // The locking task maps the result code to a lock. A null return means this result
                // does not lock.
                LockingUsage lockingUsage = this.operation.getLockingTask().getLockingUsage(resultCode);
                if (lockingUsage != null) {
                    // The usage is attached before storing, so isLockedUsage can match the lock by
                    // name.
                    lockingUsage.setUsage(this.operation.getUsage());
                    this.getRepository().add(lockingUsage);
                }
            }
            // Cleared after the lock is stored, then the next operation starts. With sync tasks
            // the queue drains recursively.
            this.working = false;
            this.deQueueOperation();
        }
    }

    /******************************************************************************/
    /*************************** EXECUTE USAGE OPERATIONS ************************/
    /******************************************************************************/
    /**
     * To perform a synchronous task with the locking mechanism, the code is add to the queue to avoid concurrent operations.
     *
     * @param usage         the usage
     * @param performerTask the performer interface
     * @return true, if the task is valid
     */
    public boolean executeTask(Usage usage, final IUsagePerformerTask performerTask) {
        // Returns whether the usage was valid and queued, not whether the task has run.
        return this.executeTask(usage, performerTask, null);
    }

    /**
     * To perform a synchronous task with the locking mechanism, the code is add to the queue to avoid concurrent operations.
     *
     * @param usage         the usage
     * @param performerTask the performer interface
     * @param lockingTask   the task giving the locking usage for the result code
     * @return true, if the task is valid
     */
    public boolean executeTask(Usage usage, IUsagePerformerTask performerTask, IUsagePerformerLockingTask lockingTask) {
        boolean result = false;
        if (this.isValidUsage(usage)) {
            result = true;
            UsageSyncOperation syncOperation = new UsageSyncOperation(usage);
            syncOperation.setSyncTask(performerTask);
            syncOperation.setLockingTask(lockingTask);
            this.enQueueOperation(syncOperation);
        }
        return result;
    }

    /**
     * To perform an asynchronous task with the locking mechanism, the code is add to the queue to avoid concurrent operations. ATTENTION, to receive the result code of the asynchronous task the 'asynchronousTaskFinish' must be call by YOUR task.
     *
     * @param usage              the usage
     * @param asyncPerformerTask the asynchronous performer interface
     * @return if the task is valid
     */
    public boolean executeAsynchronousTask(Usage usage, final IUsagePerformerAsyncTask asyncPerformerTask) {
        return this.executeAsynchronousTask(usage, asyncPerformerTask, null);
    }

    /**
     * To perform an asynchronous task with the locking mechanism, the code is add to the queue to avoid concurrent operations. ATTENTION, to receive the result code of the asynchronous task the 'asynchronousTaskFinish' must be call by YOUR task.
     *
     * @param usage              the usage
     * @param asyncPerformerTask the asynchronous performer interface
     * @param lockingTask        the task giving the locking usage for the result code
     * @return if the task is valid
     */
    public boolean executeAsynchronousTask(Usage usage, IUsagePerformerAsyncTask asyncPerformerTask, IUsagePerformerLockingTask lockingTask) {
        boolean result = false;
        if (this.isValidUsage(usage)) {
            result = true;
            UsageAsyncOperation asyncOperation = new UsageAsyncOperation(usage);
            asyncOperation.setAsyncTask(asyncPerformerTask);
            asyncOperation.setLockingTask(lockingTask);
            this.enQueueOperation(asyncOperation);
        }
        return result;
    }

    /**
     * The asynchronous task call this method to notify that the usage has finished. The result code is used to lock the at the end of the task.
     *
     * @param resultCode the result code
     */
    public void asynchronousTaskFinish(int resultCode) {
        // Ignored when no operation is running. Otherwise it finishes whichever operation is
        // current.
        if (this.working) {
            this.lockUsage(resultCode);
        }
    }

    /******************************************************************************/
    /**************************** INNER CLASSES ************************************/
    /******************************************************************************/

    /**
     * Result listener which finds the stored locking usage matching the given usage and keeps whether it is locked.
     */
    class LockingUsageResultListener extends SemaphoreTaskResultListener<List<LockingUsage>> {

        private Usage usage;
        private boolean result;

        public LockingUsageResultListener(Semaphore semaphore, Usage usage) {
            super(semaphore);
            this.usage = usage;
        }

        @Override
        public void onResult(TaskResponse<List<LockingUsage>> response) {
            LockingUsage item;
            if (response.getException() == null) {
                List<LockingUsage> items = response.getResult();
                if (items != null) {
                    Iterator<LockingUsage> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        item = iterator.next();
                        // Stops at the first stored lock with the same usage name. That lock's own
                        // isLocked decides, so an expired lock counts as unlocked.
                        if (item.getUsage().equals(this.getUsage())) {
                            this.result = item.isLocked();
                            break;
                        }
                    }
                }
            }
            // Called after the result is set, so the waiting thread reads the final value.
            super.onResult(response);
        }

        public Usage getUsage() {
            return this.usage;
        }

        public boolean getResult() {
            return this.result;
        }
    }

    /******************************************************************************/
    /**************************** APPLICATION EVENT OF SINGLETON *****************/
    /******************************************************************************/

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
