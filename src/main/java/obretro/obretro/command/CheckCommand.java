/*
 * Handles /checkxray. For a player holding meskixray.admin, it reads every row marked online from
 * its own Database instance and hands the list to MeskiUtils.sendAnnounce. A player without that
 * permission gets a denial message and blindness.
 */
package obretro.obretro.command;

import java.sql.SQLException;
import java.util.List;

import obretro.obretro.database.Database;
import obretro.obretro.player.TargetPlayer;
import obretro.obretro.util.MeskiUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CheckCommand implements CommandExecutor {

    /**
     * This is a separate Database instance from the plugin's, with its own connection, opened anew
     * when the config's database settings change.
     */
    private Database database = new Database();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player){
        Player p = (Player) sender;
        if(p.hasPermission("meskixray.admin")){
            try {

                List<TargetPlayer> players = database.getAllOnlinePlayers();
                MeskiUtils.sendAnnounce(p,players);

            } catch (SQLException e) {
                // A database failure is only logged, and the sender gets no message.
                MeskiUtils.logError("Can not check players");
                e.printStackTrace();
            }
        }else{
            p.sendMessage("§c[ MeskiXRAY ] §8§l>> §cYou don't have permissions");
            // 60 ticks is three seconds, and amplifier 1 is effect level II.
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,60,1));
        }
    }
        // Always true, so Bukkit never prints the usage text; console senders get no reply.
        return true;
    }
}
