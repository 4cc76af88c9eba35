/*
 * Runs the plugin. On enable it publishes itself and its configuration through static fields and
 * registers the event listeners, then answers its commands in one dispatcher keyed on the command
 * name. All lasting data is kept in that configuration: homes, a home counter and a last point
 * under each player's name, and shared warps under Warps. Each place is stored as block X, Y, Z
 * and a world name, which the teleport commands read back and parse. Pending tpa requests live
 * only in memory, in two maps keyed by the target player, and expire through scheduled tasks.
 */
package pelvotia.freeteleport.source;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Main extends JavaPlugin {

	
	
	/**
	 * Set in onEnable; the listeners call saveConfig through it.
	 */
	public static Main instance;
	/**
	 * Holds the object getConfig returns, so the listeners' writes and the commands' getConfig
	 * reads share one set of values.
	 */
	public static FileConfiguration config;
	// Pending tpa requests: target player -> requesting player
	HashMap<Player, Player> Tpa = new HashMap<Player, Player>();
	// Expiry task of each pending tpa request: target player -> task
	HashMap<Player, BukkitTask> TpaTask = new HashMap<Player, BukkitTask>();
	public void onEnable() {
		
		// Both statics are assigned before the listeners are registered, because the handlers use
		// them as soon as events arrive.
		instance = this;
		config = this.getConfig();
		config.options().copyDefaults(true);
		instance.saveConfig();
		System.out.println("[FreeTeleport] Enabled");
		
		this.getServer().getPluginManager().registerEvents(new LastPoint(), this);
		this.getServer().getPluginManager().registerEvents(new Signs(), this);
		this.getServer().getPluginManager().registerEvents(new Join(), this);
		
		
	}
	
	public void onDisable() {

		System.out.println("[FreeTeleport] Disabled");
		
		
	}
	
	/**
	 * Every path reaches the final return true, so Bukkit never prints a command's usage text; the
	 * plugin sends its own usage lines instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Turned away because every command reads or moves the sender as a Player.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Solo i player possono usare questo comando");
			return true;
		}
		Player player = (Player) sender;
		//Sethome
		
		if(cmd.getName().equalsIgnoreCase("sethome")) {
			if(player.hasPermission(new Permission("simpleteleport.home.set"))){
				
				if(args.length==0) {
					
					player.sendMessage(ChatColor.RED + "/sethome <home-name>");
					
				}else if(args.length==1){
				
					// A player with at least one counted home needs simpleteleport.home.multiple
					// to save another. For example, counter 0 saves freely and becomes 1, and a
					// second home then needs the permission.
					if(this.getConfig().getInt(player.getName().toString()+".counter")>=1) {		
						if(player.hasPermission(new Permission("simpleteleport.home.multiple"))) {
						
							// Names are lowercased here and in /home and /delhome, so lookups
							// ignore case.
							String name = args[0].toString().toLowerCase();
							int x = player.getLocation().getBlockX();
							// Stored as whole blocks with Y one above the player's block; standing
							// in block Y 64 stores 65, and /home later teleports to exactly these
							// integers.
							int y = player.getLocation().getBlockY()+1;
							int z = player.getLocation().getBlockZ();
							// getString turns the stored int into text for parseInt; this branch
							// is reached only when getInt gave at least 1, so the key is present.
							int counter = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".counter"));
							String w = player.getLocation().getWorld().getName().toString();
							this.getConfig().set(player.getName().toString()+".house"+"."+name+".X", x);
							if(this.getConfig().contains(player.getName().toString()+".counter")==true) {
								this.getConfig().set(player.getName().toString()+".counter",counter+1);
							}else {
								this.getConfig().set(player.getName().toString()+".counter",1);
							}
						  this.getConfig().set(player.getName().toString()+".house"+"."+name+".Y", y);
						  this.getConfig().set(player.getName().toString()+".house"+"."+name+".Z", z);
						  this.getConfig().set(player.getName().toString()+".house"+"."+name+".W", w);
						  this.saveConfig();
						  player.sendMessage(ChatColor.GREEN + "Home salvata");
						}else{
							player.sendMessage(ChatColor.RED + "Puoi settare solo una casa!");
						}
					}else if(this.getConfig().getInt(player.getName().toString()+".counter")<1) {
							try {
							String name = args[0].toString().toLowerCase();
							int x = player.getLocation().getBlockX();
							int y = player.getLocation().getBlockY()+1;
							int z = player.getLocation().getBlockZ();
							int counter = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".counter"));
							String w = player.getLocation().getWorld().getName().toString();
							this.getConfig().set(player.getName().toString()+".house"+"."+name+".X", x);
							
							if(this.getConfig().contains(player.getName().toString()+".counter")==true) {
								this.getConfig().set(player.getName().toString()+".counter",counter+1);
							}else {
								this.getConfig().set(player.getName().toString()+".counter",1);
							}
							
							  this.getConfig().set(player.getName().toString()+".house"+"."+name+".Y", y);
							  this.getConfig().set(player.getName().toString()+".house"+"."+name+".Z", z);
							  this.getConfig().set(player.getName().toString()+".house"+"."+name+".W", w);
							  this.saveConfig();
							  player.sendMessage(ChatColor.GREEN + "Home salvata");
							}catch(Exception e) {
								player.sendMessage(ChatColor.RED + "Errore!");
							}
					}
				}
			}
				//Home
		}else if(cmd.getName().equalsIgnoreCase("home")) {

				Server server = player.getServer();
				
				if(args.length== 0) {
					
					player.sendMessage(ChatColor.GOLD + "Lista Case: ");
					ConfigurationSection homeListSection = this.getConfig().getConfigurationSection(player.getName().toString()+".house");
					// A player without homes has no house section, so only the header line is
					// sent.
					if(homeListSection != null) {
						// getKeys(false) returns only the direct children of house, which are the
						// home names, not their X, Y, Z and W keys.
						for(String key: homeListSection.getKeys(false)) {
							player.sendMessage(ChatColor.GOLD+"- "+ChatColor.GREEN+key);
						}
					}
					
				}
					if(args.length== 1) {
							if(player.hasPermission(new Permission("simpleteleport.home.tp"))) {
								
									try{
										String homename = args[0].toString().toLowerCase();
										// For an unknown home getString returns null, so parseInt
										// throws and the catch reports that the home does not
										// exist.
										int x = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".house"+"."+homename+".X"));
										int y = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".house"+"."+homename+".Y"));
										int z = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".house"+"."+homename+".Z"));
										World w = server.getWorld(this.getConfig().getString(player.getName().toString()+".house"+"."+homename+".W"));
										Location loc= new Location(w, x, y, z);
										player.teleport(loc);
										player.sendMessage(ChatColor.GREEN + "Trasportato alla casa " +ChatColor.GOLD+homename);
										
								}catch(Exception exc) {
									player.sendMessage(ChatColor.RED + "Questa casa non esiste! ");
									
								}
							}
					
					
				}
				
				
				
			//Tp		
		}else if(cmd.getName().equalsIgnoreCase("tp")) {
			
			
			if(args.length== 0) {
				
				player.sendMessage(ChatColor.RED + "/tp <player-name>");
				
			}
			
			
			if(args.length== 1) {	
				if(player.hasPermission(new Permission("simpleteleport.tp"))) {
					try {	

						// getPlayer returns null when no online player matches, so getLocation
						// throws and the catch reports the player as offline.
						Player targetPlayer = player.getServer().getPlayer(args[0]);
						Location targetPlayerLocation = targetPlayer.getLocation();					
						player.teleport(targetPlayerLocation);
						
					}catch(Exception exc) {
						player.sendMessage(ChatColor.RED + "Questo player non Ã¨ online");
					}
					
				}
				
			}
			
			//Tpc	
		}else if(cmd.getName().equalsIgnoreCase("tpc")) {	
			
			if(args.length== 0) {
				
				player.sendMessage(ChatColor.RED + "/tpc <x y z>");
				
			}
			
			
			// One argument or more enters here, but three integers are needed. /tpc 10 64 fails on
			// args[2] and ends in the catch, as a non-integer would; any arguments after the third
			// are ignored.
			if(args.length>=1) {
				if(player.hasPermission(new Permission("simpleteleport.tpc"))) {
					try {
						
						int x = Integer.parseInt(args[0].toString());
						int y = Integer.parseInt(args[1].toString());
						int z = Integer.parseInt(args[2].toString());

						// The coordinates are used as given, in the player's current world.
						Location loc= new Location(player.getWorld(), x, y, z);
						player.teleport(loc);
					}catch(Exception exc) {
						player.sendMessage(ChatColor.RED + "Coordinate non valide");
					}
				}
			}
			
			//Back	
		}else if(cmd.getName().equalsIgnoreCase("back")) {

			Server server = player.getServer();
			
			if(player.hasPermission(new Permission("simpleteleport.back"))) {
					try{
						// Reads the point the listener stored. If none was ever stored, parsing
						// null throws and the player gets Errore.
						int x = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".lastpoint."+"X"));
						int y = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".lastpoint."+"Y"));
						int z = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".lastpoint."+"Z"));
						World w = server.getWorld(this.getConfig().getString(player.getName().toString()+".lastpoint."+"W"));
						Location loc= new Location(w, x, y, z);
						player.teleport(loc);
						player.sendMessage(ChatColor.GREEN+"Trasportato indietro");
					
				}catch(Exception exc) {
					player.sendMessage(ChatColor.RED + "Errore");
					
				}
			}	
			
			
			
			//DelHome
		}else if(cmd.getName().equalsIgnoreCase("delhome")) {	
	
			if(args.length==0) {
				
				player.sendMessage(ChatColor.RED + "/delhome <home-name>");
				
			}
			
			if(args.length==1){
				if(player.hasPermission(new Permission("simpleteleport.home.delhome"))) {
				
					String homename = args[0].toString().toLowerCase();
					// Parsing assumes the counter key exists; the login listener sets it when it
					// is absent.
					int counter = Integer.parseInt(this.getConfig().getString(player.getName().toString()+".counter"));
					// Checked before set(null), because setting the path to null removes it and a
					// later check would always fail.
					boolean esisteva = this.getConfig().contains(player.getName().toString()+".house."+homename);
					this.getConfig().set(player.getName().toString()+".house."+homename, null);
					
					// Only a home that was there lowers the counter.
					// The counter is lowered only while above zero, so it never goes negative.
					if(esisteva && this.getConfig().contains(player.getName().toString()+".counter")==true && counter>0) {
						this.getConfig().set(player.getName().toString()+".counter",counter-1);
					}
					this.saveConfig();
					// The success message is sent whether or not such a home existed.
					player.sendMessage(ChatColor.GREEN + "Home cancellata");
				}
				
				
			}
			
			//Setspawn
		}else if(cmd.getName().equalsIgnoreCase("setspawn")) {
			try {
				if(player.hasPermission(new Permission("simpleteleport.spawn.set"))) {
					World world = player.getWorld();
					Location loc = player.getLocation();
					// Changes the spawn of the current world only, one block above the player's
					// block; any exception is dropped without a message.
					world.setSpawnLocation(loc.getBlockX(), loc.getBlockY()+1, loc.getBlockZ());
					
					player.sendMessage(ChatColor.GREEN+"Spawn Set");
				}
			}catch(Exception e) {
				
			}
			//Spawn
		}else if(cmd.getName().equalsIgnoreCase("spawn")) {

			if(player.hasPermission(new Permission("simpleteleport.spawn"))) {
				// Uses the spawn of the world the player is in, not of a fixed world.
				player.teleport(player.getWorld().getSpawnLocation());
			}
			
			//Setwarp
		}else if(cmd.getName().equalsIgnoreCase("setwarp")) {
			if(player.hasPermission(new Permission("simpleteleport.warp.set"))) {
				if(args.length==0) {
					
					player.sendMessage(ChatColor.RED + "/setwarp <warp-name>");
					
				}else if(args.length==1){
					try {				
						String name = args[0].toString().toLowerCase();
						int x = player.getLocation().getBlockX();
						int y = player.getLocation().getBlockY()+1;
						int z = player.getLocation().getBlockZ();
						String w = player.getLocation().getWorld().getName().toString();
						// Warps are shared by all players under Warps; saving a name that already
						// exists overwrites its coordinates.
						this.getConfig().set("Warps."+name+".X", x);
						this.getConfig().set("Warps."+name+".Y", y);
						this.getConfig().set("Warps."+name+".Z", z);
						this.getConfig().set("Warps."+name+".W", w);
						this.saveConfig();
						 player.sendMessage(ChatColor.GREEN+"Warp saved");
					}catch(Exception e) {
						player.sendMessage(ChatColor.RED+"Error");
					}
					
					 
					
				}
				
			}
			
			
			//Warp
		}else if(cmd.getName().equalsIgnoreCase("warp")) {
			
			Server server = player.getServer();
			if(args.length== 0) {
				
				player.sendMessage(ChatColor.GOLD + "Warp List: ");
				ConfigurationSection warpListSection = this.getConfig().getConfigurationSection("Warps");
				if(warpListSection != null) {
					for(String key: warpListSection.getKeys(false)) {
						player.sendMessage(ChatColor.GOLD+"- "+ChatColor.GREEN+key);
					}
				}
				
			}
				if(args.length== 1) {
					if(player.hasPermission(new Permission("simpleteleport.warp.tp"))) {
						try{
						String warpname = args[0].toString().toLowerCase();
						// As with homes, an unknown warp makes parseInt throw, and the catch
						// reports that it does not exist.
						int x = Integer.parseInt(this.getConfig().getString("Warps."+warpname+".X"));
						int y = Integer.parseInt(this.getConfig().getString("Warps."+warpname+".Y"));
						int z = Integer.parseInt(this.getConfig().getString("Warps."+warpname+".Z"));
						World w = server.getWorld(this.getConfig().getString("Warps."+warpname+".W"));
						Location loc= new Location(w, x, y, z);
						player.teleport(loc);
									 
						player.sendMessage(ChatColor.GREEN + "Trasportato al warp " +ChatColor.GOLD+warpname);
								
								}catch(Exception exc) {
									player.sendMessage(ChatColor.RED + "Questo warp nn esiste! ");
									
								}
					}
				
							
				}
				
			
			
			
			//Delwarp
		}else if(cmd.getName().equalsIgnoreCase("delwarp")) {	
	
			if(args.length==0) {
				
				player.sendMessage(ChatColor.RED + "/delwarp <warp-name>");
				
			}
			
			if(args.length==1){
				if(player.hasPermission(new Permission("simpleteleport.warp.delwarp"))) {
				
					String warp = args[0].toString().toLowerCase();
					// Setting the warp's section to null removes all four of its keys; an unknown
					// name still reports success.
					this.getConfig().set("Warps."+warp, null);
					this.saveConfig();
					player.sendMessage(ChatColor.GREEN + "Warp deleted");
				}
				
			}
			
			
		}else if(cmd.getName().equalsIgnoreCase("tpa")) {
			
			
			try {
				
				if(args.length==0) {
					
					player.sendMessage(ChatColor.RED + "/tpa <player-name>");
					
				}else if(args.length==1){
					// An offline name gives null, so sendMessage throws and the catch reports it
					// before any request is stored.
					Player targetPlayer = player.getServer().getPlayer(args[0]);
					targetPlayer.sendMessage(ChatColor.GREEN + player.getName().toString() + " chiede di venire da te, hai 30 secondi per accettare "+ ChatColor.GOLD + " /tpaccept ");
					player.sendMessage(ChatColor.GREEN + "Richiesta inviata...");
					// One pending request per target: a new request from anyone replaces the
					// earlier requester.
					Tpa.put(targetPlayer,player);
					// The older request's expiry task is cancelled with it.
					if(TpaTask.containsKey(targetPlayer)) TpaTask.get(targetPlayer).cancel();
					
					// Request expires after 600 ticks (30 seconds)
					TpaTask.put(targetPlayer, getServer().getScheduler().runTaskLater(this, new Runnable() {
						
					@Override
					public void run() {

					// Only the request is removed on expiry; the TpaTask entry stays until the
					// next request to this target replaces it.
					Tpa.remove(targetPlayer);
					
						}
					}, 600));
					

				}
				
				
			}catch(Exception exc) {
				player.sendMessage(ChatColor.RED + "Questo player non Ã¨ online!");
				
			}
			
			
			
			//Tpaccept
		}else if(cmd.getName().equalsIgnoreCase("tpaccept")) {
			
			try {
				// With no request the message is sent and execution goes on; Tpa.get then returns
				// null, the next call throws, and the empty catch ends the command.
				if(!Tpa.containsKey(player)) {
					player.sendMessage(ChatColor.RED + "Non hai richieste di tpa!");
				}
				

				// Moves the requester to the accepting player; the entry is removed only after the
				// teleport and the message both succeed.
				Tpa.get(player).teleport(player);

				Tpa.get(player).sendMessage(ChatColor.GREEN + "Trasportato da " + ChatColor.GOLD + player.getName().toString());
				Tpa.remove(player);
				
			}catch(Exception e) {
				
			}
				
			//Tphere	
		}else if(cmd.getName().equalsIgnoreCase("tphere")) {
			try {
				if(args.length==0) {
					
					player.sendMessage(ChatColor.RED + "/tphere <player-name>");
					
				}else if(args.length==1){
					
					if(player.hasPermission(new Permission("simpleteleport.tphere"))) {
						// An unknown name gives null, so teleport throws and the catch reports the
						// player as offline.
						Player targetPlayer = Bukkit.getPlayer(args[0].toString());
						targetPlayer.teleport(player);
						
						targetPlayer.sendMessage(ChatColor.RED + "Trasportato da " + player.getName().toString());
					}
				}
			}catch(Exception e) {
				player.sendMessage(ChatColor.RED + "Questo player non Ã¨ online");
			}
					
			
			
		}
		
		
		
		
		
		return true;
		
	}
}
