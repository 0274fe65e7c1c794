/*
 * Runs the plugin end to end by feeding console lines to a ConsoleServer and checking what it
 * prints, which is captured in a byte buffer, or the player rows read back through Database.
 * Before every test a new server loads the plugin into a temporary folder, the meski_xray_players
 * table is emptied and a player named Admin joins holding meskixray.admin, so Admin receives every
 * report. The run helper clears the buffer first, so its result holds only the output of the lines
 * it was given. Rows are looked up by the same name-based UUID that the server's players report.
 */
package obretro.obretro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import obretro.obretro.database.Database;
import obretro.obretro.player.TargetPlayer;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Drives the plugin through the stand-in server's console against the local MariaDB. */
class ObreTroTest {

    /**
     * The report heading as Admin receives it, including the "[name] " prefix the console server
     * puts on player messages.
     */
    private static final String HEADER = "[Admin] §c§l XRAY Detection";
    /**
     * The text sent to a player who lacks the needed permission node.
     */
    private static final String REFUSAL = "§c[ MeskiXRAY ] §8§l>> §cYou don't have permissions";
    /**
     * Static, so all tests use this one helper to clear and inspect the table outside the plugin.
     */
    private static final Database DATABASE = new Database();

    /**
     * JUnit gives each test a new empty folder, so each server starts with no saved config.yml and
     * no bStats file.
     */
    @TempDir
    File folder;

    /**
     * The PrintStream built on this buffer autoflushes, so the buffer is complete as soon as each
     * handle call returns.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        server = new ConsoleServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load();
        // Must run after load: the plugin's start creates the table again when an earlier test has
        // dropped it.
        DATABASE.getConnection().createStatement().execute("DELETE FROM meski_xray_players");
        // Admin gets only the admin node here; reloadReadsTheConfigAgain grants meskixray.reload
        // itself.
        run("join Admin", "perm Admin meskixray.admin");
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private static TargetPlayer record(String name) throws Exception {
        // Same offline UUID as the server's players, so a row is found by login name, never by
        // nickname.
        return DATABASE.findPlayerByUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
    }

    /**
     * Order is total, diamond, emerald, gold, ancient debris, redstone, quartz; the List.of
     * expectations below follow it.
     */
    private static List<Long> counters(TargetPlayer p) {
        return List.of(p.getMinedTotalBlocks(), p.getMinedDiamonds(), p.getMinedEmeralds(), p.getMinedGolds(),
                p.getMinedAncientDebris(), p.getMinedRedstones(), p.getMinedQuartz());
    }

