package pelvotia.freeteleport.source;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Each test types console lines into the plugin as the stand-in server loads it, from plugin.yml. */
class FreeTeleportTest {

	/**
	 * JUnit gives each test its own new empty directory here, so homes, warps and config from one
	 * test never reach another.
	 */
	@TempDir
	File folder;

	/** Starts the console in the folder, runs the lines, stops it, and gives what it printed. */
	private String run(String... lines) throws Exception {
		// Kept so the finally block can restore the real stream even when a script line throws;
		// otherwise later tests would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures both the Console's echo of player messages and its teleport lines, since it
		// writes both with System.out.println.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Console console = new Console(folder);
			for (String line : lines) {
				console.run(line);
			}
			// stop runs onDisable, so the Disabled line is part of the captured output that tests
			// check.
			console.stop();
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private static void assertPrinted(String printed, String... expected) {
		for (String text : expected) {
			// The failure message carries the whole output, to show what was printed instead.
			assertTrue(printed.contains(text), "no \"" + text + "\" in:\n" + printed);
		}
	}

	@Test
	void enablesWritesConfigAndDisables() throws Exception {
		// An empty script still enables and disables; the folder name comes from plugin.yml's name
		// through the Console.
		assertPrinted(run(), "[FreeTeleport] Enabled", "[FreeTeleport] Disabled");
		assertTrue(new File(folder, "plugins/FreeTeleport/config.yml").isFile());
	}

	@Test
	void loginSeedsTheCounterOnlyOnce() throws Exception {
		// The second join builds a new player object, so the permission is granted again; the
		// refused second /sethome shows the home count from the first login was kept.
		String printed = run("join Alex", "perm Alex simpleteleport.home.set", "Alex /sethome a",
				"join Alex", "perm Alex simpleteleport.home.set", "Alex /sethome b");
		assertPrinted(printed, "[Alex] Home salvata\n[Alex] Puoi settare solo una casa!");
	}

	@Test
	void setsListsAndVisitsHomes() throws Exception {
		// Traced: /sethome with no name prints usage; "Base" is stored and listed as "base" and
		// /home base finds it; the home set at y 70 is reached at y 71.0.
		String printed = run("join Alex", "op Alex", "Alex /sethome", "Alex moveto 10 70 -5", "Alex /sethome Base",
				"Alex /tpc 0 64 0", "Alex /home", "Alex /home base", "Alex /home nowhere");
		assertPrinted(printed, "[Alex] /sethome <home-name>", "[Alex] Home salvata", "[Alex] Lista Case: \n[Alex] - base",
				"Alex -> world 10.0 71.0 -5.0\n[Alex] Trasportato alla casa base", "[Alex] Questa casa non esiste!");
	}

	@Test
	void secondHomeNeedsMultiplePermission() throws Exception {
		// Without home.multiple the second home is refused; granting it mid-script lets the third
		// one through.
		String printed = run("join Alex", "perm Alex simpleteleport.home.set", "Alex /sethome a", "Alex /sethome b",
				"perm Alex simpleteleport.home.multiple", "Alex /sethome c");
		assertPrinted(printed, "[Alex] Home salvata\n[Alex] Puoi settare solo una casa!\n[Alex] Home salvata");
	}

	@Test
	void deletedHomeIsGoneAndFreesItsPlace() throws Exception {
		// The expected text keeps a space after the "non esiste!" reply to /home, so this check
		// depends on it exactly.
		String printed = run("join Alex", "perm Alex simpleteleport.home.set", "perm Alex simpleteleport.home.delhome",
				"perm Alex simpleteleport.home.tp", "Alex /sethome a", "Alex /delhome a", "Alex /home a", "Alex /sethome b");
		assertPrinted(printed, "[Alex] Home cancellata\n[Alex] Questa casa non esiste! \n[Alex] Home salvata");
	}

	@Test
	void teleportsToOnlinePlayersOnly() throws Exception {
		// Sam, as operator, lands on Alex's exact point with no y offset; "Nobody" never joined,
		// so the lookup finds no player.
		String printed = run("join Alex", "join Sam", "op Sam", "Alex moveto 4 64 4", "Sam /tp Alex", "Sam /tp Nobody");
		assertPrinted(printed, "Sam -> world 4.0 64.0 4.0", "[Sam] Questo player non");
	}

	@Test
	void teleportsToCoordinatesInTheSameWorld() throws Exception {
		// /tpc keeps the current world, here world_nether; both too few numbers and non-numeric
		// ones give the same reply.
		String printed = run("join Alex", "op Alex", "Alex moveto 0 64 0 world_nether", "Alex /tpc 1 2 3",
				"Alex /tpc 1 2", "Alex /tpc a b c");
		assertPrinted(printed, "Alex -> world_nether 1.0 2.0 3.0\n[Alex] Coordinate non valide\n[Alex] Coordinate non valide");
	}

	@Test
	void backReturnsToTheLastTeleportOrDeath() throws Exception {
		// moveto sets a position without a teleport event, so it never changes the back point:
		// /back first returns to 5 71 5, the place before /tpc, then to the death point in
		// world_nether, since the later moveto without a world stays there.
		String printed = run("join Alex", "op Alex", "Alex /back", "Alex moveto 5 70 5", "Alex /tpc 0 64 0", "Alex /back",
				"Alex moveto 7 70 7 world_nether", "Alex die", "Alex moveto 0 64 0", "Alex /back");
		assertPrinted(printed, "[Alex] Errore", "Alex -> world 5.0 71.0 5.0\n[Alex] Trasportato indietro",
				"Alex -> world_nether 7.0 71.0 7.0\n[Alex] Trasportato indietro");
	}

	@Test
	void spawnIsSetPerWorld() throws Exception {
		// The spawn set at y 70 is reached at y 71.0, while world_nether keeps the Console's
		// default spawn at 0 64 0.
		String printed = run("join Alex", "op Alex", "Alex moveto 3 70 3", "Alex /setspawn", "Alex moveto 50 64 50",
				"Alex /spawn", "Alex moveto 9 64 9 world_nether", "Alex /spawn");
		assertPrinted(printed, "[Alex] Spawn Set\nAlex -> world 3.0 71.0 3.0\nAlex -> world_nether 0.0 64.0 0.0");
	}

	@Test
	void setsListsVisitsAndDeletesWarps() throws Exception {
		// The warp set at y 64 is reached at y 65.0; after /delwarp the same lookup gets the
		// not-found reply.
		String printed = run("join Alex", "op Alex", "Alex moveto 5 64 5", "Alex /setwarp Shop", "Alex /warp",
				"Alex moveto 0 64 0", "Alex /warp shop", "Alex /delwarp shop", "Alex /warp shop");
		assertPrinted(printed, "[Alex] Warp saved\n[Alex] Warp List: \n[Alex] - shop",
				"Alex -> world 5.0 65.0 5.0\n[Alex] Trasportato al warp shop", "[Alex] Warp deleted\n[Alex] Questo warp nn esiste!");
	}

	@Test
	void acceptedTpaMovesTheRequesterUntilItExpires() throws Exception {
		// Neither player is operator or granted anything; after 600 ticks the second request is
		// gone, so /tpaccept finds none.
		String printed = run("join Alex", "join Sam", "Alex moveto 8 64 8", "Sam /tpa Alex", "Alex /tpaccept",
				"Sam /tpa Alex", "wait 600", "Alex /tpaccept", "Sam /tpa Nobody");
		assertPrinted(printed, "[Sam] Richiesta inviata...", "[Alex] Sam chiede di venire da te",
				"Sam -> world 8.0 64.0 8.0\n[Sam] Trasportato da Alex", "[Alex] Non hai richieste di tpa!",
				"[Sam] Questo player non");
	}

	@Test
	void tphereBringsThePlayerToTheSender() throws Exception {
		// The last line has no player name, so the server console sends it and gets the
		// players-only reply without a bracketed name.
		String printed = run("join Alex", "op Alex", "join Sam", "Alex moveto 6 64 6", "Alex /tphere Sam", "/tphere Sam");
		assertPrinted(printed, "Sam -> world 6.0 64.0 6.0\n[Sam] Trasportato da Alex", "Solo i player possono usare questo comando");
	}

	@Test
	void rightClickedWarpSignWarpsThePlayer() throws Exception {
		// The "Hello" sign is clicked first and prints nothing, which the joined expectation
		// proves; only the "[Warp]" sign runs /warp shop.
		String printed = run("join Alex", "op Alex", "Alex moveto 5 64 5", "Alex /setwarp shop", "Alex moveto 0 64 0",
				"sign world 1 64 1 [Warp] shop", "sign world 2 64 2 Hello shop", "Alex click 2 64 2", "Alex click 1 64 1");
		assertPrinted(printed, "[Alex] Warp saved\nAlex -> world 5.0 65.0 5.0\n[Alex] Trasportato al warp shop");
	}

	@Test
	void homesWarpsAndLastPointsSurviveARestart() throws Exception {
		// The /tpc here leaves a back point at 2 64 2, which the second run must read from the
		// same folder.
		run("join Alex", "op Alex", "Alex moveto 2 64 2", "Alex /sethome base", "Alex /setwarp shop", "Alex /tpc 0 64 0");
		String printed = run("join Alex", "op Alex", "Alex /home", "Alex /warp", "Alex /back");
		assertPrinted(printed, "[Alex] - base", "[Alex] - shop", "Alex -> world 2.0 65.0 2.0\n[Alex] Trasportato indietro");
	}

	@Test
	void commandsDoNothingWithoutTheirPermission() throws Exception {
		// Refused commands print no player message at all; the last teleport must be the final
		// line before Disabled.
		String printed = run("join Sam", "Sam /sethome a", "Sam /tpc 1 2 3", "Sam /back", "Sam /setwarp shop",
				"Sam /spawn", "perm Sam simpleteleport.tpc", "Sam /tpc 1 2 3");
		assertFalse(printed.contains("[Sam]"), printed);
		assertTrue(printed.endsWith("Sam -> world 1.0 2.0 3.0\n[FreeTeleport] Disabled\n"), printed);
	}
}
