/*
 * Supplies the SQLite column type names and the text pattern for dates, as a shared instance
 * obtained from SingletonManager. Every value is a constant and application events are ignored.
 */
package com.zaltarix.libraries.sqlite.classes.factories;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.sql.interfaces.factories.ITypeFactory;

/**
 * Concrete class for Types.
 * Sqlite already supported JAVA Types.
 *
 */
public class TypeFactory implements ITypeFactory, ISingleton {

    /**
     * Synchronized on the class; returns whatever instance SingletonManager holds for TypeFactory.
     */
    public synchronized static TypeFactory getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(TypeFactory.class);
    }

	@Override
	public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
		//Noop
	}

	@Override
	public String getIntType() {
		return "INTEGER";
	}

	@Override
	public String getDoubleType() {
		return "REAL";
	}

	@Override
	public String getTextType() {
		return "TEXT";
	}

	@Override
	public String getDateType() {
		return "DATE";
	}

	@Override
	public String getDateFormat() {
		// PreparedStatement.bind(Date) and Row.getDate both use this pattern, so dates round-trip
		// as text of year, month, day, hours, minutes and seconds.
		return "yyyy-MM-dd HH:mm:ss";
	}

	@Override
	public String getBlobType() {
		return "BLOB";
	}

	@Override
	public String getNullType() {
		return "NULL";
	}

	@Override
	public String getUnknownType() {
		// ResultSet assigns this empty type to every column it builds from a cursor.
		return "";
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("TypeFactory [%s%s]", "", "");
	}

}
