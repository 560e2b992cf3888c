/*
 * Two vertical edges, Top and Bottom; the entries list is built once from values() and getEntries
 * returns that same list.
 */
package app.sheet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerticalEdge {
    Top,
    Bottom;

    private static final EnumEntries<VerticalEdge> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VerticalEdge> getEntries() {
        return ENTRIES;
    }
}
