/*
 * Downloads an image with a GET request and decodes the response bytes into a Bitmap, optionally
 * shrunk to fit a maximum width and height. parseNetworkResponse holds one lock shared by every
 * instance while doParse runs, so only one decode happens at a time. doParse reads the bounds,
 * uses getResizedDimension to pick a target size that keeps the aspect ratio, and uses
 * findBestSampleSize to pick a power-of-two subsample. It then does an exact scale if the
 * subsampled bitmap is still too large. The result reaches the listener through deliverResponse.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

public class ImageRequest extends Request<Bitmap> {
	/** Lock to guard for a single request to execute at a time. */
	private static final Object decodeLock = new Object();

	/** Listener for when the bitmap is ready. */
	private final Response.Listener<Bitmap> listener;

	/** Target decoding configuration. */
	private final Bitmap.Config decodeConfig;

	/** Max width to allow (0 = unlimited). */
	private final int maxWidth;

	/** Max height to allow (0 = unlimited). */
	private final int maxHeight;

	public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener, String cacheString) {
		super(Method.GET, url, errorListener);
		// Starts with a 1000 ms timeout, allows 2 retries, and doubles the timeout on each retry.
		setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0f));
		this.listener = listener;
		this.decodeConfig = decodeConfig;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		// The cacheString is stored as the request tag, so callers can match or cancel requests by
		// it.
		setTag(cacheString);
	}

	/**
	 * Returns the largest power of two not above the smaller of the two actual-to-desired ratios;
	 * e.g. 1000x500 with desired 200x100 gives ratios 5 and 5, so n goes 1, 2, 4 and stops before
	 * 8.
	 */
	static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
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
	 * With no limits it keeps the image size. With only the other limit it scales by that limit's
	 * ratio, so maxWidth 300 on a 600x400 image gives height 200. With both limits it shrinks this
	 * side when the other side would overflow its own limit.
	 */
	private static int getResizedDimension(int specSize, int altSpecSize, int img, int altImg) {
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

	private Response<Bitmap> doParse(NetworkResponse response) {		
		Bitmap bitmap = null;		
		byte[] data = response.data;
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// If we have to resize this image, first get the natural bounds.
		if (maxWidth == 0 && maxHeight == 0) {
			decodeOptions.inPreferredConfig = decodeConfig;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
		} else {
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			int actualWidth = decodeOptions.outWidth;
			int actualHeight = decodeOptions.outHeight;

			int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
			int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);
			// Decode to the nearest power of two scaling factor.
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
			Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			
			// Subsampling only divides by powers of two, so a 1000x500 image at sample size 4
			// comes out about 250x125 and is then scaled to the 200x100 target; the subsampled
			// copy is recycled afterwards.
			if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
				bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
				tempBitmap.recycle();
			} else {
				bitmap = tempBitmap;
			}
		}
		
		if (bitmap == null) {
			return Response.error(new ParseError(response));
		} else {
			return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
		}
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		// Serialize all decodes on a global lock.
		synchronized (decodeLock) {
			try {
				return doParse(response);
			} catch (OutOfMemoryError e) {
				VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
				return Response.error(new ParseError(e));
			}
		}
	}

	@Override
	protected void deliverResponse(Bitmap response) {
		listener.onResponse(response);
	}

	@Override
	public Priority getPriority() {
		return Priority.LOW;
	}
}
