/*
 * Converts stored UTC timestamps into text in the user's chosen zone and lists the zones a user
 * can pick. The choice is read from the "BookLibrary" preferences under "user_timezone", where an
 * empty id means the device's default zone. formatDate and getTimeZoneLabel read it on every call,
 * and getTimeZones offers ids in the same form, with an empty id for the device zone.
 */
package app.booklibrary.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TimeZoneUtils {
    /**
     * One shared instance; SimpleDateFormat keeps internal state while parsing, so it must not be
     * used by several threads at once.
     */
    public static final SimpleDateFormat ISO_FORMAT;
    
    static {
        ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The quoted 'Z' is only a literal, so the zone must be set to UTC for the text to be read
        // as UTC.
        ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    public static String formatDate(Context context, String isoDate, String outputPattern) {
        Date date = null;
        
        if (isoDate != null && !isoDate.isEmpty()) {
            try {
                // Text ending in Z uses the shared parser; text without it is parsed with the same
                // pattern minus the Z, also as UTC.
                date = isoDate.endsWith("Z") 
                        ? ISO_FORMAT.parse(isoDate)
                        : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US) {
                            {
                                setTimeZone(TimeZone.getTimeZone("UTC"));
                            }
                        }.parse(isoDate);
            } catch (ParseException e) {
                // On a parse error date stays null and the method returns an empty string, the
                // same as for null or empty input.
                e.printStackTrace();
            }
        }

        return date != null
                ? new SimpleDateFormat(outputPattern, Locale.getDefault()) {{
                    String tzId = context.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE).getString("user_timezone", "");
                    // TimeZone.getTimeZone returns GMT for an id it does not recognise.
                    setTimeZone(tzId.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(tzId));
                }}.format(date)
                : "";
    }

    /**
     * Builds a new list of 19 options on each call, device zone first and UTC last.
     */
    public static ArrayList<TimeZoneOption> getTimeZones() {
        ArrayList<TimeZoneOption> options = new ArrayList<>();
        
        // The empty id matches the stored value meaning the device zone; its TimeZone is the
        // default at the time of the call.
        options.add(new TimeZoneOption("", "Strefa czasowa urządzenia", TimeZone.getDefault()));

        options.add(new TimeZoneOption("Europe/Warsaw", "Warszawa (CET/CEST)", TimeZone.getTimeZone("Europe/Warsaw")));
        options.add(new TimeZoneOption("Europe/London", "Londyn (GMT/BST)", TimeZone.getTimeZone("Europe/London")));
        options.add(new TimeZoneOption("Europe/Paris", "Paryż (CET/CEST)", TimeZone.getTimeZone("Europe/Paris")));
        options.add(new TimeZoneOption("Europe/Berlin", "Berlin (CET/CEST)", TimeZone.getTimeZone("Europe/Berlin")));
        options.add(new TimeZoneOption("Europe/Rome", "Rzym (CET/CEST)", TimeZone.getTimeZone("Europe/Rome")));
        options.add(new TimeZoneOption("Europe/Madrid", "Madryt (CET/CEST)", TimeZone.getTimeZone("Europe/Madrid")));
        options.add(new TimeZoneOption("Europe/Athens", "Ateny (EET/EEST)", TimeZone.getTimeZone("Europe/Athens")));
        options.add(new TimeZoneOption("Europe/Moscow", "Moskwa (MSK)", TimeZone.getTimeZone("Europe/Moscow")));

        options.add(new TimeZoneOption("America/New_York", "Nowy Jork (EST/EDT)", TimeZone.getTimeZone("America/New_York")));
        options.add(new TimeZoneOption("America/Chicago", "Chicago (CST/CDT)", TimeZone.getTimeZone("America/Chicago")));
        options.add(new TimeZoneOption("America/Los_Angeles", "Los Angeles (PST/PDT)", TimeZone.getTimeZone("America/Los_Angeles")));
        options.add(new TimeZoneOption("America/Sao_Paulo", "São Paulo (BRT)", TimeZone.getTimeZone("America/Sao_Paulo")));

        options.add(new TimeZoneOption("Asia/Dubai", "Dubaj (GST)", TimeZone.getTimeZone("Asia/Dubai")));
        options.add(new TimeZoneOption("Asia/Tokyo", "Tokio (JST)", TimeZone.getTimeZone("Asia/Tokyo")));
        options.add(new TimeZoneOption("Asia/Shanghai", "Szanghaj (CST)", TimeZone.getTimeZone("Asia/Shanghai")));
        options.add(new TimeZoneOption("Asia/Singapore", "Singapur (SGT)", TimeZone.getTimeZone("Asia/Singapore")));

        options.add(new TimeZoneOption("Australia/Sydney", "Sydney (AEST/AEDT)", TimeZone.getTimeZone("Australia/Sydney")));
        options.add(new TimeZoneOption("UTC", "UTC (Czas uniwersalny)", TimeZone.getTimeZone("UTC")));
        return options;
    }

    public static String getTimeZoneLabel(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE);
        String tzId = prefs.getString("user_timezone", "");

        TimeZone tz = tzId.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(tzId);

        // This reads the same preference as tzId: an empty id gives the device-zone wording with
        // its short name, and any other id gives its long name and then its short one.
        if (ctx.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE).getString("user_timezone", "").isEmpty()) {
            return "Strefa czasowa urządzenia (" + tz.getDisplayName(false, TimeZone.SHORT) + ")";
        } else {
            return tz.getDisplayName(false, TimeZone.LONG) + " (" + tz.getDisplayName(false, TimeZone.SHORT) + ")";
        }
    }
}
