/*
 * Two horizontal edges, Start and End; the entries list is built once from values() and getEntries
 * returns that same list.
 */
package app.sheet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HorizontalEdge {
    Start,
    End;

    private static final EnumEntries<HorizontalEdge> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HorizontalEdge> getEntries() {
        return ENTRIES;
    }
}
