/*
 * Holds one calendar entry's text values and a counter, set once by the constructor and read back
 * through getters, so each field keeps its constructor value for the object's life.
 */
package it.zam.tv.formulacalendar;

@SuppressWarnings("unused")
public class WhateverObject {

    private String data;
    private String paese;
    private String circuito;
    /**
     * Always one more than the value passed to the constructor.
     */
    private int counter;
    private String counterin1;
    private String counterin2;
    private String counterin3;
    private String winner1;
    private String winner2;
    private String winner3;
    private String flag1;
    private String flag2;
    private String flag3;

    /**
     * After the counterin strings, each winner is passed immediately before its flag (winner1_,
     * flag1_, winner2_, ...), unlike the field order, so callers must keep that interleaving.
     */
    public WhateverObject(String data_, String paese_, String circuito_, int counter_, String counterin1_, String counterin2_, String counterin3_, String counterin4_, String counterin5_, String counterin6_, String winner1_, String flag1_, String winner2_, String flag2_, String winner3_, String flag3_) {
        data = data_;
        paese = paese_;
        circuito = circuito_;
        // For example, a counter_ of 0 makes getcounter return 1, and Integer.MAX_VALUE wraps to
        // Integer.MIN_VALUE.
        counter = counter_ + 1;
        counterin1 = counterin1_;
        counterin2 = counterin2_;
        counterin3 = counterin3_;
        winner1 = winner1_;
        winner2 = winner2_;
        winner3 = winner3_;
        flag1 = flag1_;
        flag2 = flag2_;
        flag3 = flag3_;
    }

    public String getdata() {
        return data;
    }

    public String getpaese() {
        return paese;
    }

    public String getcircuito() {
        return circuito;
    }

    /**
     * Returns the incremented value, not the constructor argument.
     */
    public int getcounter() {
        return counter;
    }

    public String getcounterin1() {
        return counterin1;
    }

    public String getcounterin2() {
        return counterin2;
    }

    public String getcounterin3() {
        return counterin3;
    }

    public String getWinner1() {
        return winner1;
    }

    public String getWinner2() {
        return winner2;
    }

    public String getWinner3() {
        return winner3;
    }

    /**
     * Flag n comes from the same constructor pair as winner n.
     */
    public String getFlag1() {
        return flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    public String getFlag3() {
        return flag3;
    }
}
