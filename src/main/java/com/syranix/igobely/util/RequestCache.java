package com.syranix.igobely.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Replies of HttpUtil.doGet, keyed by the exact url.
 */
public class RequestCache {

	private Map<String, String> cache = new HashMap<String, String>();

	public String get(String url) {
		return cache.get(url);
	}

	public void put(String url, String data) {
		cache.put(url, data);
	}
}
