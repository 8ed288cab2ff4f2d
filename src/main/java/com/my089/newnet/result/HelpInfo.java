/*
 * Describes one HelpInfo entry with an id, question text and row number, all kept as strings.
 * Nothing here parses rownumber or checks it as a number, so any numeric use needs parsing first.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class HelpInfo implements Serializable {

	private String knowleage_id;
	private String question;
	private String rownumber;

	public String getKnowleage_id() {
		return knowleage_id;
	}

	public String getQuestion() {
		return question;
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setKnowleage_id(String knowleage_id) {
		this.knowleage_id = knowleage_id;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

}
