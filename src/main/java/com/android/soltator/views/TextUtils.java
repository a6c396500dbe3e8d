/*
 * Formats text for display: relative timestamps, currency amounts, addresses, locale-specific
 * strings, HTML and link spans, and keyword highlighting. getTime switches the process-wide system
 * Resources locale, walks a chain of widening time cutoffs, and calls clearLocale before each
 * return. Both price formatters share stripZeroDecimals to drop an all-zero fractional part.
 * addFilterBolding matches keywords on an accent-stripped copy of the text and maps the match
 * positions back to the original with two binary searches over strippedLength.
 */
package com.android.soltator.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.soltator.android.locale.TextDateUtils;
import com.soltator.android.views.R;

import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils extends TextDateUtils {

	/**
	 * Looked up with getCurrencyCode by avgPriceFormatterWithZeroes to decide whether zero
	 * decimals are kept.
	 */
	private static final Set<String> CURRENCY_CODES_WITH_DECIMALS;

	static {
		CURRENCY_CODES_WITH_DECIMALS = new HashSet<>();
		CURRENCY_CODES_WITH_DECIMALS.add("USD");
		CURRENCY_CODES_WITH_DECIMALS.add("AUD");
		CURRENCY_CODES_WITH_DECIMALS.add("NZD");
		CURRENCY_CODES_WITH_DECIMALS.add("GBP");
		CURRENCY_CODES_WITH_DECIMALS.add("CHF");
		CURRENCY_CODES_WITH_DECIMALS.add("EUR");
	}

	public static String getTime(Date date, Locale locale, Context context) {
		return getTime(date, "MMMM", locale, context);
	}

	public static String getTime(Date date, String dateFormat, Locale locale, Context context) {
		return getTime(date, new Date(), dateFormat, locale, context);
	}

	/**
	 * Picks the finest wording that fits: just now, a count of minutes, hours, day-relative text,
	 * a weekday name, then a date. dateFormat is used only in the final date branch, as the month
	 * part of a skeleton. The cutoffs are measured from the device clock; referenceTime feeds only
	 * the minutes count.
	 */
	public static String getTime(Date date, Date referenceTime, String dateFormat, Locale locale, Context context) {

		// Store old locale
		Locale oldLocale = Resources.getSystem().getConfiguration().locale;

		// Set the locale to the given locale
		Configuration newConfig = new Configuration(Resources.getSystem().getConfiguration());
		newConfig.locale = locale;
		// This changes shared system Resources, so each return branch below calls clearLocale with
		// oldLocale first.
		Resources.getSystem().updateConfiguration(newConfig, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Configuration appConfig = new Configuration(context.getResources().getConfiguration());
			appConfig.setLocale(locale);
			// From here on, context is a copy configured for the requested locale, so getString
			// and plurals resolve in that language while the caller's Context keeps its own
			// configuration.
			context = context.createConfigurationContext(appConfig);
		}

		Calendar now = Calendar.getInstance();
		Calendar creationDate = Calendar.getInstance();
		creationDate.setTime(date);

		// If review was added less than 1 minute ago then say that it was
		// added just now
		now.add(Calendar.MINUTE, -1);
		if (now.before(creationDate)) {
			// Revert to old locale
			String text = context.getString(R.string.just_now);
			clearLocale(oldLocale);
			return text;
		}

		// If review was added less than an hour ago then say that it was added
		// some minutes ago.
		now = Calendar.getInstance();
		now.add(Calendar.HOUR_OF_DAY, -1);
		if (now.before(creationDate)) {
			// The division is done on longs, so the count is truncated before Math.round; 150000
			// ms gives 2. minAgo is passed twice: once to pick the plural form and once as the
			// format argument.
			int minAgo = Math.round((referenceTime.getTime() - date.getTime()) / 60000);
			String text = context.getResources().getQuantityString(R.plurals.minutes_ago, minAgo, minAgo);
			// Revert to old locale
			clearLocale(oldLocale);
			return text;
		}

		// If review was added less than 1 day ago then say that it was added
		// some hours ago
		now.add(Calendar.HOUR_OF_DAY, -24);
		// The cutoff accumulates: after the extra 24 hours it sits 25 hours back, so this branch
		// covers dates 1 to 25 hours old.
		if (now.before(creationDate)) {
			String strToReturn = DateUtils.getRelativeTimeSpanString(date.getTime(), new Date().getTime(), DateUtils.HOUR_IN_MILLIS).toString();
			clearLocale(oldLocale);
			return strToReturn;
		}

		// if 1 - 3 days ago day return Yesterday or Two days ago string
		now.add(Calendar.DAY_OF_MONTH, -2);
		// Two more days move the cutoff to 2 days plus 25 hours back.
		if (now.before(creationDate)) {
			String po = getRelativeDateTimeString(context, date.getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, -1);
			clearLocale(oldLocale);
			return po;
		}

		// if less than about a week ago, then show weekday (e.g. Monday).
		now.add(Calendar.DAY_OF_MONTH, -5);
		// Five more days put the cutoff 7 days plus 25 hours back; "EEEE" yields the full weekday
		// name in the requested locale.
		if (now.before(creationDate)) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
			String dateString = sdf.format(date);
			clearLocale(oldLocale);
			return dateString;
		}

		// Otherwise just say which date it was created, with the year if it differs from the current one.
		Calendar nowLocalized = Calendar.getInstance();
		// On API 18+ getBestDateTimePattern reorders the skeleton for the locale; older releases
		// use the skeleton as a literal pattern, so "MMMM d" gives "March 5" in English.
		if (nowLocalized.get(Calendar.YEAR) == creationDate.get(Calendar.YEAR)) {
			// Same year.
			String dateString;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, dateFormat + " d"), locale);
				dateString = sdf.format(date);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat + " d", locale);
				dateString = sdf.format(date);
			}
			clearLocale(oldLocale);
			return dateString;
		} else {
			String dateString;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, dateFormat + " d, yyyy"), locale);
				dateString = sdf.format(date);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat + " d, yyyy", locale);
				dateString = sdf.format(date);
			}
			clearLocale(oldLocale);
			return dateString;
		}
	}

	public static String getTimeWithShortMonth(Date date, Locale locale, Context context) {
		return getTime(date, "MMM", locale, context);
	}

	private static void clearLocale(Locale oldLocale) {
		// Revert back to the old locale
		Configuration finalConfig = new Configuration(Resources.getSystem().getConfiguration());
		finalConfig.locale = oldLocale;
		Resources.getSystem().updateConfiguration(finalConfig, null);
	}

	// Relative time span within the transition resolution, otherwise a relative date
	private static String getRelativeDateTimeString(Context context, long time, long minRes, long transitionRes, int flags) {
		final long now = System.currentTimeMillis();

		// Clamp the transition resolution between one day and one week
		transitionRes = transitionRes > 604800000L ? 604800000L : transitionRes;
		transitionRes = transitionRes < 86400000L ? 86400000L : transitionRes;

		// Within the clamped span, which is one week when called from getTime, the text uses
		// minRes granularity; older times get a date string from DateUtils instead.
		if (Math.abs(now - time) < transitionRes) {
			return DateUtils.getRelativeTimeSpanString(time, now, minRes, flags).toString();
		} else {
			return DateUtils.getRelativeTimeSpanString(context, time, false).toString();
		}
	}

	/**
	 * Returns "" for zero or negative prices. With a null currency, the locale's own currency is
	 * used. A separator followed only by zeros for all the currency's decimals is removed, so
	 * "$12.00" becomes "$12" while "$12.50" stays as is.
	 */
	public static String avgPriceFormatter(double avgPrice, Currency currency, Locale locale) {
		String toReturn = "";
		if (avgPrice > 0) {
			final NumberFormat format = NumberFormat.getCurrencyInstance(locale);
			if (currency != null) {
				format.setCurrency(currency);
			}
			// The locale's own separator is used so stripping works for "12,00 €" as well as
			// "$12.00". setCurrency above also sets the fraction digits to the currency's default,
			// so a zero-digit currency such as JPY is left unchanged.
			char decimal = ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator();
			toReturn = stripZeroDecimals(format.format(avgPrice), decimal, format.getMaximumFractionDigits());
		}
		return toReturn;
	}

	/**
	 * Removes every occurrence of the separator followed by N zeros, not only a trailing one. With
	 * separator '.' and 2 digits, ".00" is removed from "$12.00", leaving "$12".
	 */
	private static String stripZeroDecimals(String formatted, char decimal, int fractionDigits) {
		if (fractionDigits <= 0) {
			return formatted;
		}
		StringBuilder zeros = new StringBuilder().append(decimal);
		for (int i = 0; i < fractionDigits; i++) {
			zeros.append('0');
		}
		return formatted.replace(zeros.toString(), "");
	}

	public static String avgPriceFormatterWithZeroes(double avgPrice, Currency currency, Locale locale) {
		String toReturn = "";
		// Unlike avgPriceFormatter, a zero price is still formatted, for example "$0.00" for USD
		// in a US English locale; only negative prices return "".
		if (avgPrice >= 0) {
			final NumberFormat format = NumberFormat.getCurrencyInstance(locale);
			if (currency != null) {
				format.setCurrency(currency);
			}
			char decimal = ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator();
			// Listed codes keep the full form ("$12.00"). Others, and a null currency, drop
			// all-zero decimals.
			toReturn = currency != null && currency.getCurrencyCode() != null && CURRENCY_CODES_WITH_DECIMALS.contains(currency.getCurrencyCode()) ?
					format.format(avgPrice) : stripZeroDecimals(format.format(avgPrice), decimal, format.getMaximumFractionDigits());
		}
		return toReturn;
	}

	/**
	 * Months are 30-day blocks and years are 12 of those, so 400 days gives 13 months and 1 year,
	 * and the singular year string. Each nested level is reached only when its count is at least
	 * 1, so every singular string receives exactly 1. A null date returns "".
	 */
	public static String getLogManagerReviewsDaysPassed(Context context, Date date) {
		if (date == null) {
			return "";
		}

		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		end.setTime(date);
		long endTime = end.getTimeInMillis();
		long startTime = start.getTimeInMillis();
		long diffMs = startTime - endTime;
		if (diffMs < 0) {
			// Dates in the future fall back to the regular time formatting
			return getTime(date, MainApplication.fallbackLocale, context);
		}
		// TimeUnit conversions truncate, so 119 seconds counts as 1 minute.
		long minutes = TimeUnit.MILLISECONDS.toMinutes(diffMs);
		long hours = TimeUnit.MILLISECONDS.toHours(diffMs);
		long days = TimeUnit.MILLISECONDS.toDays(diffMs);
		long months = days / 30;
		long years = months / 12;


		if (minutes >= 60) {
			if (hours >= 24) {
				if (days >= 30) {
					if (months >= 12) {
						if (years > 1) {
							return context.getString(R.string.x_years_ago, years);
						} else {
							return context.getString(R.string.x_year_ago, years);
						}
					} else {
						if (months > 1) {
							return context.getString(R.string.x_months_ago, months);
						} else {
							return context.getString(R.string.x_month_ago, months);
						}
					}

				} else {
					if (days > 1) {
						return context.getString(R.string.x_days_ago, days);
					} else {
						return context.getString(R.string.x_day_ago, days);
					}
				}
			} else {
				if (hours > 1) {
					return context.getString(R.string.x_hours_ago, hours);

				} else {
					return context.getString(R.string.x_hour_ago, hours);
				}
			}
		} else {
			if (minutes > 1) {
				return context.getString(R.string.x_minutes_ago, minutes);
			} else if (minutes == 0) {
				// If the review was posted in the last 60 seconds, show "Just Now"
				return context.getString(R.string.just_now);
			} else {
				return context.getString(R.string.x_minute_ago, minutes);
			}
		}
	}

	/**
	 * Joins the parts with newlines. An empty street2 is dropped, and the state is upper-cased and
	 * followed by a space on the last line; a state of "ny" with zip "10001" ends as "NY 10001".
	 * There is no trailing newline.
	 */
	public static String getFormattedAddress(String name, Address address) {
		return (name + "\n") + (address.street + "\n") + (android.text.TextUtils.isEmpty(address.street2) ? "" : address.street2 + "\n") + (address.city + "\n") + (android.text.TextUtils.isEmpty(address.state) ? "" : address.state.toUpperCase() + " ")
				+ (android.text.TextUtils.isEmpty(address.zip) ? "" : address.zip);
	}

	public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
		String result;
		// On API 17+ the text comes from a separate locale-specific configuration context, leaving
		// the given Context's resources as they were.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Configuration config = new Configuration(context.getResources().getConfiguration());
			config.setLocale(requestedLocale);
			result = context.createConfigurationContext(config).getText(resourceId).toString();
		} else {
			// Temporarily switch the resources locale and restore it afterwards
			Resources resources = context.getResources();
			Configuration config = resources.getConfiguration();
			Locale savedLocale = config.locale;
			// The shared Configuration object is modified and pushed back, so the Resources hold
			// requestedLocale until the second updateConfiguration restores savedLocale.
			config.locale = requestedLocale;
			resources.updateConfiguration(config, null);
			result = resources.getString(resourceId);
			config.locale = savedLocale;
			resources.updateConfiguration(config, null);
		}
		return result;
	}

	public static String formatDate(Date date) {
		String formattedDate;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Uses MainApplication.fallbackLocale rather than the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(MainApplication.fallbackLocale, "MMMM dd, yyyy"), MainApplication.fallbackLocale);
			formattedDate = sdf.format(date);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", MainApplication.fallbackLocale);
			formattedDate = sdf.format(date);
		}
		return formattedDate;
	}

	public static Spanned getFormattedText(String html) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(html);
		}
	}

	/**
	 * Rebuilds the text with each URLSpan replaced by a plain URLSpan for the same URL, starting
	 * one character later when the linked range begins with a space. An exception raised before
	 * setText leaves the view's text as it was.
	 */
	public static void checkUnderline(TextView textView) {
		try {
			Spannable spans = new SpannableString(textView.getText());
			for (URLSpan span : spans.getSpans(0, spans.length(), URLSpan.class)) {
				int start = spans.getSpanStart(span);
				int end = spans.getSpanEnd(span);
				spans.removeSpan(span);
				if (' ' == spans.charAt(start)) start++;
				spans.setSpan(new URLSpan(span.getURL()), start, end, 0);
			}
			textView.setText(spans);
		} catch (Exception e) {//do nothing
		}
	}

	/**
	 * Keywords match case-insensitively against the text with diacritics stripped, so "rose"
	 * matches "rosé". Keywords are quoted, so each matches literally. In boldHtml mode the
	 * result is built from the stripped string, so the output loses its accents.
	 */
	public static SpannableStringBuilder addFilterBolding(String text, String[] keywords, boolean boldHtml) {
		SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
		// NFD splits accented letters into a base letter plus combining marks, which are then
		// removed. A letter already followed by a separate combining mark shrinks from two
		// characters to one, so plain-mode offsets must be mapped back.
		String modifiedString = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		if (keywords != null && keywords.length > 0) {
			StringBuilder regex = new StringBuilder();
			for (String keyword : keywords) {
				regex.append(Pattern.quote(keyword)).append("|");
			}
			regex.setLength(regex.length() - 1);
			Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(modifiedString);
			int currStart = 0;

			while (matcher.find()) {
				if (boldHtml) {
					// Matches are found on the untagged stripped string, but each tag pair
					// inserted adds 21 characters, so currStart shifts later indices. "cafe bar"
					// with keyword "bar" becomes "cafe <semibold>bar</semibold>", and the next
					// match moves 21 places.
					modifiedString = modifiedString.substring(0, matcher.start() + currStart) + "<semibold>" + modifiedString.substring(matcher.start() + currStart, matcher.end() + currStart) + "</semibold>" +
							modifiedString.substring(matcher.end() + currStart, modifiedString.length());
					currStart += "<semibold></semibold>".length();
				} else {
					// Offsets refer to the stripped string; toOriginalStart and toOriginalEnd
					// translate them into the original text that spannableString holds.
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), toOriginalStart(text, matcher.start()), toOriginalEnd(text, matcher.end()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		// In this mode the builder made from the original text is discarded, and the tagged,
		// accent-stripped string replaces it.
		if (boldHtml) {
			modifiedString = SpannableTextView.findAndFixTags(modifiedString);
			spannableString = new SpannableStringBuilder(modifiedString);
		}

		return spannableString;
	}

	/**
	 * This never decreases as end grows, which is what lets the searches below bisect. Each probe
	 * normalizes the prefix again.
	 */
	private static int strippedLength(String text, int end) {
		return Normalizer.normalize(text.substring(0, end), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").length();
	}

	/**
	 * Finds the largest original prefix length whose stripped length is at most strippedIndex; the
	 * upper midpoint stops low = mid from looping forever. For "e" plus a combining accent plus
	 * "x", prefixes 0 to 3 strip to lengths 0, 1, 1 and 2, so index 1 maps to 2, the 'x'.
	 */
	private static int toOriginalStart(String text, int strippedIndex) {
		int low = 0;
		int high = text.length();
		while (low < high) {
			int mid = (low + high + 1) >>> 1;
			if (strippedLength(text, mid) <= strippedIndex) {
				low = mid;
			} else {
				high = mid - 1;
			}
		}
		return low;
	}

	/**
	 * Finds the smallest original prefix length whose stripped length reaches strippedIndex, so
	 * combining marks after a match stay outside it. In the same example, end 2 maps to 3 and end
	 * 1 maps to 1.
	 */
	private static int toOriginalEnd(String text, int strippedIndex) {
		int low = 0;
		int high = text.length();
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (strippedLength(text, mid) >= strippedIndex) {
				high = mid;
			} else {
				low = mid + 1;
			}
		}
		return low;
	}
}
