/*
 * Sends explorer analytics by posting ArgsJob instances, each carrying a numeric event id and
 * optional properties, to the default EventBus. trackSearch flattens a set of search filters into
 * alternating name and value entries and turns each list into a comma-separated string.
 */
package com.soltator.android.wineexplorer;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.jobqueue.events.ArgsJob;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExplorerAnalytics {

	@SuppressWarnings("unused")
	private static final String TAG = "a";

	/**
	 * Each constant carries the numeric id passed to ArgsJob; the ids have gaps, so a new constant
	 * needs its own explicit id.
	 */
	public enum ExplorerEvent {
		TAB_BAR_BUTTON_EXPLORE(253),
		
		BUTTON_SEARCH_EXPLORER(263),
		EXPLORE_BUTTON_MORE_FILTERS(265),
		EXPLORE_BUTTON_FIND_WINES(266),
		FULL_FILTERS_LIST_SCREEN_SHOW(267),
		FULL_FILTERS_LIST_BUTTON_CANCEL(268),
		FULL_FILTERS_LIST_BUTTON_RESET(269),
		FULL_FILTERS_LIST_BUTTON_FIND_WINES(271),
		EXPLORER_SEARCH_RESULTS_SCREEN_SHOW(272),
		EXPLORER_SEARCH_RESULTS_BUTTON_FILTER(273),
		WINE_SIMILAR_WINES_SHOW(274),
		WINE_SIMILAR_WINES_WINE(275),
		WINE_SIMILAR_WINES_SHOW_ALL(276),
		WINE_SIMILAR_WINES_CHECK_MARKET(350),
		HOME_PROMO_CARD_SHOW(288),
		HOME_PROMO_CARD_ACTION(289),
		VC_Landing_Page_Button_Popular_Search(297),
		MARKET_ACTION_BAND(313);

		public int eventId;

		ExplorerEvent(int eventId) {
			this.eventId = eventId;
		}
	}	
	
	/**
	 * Posts a tracking job for the event with its properties.
	 * @param event
	 * @param properties
	 */
	public static void trackEvent(ExplorerEvent event, Serializable... properties) {
		EventBus.getDefault().post(new ArgsJob(event.eventId, properties));
	}
	
	/**
	 * Posts a tracking job for the event.
	 * @param event
	 */
	public static void trackEvent(ExplorerEvent event) {
        EventBus.getDefault().post(new ArgsJob(event.eventId));
	}

	public static void trackSearch(ExplorerEvent action, List<WineType> wineTypes, double priceFrom, double priceTo,
								   float rating, List<Long> styleIds, List<Long> grapeIds, List<String> regions,
								   List<Long> foodIds, List<Integer> vintages) {
		// Entries alternate label and value, so each label must sit directly before its value; the
		// price and rating values are autoboxed to Double and Float.
		Serializable[] properties = new Serializable[] {
				"Wine type", joinValues(wineTypes),
				"Price range min", priceFrom,
				"Price range max", priceTo,
				"Average rating", rating,
				"Styles", joinValues(styleIds),
				"Grapes", joinValues(grapeIds),
				"Countries", joinValues(regions),
				"Food pairing", joinValues(foodIds),
				"Vintages", joinValues(vintages)
		};
		trackEvent(action, properties);
	}

	/**
	 * Example: a list of 1, 2, 3 becomes "1,2,3"; a null or empty list gives an empty string.
	 */
	public static String joinValues(List<?> values) {
		StringBuilder result = new StringBuilder(100);
		if (values != null && !values.isEmpty()) {
			for (Object value : values) {
				result.append(value.toString()).append(',');
			}
			// Removes the comma appended after the last element.
			result.setLength(result.length() - 1);
		}
		return result.toString();
	}
	
}
