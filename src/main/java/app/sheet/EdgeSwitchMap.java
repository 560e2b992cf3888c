/*
 * Two int tables are filled once, when the class initializes, indexed by each enum's ordinal.
 * Start and Top map to 1, End and Bottom map to 2, and any constant not listed stays 0.
 */
package app.sheet;

// Ordinal-to-case tables for switches over the edge enums
public abstract class EdgeSwitchMap {

    /**
     * $EnumSwitchMapping$1 serves HorizontalEdge and $EnumSwitchMapping$0 serves VerticalEdge, the
     * reverse of what their suffixes suggest.
     */
    public static final int[] $EnumSwitchMapping$1;

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] horizontal = new int[HorizontalEdge.values().length];
        horizontal[HorizontalEdge.Start.ordinal()] = 1;
        horizontal[HorizontalEdge.End.ordinal()] = 2;
        $EnumSwitchMapping$1 = horizontal;
        int[] vertical = new int[VerticalEdge.values().length];
        vertical[VerticalEdge.Top.ordinal()] = 1;
        vertical[VerticalEdge.Bottom.ordinal()] = 2;
        $EnumSwitchMapping$0 = vertical;
    }
}
