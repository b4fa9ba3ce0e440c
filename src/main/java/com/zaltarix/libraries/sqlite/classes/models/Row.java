/*
 * Copies one cursor row into a map keyed by column name at construction, reading whatever position
 * the result set's cursor is at. Null cells are left out of the map, so typed getters see null for
 * them. Each non-null cell is read as a string, falling back to bytes when the string read throws.
 * Typed getters convert the stored value through CastUtils, and index getters map an index to a
 * name through the shared column list. The parent result set is held weakly, and date getters
 * without a format take the pattern from the connection's type factory through it.
 */
package com.zaltarix.libraries.sqlite.classes.models;

import android.database.Cursor;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;
import com.zaltarix.libraries.sql.interfaces.models.IRow;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Class for row.
 * Row is a result set item.
 */
public class Row extends HashMap<String, Object> implements IRow {

	private static final long serialVersionUID = 1L;

	private WeakReference<ResultSet> resultSetRef;
	private List<IColumn> columns;

	public Row(ResultSet resultSet, List<IColumn> columns) {
		super();
		this.columns = columns;
		if (resultSet != null) {
			this.resultSetRef = new WeakReference<ResultSet>(resultSet);
			Cursor cursor = resultSet.getCursor();
			if (cursor != null) {
				for (int i = 0, n = cursor.getColumnCount(); i < n; i++) {
					// Null cells get no key, so get returns null for them.
					if (!cursor.isNull(i)) {
						// The name comes from the column list at the same index; ResultSet builds
						// that list from this cursor's column names, so positions match.
						String name = this.getColumnName(i);
						Object val = null;
						try {
							// When getString throws, as it can for a blob cell, the bytes are
							// tried instead.
							val = cursor.getString(i);
							this.put(name, val);
						}
						catch (Exception ex) {
							try {
								val = cursor.getBlob(i);
								this.put(name, val);
							}
							catch (Exception ex2) {
								// A cell that fails both reads is left out of the map.
								LogManager.e(ex2);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public IResultSet getResultSet() {
		// Null once the result set has been collected or when none was given.
		return (this.resultSetRef != null) ? this.resultSetRef.get() : null;
	}

	@Override
	public String getString(String columnName) {
		return (CastUtils.ensureString(this.get(columnName)));
	}

	@Override
	public String getString(int columnIndex) {
		return this.getString(this.getColumnName(columnIndex));
	}

	@Override
	public InputStream getBlob(String columnName) {
		return CastUtils.ensureInputStream(this.get(columnName));
	}

	@Override
	public InputStream getBlob(int columnIndex) {
		return this.getBlob(this.getColumnName(columnIndex));
	}

	@Override
	public long getLong(String columnName) {
		// Stored values are String or byte[], so the Long comes from CastUtils converting that
		// value.
		return (CastUtils.ensure(this.get(columnName), Long.class).longValue());
	}

	@Override
	public long getLong(int columnIndex) {
		return this.getLong(this.getColumnName(columnIndex));
	}

	@Override
	public double getDouble(String columnName) {
		return (CastUtils.ensure(this.get(columnName), Double.class).doubleValue());
	}

	@Override
	public double getDouble(int columnIndex) {
		return this.getDouble(this.getColumnName(columnIndex));
	}

	@Override
	public Date getDate(String columnName) {
		Date result = null;

		if (this.getResultSet() != null) {
			// Returns null when the result set is no longer reachable through the weak reference.
			result = this.getDate(columnName, this.getResultSet().getStatement().getConnection().getTypeFactory().getDateFormat());
		}

		return result;
	}

	@Override
	public Date getDate(String columnName, String format) {
		// Parses the stored text with the pattern, the reverse of PreparedStatement.bind(Date,
		// String, int).
		return DateUtils.format(CastUtils.ensureString(this.get(columnName)), format);
	}

	@Override
	public Date getDate(int columnIndex) {
		return this.getDate(this.getColumnName(columnIndex));
	}

	@Override
	public Date getDate(int columnIndex, String format) {
		return this.getDate(this.getColumnName(columnIndex), format);
	}

	@Override
	public float getFloat(String columnName) {
		return (CastUtils.ensure(this.get(columnName), Float.class).floatValue());
	}

	@Override
	public float getFloat(int columnIndex) {
		return this.getFloat(this.getColumnName(columnIndex));
	}

	@Override
	public boolean getBoolean(String columnName) {
		return (CastUtils.ensure(this.get(columnName), Boolean.class).booleanValue());
	}

	@Override
	public boolean getBoolean(int columnIndex) {
		return this.getBoolean(this.getColumnName(columnIndex));
	}

	/**
	 * Get column name
	 * @param columnIndex column index
	 * @return column name
	 */
	private String getColumnName(int columnIndex) {
		// An index outside the column list throws from List.get.
		String result = this.columns.get(columnIndex).getName();
		return (result);
	}

	/**
	 * @return the column count
	 */
	protected int columnCount() {
		return ((this.columns != null) ? this.columns.size() : 0);
	}

	/* (non-Javadoc)
	 * @see java.util.HashMap#toString()
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		for (int i = 0, n = this.columnCount(); i < n; i++) {
			IColumn column = this.columns.get(i);
			// Absent cells print as nothing between separators, e.g. "1||x" when the middle cell
			// is null.
			Object v = this.get(column.getName());
			if (i > 0) {
				result.append('|');
			}
			if (v != null) {
				result.append(v.toString());
			}
		}

		return result.toString();
	}

}
