/*
 * Pairs a time zone id and name with its TimeZone and builds a label showing the standard UTC
 * offset.
 */
package app.booklibrary.support;

import java.util.Locale;
import java.util.TimeZone;

public final class TimeZoneOption {
    public final String id;
    public final String name;
    public final TimeZone zone;

    public TimeZoneOption(String id, String name, TimeZone zone) {
        this.id = id;
        this.name = name;
        this.zone = zone;
    }

    public String getDisplayLabel() {
        // The raw offset ignores daylight saving; Asia/Tokyo's 32400000 ms gives 540 minutes, so
        // "UTC+09:00".
        int offsetMinutes = zone.getRawOffset() / 60000;
        int hours = offsetMinutes / 60;
        int minutes = Math.abs(offsetMinutes % 60);

        String offsetStr = String.format(Locale.US, "UTC%+03d:%02d", hours, minutes);

        return name + " - " + offsetStr;
    }
}
