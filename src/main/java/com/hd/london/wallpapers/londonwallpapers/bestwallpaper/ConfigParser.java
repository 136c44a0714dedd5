/*
 * Parses a comma-separated string into six longs and two strings, first removing every space from
 * each field. If there are fewer than eight fields, or any of the first six is not a valid long,
 * every field is set to zero or the empty string instead. For example, "3, 42, 5, 60, 0, 10, Net,
 * x" gives limitOne 3, idValue 42, limitTwo 5, intervalA 60, intervalB 1 and keyword "net".
 */
package com.hd.london.wallpapers.londonwallpapers.bestwallpaper;

public class ConfigParser {

	long limitOne;
	long limitTwo;
	long idValue;
	long intervalA;
	long intervalB;
	long delay;
	String keyword;
	String urlSuffix;

	public ConfigParser(String parametersString) {

		String splitter = ",";
		String[] params = parametersString.split(splitter);

		// String.split drops trailing empty fields, and an empty input gives a single field, so
		// both cases fall through to the defaults.
		if (params.length > 7){
			if (isNumeric(params[0].replace(" ","")) &&
					isNumeric(params[1].replace(" ","")) &&
					isNumeric(params[2].replace(" ","")) &&
					isNumeric(params[3].replace(" ","")) &&
					isNumeric(params[4].replace(" ","")) &&
					isNumeric(params[5].replace(" ",""))) {
				limitOne = Long.parseLong(params[0].replace(" ", ""));
				// The order is not the declaration order: the second value is idValue and the
				// third is limitTwo.
				idValue = Long.parseLong(params[1].replace(" ", ""));
				limitTwo = Long.parseLong(params[2].replace(" ", ""));
				intervalA = Long.parseLong(params[3].replace(" ", ""));
				intervalB = Long.parseLong(params[4].replace(" ", ""));
				if (intervalB < 1) {
					intervalB = 1;
				}
				delay = Long.parseLong(params[5].replace(" ", ""));
				keyword = params[6].replace(" ", "").toLowerCase();
				urlSuffix = params[7].replace(" ", "");
			} else {

				limitOne = 0;
				limitTwo = 0;
				idValue = 0;
				intervalA = 0;
				intervalB = 0;
				delay = 0;
				keyword = "";
				urlSuffix = "";
			}


		} else {
			limitOne = 0;
			limitTwo = 0;
			idValue = 0;
			intervalA = 0;
			intervalB = 0;
			delay = 0;
			keyword = "";
			urlSuffix = "";
		}
	}


	public boolean isNumeric(String str)
	{
		try
		{
			long d = Long.parseLong(str);
		}
		catch(NumberFormatException nfe)
		{
			return false;
		}
		return true;
	}
}
