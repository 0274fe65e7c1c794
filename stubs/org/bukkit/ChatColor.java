/* Stand-in for the Bukkit server API, not part of the plugin: only the members ObreTro, bStats and the stand-in server call. */
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
