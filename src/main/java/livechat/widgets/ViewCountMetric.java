package livechat.widgets;

public enum ViewCountMetric {
    ViewsCount;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final Qe.a_2 $ENTRIES = Rf.a_2.m(values());

    public static Qe.a_2 getEntries() {
        return $ENTRIES;
    }
}
