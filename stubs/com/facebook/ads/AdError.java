package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad error (an ad service, not served here).
 */
public class AdError {
    /**
     * It carries no code or message, unlike Audience Network's NO_FILL.
     */
    public static final AdError NO_FILL = new AdError();
}
