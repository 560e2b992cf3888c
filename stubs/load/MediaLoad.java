// Stands in for an outside media library's load event (no served package has it under this name).
package load;

import android.net.Uri;

public class MediaLoad {
    public final Uri uri;

    public MediaLoad(Uri uri) {
        this.uri = uri;
    }
}
