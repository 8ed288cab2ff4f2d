package com.my089.widgets.bbsvote.radiogroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.my089.utils.Logger;

/**
 * Keeps at most one RadioButton checked among its direct RadioButton children and, for each child
 * ViewGroup, the first RadioButton found inside it. Unlike the platform RadioGroup, the buttons
 * may be wrapped in other layouts.
 */
public class MyRadioGroup extends LinearLayout {
	private final String TAG = MyRadioGroup.class.getSimpleName();
	private Logger logger = Logger.getInstance();
	// holds the checked id; the selection is empty by default
	private int checkedId = -1;
	// tracks child radio buttons checked state
	private CompoundButton.OnCheckedChangeListener checkedStateTracker;
	// listener notified when the checked radio button of this group changes
	private OnCheckedChangeListener changeListener;
	// passes hierarchy changes on to someone else's listener
	private PassThroughHierarchyChangeListener passThroughListener;
	// tells the children to not notify listeners
	private boolean suppressCheckCallbacks = false;

	public MyRadioGroup(Context context) {
		super(context);
		// Only the code constructor forces vertical orientation. The XML constructor keeps
		// whatever the attributes give.
		this.setOrientation(LinearLayout.VERTICAL);
		init();
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// initialization
	private void init() {
		checkedStateTracker = new CheckedStateTracker();
		passThroughListener = new PassThroughHierarchyChangeListener();
		// The super call is required because the overridden setOnHierarchyChangeListener only
		// stores a delegate. Calling the override here would never install the pass-through
		// listener.
		super.setOnHierarchyChangeListener(passThroughListener);
	}

	// sets the checked state of the radio button with the ID
	private void setButtonChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are reached. A missing id or
		// a view that is not a RadioButton is ignored.
		View view = findViewById(id);
		if (view != null && view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	// set the current radio button with the ID
	private void setCheckedId(int id) {
		checkedId = id;
		// The listener is notified on every call, even when the id has not changed.
		if (changeListener != null) {
			changeListener.onCheckedChanged2(this, checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		RadioButton button = null;
		if (child instanceof RadioButton) {
			button = (RadioButton) child;
			logger.d(TAG, "addView ::: RadioButton :: button.isNull= " + (button == null));
			if (button == null) {
				return;
			}
			if (button.getId() == View.NO_ID) {
				button.setId(button.hashCode());
			}
			// A child that arrives already checked takes over the selection. The old button is
			// unchecked with callbacks suppressed so the tracker does not rewrite checkedId during
			// the swap.
			if (button.isChecked()) {
				suppressCheckCallbacks = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				suppressCheckCallbacks = false;
				setCheckedId(button.getId());
			}
		} else if (child instanceof ViewGroup) {
			// Inside a child ViewGroup, only the first RadioButton found depth-first takes part in
			// the selection.
			button = findRadioButton((ViewGroup) child);
			logger.d(TAG, "addView ::: ViewGroup :: button.isNull= " + (button == null));
			if (button != null && button.isChecked()) {
				suppressCheckCallbacks = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				suppressCheckCallbacks = false;
				setCheckedId(button.getId());
			}
		}
		// Adding the view fires onChildViewAdded, which attaches the tracker and assigns an id to
		// buttons that have none.
		super.addView(child, index, params);
	}

	/**
	 *
	 * <p>Sets the selection to the radio button whose identifier is passed in parameter.
	 * Using -1 as the selection identifier clears the selection; such an operation is equivalent to calling
	 *  {@link #clearCheck()}.</p>
	 *
	 * @param id
	 *            the unique id of the radio button to select in this group
	 *
	 */
	public void check(int id) {
		// Passing -1 always runs and notifies, even when nothing is checked. Passing the current
		// id does nothing.
		if (id == -1 || (id != checkedId)) {
			suppressCheckCallbacks = true;
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}
			if (id != -1) {
				setButtonChecked(id, true);
			}
			suppressCheckCallbacks = false;
			setCheckedId(id);
		}
	}

	/**
	 * <p>
	 * Returns the identifier of the selected radio button in this group.<br/>
	 * Upon empty selection, the returned value is -1.
	 * </p>
	 *
	 * @return the unique id of the selected radio button in this group
	 *
	 * @see #check(int)
	 * @see #clearCheck()
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * Clears the selection. When the selection is cleared, no radio button in
	 * this group is selected and {@link #getCheckedRadioButtonId()} returns
	 * -1.
	 *
	 * @see #check(int)
	 * @see #getCheckedRadioButtonId()
	 */
	public void clearCheck() {
		check(-1);
	}

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changed
	 * in this group.
	 * </p>
	 *
	 * @param listener
	 *            the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		changeListener = listener;
	}

	@Override
	public MyRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MyRadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checks the appropriate radio button as requested in the XML file
		if (checkedId != -1) {
			suppressCheckCallbacks = true;
			// Buttons checked in XML set checkedId during addView. Here that button is re-checked
			// silently and the listener is then notified with the same id.
			setButtonChecked(checkedId, true);
			suppressCheckCallbacks = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type fail this check, so the framework converts them through
		// generateLayoutParams.
		return p instanceof MyRadioGroup.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new MyRadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setOnHierarchyChangeListener(
			ViewGroup.OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		passThroughListener.delegate = listener;
	}

	/**
	 * <p>
	 * This set of layout parameters defaults the width and the height of the
	 * class {@link MyRadioGroup.LayoutParams#WRAP_CONTENT} when they are not specified in the XML file.
	 * Otherwise, this class uses the value read from the XML file.
	 * </p>
	 *
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {
		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(int w, int h) {
			super(w, h);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void setBaseAttributes(TypedArray a,
				int widthAttribute, int heightAttribute) {
			// A missing layout_width or layout_height falls back to WRAP_CONTENT instead of
			// failing inflation.
			if (a.hasValue(widthAttribute)) {
				width = a.getLayoutDimension(widthAttribute, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}
			
			if (a.hasValue(heightAttribute)) {
				height = a.getLayoutDimension(heightAttribute, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}

	/**
	 * <p>
	 * Interface definition for a callback to be invoked when the checked radio
	 * button changed in this group.
	 * </p>
	 *
	 */
	public interface OnCheckedChangeListener {
		/**
		 * <p>
		 * Called when the checked radio button has changed.
		 * When the selection is cleared, checkedId is -1.
		 * </p>
		 *
		 * @param group
		 *            the group in which the checked radio button has changed
		 * @param checkedId
		 *            the unique identifier of the newly checked radio button
		 */
		public void onCheckedChanged2(MyRadioGroup group, int checkedId);
	}

	private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
		// This listener gets called whenever a radio button is checked/unchecked

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// if the listener is to be suppressed, leave immediately
			if (suppressCheckCallbacks) {
				return;
			}
			// An unchecked button only clears the selection if it was the checked one. A checked
			// button becomes checkedId.
			if (!isChecked) {
				if (buttonView.getId() == checkedId) {
					setCheckedId(-1);
				}
				return;
			}
			// The flag stops the uncheck below from re-entering this method.
			suppressCheckCallbacks = true;
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}
			suppressCheckCallbacks = false;
			
			int id = buttonView.getId();
			setCheckedId(id);
		}
	}

