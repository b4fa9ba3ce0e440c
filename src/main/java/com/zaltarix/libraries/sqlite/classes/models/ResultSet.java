/*
 * Presents an Android Cursor as a lazily filled list of rows. The constructor fills the list with
 * one null slot per cursor row, and get builds a Row on first access by moving the cursor to the
 * matching position, where Row copies the current cursor values. A navigation index starting at -1
 * drives nextRow, previousRow, hasNextRow and the iterator. Removal through the iterator shifts
 * the list, and a removed counter keeps the remaining slots aligned with cursor positions. Closing
 * releases the cursor and resets the owning statement.
 */
package com.zaltarix.libraries.sqlite.classes.models;

import android.database.Cursor;

import com.zaltarix.libraries.sql.classes.models.Column;
import com.zaltarix.libraries.sql.interfaces.factories.ITypeFactory;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;
import com.zaltarix.libraries.sql.interfaces.models.IColumnMetaData;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;
import com.zaltarix.libraries.sql.interfaces.models.IRow;
import com.zaltarix.libraries.sqlite.classes.databases.statements.Statement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete class for resultSet.
 * Result set contains rows and columns.
 * Each row stores data thanks to columns keys.
 */
public class ResultSet extends ArrayList<IRow> implements IResultSet {

	private static final long serialVersionUID = 1L;

	private int index;
	private int removed;
	private Cursor cursor;
	private List<IColumn> columns;
	private Statement statement;

	public ResultSet(Statement statement, Cursor cursor) {
		super();
		this.statement = statement;
		this.cursor = cursor;
		if (this.cursor != null) {
			int size = this.cursor.getCount();
			for (int i = 0; i < size; i++) {
				// Placeholders make size() equal the row count without reading any row, e.g. 3
				// cursor rows give [null, null, null].
				this.add(null);
			}
			this.columns = this.buildColumns();
			// -1 so the first nextRow returns slot 0. With a null cursor the index stays 0 and the
			// list stays empty.
			this.index = -1;
		}
	}

	/**
	 * Build columns.
	 * Columns could not have type.
	 * @return array of columns
	 */
	private List<IColumn> buildColumns() {
		List<IColumn> result = null;

		if (this.cursor != null) {
			int n = this.cursor.getColumnCount();
			// Columns take their names from the cursor; the type stays unknown because the cursor
			// gives no declared types here.
			ITypeFactory fty = this.getStatement().getConnection().getTypeFactory();

			result = new ArrayList<IColumn>();

			String[] columnNames = this.cursor.getColumnNames();

			for (int i = 0; i < n; i++) {
				Column col = new Column();
				col.setName(columnNames[i]);
				col.setType(fty.getUnknownType());
				result.add(col);
			}
		}

		return result;
	}

	/**
	 * @return the cursor
	 */
	public Cursor getCursor() {
		return this.cursor;
	}

	@Override
	public void rewind() {
		if (this.cursor != null) {
			this.cursor.moveToFirst();
			// moveToFirst then moveToPrevious leaves the cursor before the first row.
			this.cursor.moveToPrevious();
		}
		this.index = -1;
	}

	@Override
	public IRow previousRow() {
		this.index--;
		// No bounds check: stepping below slot 0 makes get throw from ArrayList.
		return (this.get(this.index));
	}

	@Override
	public boolean hasNextRow() {
		boolean result = true;

		int n = this.size() - 1;
		if (this.cursor != null) {
			// With a cursor, the check follows the index, which nextRow() advances. For example,
			// with 3 rows n is 2, and after row 2 is returned the result is false.
			int pos = this.index;
			if (pos >= n) {
				result = false;
			}
		}
		else if (n > 0) {
			if (this.index >= n) {
				result = false;
			}
		}
		else {
			result = false;
		}

		return result;
	}

	@Override
	public IRow nextRow() {
		this.index++;
		// Advances before reading, so after rewind the first call returns slot 0.
		return (this.get(this.index));
	}

	/**
	 * @return the statement
	 */
	public Statement getStatement() {
		return this.statement;
	}

	@Override
	public IColumn getColumn(int index) {
		return this.columns.get(index);
	}

	/**
	 * @return the column count
	 */
	protected int columnCount() {
		return ((this.columns != null) ? this.columns.size() : 0);
	}

	@Override
	public IRow get(int index) {
		IRow result = super.get(index);
		if (result == null) {
			// removed offsets the slot into the cursor: with cursor rows 0, 1, 2 and slot 0
			// removed, slot 0 now holds cursor row 1, so position is 0 + 1.
			this.cursor.moveToPosition(index + this.removed);
			// Must follow the move, because Row reads the cursor's current position.
			result = new Row(this, this.columns);
			// Caches the row so later access does not read the cursor again.
			this.set(index, result);
		}
		return result;
	}

	@Override
	public IColumnMetaData getColumnMetaData(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterator<IRow> iterator() {
		Iterator<IRow> result = new Iterator<IRow>() {

			@Override
			public boolean hasNext() {
				return (ResultSet.this.hasNextRow());
			}

			@Override
			public IRow next() {
				return (ResultSet.this.nextRow());
			}

			@Override
			public void remove() {
				ResultSet.this.remove(ResultSet.this.index);
				// Steps back so the next nextRow returns the row that slid into the removed slot.
				ResultSet.this.index--;
				// Counts removals so get can still find the right cursor position for slots not
				// yet built.
				ResultSet.this.removed++;
			}

		};

		return (result);
	}

	@Override
	public void close() {
		if (this.getCursor() != null) {
			this.cursor.close();
			this.cursor = null;
		}
		if (this.getStatement() != null) {
			// Statement.reset closes the statement's stored result set; when that is this object,
			// the nested close finds the cursor null and the field cleared, so it stops.
			this.getStatement().reset();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}

	/* (non-Javadoc)
	 * @see java.util.ArrayList#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Combines the row list with the column list, matching equals.
		result = prime * result + ((this.columns == null) ? 0 : this.columns.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.util.ArrayList#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		ResultSet other = (ResultSet) obj;
		if (this.columns == null) {
			if (other.columns != null)
				return false;
		}
		else if (!this.columns.equals(other.columns))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.ArrayList#toString()
	 */
	@Override
	public String toString() {
		// Rewinds so iteration covers every row from the first, and again afterward, so calling
		// toString also resets the navigation index.
		this.rewind();

		StringBuilder result = new StringBuilder();

		result.append("ResultSet [");
		result.append('\n');
		result.append("rowid");
		for (int i = 0, n = this.columnCount(); i < n; i++) {
			IColumn column = this.columns.get(i);
			result.append('|');
			result.append(column.getName());
		}
		int lineIndex = 1;
		for (IRow row : this) {
			result.append('\n');
			// Row numbers start at 1 and line up under the "rowid" header.
			result.append(lineIndex++);
			result.append('|');
			result.append(row.toString());
		}
		result.append('\n');
		result.append(']');

		this.rewind();

		return (result.toString());
	}

}
