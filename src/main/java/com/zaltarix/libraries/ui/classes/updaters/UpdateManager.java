/*
 * Checks for an application update each time the app becomes active and, when the installed
 * version compares lower than the offered one, shows a user request link. The singleton is
 * obtained through SingletonManager and receives application events as an ISingleton. It resolves
 * its update service lazily and injects the user request fragment only when an update is needed.
 */
package com.zaltarix.libraries.ui.classes.updaters;

import android.content.Context;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.ui.interfaces.updaters.IUpdateService;
import com.zaltarix.libraries.ui.interfaces.userrequests.IUserRequestFragment;

public class UpdateManager implements ISingleton {

    /**
     * Synchronized, so concurrent callers reach the singleton lookup one at a time.
     */
    public static synchronized UpdateManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(UpdateManager.class);
    }

    private IUpdateService updateService;

    public IUpdateService getUpdateService() {
        // A null result from injection is not cached, so a later call injects again.
        if (this.updateService == null) {
            this.setUpdateService(DependencyInjectorHelper.inject(IUpdateService.class));
        }
        return this.updateService;
    }

    public void setUpdateService(IUpdateService updateService) {
        this.updateService = updateService;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
        // Other events are ignored, so the check runs again on every activation and not only at
        // startup.
        if (anApplicationEvent == ApplicationEvent.DID_BECOME_ACTIVE) {
            IUpdateService updateSerive = this.getUpdateService();
            if (updateSerive != null) {
                updateSerive.checkForUpdate(new ITaskResultListener<Update>() {
                    @Override
                    public void onResult(TaskResponse<Update> response) {
                        Update update = response.getResult();
                        // A failed check or an empty result shows nothing.
                        if (response.getException() == null && update != null) {
                            try {
                                Context context = SharedApplicationContext.getSharedApplicationContext();
                                // The installed versionName from the package manager is the left
                                // operand. Only a negative comparison, where it orders before the
                                // update's version, leads to the prompt.
                                String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                                int compare = StringUtils.compareVersions(version, update.getVersion());
                                if (compare < 0) { //Need Update
                                    // The fragment is injected with this manager as the second
                                    // argument and is skipped when nothing is bound.
                                    IUserRequestFragment userRequestFragment = DependencyInjectorHelper.inject(IUserRequestFragment.class, UpdateManager.this);
                                    if (userRequestFragment != null) {
                                        userRequestFragment.show(update.getUserRequestLink());
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure in this block, such as getPackageInfo throwing
                                // NameNotFoundException, is logged and no prompt is shown.
                                LogManager.e(e);
                            }
                        }
                    }
                });
            }
        }
    }
}
