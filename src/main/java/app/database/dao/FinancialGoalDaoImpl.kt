/*
 * Holds the database and an adapter that writes financial goal rows with insert-or-replace
 * semantics; the companion reports that no type converters need supplying.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import com.telravex.android.data.database.entity.FinancialGoalsEntity

public class FinancialGoalDaoImpl(
  __db: RoomDatabase,
) : FinancialGoalDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFinancialGoalsEntity:
      EntityInsertAdapter<FinancialGoalsEntity>
  init {
    this.__db = __db
    // The adapter comes from FinancialGoalInsertAdapter and is built once per DAO instance.
    this.__insertAdapterOfFinancialGoalsEntity = FinancialGoalInsertAdapter()
  }

  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
  }
}
