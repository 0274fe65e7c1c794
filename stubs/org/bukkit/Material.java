/* Stand-in for the Bukkit server API, not part of the plugin: only the members ObreTro, bStats and the stand-in server call. */
package org.bukkit;

public enum Material {
    STONE, DEEPSLATE, NETHERRACK,
    DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE, GOLD_ORE, DEEPSLATE_GOLD_ORE,
    REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, ANCIENT_DEBRIS, NETHER_QUARTZ_ORE
}
