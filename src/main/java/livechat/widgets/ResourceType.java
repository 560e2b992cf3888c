package livechat.widgets;

/**
 * Four kinds of resource list entry: a header, a resource, a category and a department, with
 * Kotlin enum entries exposed.
 */
public enum ResourceType {
    ResourceHeaderItem,
    Resource,
    ResourceCategory,
    ResourceDepartment;

    private static final kotlin.enums.EnumEntries<ResourceType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ResourceType> getEntries() {
        return $ENTRIES;
    }
}
