/*
 * Base screen for entering a password inside a navigation graph: it inflates a shared layout once,
 * binds the PWDInputView, action button, titles and back view, and leaves onSubmitPwd to
 * subclasses. The input view reports completion and clearing through onPwdComplete and onPwdReset,
 * which keep inputPwd and the button's alpha (1 when filled, 0.3 when not) in step. A button click
 * passes inputPwd to onSubmitPwd only if it is not empty. The initialized flag keeps the root view
 * and all bindings across view recreation, so returning through the back stack keeps the entered
 * state. The fragment is registered with EventBus from onCreate to onDestroy.
 */
package com.qq.ac.android.teen.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.qq.ac.android.R;
import com.qq.ac.android.eventbus.event.LoginExpireEvent;
import com.qq.ac.android.teen.customview.PWDInputView;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TeenPWDBaseFragment extends ComicBaseFragment {

	public TextView titleView;
	public TextView subtitleView;
	public TextView descView;
	public TextView modifyView;
	public TextView forgetView;
	public View opGroupView;
	public View root;
	/**
	 * Set at the end of the first onViewCreated; after that, onCreateView returns the same root
	 * and onViewCreated skips binding.
	 */
	public boolean initialized;

	/**
	 * Called from the button click with a non-empty entered password; subclasses decide what to
	 * submit.
	 */
	public abstract void onSubmitPwd(String pwd);

	public final TextView getModifyView() {
		return modifyView;
	}

	public final View getOpGroupView() {
		return opGroupView;
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final TextView getSubtitleView() {
		return subtitleView;
	}

	public final NavOptions getNavOptions() {
		return navOptions;
	}

	public final void hideBackView() {
		if(backView != null) {
			backView.setVisibility(View.GONE);
		}
	}

	/**
	 * Subclasses that override this should call super first, so that inputPwd holds the new value
	 * before they compare it.
	 */
	public void onPwdComplete(String pwd) {
		inputPwd = pwd;
		if(btnView != null) {
			btnView.setAlpha(1);
		}
	}

	/**
	 * Clears the stored password and restores the neutral subtitle color that showSubtitleError
	 * replaced.
	 */
	public void onPwdReset() {
		inputPwd = "";
		if(subtitleView != null) {
			subtitleView.setTextColor(getResources().getColor(R.color.text_color_9));
		}
		if(btnView != null) {
			btnView.setAlpha(0.3f);
		}
	}

	
	public final void setButtonText(String title) {
		if (btnView != null) {
			btnView.setText(title);
		}
	}

	public final void showDesc(String des) {
		if (descView != null) {
			descView.setText(des);
		}
		if (descView != null) {
			descView.setVisibility(View.VISIBLE);
		}
	}

	public final void setSubtitleText(String subTitle) {
		if(subtitleView != null) {
			subtitleView.setText(subTitle);
		}
	}

	public final void setTitleText(String title) {
		if(titleView != null) {
			titleView.setText(title);
		}
	}

	public final void showSubtitleError(String msg) {
		if(subtitleView != null) {
			subtitleView.setText(msg);
		}
		if(subtitleView != null) {
			subtitleView.setTextColor(getResources().getColor(R.color.ff613e));
		}
	}

	public NavController navController;

	
	
	
	/**
	 * Slide animations for subclass navigation; the pop animations mirror the enter and exit ones.
	 */
	public NavOptions navOptions = new NavOptions.Builder()
			.setEnterAnim(R.anim.slide_right_in)
			.setExitAnim(R.anim.slide_left_out)
			.setPopEnterAnim(R.anim.slide_left_in)
			.setPopExitAnim(R.anim.slide_right_out)
			.build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Guarded so that a second onCreate on the same instance does not register it twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// the root view is inflated once and reused afterwards
		if (!initialized) {
			root = inflater.inflate(R.layout.fragment_teen_pwd_base, container, false);
		}
		return this.root;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so events stop only when the fragment is
		// destroyed, not when its view is.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public final NavController getNavController() {
		return navController;
	}

	public final View getBackView() {
		return backView;
	}

	public PWDInputView pwdInput;
	public TextView btnView;
	public View backView;
	public String inputPwd = "";

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginExpire(LoginExpireEvent data) {
		// Only hides the keyboard of the input; the entered text and the button state stay as they
		// are.
		if (data.isExpired()) {
			if (pwdInput != null) {
				pwdInput.hideKeyboard();
			}
		}
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Returning early keeps the listeners and view references from the first pass, which still
		// belong to the reused root.
		if (initialized) {
			return;
		}
		navController = NavHostFragment.findNavController(this);

		pwdInput = root.findViewById(R.id.pwd_input);
		btnView = root.findViewById(R.id.btn);
		titleView = root.findViewById(R.id.title1);
		subtitleView = root.findViewById(R.id.title2);
		descView = root.findViewById(R.id.pwd_des);
		opGroupView = root.findViewById(R.id.pwd_op_group);
		modifyView = root.findViewById(R.id.pwd_modify);
		forgetView = root.findViewById(R.id.pwd_forget);
		backView = root.findViewById(R.id.back);

		if (btnView != null) {
			btnView.setAlpha(0.3f);
		}

		if (pwdInput != null) {
			pwdInput.setIPWD(new PWDInputView.IPWD() {
				@Override
				public void onClear() {
					onPwdReset();
				}

				@Override
				public void onComplete(String pwd) {
					onPwdComplete(pwd);
				}
			});
		}

		if (btnView != null) {
			btnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {

					// A dimmed button can still be clicked; this check is what blocks submission
					// before the input completes.
					if (!TextUtils.isEmpty(inputPwd)) {
						onSubmitPwd(inputPwd);
					}

				}
			});
		}
		if (backView != null) {
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {

					NavController navController = getNavController();
					// Null until the first onViewCreated has found the controller.
					if (navController != null) {
						navController.navigateUp();
					}

				}
			});
		}

		initialized = true;
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final TextView getBtnView() {
		return btnView;
	}

	public final String getInputPwd() {
		return inputPwd;
	}

	public final TextView getForgetView() {
		return forgetView;
	}

	public final PWDInputView getPwdInput() {
		return pwdInput;
	}

	/**
	 * Emptied on every onDestroyView when it is non-null.
	 */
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
