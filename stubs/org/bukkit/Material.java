// Stand-in for the Bukkit API: the block types that the stand-in worlds use.
package org.bukkit;

public enum Material {
    AIR, STONE;

    public boolean isSolid() {
        return this != AIR;
    }
}
