/*
 * Carries the Egg and Flower values as Strings, each null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSPraiseResult implements Serializable {
	
	private String Egg;
	private String Flower;
	
	public String getEgg() {
		return Egg;
	}
	public String getFlower() {
		return Flower;
	}
	public void setEgg(String egg) {
		Egg = egg;
	}
	public void setFlower(String flower) {
		Flower = flower;
	}
	
}
