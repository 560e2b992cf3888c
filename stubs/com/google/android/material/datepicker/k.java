package com.google.android.material.datepicker;

/**
 * Stands in for the click target of Material's calendar header toggle under the name its callers
 * use: w() switches the calendar between its day grid and its year list. Material keeps that
 * switch package-private in MaterialCalendar, so this sits in the same package and hands on to it.
 */
public class k {
    private final MaterialCalendar<?> calendar;

    public k(MaterialCalendar<?> calendar) {
        this.calendar = calendar;
    }

    public void w() {
        calendar.toggleVisibleSelector();
    }
}
