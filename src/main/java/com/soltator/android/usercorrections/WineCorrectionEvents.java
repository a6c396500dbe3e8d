/*
 * Posts user-correction actions on the default EventBus as ArgsJob objects. Each ArgsJob carries
 * the action's integer code, with or without extra Serializable arguments.
 */
package com.soltator.android.usercorrections;

import com.android.soltator.jobqueue.events.ArgsJob;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class WineCorrectionEvents {

	private static final String eventTag = "a";

	/**
	 * A call that passes only an action picks the overload below, because Java prefers a match
	 * that needs no varargs.
	 */
	public static void post (CorrectionAction action, Serializable... args) {
		EventBus.getDefault().post(new ArgsJob(action.code, args));
	}

	public static void post (CorrectionAction action) {
		EventBus.getDefault().post(new ArgsJob(action.code));
	}

	public enum CorrectionAction {
		WINE_BUTTON_REPORT_INCORRECT_DATA(86),
		WINE_EDIT_CANCEL(231),
		WINE_EDIT_SEARCH(233),
		WINE_EDIT_CHOSEN_WINE(234),
		WINE_EDIT_YEAR_EDITED(237),
		WINE_EDIT_SEND_TO_EXPERTS(283),
		WINE_EDIT_CHANGE_WINERY(284),
		WINE_EDIT_CONFIRMATION_SHOW(285),
		WINE_EDIT_CONFIRMATION_CONFIRM(286),
		WINE_EDIT_CONFIRMATION_CANCEL(287),
		WINE_EDIT_WINERY_SHOW(290);

		/**
		 * The number, not the constant's name, is what goes into ArgsJob.
		 */
		public int code;

		CorrectionAction(int code) {
			this.code = code;
		}
	}
}
