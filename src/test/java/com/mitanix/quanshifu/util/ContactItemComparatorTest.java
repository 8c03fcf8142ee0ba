package com.mitanix.quanshifu.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ContactItemComparatorTest {

	private static ContactItemInterface item(String index) {
		return new ContactItemInterface() {
			public String getItemForIndex() {
				return index;
			}

			public String getDisplayInfo() {
				return index;
			}

			public String getComCode() {
				return null;
			}

			public String getShortName() {
				return null;
			}
		};
	}

	@Test
	public void ordersEachPairOneWayWithChineseIndexesFirst() {
		List<String> order = Arrays.asList(null, "中", "乙", "", "a", "b");
		List<ContactItemInterface> items = new ArrayList<ContactItemInterface>();
		for (String index : order)
			items.add(item(index));
		ContactItemComparator comparator = new ContactItemComparator();
		for (ContactItemInterface a : items)
			for (ContactItemInterface b : items)
				assertEquals(a.getItemForIndex() + "/" + b.getItemForIndex(),
						-Integer.signum(comparator.compare(a, b)), Integer.signum(comparator.compare(b, a)));
		Collections.reverse(items);
		Collections.sort(items, comparator);
		List<String> sorted = new ArrayList<String>();
		for (ContactItemInterface item : items)
			sorted.add(item.getItemForIndex());
		assertEquals(order, sorted);
	}
}
