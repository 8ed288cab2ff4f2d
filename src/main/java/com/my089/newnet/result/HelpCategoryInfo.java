/*
 * Groups a list of HelpInfo entries under a category name. The setter keeps the caller's list
 * itself, not a copy, so changes made through the returned list also change this object.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.List;

public class HelpCategoryInfo implements Serializable {

	private String CategoryName;
	private List<HelpInfo> QuestionList;

	public String getCategoryName() {
		return CategoryName;
	}

	public List<HelpInfo> getQuestionList() {
		return QuestionList;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public void setQuestionList(List<HelpInfo> questionList) {
		QuestionList = questionList;
	}

}