    @Test
    void startCreatesTheTableSavesTheConfigAndRegistersTheCommands() throws Exception {
        // Dropping the table shows that enabling recreates it; the "fresh" subfolder also has no
        // config.yml yet.
        DATABASE.getConnection().createStatement().execute("DROP TABLE meski_xray_players");
        ConsoleServer fresh = new ConsoleServer(new File(folder, "fresh"), new PrintStream(output, true, StandardCharsets.UTF_8));
        output.reset();
        JavaPlugin plugin = fresh.load();

        assertTrue(plugin.isEnabled());
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("Successfully connected to database"));
        assertTrue(new File(folder, "fresh/plugins/ObreTro/config.yml").isFile());
        assertNotNull(DATABASE.getConnection().createStatement().executeQuery("SELECT * FROM meski_xray_players"));
        assertNotNull(fresh.getPluginCommand("checkxray").getExecutor());
        assertNotNull(fresh.getPluginCommand("meskixray").getExecutor());
        assertNotNull(fresh.getPluginCommand("meskixray").getTabCompleter());
    }

    @Test
    void metricsWriteTheBStatsConfig() throws Exception {
        assertTrue(Files.readString(folder.toPath().resolve("plugins/bStats/config.yml")).contains("serverUuid:"));
    }

    @Test
    void joinStoresTheRowOnceAndMarksOnline() throws Exception {
        // The second word is the login name and the third is the display name, which the row keeps
        // as its nickname.
        run("join Steve Stevie");
        TargetPlayer steve = record("Steve");
        assertEquals("Stevie", steve.getNickname());
        assertTrue(steve.isOnline());
        assertEquals(List.of(0L, 0L, 0L, 0L, 0L, 0L, 0L), counters(steve));

        // Quit followed by join must set the row back to online.
        run("quit Steve", "join Steve");
        assertTrue(record("Steve").isOnline());
    }

    @Test
    void breaksCountTotalAndEachOreButNotInCreative() throws Exception {
        run("join Miner", "break Miner stone", "break Miner diamond_ore", "break Miner deepslate_diamond_ore",
                "break Miner emerald_ore", "break Miner deepslate_emerald_ore", "break Miner gold_ore", "break Miner deepslate_gold_ore",
                "break Miner ancient_debris", "break Miner redstone_ore", "break Miner deepslate_redstone_ore", "break Miner nether_quartz_ore",
                "gamemode Miner creative", "break Miner diamond_ore", "break Miner stone");
        // Eleven breaks come before the gamemode switch, stone included, so the total is 11.
        // Deepslate variants count with their ore, which gives 2 each for diamond, emerald, gold
        // and redstone. The two breaks in creative add nothing.
        assertEquals(List.of(11L, 2L, 2L, 2L, 1L, 2L, 1L), counters(record("Miner")));
    }

    @Test
    void quitMarksOfflineWithTodayAndResetsTheCounters() throws Exception {
        run("join Steve", "break Steve diamond_ore", "quit Steve");
        TargetPlayer steve = record("Steve");
        assertFalse(steve.isOnline());
        // Compared as date strings, so the time of day plays no part.
        assertEquals(Date.valueOf(LocalDate.now()).toString(), steve.getLastOnline().toString());
        assertEquals(List.of(0L, 0L, 0L, 0L, 0L, 0L, 0L), counters(steve));
    }

    @Test
    void checkListsOnlyOnlinePlayersReachingAThreshold() {
        // Sus breaks 3 blocks and 1 is diamond, so 1/3 gives 33.3%. Clean mined no ore and Gone is
        // offline, so neither is listed.
        String report = run("join Sus Suspicious", "break Sus diamond_ore", "break Sus stone", "break Sus stone",
                "join Clean", "break Clean stone", "join Gone", "break Gone emerald_ore", "quit Gone", "run Admin checkxray");
        assertTrue(report.startsWith("[Admin] §8§l§m--------------------------\n[Admin] \n" + HEADER));
        // Each bracket is the hover text of the part before it, as the console server renders it.
        // So "33.3%" sits before "[§bDiamond]" and is the diamond share.
        assertTrue(report.contains("[Admin]  ▪ Suspicious: [§cTotal mined blocks: §43]33.3% [§bDiamond]0% [§aEmerald]0% [§6Gold]0% "
                + "[§eAncient Debris]0% [§4Redstone]0% [§fQuartz]\n"));
        assertFalse(report.contains("Clean") || report.contains("Gone") || report.contains("/checkxray"));
    }

    @Test
    void checkWithoutSuspectsSendsTheConfiguredMessageAndKeepsItsConnection() throws Exception {
        String report = run("join Idle", "join Clean", "break Clean stone", "run Admin checkxray");
        assertTrue(report.contains(HEADER + "\n[Admin] \n[Admin] §aNo suspicious players at the moment\n"));
        // Threads_connected counts the database's open client connections. Three more checks must
        // not raise it, and "<=" allows connections to close meanwhile.
        long open = connections();
        run("run Admin checkxray", "run Admin checkxray", "run Admin checkxray");
        assertTrue(connections() <= open);
    }

    private static long connections() throws Exception {
        // SHOW STATUS gives name and value columns, and the count is in column 2.
        ResultSet status = DATABASE.getConnection().createStatement().executeQuery("SHOW STATUS LIKE 'Threads_connected'");
        status.next();
        return status.getLong(2);
    }

    @Test
    void commandsRefusePlayersWithoutPermissionAndIgnoreTheConsole() {
        // The refusal is followed by the line the console server prints for addPotionEffect: type,
        // duration 60, amplifier 1.
        String refusal = "[Bob] " + REFUSAL + "\n[Bob] effect BLINDNESS 60 1\n";
        run("join Bob", "perm Bob meskixray.admin", "join Rita", "perm Rita meskixray.reload");
        // Bob's admin node does not open reload and Rita's reload node does not open help, so each
        // node covers only its own sub-command.
        assertEquals(refusal, run("run Bob meskixray reload"));
        assertEquals(refusal.replace("Bob", "Rita"), run("run Rita meskixray help"));
        // Empty output also means no usage line, so the executor returned true for an unknown
        // sub-command and for extra arguments.
        assertEquals("", run("run Admin meskixray other", "run Admin meskixray help more"));
        run("join Eve");
        for (String command : List.of("checkxray", "meskixray", "meskixray help")) {
            assertTrue(run("run Eve " + command).startsWith(refusal.replace("Bob", "Eve")), command);
        }
        // The console is not a player, so checkxray sends it nothing.
        assertEquals("", run("run console checkxray"));
    }

    @Test
    void announceReachesAdminsEveryTaskTimerSeconds() {
        run("join Other");
        // The report first runs after 1 second (20 ticks) and then every 30 seconds. So "wait 29"
        // prints nothing and one more second reaches the next run. Other has no permission and
        // receives nothing.
        String first = run("wait 1");
        assertTrue(first.contains(HEADER));
        assertFalse(first.contains("[Other]"));
        assertEquals("", run("wait 29"));
        assertTrue(run("wait 1").contains(HEADER));
    }

    @Test
    void meskixrayListsTheAdminCommands() {
        assertEquals("[Admin] §c[ MeskiXRAY ] §8§l>> §cavaible commands:\n"
                + "[Admin]                         §c/meskixray help\n[Admin]                         §c/meskixray reload\n", run("run Admin meskixray"));
    }

    @Test
    void helpListsPermissionsAndCommands() {
        String help = run("run Admin meskixray help");
        assertTrue(help.contains("[Admin] §c§l Permissions List\n[Admin] §e - meskixray.admin"));
        assertTrue(help.endsWith("[Admin] §c§l Commands List\n[Admin] §e - checkxray §f- see players\n[Admin] §e - meskixray §f- admin commands\n"
                + "[Admin] \n[Admin] §8§l<=======================================>\n"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        Path config = folder.toPath().resolve("plugins/ObreTro/config.yml");
        // Edits the saved file directly; checkxray shows the new text only after reload has read
        // the file again.
        Files.writeString(config, Files.readString(config).replace("No suspicious players at the moment", "All clear"));
        run("perm Admin meskixray.reload");
        assertEquals("[Admin] §c[ MeskiXRAY ] §8§l>> §aSuccessfully reloaded configuration\n", run("run Admin meskixray reload"));
        assertTrue(run("run Admin checkxray").contains("[Admin] §aAll clear\n"));
    }

    @Test
    void tabCompletesTheFirstArgumentOnly() {
        // A tab line keeps its trailing space. So "meskixray " gives one empty argument, which
        // both sub-commands match, and "help " gives two arguments, which get no suggestion.
        assertEquals("[help, reload]\n[reload]\n[help]\n[]\n[]\n",
                run("tab Admin meskixray ", "tab Admin meskixray r", "tab Admin meskixray h", "tab Admin meskixray x", "tab Admin meskixray help "));
    }
}
