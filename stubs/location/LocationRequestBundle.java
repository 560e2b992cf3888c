// Stands in for Play services location's internal request wrapper (its constructor is hidden): the
// request, the clients it is made for, four flags and the maximum age.
package location;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

public class LocationRequestBundle {
    public final LocationRequest request;
    public final List<ClientIdentity> clients;
    public final boolean hideFromAppOps;
    public final boolean forceCoarseLocation;
    public final boolean exemptFromBackgroundThrottle;
    public final boolean bypass;
    public final long maxAgeMillis;

    public LocationRequestBundle(LocationRequest request, List<ClientIdentity> clients, boolean hideFromAppOps,
                                 boolean forceCoarseLocation, boolean exemptFromBackgroundThrottle, boolean bypass,
                                 long maxAgeMillis) {
        this.request = request;
        this.clients = clients;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarseLocation = forceCoarseLocation;
        this.exemptFromBackgroundThrottle = exemptFromBackgroundThrottle;
        this.bypass = bypass;
        this.maxAgeMillis = maxAgeMillis;
    }
}
