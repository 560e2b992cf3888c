// Stands in for an outside media library's source listener (no served package has it under this name).
package source;

import load.MediaLoad;

public interface MediaSource {
    void onLoad(MediaLoad load);
}
