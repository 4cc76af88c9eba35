// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
