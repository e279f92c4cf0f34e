package com.a.a.a;

import com.a.a.m;
import com.a.a.p;

import java.io.IOException;

/** Stand-in for the request library's HTTP stack: performs one request and returns its response. */
public interface j {
	m a(p<?> request) throws IOException;
}
