/*
 * Turns players' mining counters into ore percentages and reports them to staff in chat, and also
 * writes framed messages to the console. sendAnnounce first checks whether any player reaches a
 * configured threshold. If one does, it prints a header and calls sendPlayers, which recomputes
 * the same percentages and sends one hover line through sendHoverMessage for each flagged player.
 * Otherwise it prints the configured no-suspects text. Thresholds and per-ore display flags are
 * static fields read once from the plugin config.
 */
package obretro.obretro.util;

import java.text.DecimalFormat;
import java.util.List;

import obretro.obretro.ObreTro;
import obretro.obretro.player.TargetPlayer;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class MeskiUtils {

    /**
     * Static initializers run once, when the class is first used, so the plugin and its config
     * must already be loaded; later config changes are not picked up. Thresholds are compared with
     * calculatePercentage results, so 1.0 means one ore per 100 blocks.
     */
    private static double diamondThreshold = ObreTro.getPlugin().getConfig().getDouble("percentage.diamond");
    private static double emeraldThreshold = ObreTro.getPlugin().getConfig().getDouble("percentage.emerald");
    private static double goldThreshold = ObreTro.getPlugin().getConfig().getDouble("percentage.gold");
    private static double ancientThreshold = ObreTro.getPlugin().getConfig().getDouble("percentage.ancient-debris");
    private static double redstoneThreshold = ObreTro.getPlugin().getConfig().getDouble("percentage.redstone");
    private static double quartzThreshold = ObreTro.getPlugin().getConfig().getDouble("percentage.quartz");

    /**
     * Display flags only: they decide which percentages sendHoverMessage shows, while the
     * threshold checks look at all six ores either way.
     */
    private static boolean diamondEnabled = ObreTro.getPlugin().getConfig().getBoolean("enabled-ores.diamond");
    private static boolean emeraldEnabled = ObreTro.getPlugin().getConfig().getBoolean("enabled-ores.emerald");
    private static boolean goldEnabled = ObreTro.getPlugin().getConfig().getBoolean("enabled-ores.gold");
    private static boolean ancientEnabled = ObreTro.getPlugin().getConfig().getBoolean("enabled-ores.ancient-debris");
    private static boolean redstoneEnabled = ObreTro.getPlugin().getConfig().getBoolean("enabled-ores.redstone");
    private static boolean quartzEnabled = ObreTro.getPlugin().getConfig().getBoolean("enabled-ores.quartz");


    /**
     * Writes a framed message to the console: a green rule, a blank stdout line, the title, the
     * message, another blank line and a closing rule.
     */
    public static void log(String message) {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "####################################");
        System.out.println("");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "Meski XRAY");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + message);
        System.out.println("");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "####################################");
    }

    /**
     * Same framing as log, in red, with the message prefixed by "ERROR: ".
     */
    public static void logError(String message) {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "####################################");
        System.out.println("");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "Meski XRAY");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "ERROR: " + message);
        System.out.println("");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "####################################");
    }

    /**
     * Uses floating-point division, so a zero total does not throw. 0 of 0 gives NaN, which fails
     * every >= comparison, and a positive count over 0 gives positive infinity. Example: 3
     * diamonds out of 200 blocks gives 3 * 100 / 200 = 1.5.
     */
    public static double calculatePercentage(double obtained, double total) {
        return obtained * 100 / total;
    }

    /**
     * The first pass only chooses which of two messages to send. A player counts as a suspect when
     * any one of the six ore percentages is at or above its threshold, so a single ore is enough.
     */
    public static void sendAnnounce(Player player, List<TargetPlayer> target){

        boolean suspectFound = false;

        for (int i = 0; i < target.size(); i++) {

            TargetPlayer targetPlayer = target.get(i);

            try {
                // The Long getters are unboxed and widened to double for the call.
                double dia = calculatePercentage(targetPlayer.getMinedDiamonds(),targetPlayer.getMinedTotalBlocks());
                double emerald = calculatePercentage(targetPlayer.getMinedEmeralds(),targetPlayer.getMinedTotalBlocks());
                double gold = calculatePercentage(targetPlayer.getMinedGolds(),targetPlayer.getMinedTotalBlocks());
                double ancient = calculatePercentage(targetPlayer.getMinedAncientDebris(),targetPlayer.getMinedTotalBlocks());
                double redstone = calculatePercentage(targetPlayer.getMinedRedstones(),targetPlayer.getMinedTotalBlocks());
                double quartz = calculatePercentage(targetPlayer.getMinedQuartz(),targetPlayer.getMinedTotalBlocks());

                if (dia >= diamondThreshold || emerald >= emeraldThreshold || gold >= goldThreshold || ancient >= ancientThreshold || redstone >= redstoneThreshold || quartz >= quartzThreshold){
                    suspectFound = true;
                }

            } catch (ArithmeticException e){
            }
        }

        // Both branches print the same frame and title; only the body between them differs.
        if (suspectFound){
            player.sendMessage("§8§l§m--------------------------");
            player.sendMessage("");
            player.sendMessage("§c§l XRAY Detection");
            player.sendMessage("");
            sendPlayers(target, player);
            player.sendMessage("");
            player.sendMessage("§8§l§m--------------------------");

        } else {
            player.sendMessage("§8§l§m--------------------------");
            player.sendMessage("");
            player.sendMessage("§c§l XRAY Detection");
            player.sendMessage("");
            // Read from the no-suspects config key at send time, unlike the thresholds, which are
            // read once.
            player.sendMessage(ObreTro.getPlugin().getConfig().getString("no-suspects"));
            player.sendMessage("");
            player.sendMessage("§8§l§m--------------------------");
        }
        suspectFound = false;
    }

    /**
     * Applies the same test as sendAnnounce, so it lists exactly the players that made
     * sendAnnounce take this branch, each followed by a blank line.
     */
    public static void sendPlayers(List<TargetPlayer> target, Player player){

        for (int i = 0; i < target.size(); i++) {

            TargetPlayer targetPlayer = target.get(i);

            try {

                double dia = calculatePercentage(targetPlayer.getMinedDiamonds(),targetPlayer.getMinedTotalBlocks());
                double emerald = calculatePercentage(targetPlayer.getMinedEmeralds(),targetPlayer.getMinedTotalBlocks());
                double gold = calculatePercentage(targetPlayer.getMinedGolds(),targetPlayer.getMinedTotalBlocks());
                double ancient = calculatePercentage(targetPlayer.getMinedAncientDebris(),targetPlayer.getMinedTotalBlocks());
                double redstone = calculatePercentage(targetPlayer.getMinedRedstones(),targetPlayer.getMinedTotalBlocks());
                double quartz = calculatePercentage(targetPlayer.getMinedQuartz(),targetPlayer.getMinedTotalBlocks());

                if (dia >= diamondThreshold || emerald >= emeraldThreshold || gold >= goldThreshold || ancient >= ancientThreshold || redstone >= redstoneThreshold || quartz >= quartzThreshold){
                    sendHoverMessage(targetPlayer, player, dia, emerald, gold, ancient, redstone, quartz);
                    player.sendMessage("");
                }

            } catch (ArithmeticException e){
            }
        }
    }

    /**
     * Builds one chat line: " ▪ name: " in red, which on hover shows total mined blocks, then the
     * percentage for each enabled ore in the fixed order diamond, emerald, gold, ancient debris,
     * redstone, quartz. Each percentage is bold, in its own colour, and names its ore on hover.
     * Every enabled percentage is shown, including ones below its threshold.
     */
    public static void sendHoverMessage(TargetPlayer targetPlayer, Player player, double dia, double emerald, double gold, double ancient, double redstone, double quartz){

        // Keeps at most one decimal place: 1.5 prints as "1.5" and 2.0 prints as "2".
        DecimalFormat df = new DecimalFormat("###.#");

        TextComponent main = new TextComponent("");

        TextComponent start = new TextComponent(" ▪ " + targetPlayer.getNickname() + ": ");
        start.setColor(net.md_5.bungee.api.ChatColor.RED);
        start.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§cTotal mined blocks: §4" + targetPlayer.getMinedTotalBlocks()).create()));

        TextComponent diaC = new TextComponent(df.format(dia) + "% ");
        diaC.setColor(net.md_5.bungee.api.ChatColor.AQUA);
        diaC.setBold(true);
        diaC.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§bDiamond").create()));

        TextComponent emeraldC = new TextComponent(df.format(emerald) + "% ");
        emeraldC.setColor(net.md_5.bungee.api.ChatColor.GREEN);
        emeraldC.setBold(true);
        emeraldC.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§aEmerald").create()));

        TextComponent goldC = new TextComponent(df.format(gold) + "% ");
        goldC.setColor(net.md_5.bungee.api.ChatColor.GOLD);
        goldC.setBold(true);
        goldC.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6Gold").create()));

        TextComponent ancientC = new TextComponent(df.format(ancient) + "% ");
        ancientC.setColor(net.md_5.bungee.api.ChatColor.YELLOW);
        ancientC.setBold(true);
        ancientC.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§eAncient Debris").create()));

        TextComponent redstoneC = new TextComponent(df.format(redstone) + "% ");
        redstoneC.setColor(net.md_5.bungee.api.ChatColor.DARK_RED);
        redstoneC.setBold(true);
        redstoneC.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§4Redstone").create()));

        TextComponent quartzC = new TextComponent(df.format(quartz) + "% ");
        quartzC.setColor(net.md_5.bungee.api.ChatColor.WHITE);
        quartzC.setBold(true);
        quartzC.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§fQuartz").create()));

        // The name part always comes first; ore parts are appended only when enabled, so a
        // disabled ore is computed but not shown.
        main.addExtra(start);

        if(diamondEnabled){
            main.addExtra(diaC);
        }

        if(emeraldEnabled){
            main.addExtra(emeraldC);
        }

        if(goldEnabled){
            main.addExtra(goldC);
        }

        if(ancientEnabled){
            main.addExtra(ancientC);
        }

        if(redstoneEnabled){
            main.addExtra(redstoneC);
        }

        if(quartzEnabled){
            main.addExtra(quartzC);
        }

        // The spigot() sender is used because it takes a component with hover events, while the
        // plain sendMessage calls above take strings.
        player.spigot().sendMessage(main);
    }
}
