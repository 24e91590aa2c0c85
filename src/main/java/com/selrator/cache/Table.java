package com.selrator.cache;

import java.util.List;

/**
 * Supplies the lists of create and drop statements for a table of T.
 */
public interface Table<T> {

    List<String> getCreateStatements();

    List<String> getDropStatements();
}
