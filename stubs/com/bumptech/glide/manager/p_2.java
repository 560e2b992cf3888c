// Stands in for an outside library's provider handed to a consumer under this scrambled name (no
// served package has it).
package com.bumptech.glide.manager;

public interface p_2 {
    Object get();
}
