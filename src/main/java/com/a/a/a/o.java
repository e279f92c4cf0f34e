package com.a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.a.a.ab;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

public class o extends com.a.a.p<Bitmap> {
	/** Lock to guard for a single request to execute at a time. */
	private static final Object e = new Object();

	/** Listener for when the bitmap is ready. */
	private final v<Bitmap> a;

	/** Target decoding configuration. */
	private final Bitmap.Config b;

	/** Max width to allow (0 = unlimited). */
	private final int c;

	/** Max height to allow (0 = unlimited). */
	private final int d;

	public o(String url, v<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, u errorListener, String cacheString) {
		super(0, url, errorListener);
		a(new com.a.a.f(1000, 2, 2.0f));
		this.a = listener;
		this.b = decodeConfig;
		this.c = maxWidth;
		this.d = maxHeight;
		c(cacheString);
	}

	/**
	 * Returns the largest power of two not above the smaller of the two shrink ratios, so the
	 * sampled image still covers the target on at least one axis. Example: 4000x3000 into
	 * 1000x1000 gives ratios 4 and 3, so 2.
	 */
	static int a(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		final double wr = (double) actualWidth / desiredWidth;
		final double hr = (double) actualHeight / desiredHeight;
		final double ratio = Math.min(wr, hr);
		float n = 1.0f;
		while (n * 2 <= ratio) {
			n *= 2;
		}

		return (int) n;
	}

	/**
	 * Resolves one target side. If both limits are 0, the image size is kept. If only this limit
	 * is 0, it is derived from the other by aspect ratio. If both are set, this side shrinks when
	 * the other would overflow. Example: limits 0x300 for 800x600 give width 400.
	 */
	private static int b(int specSize, int altSpecSize, int img, int altImg) {
		if (specSize == 0 && altSpecSize == 0) {
			specSize = img;
		} else if (specSize == 0) {
			specSize = (int) ((double) altSpecSize / altImg * img);
		} else if (altSpecSize != 0) {
			double aspect = (double) altImg / img;
			if (specSize * aspect > altSpecSize) {
				specSize = (int) (altSpecSize / aspect);
			}
		}
		return specSize;
	}

	private t<Bitmap> b(com.a.a.m response) {		
		Bitmap bitmap = null;		
		byte[] data = response.b;
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// If we have to resize this image, first get the natural bounds.
		if (c == 0 && d == 0) {
			decodeOptions.inPreferredConfig = b;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
		} else {
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			int actualWidth = decodeOptions.outWidth;
			int actualHeight = decodeOptions.outHeight;

			int desiredWidth = b(c, d, actualWidth, actualHeight);
			int desiredHeight = b(d, c, actualHeight, actualWidth);
			// Decode to the nearest power of two scaling factor.
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = a(actualWidth, actualHeight, desiredWidth, desiredHeight);
			Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			
			// Power-of-two sampling can leave the bitmap larger than the target, so the rest is
			// scaled exactly and the intermediate is freed.
			if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
				bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
				tempBitmap.recycle();
			} else {
				bitmap = tempBitmap;
			}
		}
		
		if (bitmap == null) {
			return t.a(new com.a.a.o(response));
		} else {
			return t.a(bitmap, i.a(response));
		}
	}

	@Override
	protected t<Bitmap> a(com.a.a.m response) {
		// Serialize all decodes on a global lock.
		synchronized (e) {
			try {
				return b(response);
			} catch (OutOfMemoryError e) {
				ab.c("Caught OOM for %d byte image, url=%s", response.b.length, c());
				return t.a(new com.a.a.o(e));
			}
		}
	}

	@Override
	protected void a(Bitmap response) {
		a.a(response);
	}

	@Override
	public com.a.a.r r() {
		return com.a.a.r.LOW;
	}
}
