package errors;

/** The live connection could not be opened. */
public class PexException extends Exception {
    public PexException(String message) {
        super(message);
    }
}
