package com.my089.newnet.result;

import java.io.Serializable;

/**
 * One help entry: the question (HTML) and its answer (an HTML page body).
 */
public class HelpDetailsResult implements Serializable {
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
