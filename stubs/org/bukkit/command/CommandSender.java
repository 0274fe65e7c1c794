/* Stand-in for the Bukkit server API, not part of the plugin: only the members ObreTro, bStats and the stand-in server call. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
