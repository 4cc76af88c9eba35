// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File configFile;
	private FileConfiguration config;

	/** The server's part: called once, before onEnable. */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Unlike Bukkit's, reads no defaults bundled in the plugin jar.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			try {
				config.load(configFile);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/**
	 * Bukkit's saveConfig logs an IOException; this stub throws it unchecked.
	 */
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
