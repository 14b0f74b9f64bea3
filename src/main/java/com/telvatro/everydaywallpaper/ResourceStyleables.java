package com.telvatro.everydaywallpaper;

public final class ResourceStyleables {
    /**
     * Each array lists attribute ids in a fixed order; anything indexing into them relies on that
     * order.
     */
    public static final int[] attrGroupOne = { 2130969030, 2130969031, 2130969074 };
    public static final int[] attrGroupTwo = { 2130968698, 2130968847, 2130969199 };
    public static final int[] attrGroupThree = { 16842901, 16842904, 16843692, 2130968892 };
    public static final int[] attrGroupFour = { 16842804, 2130968892 };
    public static final int[] attrGroupFive = { 16843033 };

}
