/*
 * Small replacement for the image slider library: the page transform names. The replacement
 * switches pages without a transform.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    CUBEINROTATIONTRANSFORMATION
}
