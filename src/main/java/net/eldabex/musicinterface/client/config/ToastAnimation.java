package net.eldabex.musicinterface.client.config;

/**
 * Toast notification animation styles.
 */
public enum ToastAnimation {
    /**
     * Slide animation
     */
    SLIDE,
    
    /**
     * Fade-only transition
     */
    FADE,
    
    /**
     * No animation - instant appear/disappear
     */
    NONE
}
