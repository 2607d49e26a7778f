/*
 * Holds one public constant int array: android.R.attr.scaleType followed by twelve integer
 * literals, read as they stand.
 */
package com.prinefen.glitchvideoeffect;

public class StyleIds {

    // Resource ids, kept as raw values
    public static final int[] ids={
            android.R.attr.scaleType,
            2130837786,
            2130837787,
            2130837788,
            2130837789,
            2130837790,
            2130837791,
            2130837792,
            2130837793,
            2130837794,
            2130837795,
            2130837796,
            2130837797,
    };

}
