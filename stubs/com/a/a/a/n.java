package com.a.a.a;

/** Stand-in for the request library's image cache interface; the app's cache adds nothing to it. */
public interface n {
}
