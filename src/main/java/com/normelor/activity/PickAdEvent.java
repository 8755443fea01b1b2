/*
 * Carries the money-first ad flag from startup to the ad-choice step.
 */
package com.normelor.activity;

public class PickAdEvent {
	public PickAdEvent(boolean isMoneyFirst) {
		super();
		this.isMoneyFirst = isMoneyFirst;
	}
	
	public boolean isMoneyFirst;
}
