/*
 * Records, under each player's name, the point that /back returns to: the spot a player leaves
 * when teleporting and the spot where they die. Both handlers write the same lastpoint X, Y, Z and
 * W keys, so whichever event came last wins, and both save the configuration at once. /back itself
 * teleports the player, so using it stores the spot left behind, and a second /back returns there.
 */
package pelvotia.freeteleport.source;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class LastPoint implements Listener {

	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		
		try {
			
			Player player = event.getPlayer();
			int x = event.getFrom().getBlockX();
			// Y is kept one block above the player's block; for example, leaving from block Y 64
			// stores 65, the same rule homes and warps use.
			int y = event.getFrom().getBlockY()+1;
			int z = event.getFrom().getBlockZ();
			String w = player.getLocation().getWorld().getName().toString();
			
				
		  Main.config.set(player.getName().toString()+".lastpoint."+"X", x);
		  Main.config.set(player.getName().toString()+".lastpoint."+"Y", y);
		  Main.config.set(player.getName().toString()+".lastpoint."+"Z", z);
		  Main.config.set(player.getName().toString()+".lastpoint."+"W", w);
		  
		  Main.instance.saveConfig();
		}catch(Exception e) {

		}
			
	}
	

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		
		try {
			
			Player player = event.getEntity();
			int x = player.getLocation().getBlockX();
			int y = player.getLocation().getBlockY()+1;
			int z = player.getLocation().getBlockZ();
			String w = player.getLocation().getWorld().getName().toString();
			
				
		  Main.config.set(player.getName().toString()+".lastpoint."+"X", x);
		  Main.config.set(player.getName().toString()+".lastpoint."+"Y", y);
		  Main.config.set(player.getName().toString()+".lastpoint."+"Z", z);
		  Main.config.set(player.getName().toString()+".lastpoint."+"W", w);
		  
		  Main.instance.saveConfig();
		}catch(Exception e) {

		}
			
	}
	
	
}
