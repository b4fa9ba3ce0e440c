package com.zaltarix.libraries.sqlite.classes.dependencies;

import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.sql.classes.dependencies.DatabaseConnectionDependencyProvider;
import com.zaltarix.libraries.sql.classes.exceptions.SQLModuleRegistrationException;

import java.io.File;

/**
 * Specific DI bindings provider for SQLite
 *
 */
public class SQLiteDatabaseConnectionDependencyProvider extends DatabaseConnectionDependencyProvider {
	/**
	 * Constructor
	 * @param rootDir root dir where DB must be stored
	 * @param dbFilename DB name
	 * @throws SQLModuleRegistrationException while going initialization process
	 */
	public SQLiteDatabaseConnectionDependencyProvider(File rootDir, String dbFilename) throws SQLModuleRegistrationException {
		// The database file is dbFilename inside rootDir. Its file URL is passed to the parent
		// together with the fixed "DGSQLite" identifier.
		super("DGSQLite", FileUtils.getFileUrl(new File(rootDir, dbFilename)));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("SQLiteDatabaseConnectionDependencyProvider [#parent=%s]",
				super.toString());
	}

}
