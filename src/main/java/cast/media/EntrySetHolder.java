/*
 * Declares an abstract start/stop/active lifecycle and holds a public entry set that a static
 * accessor reads.
 */
package cast.media;

import java.util.Set;

public abstract class EntrySetHolder {
    public Set entries;

    public static Set getEntries(EntrySetHolder entrySetHolder) {
        return entrySetHolder.entries;
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isActive();
}
