/*
 * Binds a goal entity's id, userId and goalId, in column order, to a single INSERT OR REPLACE on
 * financial_goal.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.telravex.android.data.database.entity.FinancialGoalsEntity

public class FinancialGoalInsertAdapter : EntityInsertAdapter<FinancialGoalsEntity>() {
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `financial_goal` (`id`,`userId`,`goalId`) VALUES (nullif(?, 0),?,?)"

  public override fun bind(statement: SQLiteStatement, entity: FinancialGoalsEntity) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.userId)
    statement.bindText(3, entity.goalId)
  }
}
