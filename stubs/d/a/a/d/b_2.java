package d.a.a.d;

/**
 * Stand-in for the EZFilter library's filter render: a render whose fragment shader is set by
 * a(String); it samples inputImageTexture.
 */
public class b_2 extends a {
    /** Sets the fragment shader the program is built from. */
    public void a(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }
}
