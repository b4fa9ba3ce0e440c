/*
 * Supplies database connections for one driver through the shared DependencyInjectorManager. The
 * constructor fails unless a module whose name equals the driver name is already registered there.
 * provide() then asks that manager for an IDatabaseConnection, passing the driver name under the
 * "DGFDModuleOption" key, and sets this provider's account, database name and URL on the result.
 * equals, hashCode and toString cover the same four fields, so two providers built from equal
 * arguments compare equal.
 */
package com.zaltarix.libraries.sql.classes.dependencies;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorManager;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;
import com.zaltarix.libraries.sql.classes.exceptions.SQLModuleRegistrationException;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Inject an implementation of the IDatabaseConnection for the specified driver
 */
public class DatabaseConnectionDependencyProvider implements IDependencyProvider {
    
    private URL url;
    private String driverName;
    private Account account;
    private String databaseName;
    
    /**
     * Leaves both account and database name null.
     */
    public DatabaseConnectionDependencyProvider(String driverName, URL url) throws SQLModuleRegistrationException {
        this(driverName, url, null);
    }
    
    /**
     * Leaves the database name null.
     */
    public DatabaseConnectionDependencyProvider(String driverName, URL url, Account account) throws SQLModuleRegistrationException {
        this(driverName, url, account, null);
    }
    
    public DatabaseConnectionDependencyProvider(String driverName, URL url, Account account, String databaseName) throws SQLModuleRegistrationException {
        // The check runs at construction time, so the driver's module must be registered before
        // any provider for it is created.
        DependencyInjectorManager injector = DependencyInjectorManager.getSharedInstance();

        if (injector.getModule(driverName) == null) {
            throw new SQLModuleRegistrationException("Beware, you are registering a provider for a "
                + driverName
                + "implementation but no module named "
                + driverName
                + " was previously registered for this implementation, consider registering the "
                + driverName
                + " module first");
        }
        
        // Fields are set only after the module check passes; when it fails, no instance is
        // created.
        this.url = url;
        this.driverName = driverName;
        this.account = account;
        this.databaseName = databaseName;
    }
    
    @Override
    public Object provide(Map<String, Object> options) {
        // A null map is replaced with a fresh one; a map from the caller is changed in place, and
        // any existing value under the key is overwritten.
        if (options == null) {
            options = new HashMap<String, Object>();
        }

        // Passes the driver name under this key, the same name whose module the constructor
        // checked.
        options.put("DGFDModuleOption", this.getDriverName());

        DependencyInjectorManager injector = DependencyInjectorManager.getSharedInstance();
        // The result is used without a null check, so the injector has to return a connection
        // here, or the next line throws.
        IDatabaseConnection dbc = injector.inject(IDatabaseConnection.class, options);

        // Account and database name may be null when the shorter constructors were used; they are
        // passed on as they are.
        dbc.setAccount(this.getAccount());
        dbc.setDatabaseName(this.getDatabaseName());
        dbc.setURL(this.getURL());

        return dbc;
    }
    
    public URL getURL() {
        return this.url;
    }
    
    public String getDriverName() {
        return this.driverName;
    }
    
    public Account getAccount() {
        return this.account;
    }
 
    public String getDatabaseName() {
        return this.databaseName;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Uses the usual 31-multiplier scheme over the fields that equals compares, with a null
        // field counting as 0; with all four null the result is 1, 31, 961, 29791, then 923521.
        result = prime * result + ((this.url == null) ? 0 : this.url.hashCode());
        result = prime * result + ((this.account == null) ? 0 : this.account.hashCode());
        result = prime * result + ((this.databaseName == null) ? 0 : this.databaseName.hashCode());
        result = prime * result + ((this.driverName != null) ? this.driverName.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        }

        DatabaseConnectionDependencyProvider other = (DatabaseConnectionDependencyProvider) obj;
        // Each field is compared in a null-safe way: two nulls match, and a null never matches a
        // non-null value.
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }

        if (this.account == null) {
            if (other.account != null) {
                return false;
            }
        } else if (!this.account.equals(other.account)) {
            return false;
        }

        if (this.databaseName == null) {
            if (other.databaseName != null) {
                return false;
            }
        } else if (!this.databaseName.equals(other.databaseName)) {
            return false;
        }

        if (this.driverName == null) {
            if (other.driverName != null) {
                return false;
            }
        } else if (!this.driverName.equals(other.driverName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("DatabaseConnectionDependencyProvider [URL=%s, driverName=%s, account=%s, databaseName=%s]", this.url, this.driverName, this.account, this.databaseName);
    }
}
