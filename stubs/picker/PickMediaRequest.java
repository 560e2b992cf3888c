package picker;

/**
 * Stands in for the activity library's photo-picker request (PickVisualMediaRequest), whose
 * fields are newer than the activity version this build links: what to pick and how many.
 */
public class PickMediaRequest {
    public Object mediaType;
    public int maxItems = 1;
    public Object selectionMode;
    public boolean orderedSelection;
    public long sizeLimit;
}
