// Stands in for the maps library's internal MapView delegate: the remote map delegate, the view it
// returned, and the MapView that hosts that view.
package maphelper;

public class MapHelper {
    public Object delegate;
    public Object view;
    public Object mapView;
}
