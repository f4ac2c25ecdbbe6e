/*
 * Pairs the advanced screen's view and presenter; neither one adds members to its base interface.
 */
package com.dradanor.osportplus.function.advanced;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface AdvancedContract {

	interface View extends BaseView<AdvancedContract.Presenter> {

	}

	interface Presenter extends BasePresenter {
	}

}
