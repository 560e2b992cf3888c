// Stands in for Play services' deferred lifecycle helper (internal to the library): it holds the
// created delegate that lifecycle calls are forwarded to.
package delegates;

public class HelperHolder {
    public Object helper;
}
