package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout, with the member names the app calls. A child
 * with a start or left layout_gravity is the drawer: hidden while closed, shown while open.
 */
public class DrawerLayout extends FrameLayout {

	/** Told when the drawer opens and closes. */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawer();
		if (drawer != null) {
			drawer.setVisibility(View.GONE);
		}
	}

	/** Sets the drawer's shadow; this stand-in draws none. */
	public void setDrawerShadow(int shadowRes, int gravity) {
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/** Closes the drawer. */
	public void closeDrawer(View drawerView) {
		if (drawerView.getVisibility() == View.VISIBLE) {
			drawerView.setVisibility(View.GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	/** Opens the drawer. */
	public void openDrawer(View drawerView) {
		if (drawerView.getVisibility() != View.VISIBLE) {
			drawerView.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	/** The drawer child, or null. */
	public View findDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
			int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
			if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY && horizontal == Gravity.LEFT) {
				return child;
			}
		}
		return null;
	}
}
