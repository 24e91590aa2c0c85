package com.raltanor.content.db

import dao.ContentDao
import persistence.AuthorItemKt

abstract class Database : AuthorItemKt() {
    /**
     * Each concrete subclass must supply the ContentDao it exposes.
     */
    abstract fun getDao(): ContentDao
}
