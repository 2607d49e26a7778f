package com.bumptech.glide.t.l;

/**
 * Stand-in for Glide 4's StateVerifier (Glide 4 is an AAR on Google's Maven, not reachable here):
 * it keeps whether its object is in a pool.
 */
public class c_2 {
    private volatile boolean released;

    /** Marks the object as released to a pool, or taken out of it. */
    public void a(boolean released) {
        this.released = released;
    }
}
