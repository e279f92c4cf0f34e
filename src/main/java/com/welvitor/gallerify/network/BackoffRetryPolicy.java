package com.welvitor.gallerify.network;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

class BackoffRetryPolicy implements RetryPolicy {

    /**
     * The current timeout in milliseconds.
     */
    private int currentTimeoutMs;

    /**
     * The current retry count.
     */
    private int retryCount;

    /**
     * The maximum number of retries.
     */
    private final int maxRetries;

    /**
     * The backoff multiplier for the policy.
     */
    private final float backoffMultiplier;

    final BaseRequestQueue owner;

    /**
     * Constructs a new retry policy using the queue's timeout.
     */
    public BackoffRetryPolicy(BaseRequestQueue queue) {
        // Defaults are 0 retries, so the first failure is rethrown, and a multiplier of 2.
        this(queue, queue.timeoutMs, 0, 2f);
    }

    /**
     * Constructs a new retry policy.
     *
     * @param initialTimeoutMs   The initial timeout for the policy.
     * @param maxNumRetries      The maximum number of retries.
     * @param backoffMultiplier  Backoff multiplier for the policy.
     */
    public BackoffRetryPolicy(BaseRequestQueue queue, int initialTimeoutMs,
                              int maxNumRetries, float backoffMultiplier) {

        this.owner = queue;

        this.currentTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error of the last attempt.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        // The timeout grows by current times multiplier, truncated to int. With 2f, 4000 ms
        // becomes 12000, not 8000.
        currentTimeoutMs += (currentTimeoutMs * backoffMultiplier);
        if (!hasAttemptsLeft()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts left.
     */
    protected boolean hasAttemptsLeft() {
        // The count is raised before this check, so maxRetries N allows exactly N retries.
        return retryCount <= maxRetries;
    }
}
