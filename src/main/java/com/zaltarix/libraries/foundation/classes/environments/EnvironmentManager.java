package com.zaltarix.libraries.foundation.classes.environments;

import android.content.Context;

import com.zaltarix.libraries.foundation.R;
import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.ManifestUtils;
import com.zaltarix.libraries.foundation.interfaces.environments.EnvironmentDeviceFormat;
import com.zaltarix.libraries.foundation.interfaces.environments.EnvironmentType;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * EnvironmentManager manages global application's environment
 */
public class EnvironmentManager implements ISingleton {

    /**
     * The ENVIRONMENT TYPE meta-data key
     */
    public static final String META_DATA_TYPE = "com.zaltarix.libraries.foundation.environment";

    /**
     * environment's type
     */
    private EnvironmentType type;

    /**
     * environment's device format
     */
    private EnvironmentDeviceFormat deviceFormat;

    /**
     * environment's variables
     */
    private Map<String, String> variables;

    /**
     * Default constructor
     */
    public EnvironmentManager() {
        // The shared application context must be available before the first construction; a null
        // context fails on the next line.
        Context context = SharedApplicationContext.getSharedApplicationContext();
        // The device format is TABLET when the boolean resource R.bool.tablet is true, and PHONE
        // otherwise.
        this.setDeviceFormat(context.getResources().getBoolean(R.bool.tablet) ?
                EnvironmentDeviceFormat.TABLET : EnvironmentDeviceFormat.PHONE);
        // Comparing the resource string against the meta-data value means an absent (null)
        // meta-data entry is handled without a null check. Any value that matches neither resource
        // string falls back to PRODUCTION.
        String environmentType = (String) ManifestUtils.getMetaData(META_DATA_TYPE);
        if (context.getString(R.string.environment_type_debug).equals(environmentType)) {
            this.setType(EnvironmentType.DEBUG);
        } else if (context.getString(R.string.environment_type_test).equals(environmentType)) {
            this.setType(EnvironmentType.TEST);
        } else {
            this.setType(EnvironmentType.PRODUCTION);
        }
    }

    /**
     * EnvironmentManager singleton's static accessor method. <br/>
     * To get EnvironmentManager, use the following line of code<br/>
     * <code>EnvironmentManager.getSharedInstance()</code>
     *
     * @return the registered environment manager
     */
    public static synchronized EnvironmentManager getSharedInstance() {
        // Returns whatever instance SingletonManager holds for this class.
        return SingletonManager.getSharedInstance().getSingleton(EnvironmentManager.class);
    }

    /**
     * Get environment's type
     *
     * @return the type
     */
    public EnvironmentType getType() {
        return this.type;
    }

    /**
     * Set environment's type
     *
     * @param type the new type
     */
    public void setType(EnvironmentType type) {
        this.type = type;
    }

    /**
     * Application events are ignored. Type and device format change only through the setters.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
        // do nothing
    }

    /**
     * Get environment's device format
     *
     * @return the device format
     */
    public EnvironmentDeviceFormat getDeviceFormat() {
        return this.deviceFormat;
    }

    /**
     * Set environment's device format
     *
     * @param deviceFormat the new device format
     */
    public void setDeviceFormat(EnvironmentDeviceFormat deviceFormat) {
        this.deviceFormat = deviceFormat;
    }

    /**
     * Get environment's variable associated with a given key
     *
     * @param aKey variable's key
     * @return the variable value
     */
    public String getVariable(final String aKey) {
        // Returns null both before any variable is set and for an unknown key.
        return this.variables != null ? this.variables.get(aKey) : null;
    }

    /**
     * Set the given variable for its key
     *
     * @param variable new variable
     * @param key      variable's key
     */
    public void setVariable(final String key, final String variable) {
        // A null key or value is silently ignored, so a null value cannot clear an entry; use
        // removeVariable for that. The map is created on the first accepted set.
        if (variable != null && key != null) {
            if (this.variables == null) {
                this.variables = new HashMap<String, String>();
            }
            this.variables.put(key, variable);
        }
    }

    /**
     * Remove the environment's variable associated with a given key
     *
     * @param key variable's key
     */
    public void removeVariable(final String key) {
        // Removing before any variable was set does nothing.
        if (this.variables != null) {
            this.variables.remove(key);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the variables map contributes to the hash; type and device format do not.
        result = prime * result + ((this.variables == null) ? 0 : this.variables.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Variables are left out of the text.
        return String.format("EnvironmentManager [type=%s, deviceFormat=%s]", this.type, this.deviceFormat);
    }

}
