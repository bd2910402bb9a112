/*
 * Holds the general spawn restrictions read from config and turns a player's scoreboard score into
 * a spawn probability.
 */
package galverel;

public class PhantomSpawnConditions {

    private boolean respectSeaLevel;
    private boolean respectSolidBlocksAbovePlayer;

    private int maxLightLevel;
    private int maxGroupSize;

    private double spawnChanceMultiplier;


    public PhantomSpawnConditions(boolean seaLevel, boolean solidBlocksAbovePlayer, int maxLightLevel, int maxGroupSize, double spawnChanceMultiplier) {
        this.respectSeaLevel = seaLevel;
        this.respectSolidBlocksAbovePlayer = solidBlocksAbovePlayer;
        this.maxLightLevel = maxLightLevel;
        this.maxGroupSize = maxGroupSize;
        this.spawnChanceMultiplier = spawnChanceMultiplier;
    }



    public boolean getRespectSeaLevel() {
        return this.respectSeaLevel;
    }

    public boolean getRespectSolidBlocksAbovePlayer() {
        return this.respectSolidBlocksAbovePlayer;
    }

    public int getMaxLightLevel() {
        return this.maxLightLevel;
    }

    public int getMaxGroupSize() {
        return this.maxGroupSize;
    }

    private double getSpawnChanceMultiplier() {
        return spawnChanceMultiplier;
    }

    /**
     * Equals (1 - 72000 / score) times the multiplier. Score 96000 gives x = 4 and (4 - 3) / 4 =
     * 0.25, while score 72000 gives 0. Lower scores give negative values, which the random roll in
     * SpawnRunnable never passes. Higher scores approach the multiplier itself.
     */
    public double getSpawnChance(int score) {
        double x = score / 24000.0;
        x = (x - 3) / x;
        return x * getSpawnChanceMultiplier();
    }
}
