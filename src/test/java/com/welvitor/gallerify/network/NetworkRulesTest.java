/*
 * Checks RequestManager's URL helpers and the timeout growth and retry limit of
 * BackoffRetryPolicy, with no network involved.
 */
package com.welvitor.gallerify.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @Test
    public void normalizeUrlEncodesTheLastSegmentOnly() {
        assertEquals("http://www.site.example/", RequestManager.normalizeUrl(""));
        assertEquals("http://www.site.example/", RequestManager.normalizeUrl(null));
        // The last segment after the final slash is empty, so nothing is encoded, not even the
        // space in the earlier segment.
        assertEquals("http://h/a b/", RequestManager.normalizeUrl("http://h/a b/"));
        assertEquals("http://h/a b/my%20pic%C3%A9.png", RequestManager.normalizeUrl("http://h/a b/my pic\u00e9.png"));
    }

    @Test
    public void stripFragmentCutsAtTheFirstHash() {
        assertEquals("http://h/p", RequestManager.stripFragment("http://h/p#12#34"));
        assertEquals("http://h/p", RequestManager.stripFragment("http://h/p"));
    }

    @Test
    public void backoffGrowsTheTimeoutByItsMultiplierAndRethrowsWhenRetriesRunOut() throws Exception {
        BaseRequestQueue queue = new BaseRequestQueue();
        // Starts at 4000 ms with at most 2 retries and a multiplier of 2.
        BackoffRetryPolicy policy = new BackoffRetryPolicy(queue, 4000, 2, 2f);
        VolleyError error = new VolleyError("timeout");
        policy.retry(error);
        // Each retry adds timeout × multiplier: 4000 + 8000 = 12000, then 12000 + 24000 = 36000.
        assertEquals(12000, policy.getCurrentTimeout());
        policy.retry(error);
        assertEquals(36000, policy.getCurrentTimeout());
        assertEquals(2, policy.getCurrentRetryCount());
        try {
            // A third retry is past the limit of 2, so the same error object is thrown back.
            policy.retry(error);
            fail();
        } catch (VolleyError thrown) {
            assertSame(error, thrown);
        }

        // The default policy starts at 4000 ms and allows no retry, so the first retry throws.
        BackoffRetryPolicy byDefault = new BackoffRetryPolicy(queue);
        assertEquals(4000, byDefault.getCurrentTimeout());
        try {
            byDefault.retry(error);
            fail();
        } catch (VolleyError thrown) {
            assertSame(error, thrown);
        }
    }
}
