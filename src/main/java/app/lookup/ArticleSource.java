/*
 * Adds no members of its own and only extends k0_2.
 */
package app.lookup;

import cz.k0_2;

public interface ArticleSource extends k0_2 {
}
