package com.transsion.gamead;

/**
 * A reward earned from a reward ad.
 */
public final class GameRewardItem {
    /**
     * The reward given for every reward ad: one "reward".
     */
    public static final GameRewardItem DEFAULT_REWARD = new GameRewardItem("reward", 1);

    /**
     * No setters and a private constructor, so DEFAULT_REWARD is the only instance made here.
     */
    private final String type;
    private final int amount;

    private GameRewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
