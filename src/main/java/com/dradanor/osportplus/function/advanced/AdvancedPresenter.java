/*
 * Presenter for the advanced screen. It registers itself with its view when constructed, and both
 * of its lifecycle callbacks do nothing.
 */
package com.dradanor.osportplus.function.advanced;

public class AdvancedPresenter implements AdvancedContract.Presenter {

	private AdvancedContract.View advancedView;

	public AdvancedPresenter(AdvancedContract.View advancedView) {

		this.advancedView = advancedView;

		advancedView.setPresenter(this);

	}

	@Override
	public void createStart() {

	}

	@Override
	public void resumeStart() {

	}
}
