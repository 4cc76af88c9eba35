// Stand-in for a Bukkit server, which can't be had here: a console that loads the plugin from its
// plugin.yml and plays the server's part for the players and worlds it is told about.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Console implements Server, PluginManager, BukkitScheduler {

	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Online> players = new LinkedHashMap<>();
	private final Map<String, String[]> signs = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final Set<String> commands;
	private final JavaPlugin plugin;
	/** The server's own console, which can type commands too. */
	private final CommandSender self = message -> System.out.println(message.replaceAll("\u00A7.", ""));
	private long tick;

	/** Enables the plugin whose plugin.yml is on the class path, with its data in folder/plugins/NAME/. */
	@SuppressWarnings("unchecked")
	public Console(File folder) throws ReflectiveOperationException {
		Bukkit.setServer(this);
		for (String name : new String[] {"world", "world_nether"}) {
			worlds.put(name, new Place(name));
		}
		Map<String, Object> description = new Yaml().load(Console.class.getClassLoader().getResourceAsStream("plugin.yml"));
		// Aliases listed in plugin.yml are not registered, unlike Bukkit.
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
			console.run(line);
		}
		console.stop();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** One line of the console's words: see the README. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "":
			return;
		case "join":
			Online joining = new Online(words[1]);
			call(new PlayerLoginEvent(joining));
			players.put(words[1], joining);
			return;
		case "op":
			players.get(words[1]).op = true;
			return;
		case "perm":
			players.get(words[1]).granted.add(words[2]);
			return;
		case "sign":
			signs.put(String.join(" ", Arrays.copyOfRange(words, 1, 5)), Arrays.copyOfRange(words, 5, words.length));
			return;
		case "wait":
			tick += Long.parseLong(words[1]);
			// Unlike a Bukkit server, ticks pass only when a wait line adds them, so delayed tasks
			// run just then, earliest due first.
			tasks.stream().filter(task -> task.due <= tick).sorted(Comparator.comparingLong((Task task) -> task.due)).toList().forEach(task -> {
				tasks.remove(task);
				task.run.run();
			});
			return;
		}
		if (words[0].startsWith("/")) {
			dispatch(self, line.substring(line.indexOf('/') + 1));
			return;
		}
		Online player = players.get(words[0]);
		if (words[1].startsWith("/")) {
			player.performCommand(line.substring(line.indexOf('/') + 1));
		} else if (words[1].equals("moveto")) {
			World world = words.length > 5 ? worlds.get(words[5]) : player.getWorld();
			player.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
		} else if (words[1].equals("die")) {
			call(new PlayerDeathEvent(player));
		} else if (words[1].equals("click")) {
			String[] lines = signs.get(player.getWorld().getName() + " " + String.join(" ", Arrays.copyOfRange(words, 2, 5)));
			BlockState state = lines == null ? new BlockState() {} : (Sign) index -> index < lines.length ? lines[index] : "";
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, () -> state));
		}
	}

	/** Hands the event to each registered method that takes it. */
	private void call(Object event) {
		// Unlike Bukkit, handlers run in registration order, ignoring their EventPriority.
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/** Runs a command that plugin.yml declares, as the server does for the sender who typed it. */
	private boolean dispatch(CommandSender sender, String command) {
		String[] words = command.trim().split("\\s+");
		if (!commands.contains(words[0])) {
			sender.sendMessage("Unknown command");
			return false;
		}
		// Unlike Bukkit, this neither checks a permission plugin.yml declares for the command nor
		// sends its usage when onCommand returns false.
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public Player getPlayer(String name) {
		return players.get(name);
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public void registerEvents(Listener listener, Plugin owner) {
		listeners.add(listener);
	}

	@Override
	public BukkitTask runTaskLater(Plugin owner, Runnable run, long delay) {
		Task task = new Task(tick + delay, run);
		tasks.add(task);
		return task;
	}

	private class Task implements BukkitTask {

		private final long due;
		private final Runnable run;

		Task(long due, Runnable run) {
			this.due = due;
			this.run = run;
		}

		@Override
		public void cancel() {
			tasks.remove(this);
		}
	}

	private static class Place implements World {

		private final String name;
		private Location spawn;

		Place(String name) {
			this.name = name;
			// Each world's spawn starts at a fixed 0, 64, 0 rather than a generated point.
			this.spawn = new Location(this, 0, 64, 0);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Location getSpawnLocation() {
			return spawn;
		}

		@Override
		public boolean setSpawnLocation(int x, int y, int z) {
			spawn = new Location(this, x, y, z);
			return true;
		}
	}

	/** A logged-in player: no operator until told, and each teleport goes through the event first. */
	private class Online implements Player {

		private final String name;
		private final Set<String> granted = new HashSet<>();
		private boolean op;
		private Location location;

		Online(String name) {
			this.name = name;
			this.location = worlds.get("world").getSpawnLocation();
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Server getServer() {
			return Console.this;
		}

		@Override
		public World getWorld() {
			return location.getWorld();
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public boolean hasPermission(Permission permission) {
			return op || granted.contains(permission.getName());
		}

		@Override
		public void sendMessage(String message) {
			self.sendMessage("[" + name + "] " + message);
		}

		@Override
		public boolean teleport(Location to) {
			// Bukkit's teleport event can be cancelled or redirected; here it is only announced,
			// and the move always succeeds.
			call(new PlayerTeleportEvent(this, location));
			location = to;
			System.out.println(name + " -> " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
			return true;
		}

		@Override
		public boolean teleport(Entity destination) {
			return teleport(destination.getLocation());
		}

		@Override
		public boolean performCommand(String command) {
			return dispatch(this, command);
		}
	}
}
