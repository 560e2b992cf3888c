package com.google.android.material.datepicker;

import android.view.View;

/**
 * Stands in for the Material date picker's calendar, whose selector is package-private: it shows
 * either its day grid (mode 1) or its year list (mode 2); mode is the one shown.
 */
public class j_2 {
    public int mode = 1;
    private final View dayGrid;
    private final View yearList;

    public j_2(View dayGrid, View yearList) {
        this.dayGrid = dayGrid;
        this.yearList = yearList;
    }

    public void setMode(int mode) {
        this.mode = mode;
        dayGrid.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        yearList.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }
}
