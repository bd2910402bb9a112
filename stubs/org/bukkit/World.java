// Stand-in for a Minecraft world: its blocks, one light level for all of them, a fixed time of
// day, its entities, and spawning through CreatureSpawnEvent.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class World {

    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    /**
     * The time stays fixed for the world's life, unlike Bukkit, where the time of day moves on as
     * ticks pass.
     */
    private final long time;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private int lightLevel;

    public World(String name, Environment environment, long time) {
        this.name = name;
        this.environment = environment;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }

    /**
     * Always 63 whatever the environment, whereas Bukkit gives each world its own sea level.
     */
    public int getSeaLevel() {
        return 63;
    }

    /**
     * One light level serves every block, unlike Bukkit, where light differs from block to block.
     */
    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks.getOrDefault(List.of(x, y, z), Material.AIR), lightLevel);
    }

    /** The world's bottom, -64, when the column holds no block. */
    public int getHighestBlockYAt(Location location) {
        return blocks.entrySet().stream()
                .filter(block -> block.getValue() != Material.AIR && block.getKey().get(0) == location.getBlockX() && block.getKey().get(2) == location.getBlockZ())
                .mapToInt(block -> block.getKey().get(1)).max().orElse(-64);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public List<Player> getPlayers() {
        return getEntitiesByClass(Player.class);
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        return spawn(location, type, entity -> { }, SpawnReason.CUSTOM);
    }

    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        return spawn(location, type, function, SpawnReason.CUSTOM);
    }

    /** Runs the function first, then the event; keeps the entity unless a listener cancelled it. */
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function, SpawnReason reason) {
        T entity;
        try {
            entity = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
        entity.teleport(location);
        function.accept(entity);
        CreatureSpawnEvent event = new CreatureSpawnEvent(entity, reason);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            entities.add(entity);
        }
        return entity;
    }
}
