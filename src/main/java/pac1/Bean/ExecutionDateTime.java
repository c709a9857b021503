package pac1.Bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions between epoch milliseconds and formatted date/time strings (time zone null = the local one).
 */
public class ExecutionDateTime {
	private static SimpleDateFormat getFormat(String format, TimeZone timeZone) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		if (timeZone != null)
			dateFormat.setTimeZone(timeZone);
		return dateFormat;
	}

	public static String convertDateTimeStampToFormattedString(long timeInMillis, String format, TimeZone timeZone) {
		return getFormat(format, timeZone).format(new Date(timeInMillis));
	}

	public static long convertFormattedDateToMilliscond(String date, String format, TimeZone timeZone) {
		try {
			return getFormat(format, timeZone).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long convertFormattedTimeToMillisecond(String time, String delimiter) {
		long seconds = 0;
		for (String part : rptUtilsBean.split(time, delimiter))
			seconds = seconds * 60 + Long.parseLong(part.trim());
		return seconds * 1000;
	}
}
