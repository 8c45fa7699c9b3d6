/*
 * Help screen shown when the password is forgotten. It inflates its layout, wires the back view to
 * pop the navigation stack, and fills two tips from string resources rendered as HTML. The second
 * tip is formatted with the value returned by TeenStatePresenter.Companion.getPwd().
 */
package com.qq.ac.android.teen.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.qq.ac.android.R;
import com.qq.ac.android.teen.presenter.TeenStatePresenter;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;

import java.util.Arrays;
import java.util.HashMap;

public final class TeenPWDForgetFragment extends ComicBaseFragment {
	public View rootView;
	public TextView tip1View;
	public TextView tip2View;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_teen_pwd_forget, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tip1View = rootView == null ? null : rootView.findViewById(R.id.tip1);
		tip2View = rootView == null ? null : rootView.findViewById(R.id.tip2);
		View back = rootView == null ? null : rootView.findViewById(R.id.back);
		if(back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Pops only this screen, returning to whichever destination opened it.
					NavHostFragment.findNavController(TeenPWDForgetFragment.this).popBackStack();
				}
			});
		}

		if(tip1View != null) {
			// No format arguments, so the resource text serves as its own format with nothing
			// substituted.
			Object[] args = new Object[0];
			try {
				String format = tip1View.getContext().getResources().getString(R.string.forget_pwd_tip1);
				String text = String.format(format, Arrays.copyOf(args, args.length));
				tip1View.setText(Html.fromHtml(text));
			} catch (Resources.NotFoundException e) {}
		}

		if(tip2View != null) {
			// Read when the view is created, so the tip shows whatever value the companion holds
			// at that moment.
			Object[] args = new Object[]{TeenStatePresenter.Companion.getPwd()};
			try {
				String format = tip2View.getContext().getResources().getString(R.string.forget_pwd_tip2);
				String text = String.format(format, Arrays.copyOf(args, args.length));
				tip2View.setText(Html.fromHtml(text));
			} catch (Resources.NotFoundException e) {}
		}
	}

	@Override
	public String getReportPageId() {
		return "";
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
