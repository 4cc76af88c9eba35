// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	Player getPlayer(String name);

	World getWorld(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();
}
