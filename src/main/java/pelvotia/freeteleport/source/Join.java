/*
 * On each login, gives a player with no stored home counter a counter of zero in the shared
 * configuration; the next saveConfig call made elsewhere writes it to disk.
 */
package pelvotia.freeteleport.source;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class Join implements Listener{
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerLogin(PlayerLoginEvent e){
		
		Player player =e.getPlayer();
		
		if(Main.config.contains(player.getName().toString()+".counter") == false) {
			Main.config.set(player.getName().toString()+".counter",0);
		}
		
		
	}

	
}
