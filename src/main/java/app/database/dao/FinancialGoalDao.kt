/*
 * Declares no methods, so it offers callers no operations.
 */
package app.database.dao

interface FinancialGoalDao
