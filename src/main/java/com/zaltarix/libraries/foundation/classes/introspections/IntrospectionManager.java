package com.zaltarix.libraries.foundation.classes.introspections;

import com.zaltarix.libraries.foundation.classes.allocators.DefaultAllocator;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides tools for introspection.
 *
 */
public class IntrospectionManager implements ISingleton {

    //PRIVATE ATTRIBUTES
    private IAllocator allocator;
    /**
     * Keyed by regex, then by class. Holds the public methods whose names fully match the regex,
     * ignoring case. Cleared on DID_BECOME_ACTIVE.
     */
    private Map<String, Map<Class<?>, List<Method>>> storedMethods;

    /**
     * Gets shared instance of the singleton.
     *
     * @return The shared instance
     */
    public static synchronized IntrospectionManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(IntrospectionManager.class);
    }

    /**
     * Constructor.
     */
    public IntrospectionManager() {
        allocator = DefaultAllocator.getSharedInstance();
    }

    /**
     * Creates an instance of the given class.
     *
     * @param aClass The class to create an instance of
     */
    public static <T> T newInstance(Class<T> aClass) {
        return getSharedInstance().allocator.newInstance(aClass);
    }

    /**
     * Gets the name of a setter method for the given name.
     *
     * @param aName The given name
     * @return The name of the setter method.
     */
    public static String getSetterMethodForName(String aName) {
        return getSetterMethodForName(aName, IntrospectionMethodOption.NONE);
    }

    /**
     * Gets the name of a setter method for the given name.
     *
     * @param aName The given name
     * @return The name of the setter method.
     */
    public static String getSetterMethodForName(String aName, int aOptions) {
        // CAPITALIZE is always added, so "name" gives "setName". With SPLIT_UNDERSCORE |
        // CAMEL_CASE, "first_name" gives "setFirstName". With SPLIT_UNDERSCORE alone it gives
        // "setFirstname". aName must not be null.
        String methodName = getMethodForName(aName, aOptions | IntrospectionMethodOption.CAPITALIZE);
        methodName = methodName != null ? "set" + methodName : null;
        return methodName;
    }

    /**
     * Gets the name of a getter method for the given name.
     *
     * @param aName The given name
     * @return The name of the getter method.
     */
    public static String getGetterMethodForName(String aName) {
        return getGetterMethodForName(aName, IntrospectionMethodOption.NONE);
    }

    /**
     * Gets the name of a getter method for the given name.
     *
     * @param aName The given name
     * @return The name of the getter method.
     */
    public static String getGetterMethodForName(String aName, int aOptions) {
        String methodName = getMethodForName(aName, aOptions | IntrospectionMethodOption.CAPITALIZE);
        // BOOLEAN selects the "is" prefix: "active" gives "isActive".
        methodName = methodName != null ? ((aOptions & IntrospectionMethodOption.BOOLEAN) != 0 ? "is" : "get") + methodName : null;
        return methodName;
    }

    /**
     * With SPLIT_UNDERSCORE, each underscore is removed and the next letter is capitalized only if
     * CAMEL_CASE is set. So a leading underscore without CAMEL_CASE cancels the capital: "_id"
     * gives "id". Upper-casing uses the root locale, so the result does not vary with the default.
     */
    private static String getMethodForName(String aName, int aOptions) {
        StringBuilder sb = new StringBuilder();
        boolean camelCase = (aOptions & IntrospectionMethodOption.CAMEL_CASE) != 0;
        boolean splitUnderscore = (aOptions & IntrospectionMethodOption.SPLIT_UNDERSCORE) != 0;
        boolean firstChar = (aOptions & IntrospectionMethodOption.CAPITALIZE) != 0;
        int length = aName.length();
        for (int i = 0; i < length; i++) {
            char ch = aName.charAt(i);
            if (splitUnderscore && ch == '_') {
                firstChar = camelCase;
                continue;
            }
            String s = "" + ch;
            if (firstChar) {
                s = s.toUpperCase(Locale.ROOT);
                firstChar = false;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Gets non-static fields for the given class and every class it extends.
     *
     * @param aClass The class to get fields in
     * @return List of fields found
     */
    public static List<Field> getFieldsForClass(Class<?> aClass) {
        // Covers instance fields of any visibility, subclass fields first, up to but excluding
        // Object. aClass must be a class whose superclass chain reaches Object. For an interface
        // or primitive, cl becomes null and the loop throws a NullPointerException.
        List<Field> list = new ArrayList<>();
        Class<?> cl = aClass;
        while (!cl.equals(Object.class)) {
            Field[] f = cl.getDeclaredFields();
            for (Field field : f) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    list.add(field);
                }
            }
            cl = cl.getSuperclass();
        }
        return list;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
        // The cache is dropped here and rebuilt on demand by later lookups.
        if (anApplicationEvent == ApplicationEvent.DID_BECOME_ACTIVE) {
            storedMethods = null;
        }
    }

    public List<Method> getMethodsForClass(String s) throws ClassNotFoundException {
        Class<?> pClass = Class.forName(s);
        return getMethodsForClass(pClass);
    }

    /**
     * Unlike the regex variant, this returns declared methods of any visibility and no inherited
     * ones. It is not cached, and each call returns a new list.
     */
    public List<Method> getMethodsForClass(Class<?> pClass) {
        return new ArrayList<>(Arrays.asList(pClass.getDeclaredMethods()));
    }

    public List<Method> getMethodsForClass(String aClassName, String aRegExp) throws ClassNotFoundException {
        Class<?> pClass = Class.forName(aClassName);
        return getMethodsForClass(pClass, aRegExp);
    }

    /**
     * The regex must match the whole method name, ignoring case. On a hit, callers receive the
     * cached list itself.
     */
    public List<Method> getMethodsForClass(Class<?> pClass, String aRegExp) {
        List<Method> method;

        Map<Class<?>, List<Method>> classMethods = null;

        if (storedMethods != null) {
            classMethods = storedMethods.get(aRegExp);
        }

        if (classMethods != null) {
            method = classMethods.get(pClass);
            if (method != null) {
                return method;
            }
        }

        final Method[] methodsArray = pClass.getMethods();
        final List<Method> matchedMethods = new ArrayList<>();

        Pattern pattern = Pattern.compile(aRegExp, Pattern.CASE_INSENSITIVE);
        for (final Method m : methodsArray) {
            final Matcher matcher = pattern.matcher(m.getName());
            if (matcher.matches()) {
                matchedMethods.add(m);
            }
        }

        // A miss replaces the whole map for this regex. So per regex only the most recently
        // looked-up class stays cached.
        classMethods = new HashMap<>();
        classMethods.put(pClass, matchedMethods);

        if (storedMethods == null) {
            storedMethods = new HashMap<>();
        }

        storedMethods.put(aRegExp, classMethods);

        return matchedMethods;
    }

    public Object exec(Object aReceiver, String anAction) throws Exception {
        return exec(aReceiver, anAction, (Object[]) null);
    }

    /**
     * Among methods whose name matches anAction as a regex and whose parameter count equals the
     * argument count, the first exact match of argument classes wins. Primitive parameters are
     * compared as their wrapper types. Otherwise the last method whose parameters are all
     * assignable from the arguments is used. Null params selects only no-argument methods. No
     * argument may be null, since its class is read. If nothing fits, IllegalArgumentException is
     * thrown.
     */
    public Object exec(Object aReceiver, String anAction, Object... params) throws Exception {
        final List<Method> methods = getMethodsForClass(aReceiver.getClass(), anAction);

        if (methods != null && methods.size() > 0) {
            Method execMethod = null;
            Method assignableMethod = null;

            for (final Method m : methods) {
                final Class<?>[] parameters = m.getParameterTypes();

                if ((params == null && parameters.length == 0) || (params != null && parameters.length == params.length)) {
                    boolean match = true;
                    boolean isAssignableFrom = true;

                    for (int i = 0; i < parameters.length; i++) {
                        Class<?> paramClass = params[i].getClass();
                        Class<?> methodParamClass = CastUtils.ensureNonPrimitive(parameters[i]);

                        if (match) {
                            if (!methodParamClass.equals(paramClass)) {
                                match = false;
                            }
                        }

                        // After the first parameter that is not an exact match, the remaining
                        // parameters are checked only for assignability.
                        if (!match) {
                            if (!methodParamClass.isAssignableFrom(paramClass)) {
                                isAssignableFrom = false;
                                break;
                            }
                        }
                    }

                    if (match) {
                        execMethod = m;
                        break;
                    }

                    if (isAssignableFrom) {
                        assignableMethod = m;
                    }
                }
            }

            if (assignableMethod != null && execMethod == null) {
                execMethod = assignableMethod;
            }

            if (execMethod != null) {
                return execMethod.invoke(aReceiver, params);
            }
        }

        throw new IllegalArgumentException();
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("IntrospectionManager []");
        return sb.toString();
    }

    /**
     * Depends only on storedMethods, so the value changes as methods are cached and when the cache
     * is cleared.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((storedMethods == null) ? 0 : storedMethods.hashCode());
        return result;
    }
}
