// Stands in for a camera library's take-picture manager (CameraX is not served here): the requests
// in progress.
package capture;

import java.util.ArrayList;
import java.util.Collection;

public class CaptureRegistry {
    public final Collection<CaptureState> states = new ArrayList<>();
}
