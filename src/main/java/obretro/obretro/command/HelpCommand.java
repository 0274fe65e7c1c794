/*
 * Handles /meskixray for players only: no arguments lists the subcommands, "reload" rereads
 * config.yml and "help" prints the permission and command list. Each branch checks its own
 * permission, meskixray.reload for reload and meskixray.admin otherwise. A missing permission is
 * answered with a message and three seconds of blindness. Any other argument, or more than one
 * argument, gets no reply.
 */
package obretro.obretro.command;

import obretro.obretro.ObreTro;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HelpCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

       if(sender instanceof Player){
           Player p = (Player) sender;
           if(command.getName().equalsIgnoreCase("meskixray")) {
               if(args.length==0){

                   if(p.hasPermission("meskixray.admin")){
                       p.sendMessage("§c[ MeskiXRAY ] §8§l>> §cavaible commands:");
                       p.sendMessage("                        §c/meskixray help");
                       p.sendMessage("                        §c/meskixray reload");
                   }else{
                       p.sendMessage("§c[ MeskiXRAY ] §8§l>> §cYou don't have permissions");
                       p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,60,1));
                   }

               }
               // This is separate from the zero-argument branch, but the two lengths exclude each
               // other, so at most one branch runs.
               if(args.length==1){

                   if(args[0].equalsIgnoreCase("reload")){
                       if(p.hasPermission("meskixray.reload")){

                           // Only the config is reread. Database sees changed connection settings
                           // on its next getConnection call and reconnects, but the announce
                           // period set in onEnable stays as it was.
                           ObreTro.getPlugin().reloadConfig();
                           p.sendMessage("§c[ MeskiXRAY ] §8§l>> §aSuccessfully reloaded configuration");

                       }else {
                           p.sendMessage("§c[ MeskiXRAY ] §8§l>> §cYou don't have permissions");
                           p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,60,1));
                       }
                   }
                   if(args[0].equalsIgnoreCase("help")){

                       // This branch names meskixray.reload in its output, but it requires
                       // meskixray.admin itself.
                       if(p.hasPermission("meskixray.admin")){
                           p.sendMessage("§8§l<=======================================>");
                           p.sendMessage("");
                           p.sendMessage("§c§l Permissions List");
                           p.sendMessage("§e - meskixray.admin §f- access to commands and see players");
                           p.sendMessage("§e - meskixray.reload §f- reload configuration");
                           p.sendMessage("");
                           p.sendMessage("§c§l Commands List");
                           p.sendMessage("§e - checkxray §f- see players");
                           p.sendMessage("§e - meskixray §f- admin commands");
                           p.sendMessage("");
                           p.sendMessage("§8§l<=======================================>");

                       }else {
                           p.sendMessage("§c[ MeskiXRAY ] §8§l>> §cYou don't have permissions");
                           p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,60,1));
                       }
                   }
               }
           }
               
       }
        // True on every path, so Bukkit never shows the usage message, even for unknown arguments
        // or console senders.
        return true;
    }
}
