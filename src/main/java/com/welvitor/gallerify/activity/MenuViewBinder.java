/*
 * Maps drawer row flags to font weight. "1" makes the text bold and "0" makes it normal; any other
 * value, such as the row title, returns false and is left to the adapter's default text binding.
 */
package com.welvitor.gallerify.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class MenuViewBinder implements SimpleAdapter.ViewBinder {

	final MainActivity mainActivity;

	MenuViewBinder(MainActivity context) {
		mainActivity = context;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {

		boolean handled = true;
		if (data.equals("0")) {
			((TextView) view).setTypeface(Typeface.DEFAULT);
		} else if (data.equals("1")) {
			((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			handled = false;
		}

		return handled;
	}

}
