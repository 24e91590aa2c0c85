package dao

/**
 * The content cache's Room DAO, which com.raltanor.content.db.Database exposes.
 */
interface ContentDao
