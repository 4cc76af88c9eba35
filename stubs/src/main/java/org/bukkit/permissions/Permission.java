// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.permissions;

/** Given to operators unless granted by name. */
public class Permission {

	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
