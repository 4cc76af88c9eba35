// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public interface Player extends CommandSender, Entity {

	String getName();

	Server getServer();

	World getWorld();

	boolean hasPermission(Permission permission);

	boolean teleport(Location location);

	boolean performCommand(String command);
}
