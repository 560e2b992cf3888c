package pickertypes;

/** Stands in for the photo picker's single-selection option of its request. */
public final class PickerOption {
    public static final PickerOption INSTANCE = new PickerOption();

    private PickerOption() {
    }
}
