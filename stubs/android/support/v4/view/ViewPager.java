package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager, with the member names the app calls. It shows the
 * adapter's page for the current item; a horizontal swipe of at least a tenth of its width moves
 * one page, and each change of page is told to the listener.
 */
public class ViewPager extends FrameLayout {
	/** Told of page changes: scrolled, selected, scroll state. */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private FragmentStatePagerAdapter adapter;
	private OnPageChangeListener listener;
	private int currentItem;
	private float downX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrentItem(currentItem, false);
		}
	};

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setAdapter(FragmentStatePagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerObserver(observer);
		currentItem = 0;
		if (adapter.getCount() > 0) {
			adapter.show(this, 0);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		int page = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = page != currentItem;
		currentItem = page;
		adapter.show(this, page);
		if (changed && listener != null) {
			listener.onPageSelected(page);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swiped(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		swiped(event);
		return true;
	}

	/** Follows a touch; at the end of a long enough horizontal swipe, moves one page. */
	private boolean swiped(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		if (event.getActionMasked() != MotionEvent.ACTION_UP
				|| Math.abs(event.getX() - downX) < Math.max(1, getWidth() / 10)) {
			return false;
		}
		setCurrentItem(currentItem + (event.getX() < downX ? 1 : -1), true);
		return true;
	}
}
