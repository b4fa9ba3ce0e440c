package com.zaltarix.libraries.foundation.classes.parcelables;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Class encapsulating the {@link Parcelable} interface. Inherit from this
 * class to pass that class via an intent between Android activities or third
 * party applications.
 * 
 * This implementation relies on the object reflection to read/write
 * objects.
 */
public abstract class AbstractParcelable implements Parcelable {

    /**
     * Creator for parcelable object implementing this class
     *
     * @param <T> The sub class type.
     * @param aClass The class to use to create the parcelable.
     *
     * @return The {@link Parcelable#Creator<T>} instance.
     */
    protected static final <T extends AbstractParcelable> Creator<T> getCreator(final Class<T> aClass) {
        // Subclasses pass their own class. createFromParcel returns null when newInstance gives
        // null, and fills the fields otherwise.
        return new Parcelable.Creator<T>() {

            /*
             * (non-Javadoc)
             * @see
             * android.os.Parcelable.Creator#createFromParcel(android.os.Parcel
             * )
             */
            @Override
            public T createFromParcel(Parcel source) {
                T result;

                result = (T) IntrospectionManager.newInstance((Class<T>) aClass);
                if (result != null) {
                    result.loadFromParcel(source);
                }
                return result;
            }

            /*
             * (non-Javadoc)
             * @see android.os.Parcelable.Creator#newArray(int)
             */
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(aClass, size);
            }
        };
    }

    /**
     * The CREATOR.
     */
    public static Creator<AbstractParcelable> CREATOR;

    /**
     * End of the parcelable.
     */
    private static final String END_OF_ABSTRACT_PARCELABLE = "@EOAP";

    /**
     * Return all fields of the class and its super class.
     * 
     * @return fields.
     */
    private List<Field> getFields() {
        List<Field> fields;
        Class<?> currentClass;
        Field[] declaredFields;
        int modifier;

        // Walks from the runtime class up to, but not including, Object, most derived class first.
        // Static, final and transient fields are never written or read.
        fields = new ArrayList<Field>();
        currentClass = getClass();
        do {
            declaredFields = currentClass.getDeclaredFields();
            for (Field lField : declaredFields) {
                modifier = lField.getModifiers();
                if ((!Modifier.isStatic(modifier))
                    && (!Modifier.isFinal(modifier))
                    && (!Modifier.isTransient(modifier))) {
                    fields.add(lField);
                }
            }
            currentClass = currentClass.getSuperclass();
        } while (!currentClass.equals(Object.class));
        return fields;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean canAcess;
        List<Field> fields;

        fields = getFields();
        for (Field lField : fields) {
            try {
                canAcess = lField.isAccessible();
                lField.setAccessible(true);
                // Each field is written as its name followed by its value, so loadFromParcel
                // matches fields by name rather than by position.
                Parcel valueParcel = Parcel.obtain();
                try {
                    valueParcel.writeValue(lField.get(this));
                    dest.writeString(lField.getName());
                    dest.appendFrom(valueParcel, 0, valueParcel.dataSize());
                } finally {
                    valueParcel.recycle();
                }
                // Puts back the accessibility flag the field had before.
                lField.setAccessible(canAcess);
            } catch (Exception ex) {
                LogManager.e("Error writing field '%s'", lField.getName());
                LogManager.e(ex);
            }
        }
        // Marks the end of the field list. '@' cannot appear in a Java identifier, so no field
        // name can equal the marker.
        dest.writeString(AbstractParcelable.END_OF_ABSTRACT_PARCELABLE);
    }

    /**
     * Load the object from {@link Parcel} source.
     * 
     * @param source The source of Parcelable.
     */
    public void loadFromParcel(Parcel source) {
        Class<?> aClass;
        List<Field> fields;
        boolean canAcess;
        String fieldName;
        boolean found;

        fieldName = source.readString();
        aClass = getClass();
        fields = getFields();
        // A null name, meaning the data ran out, also ends the loop.
        while ((fieldName != null)
            && (!fieldName.equals(AbstractParcelable.END_OF_ABSTRACT_PARCELABLE))) {
            try {
                found = false;
                for (Field f : fields) {
                    if (f.getName().equals(fieldName)) {
                        canAcess = f.isAccessible();
                        f.setAccessible(true);
                        // Values are read with the runtime class's loader so that nested values of
                        // the subclass's own types can be resolved.
                        f.set(this, source.readValue(aClass.getClassLoader()));
                        f.setAccessible(canAcess);
                        found = true;
                        break;
                    }
                }
                // An unknown name is logged through the catch below, and reading carries on with
                // the next name.
                if (!found) {
                    source.readValue(aClass.getClassLoader());
                    throw new NoSuchFieldException("Field " + fieldName + " not found");
                }
            } catch (Exception ex) {
                Log.e(AbstractParcelable.class.getCanonicalName(),
                    "Error loading field " + fieldName);
                Log.e("", "AbstractParcelable " + aClass.getCanonicalName(),
                    ex);
            }
            fieldName = source.readString();
        }
    }
}
