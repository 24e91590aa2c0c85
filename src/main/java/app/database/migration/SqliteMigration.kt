package app.database.migration

import androidx.room.driver.SupportSQLiteConnection as BundledSqliteConnection
import androidx.sqlite.SQLiteConnection as SqliteConnection
import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDriverConnection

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
   * underlying connection to [migrateDriver]; any other connection throws a [NotImplementedError].
   *
   * @param connection The connection to use to execute migration statements.
   */
  open fun migrate(connection: SqliteConnection) {
    // Only a BundledSqliteConnection exposes its database (db). Callers with any other connection
    // type must override this method, or the migration fails before migrateDriver runs.
    if (connection !is BundledSqliteConnection) {
      throw NotImplementedError("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.")
    }
    // migrateDriver receives the wrapped driver connection, not the connection passed in here.
    migrateDriver(connection.db)
  }

  /**
   * Executed when a migration is run.
   *
   * @param connection The connection to use to execute migration statements.
   */
  abstract fun migrateDriver(connection: SqliteDriverConnection)
}
