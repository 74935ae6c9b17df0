/* Stand-in for MPAndroidChart (not served by any registry here); see charts/PieChart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData {
    private final List<PieDataSet> dataSets = new ArrayList<>();

    public PieData(PieDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<PieDataSet> getDataSets() {
        return dataSets;
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
