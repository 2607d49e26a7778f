package cn.ezandroid.ezfilter.core;

/**
 * Stand-in for the EZFilter library's render that feeds the next ones in a pipeline: the start
 * point (the camera input) and every filter.
 */
public class FBORender extends GLRender {
}
