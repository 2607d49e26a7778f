package cn.ezandroid.ezfilter.core.environment;

/**
 * Stand-in for the EZFilter library's fitted view helper: its scale types.
 */
public class FitViewHelper {
    public enum ScaleType {
        CENTER_CROP
    }
}
