/*
 * Holds a list of HelpCategoryInfo, each of which holds its own HelpInfo entries; the list is null
 * until the setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class HelpResult implements Serializable {

	private ArrayList<HelpCategoryInfo> QuestionCategory;

	public ArrayList<HelpCategoryInfo> getQuestionCategory() {
		return QuestionCategory;
	}

	public void setQuestionCategory(
			ArrayList<HelpCategoryInfo> questionCategory) {
		QuestionCategory = questionCategory;
	}

}
