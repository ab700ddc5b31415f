// Stand-in for a type of the Telerik chart library (commercial, not served): only what the app uses.
package com.telerik.android.primitives.widget.tooltip.contracts;

import com.telerik.android.common.Function;

public interface TooltipContentAdapter {
	boolean getIsApplyDefaultStyles ();
	void setApplyDefaultStyles (boolean apply);
	Function getCategoryToStringConverter ();
	void setCategoryToStringConverter (Function converter);
	Function getValueToStringConverter ();
	void setValueToStringConverter (Function converter);
	android.view.View getView (Object... targets);
}
