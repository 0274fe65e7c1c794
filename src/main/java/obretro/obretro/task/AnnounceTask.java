/*
 * Each run loads the records of all players the database marks online and sends the ore-ratio
 * report to every connected player who holds the meskixray.admin permission.
 */
package obretro.obretro.task;

import java.sql.SQLException;
import java.util.List;

import obretro.obretro.ObreTro;
import obretro.obretro.database.Database;
import obretro.obretro.player.TargetPlayer;
import obretro.obretro.util.MeskiUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AnnounceTask extends BukkitRunnable {

    ObreTro plugin;

    public AnnounceTask(ObreTro plugin) {
        this.plugin = plugin;
    }

    /**
     * The task's own Database instance, created together with the task.
     */
    private final Database database = new Database();

    @Override
    public void run() {

        try {
            // Queried once per run, and the same list goes to every admin; on SQLException nothing
            // is sent and the stack trace is printed.
            List<TargetPlayer> players = database.getAllOnlinePlayers();

            for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
                if (onlinePlayer.hasPermission("meskixray.admin")) {
                    MeskiUtils.sendAnnounce(onlinePlayer, players);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
