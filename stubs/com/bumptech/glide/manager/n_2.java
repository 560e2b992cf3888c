// Stands in for Glide's ConnectivityMonitor.ConnectivityListener under the scrambled name the code
// uses; it is the real interface.
package com.bumptech.glide.manager;

public interface n_2 extends ConnectivityMonitor.ConnectivityListener {
}
