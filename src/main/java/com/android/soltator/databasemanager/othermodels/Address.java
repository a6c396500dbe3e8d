/*
 * Holds a postal address and converts its state between a two-letter code and a full name. The
 * conversion uses two parallel string-array resources, us_states and us_state_codes. The instance
 * methods pass the state field to the static ones, which return null when the input is null or
 * matches neither array.
 */
package com.android.soltator.databasemanager.othermodels;

import com.android.soltator.database.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Address implements Serializable {

	public String company;
	public String city;
	public String country;
	public String state;
	public String street;
	public String street2;
	public String zip;

	public String getStateCode(android.content.Context context) {
		return Address.getStateCode(this.state, context);
	}

	public static String getStateCode(String state, android.content.Context context) {
		if (state == null)
			return null;

		String stateCode = null;
		String[] stateCodes = context.getResources().getStringArray(R.array.us_state_codes);
		List<String> stateCodeList = Arrays.asList(stateCodes);

		// Two-character input is treated as a code: it is kept only if its lowercased form is in
		// the code list, and it is returned in its original case.
		if (state.length() == 2) {
			if (stateCodeList.contains(state.toLowerCase()))
				stateCode = state;
		} else {
			String[] states = context.getResources().getStringArray(R.array.us_states);
			// Each index of us_states lines up with us_state_codes.
			int index = Arrays.asList(states).indexOf(state);
			if (index >= 0)
				stateCode = stateCodes[index];
		}

		return stateCode;
	}

	public String getStateName(android.content.Context context) {
		return Address.getStateName(this.state, context);
	}

	public static String getStateName(String state, android.content.Context context) {
		if (state == null)
			return null;

		String stateName = null;
		String[] states = context.getResources().getStringArray(R.array.us_states);

		// Input longer than two characters is a full name and must match exactly, case included;
		// shorter input is looked up as a code.
		if (state.length() > 2) {
			int index = Arrays.asList(states).indexOf(state);
			if (index >= 0)
				stateName = state;
		} else {
			String[] stateCodes = context.getResources().getStringArray(R.array.us_state_codes);
			List<String> stateCodeList = Arrays.asList(stateCodes);
			if (stateCodeList.contains(state.toLowerCase()))
				stateName = states[stateCodeList.indexOf(state.toLowerCase())];
		}

		return stateName;
	}

}
