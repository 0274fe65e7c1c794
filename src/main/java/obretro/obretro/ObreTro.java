/*
 * Plugin entry point: onEnable stores the instance in a static field, writes the default config
 * and creates the players table. Only when that succeeds does it register the listener, the
 * commands, the tab completer, the repeating announce task and metrics. The command and database
 * code reach the config through the static instance.
 */
package obretro.obretro;

import java.sql.SQLException;

import obretro.obretro.command.CheckCommand;
import obretro.obretro.command.HelpCommand;
import obretro.obretro.database.Database;
import obretro.obretro.listener.Listeners;
import org.bstats.bukkit.Metrics;
import obretro.obretro.tabcompleter.TabComplete;
import obretro.obretro.task.AnnounceTask;
import obretro.obretro.util.MeskiUtils;

import org.bukkit.plugin.java.JavaPlugin;

public final class ObreTro extends JavaPlugin {

    private final Database database = new Database();
    private static ObreTro plugin;

    @Override
    public void onEnable() {

        // Set before the database call, because Database.getConnection reads its settings through
        // getPlugin() and would otherwise get null.
        plugin = this;


        loadConfig();
        try {
            database.initializeDatabase();
            MeskiUtils.log("Successfully connected to database");
        } catch (SQLException e) {
            MeskiUtils.logError("Can not initialize database");
            this.getServer().getPluginManager().disablePlugin(this);
            // a disabled plugin can no longer register listeners or tasks
            return;
        }


        this.getServer().getPluginManager().registerEvents(new Listeners(database), this);

        this.getCommand("checkxray").setExecutor(new CheckCommand());
        this.getCommand("meskixray").setExecutor(new HelpCommand());
        this.getCommand("meskixray").setTabCompleter(new TabComplete());

        // The config value is in seconds and is multiplied by 20 ticks per second, so 300 gives a
        // period of 6000 ticks; the first run has no delay.
        long timer = this.getConfig().getLong("task-timer");
        new AnnounceTask(this).runTaskTimer(this,0,20*timer);

        new Metrics(this,18098);


    }

    @Override
    public void onDisable() {

    }

    public void loadConfig(){
        getConfig().options().copyDefaults(true);
        // saveDefaultConfig writes config.yml only when that file does not exist yet.
        saveDefaultConfig();
    }

    public static ObreTro getPlugin(){
        return plugin;
    }
}
