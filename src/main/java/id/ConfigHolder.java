package id;

import config.ExtraConfig;

/**
 * Holds a source together with the extra config taken from it.
 */
public final class ConfigHolder {
	
	public final ExtraConfig config;
	public final Source owner;
	
	public ConfigHolder(Source owner) {
		// The config reference is read once here; a null owner throws.
		this.config = owner.info.extraConfig;
		this.owner = owner;
	}
}
