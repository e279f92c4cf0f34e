/*
 * Tests ImageRequest in two ways: it calls the sample-size rule directly, and it decodes PNGs
 * served on the loopback address through RequestManager, reading back the delivered bitmap's size.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;


import com.sun.net.httpserver.HttpServer;
import com.welvitor.gallerify.Host;
import com.welvitor.gallerify.network.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The app's image request, sent through the app's queue. */
@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoWithinTheSmallerRatio() {
        assertEquals(2, ImageRequest.findBestSampleSize(4000, 3000, 1000, 1000));
        // The ratios are 800/600 ≈ 1.33 and 600/800 = 0.75, and the smaller one is below 2, so no
        // power of two fits and the image is not sampled.
        assertEquals(1, ImageRequest.findBestSampleSize(800, 600, 600, 800));
        // A ratio of exactly 16 is itself a power of two, so it is kept.
        assertEquals(16, ImageRequest.findBestSampleSize(1600, 1600, 100, 100));
    }

    @Test
    public void decodesToTheLimitsKeepingTheAspectRatio() throws Exception {
        Map<String, byte[]> paths = new HashMap<>();
        paths.put("/p.png", Host.image("png", 800, 600));
        HttpServer server = Host.serve(0, paths);
        String url = Host.base(server);
        try {
            assertEquals("800x600", fetch(url + "/p.png", 0, 0));
            // The width limit of 0 is derived from the height of 300 and the 800x600 aspect: 300 /
            // 600 × 800 = 400.
            assertEquals("400x300", fetch(url + "/p.png", 0, 300));
            // Both sides are 200. The width stays 200 because 200 × 0.75 = 150 fits. The height
            // would be 200 × 800/600 ≈ 267, which overflows, so it shrinks to 150. Sampling by 4
            // then gives 200x150 exactly.
            assertEquals("200x150", fetch(url + "/p.png", 200, 200));
        } finally {
            server.stop(0);
        }
    }

    private static String fetch(String url, int maxWidth, int maxHeight) {
        // A one-element array lets the lambdas store the outcome. An error becomes text so that a
        // failed assertion shows its class, and waitFor runs the main looper until either listener
        // fills the array.
        String[] result = new String[1];
        RequestManager.getInstance().enqueueBitmapRequest(url, maxWidth, maxHeight,
                bitmap -> result[0] = bitmap.getWidth() + "x" + bitmap.getHeight(),
                error -> result[0] = "error " + error.getClass().getName());
        new Host().waitFor(() -> result[0] != null);
        return result[0];
    }
}
