package app.database.migration

import app.database.SqliteConnection
import app.database.bundled.BundledSqliteConnection
import app.database.wrapper.SqliteDriverConnection
import app.result.MigrationException

/**
 * Database schema migration from [startVersion] to [endVersion].
 */
abstract class SqliteMigration constructor(
  @JvmField val startVersion: Int,
  @JvmField val endVersion: Int
) {
  /**
   * Runs the migration on the given connection.
   *
   * The default implementation only supports a [BundledSqliteConnection] and hands its
   * underlying connection to [migrateDriver]; any other connection throws a [MigrationException].
   *
   * @param connection The connection to use to execute migration statements.
   */
  open fun migrate(connection: SqliteConnection) {
    // Only a BundledSqliteConnection exposes driverConnection. Callers with any other connection
    // type must override this method, or the migration fails before migrateDriver runs.
    if (connection !is BundledSqliteConnection) {
      throw MigrationException("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.")
    }
    // migrateDriver receives the wrapped driver connection, not the connection passed in here.
    migrateDriver(connection.driverConnection)
  }

  /**
   * Executed when a migration is run.
   *
   * @param connection The connection to use to execute migration statements.
   */
  abstract fun migrateDriver(connection: SqliteDriverConnection)
}
