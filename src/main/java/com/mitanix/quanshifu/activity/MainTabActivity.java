package com.mitanix.quanshifu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.fragment.HomeFragment;
import com.mitanix.quanshifu.fragment.MoreFragment;
import com.mitanix.quanshifu.fragment.OrderFragment;
import com.mitanix.quanshifu.fragment.ShiFuFragment;
import com.mitanix.quanshifu.util.LoadTabImageArray;

/**
 * 主界面: four tabs, made from LoadTabImageArray's layouts, showing the home, master, order and
 * me fragments in that order.
 */
public class MainTabActivity extends FragmentActivity {

	private Fragment[] fragments = { new HomeFragment(), new ShiFuFragment(),
			new OrderFragment(), new MoreFragment() };
	private LinearLayout tabs;
	private int currIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		tabs = (LinearLayout) findViewById(R.id.main_tabs);
		int[] tabLayouts = LoadTabImageArray.getImageArray();
		for (int i = 0; i < tabLayouts.length; i++) {
			final int index = i;
			View tab = getLayoutInflater().inflate(tabLayouts[i], tabs, false);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		select(0);
	}

	private void select(int index) {
		// Like a tab host, a tap on the shown tab changes nothing.
		if (index == currIndex) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Detached like a tab host does, so a tab's view is made anew each time it is shown.
		if (currIndex >= 0) {
			transaction.detach(fragments[currIndex]);
		}
		if (fragments[index].isDetached()) {
			transaction.attach(fragments[index]);
		} else {
			transaction.add(R.id.main_content, fragments[index]);
		}
		transaction.commit();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		currIndex = index;
	}
}
