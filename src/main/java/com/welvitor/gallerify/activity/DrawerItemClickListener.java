/*
 * Handles taps in the navigation drawer list. Tapping the current entry only closes the drawer;
 * any other entry moves the bold selection flag and swaps in that section.
 */
package com.welvitor.gallerify.activity;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity mainActivity;
	
	DrawerItemClickListener(MainActivity context){
		mainActivity = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions match MainSection ordinals, so position 1 is FAVORITE and the menu order
		// must follow the enum order.
		if (position == mainActivity.currentSection.ordinal()) 
			mainActivity.drawerLayout.closeDrawer(mainActivity.drawerContent);
		else {
			// Clears the old flag, sets the new one, then notifies the adapter, so MenuViewBinder
			// redraws the old row normal and the new row bold.
			mainActivity.menuItems.get(mainActivity.currentSection.ordinal()).put("KEY_MENU_SELECTED", "0");
			mainActivity.menuItems.get(position).put("KEY_MENU_SELECTED", "1");
			mainActivity.drawerAdapter.notifyDataSetChanged();
			mainActivity.currentSection = MainSection.values()[position];
			mainActivity.showSection(mainActivity.currentSection);
		}
	}

}
