package cn.ezandroid.ezfilter.core.environment;

/**
 * Stand-in for the EZFilter library's fitted view type: its scale types.
 */
public interface b_2 {
    enum a {
        CENTER_CROP
    }
}
