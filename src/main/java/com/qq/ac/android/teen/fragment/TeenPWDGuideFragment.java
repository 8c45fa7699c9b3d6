/*
 * Entry screen of the password flow. On first creation it asks TeenStatePresenter for the current
 * teen mode and keeps its action button hidden until an answer arrives through onStateChanged. The
 * stored state then picks the next destination: the initial state leads to password setting in
 * mode 1, and any other state leads to verification in mode 2. A failed lookup only shows a toast,
 * so the button stays hidden. The back view finishes the whole activity rather than navigating up.
 */
package com.qq.ac.android.teen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.teen.bean.TeenStateData;
import com.qq.ac.android.teen.interfacev.IConst;
import com.qq.ac.android.teen.interfacev.ITeenState;
import com.qq.ac.android.teen.presenter.TeenStatePresenter;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;

import kotlin.TuplesKt;

import java.util.HashMap;

import androidx.core.os.BundleKt;

public final class TeenPWDGuideFragment extends ComicBaseFragment implements ITeenState {

	/**
	 * Defaults to the initial state and falls back to it whenever the data or its state is null.
	 */
	public int state = TeenStateData.Companion.getTEEN_INITIAL_STATE();
	public View rootView;
	public View btnView;
	public boolean initialized;

	@Override
	public void onStateChanged(TeenStateData data) {
		// For example, null data or data whose getState() is null both leave state at the initial
		// value; the button is shown either way.
		state = data != null ? (data.getState()!=null?data.getState():TeenStateData.Companion.getTEEN_INITIAL_STATE()) : TeenStateData.Companion.getTEEN_INITIAL_STATE();
		if(btnView != null) {
			btnView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStateReset() {
		ToastHelper.showCurrentWarningToast("获取信息失败");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first pass inflates the view and starts the mode lookup; later passes return the
		// same root without a new request.
		if (!initialized) {
			super.onCreateView(inflater, container, savedInstanceState);
			rootView = inflater.inflate(R.layout.fragment_teen_pwd_setting_guide, container, false);
			presenter.getTeenMode();
		}
		return rootView;
	}

	/**
	 * Field initializers run in the constructor, so the presenter exists before onCreateView uses
	 * it.
	 */
	public TeenStatePresenter presenter = new TeenStatePresenter(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public NavOptions navOptions = new NavOptions.Builder()
			.setEnterAnim(R.anim.slide_right_in)
			.setExitAnim(R.anim.slide_left_out)
			.setPopEnterAnim(R.anim.slide_left_in)
			.setPopExitAnim(R.anim.slide_right_out)
			.build();

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Returns before super.onViewCreated on later passes, which keeps the listeners bound to
		// the reused root.
		if (initialized) {
			return;
		}
		super.onViewCreated(view, savedInstanceState);

		View backView = rootView.findViewById(R.id.back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				Activity activity = TeenPWDGuideFragment.this.getActivity();
				if (activity != null) {
					activity.finish();
				}
			}
		});

		btnView = rootView.findViewById(R.id.btn);
		if (btnView != null) {
			// Hidden until onStateChanged, so the user cannot choose a path before the state is
			// known.
			btnView.setVisibility(View.GONE);
		}

		if (btnView != null) {
			btnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (state == TeenStateData.Companion.getTEEN_INITIAL_STATE()) {

						// Passes mode 1 as an Integer, the value the confirm step compares against
						// to set a new password.
						NavHostFragment.findNavController(TeenPWDGuideFragment.this).navigate(
								R.id.teen_pwd_setting,
								BundleKt.bundleOf(TuplesKt.to(IConst.PARAM.Companion.getModeKey(), Integer.valueOf(1))),
								navOptions
						);
					} else {
						
						// With mode 2, a later successful confirm step pops back to the verify
						// screen.
						NavHostFragment.findNavController(TeenPWDGuideFragment.this).navigate(
								R.id.teen_pwd_verify,
								BundleKt.bundleOf(TuplesKt.to(IConst.PARAM.Companion.getModeKey(), Integer.valueOf(2))),
								navOptions
						);
					}
				}
			});
		}

		initialized = true;
	}

	public final NavOptions getNavOptions() {
		return navOptions;
	}

	

	@Override
	public String getReportPageId() {
		return "TeenagerCheck1Page";
	}

	public HashMap viewCache;

	public void clearViewCache() {
		if(viewCache != null) {
			viewCache.clear();
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

}
