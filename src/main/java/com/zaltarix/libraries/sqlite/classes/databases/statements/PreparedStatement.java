/*
 * Wraps a compiled SQLite statement on top of Statement. prepare compiles SQL on the connection's
 * database, the bind overloads place values into it, and executeUpdate runs it and reports the
 * affected row count through the inherited changes() query. Bind indexes are zero-based here and
 * shifted by one for SQLite's one-based placeholders. Most overloads turn their value into a
 * string first; only InputStream and double bind as blob and real. Equality and hash depend only
 * on the SQL text.
 */
package com.zaltarix.libraries.sqlite.classes.databases.statements;

import android.database.sqlite.SQLiteStatement;

import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IPreparedStatement;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;
import com.zaltarix.libraries.sqlite.classes.databases.DatabaseConnection;

import java.io.InputStream;
import java.util.Date;

/**
 * Concrete class for statement
 *
 */
public class PreparedStatement extends Statement implements IPreparedStatement {

	private String sql;
	private SQLiteStatement statement;

	/**
	 * Constructor
	 * @param connection connection
	 */
	public PreparedStatement(DatabaseConnection connection) {
		super(connection);
	}

	/**
	 * @return the sql
	 */
	public String getSql() {
		return this.sql;
	}

	/**
	 * Prepare
	 * @param sql to prepare
	 */
	public void prepare(String sql) {
		// Does nothing when sql is null or the connection is not open, so any previously compiled
		// statement stays usable.
		if (sql != null) if (this.getConnection().isOpened()) {
			// Releases the previous compiled statement and the inherited result set before
			// compiling, so calling prepare again does not keep the old handle open.
			this.close();
			this.sql = sql;
			this.statement = this.getConnection().getDatabase().compileStatement(sql);
		}
	}

	@Override
	public void close() {
		super.close();
		if (this.statement != null) {
			this.statement.close();
			this.statement = null;
		}
		this.sql = null;
	}

	@Override
	public IResultSet executeQuery() throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public long executeUpdate() throws Exception {
		// Stays 0 when nothing has been prepared.
		long result = 0;

		if (this.statement != null) {
			this.statement.execute();
			// changes() runs a separate SELECT through the inherited executeQuery, so the count
			// reflects this execution only if nothing else ran on the connection in between.
			result = this.changes();
		}

		return result;
	}

	@Override
	public void clearParameters() {
		if (this.statement != null) {
			this.statement.clearBindings();
		}
	}

	@Override
	public void bind(Object param, int index) {
		// Any object is bound as text through its string form.
		this.bind(CastUtils.ensureString(param), index);
	}

	@Override
	public void bind(InputStream param, int index) {
		if (this.statement != null) {
			// index + 1 maps the zero-based index to SQLite's one-based placeholder, e.g. index 0
			// fills the first "?".
			this.statement.bindBlob(index + 1, CastUtils.ensureByteArray(param));
		}
	}

	@Override
	public void bind(String param, int index) {
		if (this.statement != null) {
			this.statement.bindString(index + 1, param);
		}
	}

	@Override
	public void bind(Date param, int index) {
		this.bind(param, this.getConnection().getTypeFactory().getDateFormat(), index);
	}

	@Override
	public void bind(Date param, String format, int index) {
		// The date is stored as text in the given pattern, so reading it back with Row.getDate
		// needs the same pattern.
		this.bind(DateUtils.format(param, format), index);
	}

	@Override
	public void bind(long param, int index) {
		// The long is bound as text, not through an integer binding.
		this.bind(CastUtils.ensureString(param), index);
	}

	@Override
	public void bind(double param, int index) {
		if (this.statement != null) {
			this.statement.bindDouble(index + 1, param);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only sql, matching equals, so two statements with the same SQL hash alike.
		result = prime * result + ((this.sql == null) ? 0 : this.sql.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		PreparedStatement other = (PreparedStatement) obj;
		if (this.sql == null) {
			if (other.sql != null)
				return false;
		}
		else if (!this.sql.equals(other.sql))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("PreparedStatement [sql=%s, #parent=%s]", this.sql, super.toString());
	}

}
