package pickertypes;

/** Stands in for the photo picker's "images only" media type (PickVisualMedia.ImageOnly). */
public final class ImageMediaType {
    public static final ImageMediaType INSTANCE = new ImageMediaType();

    private ImageMediaType() {
    }
}
