package com.telvatro.everydaywallpaper;

public final class ResourceStyleables {
    /**
     * Each array lists attribute ids in a fixed order; anything indexing into them relies on that
     * order.
     */
    public static final int[] attrGroupOne = { 2130969030, 2130969031, 2130969074 };
    public static final int[] attrGroupTwo = { 2130968698, 2130968847, 2130969199 };
    public static final int[] textAppearanceAttrs = { android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.fontFamily, 2130968892 };
    public static final int[] fontTextViewAttrs = { android.R.attr.textAppearance, 2130968892 };
    public static final int[] attrGroupFive = { android.R.attr.src };

}
