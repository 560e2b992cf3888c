/*
 * Value type of two strings whose equality and hash use both fields. Either field may be null.
 */
package id;

import java.util.Objects;

/**
 * A pair of strings.
 */
public final class StringPair {
	
	public final String first;
	public final String second;
	
	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o instanceof StringPair) {
			StringPair p = (StringPair) o;
			if (Objects.equals(p.first, this.first) &&
				Objects.equals(p.second, this.second)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		// Consistent with equals, so equal pairs, including those with null fields, give the same
		// hash.
		return Objects.hash(this.first, this.second);
	}
}
