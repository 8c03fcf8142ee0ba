package com.mitanix.quanshifu.app;

import android.app.Activity;
import android.app.Application;

import com.mitanix.quanshifu.util.MyPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: its instance, the skin preference, and the screens of the province → city →
 * district picker, which exit1 closes together once an area is chosen.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;
	public static MyPreference mPreference;
	private List<Activity> activityList1 = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mPreference = new MyPreference(this);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public void addActivity1(Activity activity) {
		activityList1.add(activity);
	}

	public void exit1() {
		for (Activity activity : activityList1) {
			activity.finish();
		}
		activityList1.clear();
	}
}
