/*
 * Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client has no device to
 * ask, so the options change nothing.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
