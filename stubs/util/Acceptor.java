// Stands in for an outside library's value acceptor (no served package has it under this name).
package util;

public interface Acceptor {
    void accept(Object value);
}
