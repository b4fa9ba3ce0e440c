/*
 * Runs SQL against the connection's SQLiteDatabase and keeps the last request and the last result
 * set. Queries go through rawQuery with string parameters and wrap the cursor in a ResultSet.
 * Updates go through execSQL with raw parameters and then count affected rows with a follow-up
 * SELECT changes() query. The stored result set is closed by reset, which close and each update
 * call; a ResultSet closing itself also calls reset back on this statement. When the connection
 * has SQL tracing on, each request is logged with its outcome and parameters.
 */
package com.zaltarix.libraries.sqlite.classes.databases.statements;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.sql.classes.models.Request;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;
import com.zaltarix.libraries.sql.interfaces.models.IRow;
import com.zaltarix.libraries.sqlite.classes.databases.DatabaseConnection;
import com.zaltarix.libraries.sqlite.classes.models.ResultSet;

/**
 * Concrete class for statement.
 * Statement manages queries and executes them.
 *
 */
public class Statement implements IStatement {

	private IRequest request;
	private IResultSet resultSet;
	private DatabaseConnection connection;

	/**
	 * Constructor
	 * @param connection connection
	 */
	public Statement(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * @return the request
	 */
	public IRequest getRequest() {
		return this.request;
	}

	@Override
	public DatabaseConnection getConnection() {
		return this.connection;
	}

	/**
	 * @return the resultSet
	 */
	public IResultSet getResultSet() {
		return this.resultSet;
	}

	@Override
	public IResultSet executeQuery(String sql) throws Exception {
		Request request = new Request(this.getConnection());
		request.setSql(sql);
		return this.executeQuery(request);
	}

	@Override
	public IResultSet executeQuery(IRequest request) throws Exception {
		ResultSet result = null;

		if (request != null) {
			this.request = request;
			Cursor cursor = null;
			try {
				this.trace(request, -1);
				// A SQLiteException is only logged, so cursor stays null and an empty ResultSet
				// with no cursor is still returned.
				cursor = this.getConnection().getDatabase().rawQuery(request.getSql(), request.getStringParams());
			}
			catch (SQLiteException ex) {
				LogManager.e(ex);
			}

			result = new ResultSet(this, cursor);
			// Kept so reset and close can later release it.
			this.resultSet = result;
		}

		return result;
	}

	@Override
	public long executeUpdate(String sql) throws Exception {
		Request request = new Request(this.getConnection());
		request.setSql(sql);
		return this.executeUpdate(request);
	}

	@Override
	public long executeUpdate(IRequest request) throws Exception {
		long result = 0;

		if (request != null) {
			// Raw parameters let execSQL bind typed values; null means the SQL is run without
			// arguments.
			Object[] params = request.getRawParams();
			SQLiteDatabase db = this.getConnection().getDatabase();
			if (params != null) {
				db.execSQL(request.getSql(), params);
			}
			else {
				db.execSQL(request.getSql());
			}
			// Counted before trace so the log line can show the row count.
			result = this.changes();
			this.trace(request, result);
			// Runs after changes(), whose own query and result set would otherwise linger as the
			// stored ones.
			this.reset();
			// Restores the update request, because changes() went through executeQuery and
			// replaced the stored request with its own SELECT.
			this.request = request;
		}

		return result;
	}

	/**
	 * @return changes of last execution
	 */
	protected long changes() {
		long result = 0;

		IResultSet resultSet = null;
		try {
			// SQLite's changes() reports rows modified by the most recent INSERT, UPDATE or DELETE
			// on this connection.
			resultSet = this.executeQuery("SELECT changes() AS affectedRowCount");
			if (resultSet != null) {
				if (resultSet.hasNextRow()) {
					IRow row = resultSet.nextRow();
					if (row != null) {
						result = row.getLong("affectedRowCount");
					}
				}
			}
		}
		catch (Exception ex) {
			// On any failure the count stays 0.
			LogManager.e(ex);
		}
		finally {
			if (resultSet != null) {
				// Closing the result set also calls reset on this statement, clearing the stored
				// result set.
				resultSet.close();
			}
		}

		return result;
	}

	@Override
	public void close() {
		this.reset();
		this.request = null;
	}

	@Override
	public void reset() {
		if (this.resultSet != null) {
			IResultSet resultSet = this.resultSet;
			// Cleared before close because ResultSet.close calls reset back on this statement; the
			// nested call then finds null and stops instead of looping.
			this.resultSet = null;
			resultSet.close();
		}
	}

	/**
	 * Trace description
	 * @param request request
	 * @param changes changes
	 */
	public void trace(IRequest request, long changes) {
		if (this.getConnection().isActiveSqlTrace()) if (request != null) {
			// -1 marks a query with no count: any value of -1 or more prints [OK], and only 0 or
			// more adds the count, e.g. an update of 3 rows logs "[OK][3] UPDATE ...". A value
			// below -1 prints [FAILED].
			StringBuilder str = new StringBuilder(changes >= -1 ? "[OK]" : "[FAILED]");
			if (changes >= 0) {
				str.append(String.format("[%d]", changes));
			}
			str.append(" ");
			str.append(request.getSql());

			String[] params = request.getStringParams();
			if (params != null) if (params.length > 0) {
				str.append("\n");
				str.append("params [");
				for (int i = 0, n = params.length; i < n; i++) {
					if (i > 0) {
						str.append(", ");
					}
					str.append(params[i]);
				}
				str.append("]");
			}

			LogManager.i("%s", str.toString());
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Closes the stored result set when the statement is collected.
		this.close();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("Statement [connection=%s]", this.connection);
	}

}
