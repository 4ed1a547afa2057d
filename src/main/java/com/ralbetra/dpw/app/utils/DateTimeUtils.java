/*
 * Keeps shared static SimpleDateFormat instances and thin helpers that format a Calendar or Date
 * with them. Before formatting, each Spanish-locale helper sets its formatter's time zone to UTC,
 * so its output is in UTC. The numeric formats use the device's default locale and time zone.
 * Every call to a helper goes through the same formatter object.
 */
package com.ralbetra.dpw.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    public static Locale espanol= new Locale("es","ES");
    /* Formatos */
    public final static SimpleDateFormat formateadorEspañolOnlyDateYear = new  SimpleDateFormat("dd MMM yyyy", espanol);
    public final static SimpleDateFormat formateadorEspañolOnlyDate = new  SimpleDateFormat("EEEE dd MMM", espanol);
    /**
     * Twelve-hour clock, with the am/pm marker taken from the Spanish locale.
     */
    public final static SimpleDateFormat formateadorEspañolOnlyHour = new  SimpleDateFormat("hh:mm a", espanol);
    public final static SimpleDateFormat formateadorEspañol  = new SimpleDateFormat("EEE dd MMM, hh:mm a", espanol);
    /**
     * No locale is given, so the device default locale is used.
     */
    public final static SimpleDateFormat iso_format_short =  new  SimpleDateFormat("dd-MM-yyyy HH:mm");
    public final static SimpleDateFormat iso_format_date =  new  SimpleDateFormat("dd-MM-yyyy");
    public final static SimpleDateFormat iso_format =  new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Year, month and day are separated by commas, and month and day are zero-padded.
     */
    public final static  SimpleDateFormat save_format = new SimpleDateFormat("yyyy,MM,dd");

    /* Metodos */

    public static final String dateIso(Calendar DateTime){
        // Day, month and year are joined by dashes, in the default time zone.
        return iso_format_date.format(DateTime.getTime());
    }
    public static final String fechaIso(Calendar DateTime){
        return iso_format.format(DateTime.getTime());
    }

    public static final String saveDateTime(Date time){
        return save_format.format(time);
    }
    public static final String dateSpanish(Date time){
        // Because the zone is set again on every call, the result is UTC whatever the device zone
        // is.
        formateadorEspañol.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formateadorEspañol.format(time);
    }

    public static final String onlyDateYearSpanish(Date time){
        formateadorEspañolOnlyDateYear.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formateadorEspañolOnlyDateYear.format(time);
    }
    public static final String onlyDateSpanish(Date time){
        formateadorEspañolOnlyDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formateadorEspañolOnlyDate.format(time);
    }
    public static final String onlyHourSpanish(Date time){
        formateadorEspañolOnlyHour.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formateadorEspañolOnlyHour.format(time);
    }
}
