/*
 * Keeps the connected User in memory and mirrors it to a serialized file, so the session survives
 * restarts. On construction it reads the stored users and adopts the first as connected.
 * setConnectedUser empties the archive, stores the new user if there is one, and broadcasts a
 * connected or disconnected event through the injected ObservableManager under the
 * IUserManager.class key. addObserver and removeObserver use that same key. disconnectUser clears
 * the user through setConnectedUser and also closes an open Twitter user-context session.
 */
package com.norbetec.pictawine.platforms.serialized.classes.users;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.observables.ObservableManager;
import com.zaltarix.libraries.foundation.classes.repositories.files.SerializableRepository;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.io.File;
import java.util.List;

public class UserSerializableManager extends SerializableRepository<User> implements IUserManager, ISingleton {

    /**
     * Archive file name, placed under the documents directory by the no-argument constructor.
     */
    public static final String FILE_NAME = "user.archive";

    private User connectedUser;
    private ObservableManager observableManager;

    public UserSerializableManager() {
        this(new File(FileUtils.getDocumentsDir(), FILE_NAME));
    }

    public UserSerializableManager(File aFile) {
        super(aFile);
        // Injected before getAll runs, so the manager can notify as soon as a user is set.
        this.observableManager = DependencyInjectorHelper.inject(ObservableManager.class);
        this.getAll(new ITaskResultListener<List<User>>() {
            @Override
            public void onResult(TaskResponse<List<User>> aTaskResponse) {
                // A failed read or an empty or null list leaves connectedUser null. With several
                // stored users, only index 0 is used.
                if (aTaskResponse.getException() == null) {
                    List<User> users = aTaskResponse.getResult();
                    if (users != null && users.size() > 0) {
                        User connectedUser = users.get(0);
                        UserSerializableManager.this.connectedUser = connectedUser;
                    }
                }
            }
        });
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public User getConnectedUser() {
        return this.connectedUser;
    }

    @Override
    public void setConnectedUser(User aConnectedUser) {
        this.connectedUser = aConnectedUser;
        // Clearing before adding keeps the archive down to the single user set here, which is what
        // the constructor's users.get(0) relies on.
        this.removeAll();
        if (this.connectedUser != null) {
            this.add(this.connectedUser);
        }

        // A non-null user fires "onUserConnected" with the user as argument. Null fires
        // "onUserDisconnected" with no argument.
        if (aConnectedUser != null) {
            this.observableManager.notifyObservers(IUserManager.class, "onUserConnected", aConnectedUser);
        }else {
            this.observableManager.notifyObservers(IUserManager.class, "onUserDisconnected");
        }
    }

    @Override
    public void disconnectUser() {
        this.setConnectedUser(null);
        // Tokens are cleared only when the Twitter session state is OPEN. Any other state is left
        // untouched.
        if (TWUserContextSession.getSharedInstance().getState() == DGSessionState.OPEN) {
            TWUserContextSession.getSharedInstance().closeAndClearTokenInformation();
        }
    }

    public static UserSerializableManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(UserSerializableManager.class);
    }

    @Override
    public void addObserver(Object anObserver) {
        // Registration uses the same IUserManager.class key as notifyObservers, which is what
        // routes the connect and disconnect callbacks to this observer.
        this.observableManager.addObserver(anObserver, IUserManager.class);
    }

    @Override
    public void removeObserver(Object anObserver) {
        this.observableManager.removeObserver(anObserver, IUserManager.class);
    }
}
