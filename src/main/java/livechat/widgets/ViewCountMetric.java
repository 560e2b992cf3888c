/*
 * Single-value enum naming a views count metric, with Kotlin enum entries exposed through
 * getEntries.
 */
package livechat.widgets;

public enum ViewCountMetric {
    ViewsCount;

    private static final kotlin.enums.EnumEntries<ViewCountMetric> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ViewCountMetric> getEntries() {
        return $ENTRIES;
    }
}
