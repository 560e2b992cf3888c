/*
 * Wraps one Size in an immutable holder. The size may be null.
 */
package id;

import android.util.Size;

/**
 * Holds a size.
 */
public final class SizeHolder {
	
	public final Size size;
	
	public SizeHolder(Size size) {
		this.size = size;
	}

}
