package com.bumptech.glide.util.pool;

/**
 * Stand-in for Glide 4's StateVerifier (Glide 4 is an AAR on Google's Maven, not reachable here):
 * it keeps whether its object is in a pool.
 */
public class StateVerifier {
    private volatile boolean recycled;

    /** Marks the object as released to a pool, or taken out of it. */
    public void setRecycled(boolean isRecycled) {
        this.recycled = isRecycled;
    }
}
