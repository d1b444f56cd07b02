/*
 * Holds one move's score, coin balance, coins spent and an int copy of a config list. setValues
 * stores null for a null or empty list, and the indexed getters then return 0. Otherwise it copies
 * each entry's int value in order.
 */
package com.meldelix.gems;

public class MoveStats {
    protected int score;
    protected int[] values;
    protected int coinBalance;
    protected int coinsSpent;
    
    
    public int getScore() {
        return score;
    }

    public void setScore(int newScore) {
        this.score = newScore;
    }

    public void setCoinBalance(int newCoinBalance) {
        this.coinBalance = newCoinBalance;
    }

    public int getCoinBalance() {
        return this.coinBalance;
    }

    public void setValues(ConfigList newValues) {
        if (newValues == null || newValues.size() == 0) {
            values = null;
        } else {
            int size = newValues.size();
            values = new int[size];
            for (int i = 0; i < size; i++) {
                values[i] = newValues.get(i).getAsInt();
            }
        }
    }

    /**
     * When values is set, these getters read the fixed indices 1, 2, 13 and 14, so it must hold at
     * least 15 entries for getValue14 to succeed.
     */
    public int getValue1() {
        return (values != null) ? values[1] : 0;
    }

    public int getValue2() {
        return (values != null) ? values[2] : 0;
    }

    public int getValue13() {
        return (values != null) ? values[13] : 0;
    }

    public int getValue14() {
        return (values != null) ? values[14] : 0;
    }

    public void setCoinsSpent(int newCoinsSpent) {
        this.coinsSpent = newCoinsSpent;
    }

    public int getCoinsSpent() {
        return this.coinsSpent;
    }
    
}
