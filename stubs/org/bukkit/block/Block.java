// Stand-in for the Bukkit API: a block's type and light level, as read from its world.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private final Material type;
    private final int lightLevel;

    public Block(Material type, int lightLevel) {
        this.type = type;
        this.lightLevel = lightLevel;
    }

    public Material getType() {
        return type;
    }

    public int getLightLevel() {
        return lightLevel;
    }
}
