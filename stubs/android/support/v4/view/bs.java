package android.support.v4.view;

/** Stand-in for the support library's page change listener, with the member names the app uses. */
public interface bs {
	/** Scrolled. */
	void a(int position, float positionOffset, int positionOffsetPixels);

	/** A page was selected. */
	void a(int position);

	/** The scroll state changed. */
	void b(int state);
}
