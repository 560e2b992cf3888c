package payload;

/**
 * The content a timed value carries.
 */
public interface Payload {
}
