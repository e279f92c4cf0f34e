/*
 * Toggles MainActivity's drawer from the action bar and also hides the soft keyboard whenever the
 * drawer opens; closing keeps the default behavior.
 */
package com.welvitor.gallerify.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle{

	final MainActivity mainActivity;
	
	/**
	 * The activity is passed twice: once as MainActivity for hideKeyboard and once as the Activity
	 * the base class needs.
	 */
	DrawerToggle(MainActivity context, Activity activity,DrawerLayout drawerLayout,int drawerImageRes,int openDrawerContentDescRes,int closeDrawerContentDescRes){
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		mainActivity = context;
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		mainActivity.hideKeyboard();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
	}
}
