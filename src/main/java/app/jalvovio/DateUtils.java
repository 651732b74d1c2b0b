package app.jalvovio;

import java.util.Calendar;

/**
 * Date helpers for boarding pass fields.
 */
public final class DateUtils {

    private DateUtils() {}

    /**
     * A boarding pass carries no year, so the date is placed in the current year.
     *
     * @param dayOfYear The day of the year, 1 for January 1st.
     * @return The date at midnight of that day in the current year.
     */
    public static Calendar fromDayOfYear(int dayOfYear) {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        return calendar;
    }
}
