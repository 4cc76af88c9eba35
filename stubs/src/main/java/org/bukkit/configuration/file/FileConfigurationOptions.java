// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	/** The plugin bundles no config.yml, so there are no defaults to copy in. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
