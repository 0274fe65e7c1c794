/* Stand-in for the Bukkit server API, not part of the plugin: only the members ObreTro, bStats and the stand-in server call. */
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public interface Player extends CommandSender {

    UUID getUniqueId();

    String getDisplayName();

    GameMode getGameMode();

    boolean hasPermission(String name);

    boolean addPotionEffect(PotionEffect effect);

    Spigot spigot();

    abstract class Spigot {

        public abstract void sendMessage(BaseComponent component);
    }
}
