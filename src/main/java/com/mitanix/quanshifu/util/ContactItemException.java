/*
 * Checked exception for contact items, with an optional detail message.
 */
package com.mitanix.quanshifu.util;

public class ContactItemException extends Exception {

	public ContactItemException() {
	}

	public ContactItemException(String detailMessage) {
		super(detailMessage);
	}

}
