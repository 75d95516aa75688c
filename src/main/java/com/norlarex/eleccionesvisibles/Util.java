/*
 * Shared date patterns, day/month/year and year-month-day, both built with the device's default
 * locale.
 */
package com.norlarex.eleccionesvisibles;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    public static final SimpleDateFormat dateGuatemalanFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public static final SimpleDateFormat pgDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

}
