package com.mivorio.dev288282.app273859;

/**
 * Some math functions to assist with effects.
 */
public final class EasingMath {
    
    /**
     * Easing equation function for a cubic (t^3) easing out: decelerating from zero velocity.
     * 
     * @param currentTime current time
     * @param change total change in value
     * @param totalDuration total animation time
     * 
     * @return the position along the change in value
     */
    public static float easeOutCubic(float currentTime, float change, float totalDuration) {
        // t is rescaled to t/d - 1, in [-1, 0], so the result rises from 0 to change. At half time
        // it gives (-0.5)^3 + 1 = 0.875 of change. totalDuration must be nonzero.
        return ((currentTime = currentTime / totalDuration - 1) * currentTime * currentTime + 1) * change + 0;
    }
        
}
