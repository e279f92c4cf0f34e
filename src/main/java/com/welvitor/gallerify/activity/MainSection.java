/*
 * Lists the drawer sections; each ordinal equals the row position in the drawer list.
 */
package com.welvitor.gallerify.activity;

enum MainSection {
	RECENT, FAVORITE
}
