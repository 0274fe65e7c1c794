/*
 * Keeps each player's stored record in step with their session. Joining marks the record online
 * and refreshes the display name, each non-creative block break raises the total and any matching
 * ore counter, and quitting stamps the last-online time, marks the player offline and zeroes every
 * counter. All three handlers load the record through findPlayer and write the whole record back
 * with updatePlayer. A database failure is logged to the console and the event itself goes on as
 * normal.
 */
package obretro.obretro.listener;

import java.sql.SQLException;
import java.util.Date;

import obretro.obretro.database.Database;
import obretro.obretro.player.TargetPlayer;
import obretro.obretro.util.MeskiUtils;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {

    /**
     * Shared by every handler; each handled event does one lookup through it and then one write.
     */
    private final Database database;


    public Listeners(Database database) {
        this.database = database;
    }

    /**
     * Returns the stored record for the player's UUID. When none exists, it builds one that is
     * offline, has the current time as last-online and has all seven counters at 0L, saves it with
     * createPlayer and returns it. Callers therefore get a non-null record unless the database
     * throws.
     */
    public TargetPlayer findPlayer(Player player) throws SQLException {

        TargetPlayer target = database.findPlayerByUUID(player.getUniqueId().toString());
        if (target == null) {
            target = new TargetPlayer(player.getUniqueId().toString(), player.getDisplayName(), false, new Date(), 0L, 0L, 0L, 0L, 0L, 0L, 0L);
            database.createPlayer(target);
        }

        return target;
    }

    @EventHandler
    public void onJoinEvent(PlayerJoinEvent e) {
        Player player = e.getPlayer();

        try {

            TargetPlayer targetPlayer = findPlayer(player);

            targetPlayer.setOnline(true);
            // The nickname is refreshed on every join, so reports show the player's current
            // display name.
            targetPlayer.setNickname(player.getDisplayName());
            database.updatePlayer(targetPlayer);
        } catch (SQLException ex) {
            MeskiUtils.logError("Can not update player on join event");
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onQuitEvent(PlayerQuitEvent e) {
        Player player = e.getPlayer();

        try {
            TargetPlayer targetPlayer = findPlayer(player);

            // Counters are zeroed on quit, so reported ratios cover only the current session; a
            // rejoining player starts again from 0 blocks.
            targetPlayer.setLastOnline(new Date());
            targetPlayer.setOnline(false);
            targetPlayer.setMinedTotalBlocks(0L);
            targetPlayer.setMinedDiamonds(0L);
            targetPlayer.setMinedEmeralds(0L);
            targetPlayer.setMinedGolds(0L);
            targetPlayer.setMinedAncientDebris(0L);
            targetPlayer.setMinedRedstones(0L);
            targetPlayer.setMinedQuartz(0L);

            database.updatePlayer(targetPlayer);

        } catch (SQLException ex) {
            MeskiUtils.logError("Can not update player on quit event");
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onBreakBlockEvent(BlockBreakEvent e) {
        Player p = e.getPlayer();
        Block b = e.getBlock();

        // Breaks in creative mode are not counted at all, in the total or in any ore counter.
        if (p.getGameMode().equals(GameMode.CREATIVE))
            return;

        try {
            TargetPlayer targetPlayer = findPlayer(p);

            // The total rises for every counted break, ore or not, and is the denominator of every
            // ore ratio. For example, 200 breaks that include 3 diamond ores store 3 and 200.
            targetPlayer.setMinedTotalBlocks(targetPlayer.getMinedTotalBlocks() + 1);

            // Regular and deepslate variants add to the same counter; ancient debris and nether
            // quartz each have a single block type.
            if (b.getType().equals(Material.DIAMOND_ORE) || b.getType().equals(Material.DEEPSLATE_DIAMOND_ORE)) {
                targetPlayer.setMinedDiamonds(targetPlayer.getMinedDiamonds() + 1);
            }
            if (b.getType().equals(Material.EMERALD_ORE) || b.getType().equals(Material.DEEPSLATE_EMERALD_ORE)) {
                targetPlayer.setMinedEmeralds(targetPlayer.getMinedEmeralds() + 1);
            }
            if (b.getType().equals(Material.GOLD_ORE) || b.getType().equals(Material.DEEPSLATE_GOLD_ORE)) {
                targetPlayer.setMinedGolds(targetPlayer.getMinedGolds() + 1);
            }
            if (b.getType().equals(Material.REDSTONE_ORE) || b.getType().equals(Material.DEEPSLATE_REDSTONE_ORE)) {
                targetPlayer.setMinedRedstones(targetPlayer.getMinedRedstones() + 1);
            }
            if (b.getType().equals(Material.ANCIENT_DEBRIS)) {
                targetPlayer.setMinedAncientDebris(targetPlayer.getMinedAncientDebris() + 1);
            }
            if (b.getType().equals(Material.NETHER_QUARTZ_ORE)) {
                targetPlayer.setMinedQuartz(targetPlayer.getMinedQuartz() + 1);
            }

            // One database write per broken block, made after all counters have been adjusted.
            database.updatePlayer(targetPlayer);

        } catch (SQLException ex) {
            MeskiUtils.logError("Can not update player on break event");
            ex.printStackTrace();
        }
    }
}
