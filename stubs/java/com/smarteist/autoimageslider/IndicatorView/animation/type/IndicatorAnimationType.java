/*
 * Small replacement for the image slider library: the indicator animation names. The
 * replacement's indicator dots change colour without an animation.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    FILL
}
