package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.database.DataSetObservable;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment pager adapter over android.app.Fragment, with the
 * member names the app calls: the pager shows one page at a time, the fragment getItem(position) gives.
 */
public abstract class FragmentStatePagerAdapter extends DataSetObservable {
	private final FragmentManager fragmentManager;

	public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** The fragment for a page. */
	public abstract Fragment getItem(int position);

	/** The page count. */
	public abstract int getCount();

	/** Tells the pager that the data changed. */
	public void notifyDataSetChanged() {
		notifyChanged();
	}

	/** Puts the page's fragment into the pager. */
	public void show(ViewGroup pager, int position) {
		fragmentManager.beginTransaction().replace(pager.getId(), getItem(position)).commitAllowingStateLoss();
	}
}
