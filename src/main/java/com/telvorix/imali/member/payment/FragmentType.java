/*
 * Screen identifiers that BaseFragment reports to its listener whenever a view is created.
 */
package com.telvorix.imali.member.payment;

public enum FragmentType {

	NONE, ACTIVATE, ACTIVATE_QR, CASHBACK, PAYMENT, PAYMENT_AMOUNT, PAYMENT_QR, TRANSFER, WIRETRANSFER, MAP
	
}
