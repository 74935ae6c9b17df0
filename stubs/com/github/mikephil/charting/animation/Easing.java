/* Stand-in for MPAndroidChart (not served by any registry here); see charts/PieChart. */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutCubic
    }
}
