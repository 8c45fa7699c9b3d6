/*
 * Second password step: the user re-enters a password, and it must match the one passed in the
 * arguments under the pwd key. On a match the presenter sets a new password (mode 1) or changes it
 * using the old password from the arguments (other modes). The presenter reports back through
 * onSuccess or onFail. Success either turns on teen mode or, in modes 2 and 3, updates the shared
 * model and pops back to the verify screen. Failure shows the message, or a network error, in the
 * subtitle.
 */
package com.qq.ac.android.teen.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.qq.ac.android.R;
import com.qq.ac.android.teen.interfacev.IConst;
import com.qq.ac.android.teen.interfacev.ITeenPwd;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.teen.presenter.TeenPwdPresenter;

import java.util.HashMap;
import java.util.Objects;

public final class TeenPWDConfirmFragment extends com.qq.ac.android.teen.fragment.TeenPWDBaseFragment implements ITeenPwd {
	/**
	 * Shared static instance, not owned by this fragment.
	 */
	public final TeenPwdModel pwdModel = TeenPwdModel.instance;
	
	public TeenPwdPresenter presenter;

	public TeenPWDConfirmFragment() {
		presenter = new TeenPwdPresenter(this);
	}

	@Override
	public void onSubmitPwd(String pwd) {
		Bundle arguments = getArguments();
		// A mismatch or missing arguments makes the click do nothing; for example, a stored "1234"
		// and an entered "1243" submit nothing.
		if (Objects.equals(pwd, arguments == null ? null : arguments.get(IConst.PARAM.Companion.getPwdKey()))) {
			submitPwd(pwd);
		}
	}

	@Override
	public void onPwdComplete(String pwd) {
		super.onPwdComplete(pwd);

		// Runs after super has set inputPwd and full alpha, so a mismatch sets the button back to
		// 0.3 and shows the error in red.
		if (Objects.equals(this.getInputPwd(), getArguments() == null ? null : getArguments().get(IConst.PARAM.Companion.getPwdKey()))) {
			
			if (getBtnView() != null) {
				getBtnView().setAlpha(1);
			}
		} else {
			showSubtitleError(getString(R.string.pwd_not_the_same));
			if (getBtnView() != null) {
				getBtnView().setAlpha(0.3f);
			}
		}
	}

	@Override
	public void onPwdReset() {
		super.onPwdReset();
		if (getBtnView() != null) {
			getBtnView().setAlpha(0.3f);
		}
		if (getSubtitleView() != null) {
			getSubtitleView().setText(getString(R.string.set_pwd_again));
		}
	}

	@Override
	public void onSuccess() {
		applyPwdMode();
	}

	@Override
	public void onFail(String msg) {
		showPwdResult(msg);
	}

	
	public final void submitPwd(String pwd) {
		// The mode must be stored as an Integer 1 to match here; any other value takes the modify
		// path, which also does nothing without an old password argument.
		if (Objects.equals(getArguments() == null ? null : getArguments().get(IConst.PARAM.Companion.getModeKey()), 1)) {
			presenter.setPwd(pwd);
		} else {
			Bundle args = getArguments();
			if (args != null) {
				String oldPwd = args.getString(IConst.PARAM.Companion.getOldPwdKey());
				if (oldPwd != null) {
					presenter.modifyPwd(oldPwd, pwd);
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getTitleView() != null) {
			getTitleView().setText(getString(R.string.confirm_pwd));
		}
		if (getSubtitleView() != null) {
			getSubtitleView().setText(getString(R.string.set_pwd_again));
		}
		if (getSubtitleView() != null) {
			getSubtitleView().setTextColor(getResources().getColor(R.color.text_color_9));
		}

	}

	public final void showPwdResult(String result) {
		// A null message from onFail falls back to the network error string.
		if (result == null) {
			showSubtitleError(getString(R.string.net_err));
		} else {
			showSubtitleError(result);
		}
	}

	public final void applyPwdMode() {
		Object mode = getArguments() != null ? getArguments().get(IConst.PARAM.Companion.getModeKey()) : null;
		if (Objects.equals(mode, 1)) {
			if (getPwdInput() != null) {
				getPwdInput().hideKeyboard();
			}
			TeenManager.INSTANCE.openTeenMode();
		} else if (Objects.equals(mode, 2)) {
			
			// Writes 1 into the model's password data before leaving, so anything reading the
			// shared model sees it after the pop.
			pwdModel.getPwdData().setCurrentValue(1);
			NavController navController = this.getNavController();
			if (navController != null) {
				// Pops down to the verify destination and keeps it (inclusive is false), dropping
				// the screens stacked above it.
				navController.popBackStack(R.id.teen_pwd_verify, false);
			}
		} else if (Objects.equals(mode, 3)) {
			
			pwdModel.getPwdData().setCurrentValue(1);
			NavController navController = this.getNavController();
			if (navController != null) {
				navController.popBackStack(R.id.teen_pwd_verify, false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	

	@Override
	public String getReportPageId() {
		return "";
	}

	public HashMap confirmViewCache;

	@Override
	public void clearViewCache() {
		if(confirmViewCache != null) {
			confirmViewCache.clear();
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

}
