package pelvotia.freeteleport.source;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Right-clicking a sign whose first line is "[Warp]" runs /warp with the sign's second line, so
 * /warp's own permission and messages apply.
 */
public class Signs implements Listener {

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getState() instanceof Sign sign) {
			if(sign.getLine(0).equalsIgnoreCase("[Warp]")) {
				event.getPlayer().performCommand("warp "+sign.getLine(1));
			}
		}
	}
}
