/*
 * Stand-in for the Baidu location SDK's BDLocation (the device's location service cannot be had
 * here). It carries only the city of a fix, the one value the app reads.
 */
package com.baidu.location;

public class BDLocation {
	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