	private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onChildViewAdded(View parent, View child) {
			RadioButton button;
			// Only children added directly to this group are wired; deeper additions just go to
			// the delegate.
			if (parent == MyRadioGroup.this && child instanceof RadioButton) {
				// A button without an id gets its hashCode as id so that findViewById and
				// check(int) can reach it.
				if (child.getId() == View.NO_ID) {
					child.setId(child.hashCode());
				}
				button = (RadioButton) child;
				button.setOnCheckedChangeListener(checkedStateTracker);
			} else if (parent == MyRadioGroup.this && child instanceof ViewGroup) {
				button = findRadioButton((ViewGroup) child);
				if (button != null) {
					if (button.getId() == View.NO_ID) {
						button.setId(button.hashCode());
					}
					button.setOnCheckedChangeListener(checkedStateTracker);
				}
			}

			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onChildViewRemoved(View parent, View child) {
			RadioButton button;
			if (parent == MyRadioGroup.this && child instanceof RadioButton) {
				button = (RadioButton) child;
				// A removed button is detached so it no longer changes this group's selection.
				button.setOnCheckedChangeListener(null);
			} else if (parent == MyRadioGroup.this && child instanceof ViewGroup) {
				button = findRadioButton((ViewGroup) child);
				if (button != null) {
					button.setOnCheckedChangeListener(null);
				}
			}

			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}

	// depth-first search for the first radio button inside the group
	public RadioButton findRadioButton(ViewGroup group) {
		int len = group.getChildCount();
		logger.d(TAG, "findRadioButton ::: len= " + len);
		RadioButton button = null;
		for (int j = 0; j < len; j++) {
			// Children are visited in order. A RadioButton nested in an earlier child wins over a
			// direct RadioButton that comes later. Returns null when there is none.
			if (group.getChildAt(j) instanceof RadioButton) {
				button = (RadioButton) group.getChildAt(j);
				return button;
			}
			if (group.getChildAt(j) instanceof ViewGroup) {
				button = findRadioButton((ViewGroup) group.getChildAt(j));
				if (button != null) {
					return button;
				}
			}
		}
		return button;
	}


	/**
	 * Unchecks every direct RadioButton, and the first nested one in each child ViewGroup, except
	 * the one whose id equals checkedId. The parameter shadows the field of the same name.
	 * Callbacks are not suppressed here.
	 */
	public void unCheckRadiobtn(ViewGroup group, int checkedId) {
		int len = group.getChildCount();
		logger.d(TAG, "unCheckRadiobtn ::: len= " + len + " :: checkedId= " + checkedId);
		RadioButton button = null;
		for (int j = 0; j < len; j++) {
			if (group.getChildAt(j) instanceof RadioButton) {
				button = (RadioButton) group.getChildAt(j);
				logger.d(TAG, "unCheckRadiobtn ::: radiobtn :: text= " + button.getText().toString() +" ::: id= " +button.getId()+ " ::: isChecked= " +button.isChecked());
				if (button == null || button.getId() == checkedId) {
					continue;
				}
				if (button.isChecked()) {
					button.setChecked(false);
					continue;
				}
			} else if (group.getChildAt(j) instanceof ViewGroup) {
				button = findRadioButton((ViewGroup) group.getChildAt(j));
				if (button == null) {
					continue;
				}
				logger.d(TAG, "unCheckRadiobtn ::: ViewGroup :: text= " + button.getText().toString() +" ::: id= " +button.getId()+ " ::: isChecked= " +button.isChecked());
				if (button == null || button.getId() == checkedId) {
					continue;
				}
				if (button.isChecked()) {
					button.setChecked(false);
					continue;
				}
			}
		}
	}
}
