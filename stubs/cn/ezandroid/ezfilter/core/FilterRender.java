package cn.ezandroid.ezfilter.core;

/**
 * Stand-in for the EZFilter library's filter render: a render whose fragment shader is set by
 * setFragmentShader; it samples inputImageTexture.
 */
public class FilterRender extends FBORender {
    /** Sets the fragment shader the program is built from. */
    public void setFragmentShader(String fragmentShader) {
        this.mFragmentShader = fragmentShader;
    }
}
