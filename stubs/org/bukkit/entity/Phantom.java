// Stand-in for the Bukkit API.
package org.bukkit.entity;

public class Phantom extends Entity {

    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
