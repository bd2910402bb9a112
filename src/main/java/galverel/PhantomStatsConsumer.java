/*
 * A Consumer that holds one player's score and threshold and, when given a phantom, sets its size
 * and logs that size as a debug message.
 */
package galverel;

import data.PhantomStats;

import exceptions.DebugMessage;

import java.util.function.Consumer;

import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;

/**
 * Sets a phantom's size from the score of the player it spawns for, before it appears: one size
 * per score_per_size above maxObjValue, at most max_size.
 */
public class PhantomStatsConsumer implements Consumer<Phantom> {

    private int score;
    private int maxObjValue;
    private Player p;

    public PhantomStatsConsumer(int score, int maxObjValue, Player p) {
        this.score = score;
        this.maxObjValue = maxObjValue;
        this.p = p;
    }

    @Override
    public void accept(Phantom phantom) {
        // This uses integer division capped by max_size. For example, score 100000, maxObjValue
        // 72000 and score_per_size 12000 give 28000 / 12000 = 2. A score below maxObjValue gives 0
        // or less, and Math.min keeps that value.
        int size = Math.min((score - maxObjValue) / PhantomStats.getScorePerSize(), PhantomStats.getMaxSize());
        phantom.setSize(size);
        new DebugMessage("PhantomStatsConsumer: Size " + size + " for player " + p.getName());
    }
}
