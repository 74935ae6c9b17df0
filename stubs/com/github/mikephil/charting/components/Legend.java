/* Stand-in for MPAndroidChart (not served by any registry here); see charts/PieChart. */
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
