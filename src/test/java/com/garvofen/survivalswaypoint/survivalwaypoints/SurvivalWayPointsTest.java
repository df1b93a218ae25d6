package com.garvofen.survivalswaypoint.survivalwaypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurvivalWayPointsTest {
    static final String USAGE = "/svwp <reload|setwaypoint|gowaypoint|lists|tp <player name>|help>\n";
    /**
     * Player.sendMessage puts the sender's name in brackets in front, so this is Bea's refusal
     * while the config still holds its shipped text.
     */
    static final String DENIED = "[Bea] You do not have permission to use this command!\n";
    @TempDir
    Path dir;
    Server server;
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Starts the server over dir with target/classes as the plugin, then runs the lines
    String start(String... lines) throws Exception {
        // A new server is built on each call, so a second start in one test reloads the plugin
        // over the same folder and config file.
        server = new Server(dir, new PrintStream(out, true));
        server.load(new File("target/classes"));
        return run(lines);
    }

    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    Path config() {
        return dir.resolve("plugins/SurvivalWayPoints/config.yml");
    }

    void editConfig() throws Exception {
        // Overwrites the whole file with only svwp.no-permission, so the folder must already exist
        // from an earlier start.
        Files.writeString(config(), "svwp:\n  no-permission: Nope\n");
    }

    @Test
    void enableKeepsAnEditedConfig() throws Exception {
        assertEquals(DENIED, start("Bea: /svwp"));
        editConfig();
        // The second enable finds the edited file and keeps it instead of copying the default
        // again.
        assertEquals("[Bea] Nope\n", start("Bea: /svwp"));
    }

    @Test
    void joinShowsBossBar() throws Exception {
        assertEquals("[Alex] boss bar: Does it really work? (BLUE, SOLID)\n", start("join Alex"));
    }

    @Test
    void bareCommandGivesUsage() throws Exception {
        assertEquals("Usage: /svwp reload\n", start("/svwp"));
    }

    @Test
    void reloadReadsEditedConfig() throws Exception {
        start("Bea: /svwp");
        editConfig();
        assertEquals(DENIED + "Reloaded SurvivalWaypoints\n[Bea] Nope\n", run("Bea: /svwp", "svwp reload", "Bea: /svwp"));
    }

    @Test
    void setWaypointSavesAndOverwrites() throws Exception {
        assertEquals("[Alex] Waypoint saved successfully!\n", start("op Alex", "Alex: /svwp setwaypoint"));
        run("move Alex world_nether 12.5 64 -30.25", "Alex: /svwp setwaypoint");
        // The file ends with the second position, so the second save replaced the first; the 64
        // typed is written back as 64.0.
        assertTrue(Files.readString(config()).endsWith("  Alex:\n    World: world_nether\n    X: 12.5\n    Y: 64.0\n    Z: -30.25\n"));
        // Run from the console, the command throws, and dispatch reports that as the
        // internal-error line.
        assertEquals("An internal error occurred while attempting to perform this command\n", run("svwp setwaypoint"));
    }

    @Test
    void goWaypointReturnsToIt() throws Exception {
        assertEquals("[Alex] No waypoint found!\n[Alex] " + USAGE, start("op Alex", "Alex: /svwp gowaypoint"));
        run("move Alex world 12.5 64 -30.25", "Alex: /svwp setwaypoint", "move Alex world 0 0 0");
        // No bracketed name appears here because teleport prints straight through server.print.
        assertEquals("Alex is at world 12.5 64.0 -30.25\n", run("Alex: /svwp gowaypoint"));
    }

    @Test
    void listsNamesWithWaypoints() throws Exception {
        assertEquals(USAGE, start("svwp lists"));
        run("op Alex", "op Bea", "Alex: /svwp setwaypoint", "Bea: /svwp setwaypoint");
        assertEquals("Alex\nBea\n", run("svwp lists"));
    }

    @Test
    void tpVisitsAnothersWaypoint() throws Exception {
        start("op Bea", "move Bea world_the_end 5 6 7", "Bea: /svwp setwaypoint", "op Alex");
        // "bea" finds Bea's waypoint, so the name lookup ignores case.
        assertEquals("Alex is at world_the_end 5.0 6.0 7.0\n[Alex] Usage: /svwp tp <player name>\n"
                + "[Alex] Player does not have waypoint\n", run("Alex: /svwp tp bea", "Alex: /svwp tp", "Alex: /svwp tp zed"));
    }

    @Test
    void helpListsCommands() throws Exception {
        assertEquals("Following available commands:\n/svwp setwaypoint \n/svwp gowaypoint \n/svwp lists \n"
                + "/svwp tp <player name> \n", start("svwp help"));
    }

    @Test
    void permissionChainRefuses() throws Exception {
        // Seven refusals: the six subcommands, then setwaypoint again, since holding only the
        // reload permission does not allow it.
        assertEquals(DENIED.repeat(7), start("Bea: /svwp reload", "Bea: /svwp setwaypoint", "Bea: /svwp gowaypoint",
                "Bea: /svwp lists", "Bea: /svwp tp Alex", "Bea: /svwp help", "perm Bea survivalwaypoints.reload",
                "Bea: /svwp setwaypoint"));
        assertEquals("[Cy] Waypoint saved successfully!\n", run("perm Cy survivalwaypoints.setwaypoint", "Cy: /svwp setwaypoint"));
    }

    @Test
    void unknownSubcommandGivesUsage() throws Exception {
        assertEquals(USAGE, start("svwp fly"));
    }
}
