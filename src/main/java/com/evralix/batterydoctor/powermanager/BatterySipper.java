/*
 * Pairs a name with an amount; both are set once in the constructor and there are no setters, so
 * an instance never changes.
 */
package com.evralix.batterydoctor.powermanager;

/**
 * One consumer of battery power and the amount it used.
 */
public class BatterySipper {
    private String name;
    private double value;

    public BatterySipper(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
