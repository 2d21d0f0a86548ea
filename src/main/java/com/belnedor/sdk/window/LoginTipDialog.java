/*
 * Shows a fixed-size dialog that asks the user to bind a phone number and lets them switch the
 * stored safety-notice setting on or off. onCreateView inflates and wires the views.
 * onActivityCreated reads GMcenter's config and the SpModel setting, so initView must run before
 * initData. onResume then sizes and styles the window. Clicks close the dialog, pass control to
 * BindTelDialog or IdentityAuthDialog after closing this one, or flip the stored notice setting
 * and its icon.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.util.Utils;

public class LoginTipDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Set in onCreateView, before any other method uses it. Every MResource lookup and SpModel
     * call in this class depends on it.
     */
    private Activity mActivity;
    private Button btnBindTel;
    private GMcenter mCenter;
    private ImageView ivDismiss, ivIsNotice, ivBack;
    /**
     * Design size in dp, converted to pixels by Utils.dip2px in onResume.
     */
    private int designWidth = 350;
    private int designHeight = 300;
    private LinearLayout llIsNotice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_login_tip"), null);
        initView(view);
        // Called here because the dialog's content is not set yet, and the window feature must be
        // requested before that happens.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByStyle(mActivity, "game_sdk_MyAnim");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses and outside taps cannot close the dialog, so only the click handlers below
        // dismiss it.
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(Utils.dip2px(mActivity, designWidth), Utils.dip2px(mActivity, designHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        Window win = getDialog().getWindow();
        // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the content behind the dialog
        // undimmed.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        win.setAttributes(params);
    }

    private void initData() {
        mCenter=GMcenter.getInstance(mActivity);
        // The checked drawable means the notice is currently closed, and the unchecked drawable
        // means it is open.
        if (SpModel.isCloseSafeNotice(mActivity)) {
            ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_paychecked"));
        } else {
            ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_unpaychecked"));
        }
        // When ISBANDINGPHONE is 2, the close icon and the notice toggle are hidden, leaving only
        // the back icon and the bind button.
        if(mCenter.getConfigInfo().getISBANDINGPHONE()==2){
            ivDismiss.setVisibility(View.GONE);
            llIsNotice.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_back"));
        ivDismiss = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_dismiss"));
        btnBindTel = (Button) view.findViewById(MResource.getIdById(mActivity, "btn_bind_tel"));
        ivIsNotice = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_is_notice"));
        llIsNotice = (LinearLayout) view.findViewById(MResource.getIdById(mActivity, "ll_is_notice"));
        ivBack.setOnClickListener(this);
        ivDismiss.setOnClickListener(this);
        btnBindTel.setOnClickListener(this);
        ivIsNotice.setOnClickListener(this);
        llIsNotice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Resource ids are resolved by name on each click and then compared with the clicked
        // view's id.
        if (id == MResource.getIdById(mActivity, "iv_dismiss") || id == MResource.getIdById(mActivity, "iv_back")) {
            dismissDialog();

        } else if (id == MResource.getIdById(mActivity, "btn_bind_tel")) {//绑定手机号
            dismissDialog();
            // The callback decides whether to close after binding. When nowAccount is 1, it also
            // marks ISCHECK as 1 in the shared config.
            BindTelDialog dialog=new BindTelDialog(mActivity, new OnAccountManagerListener() {
                @Override
                public void onSettingComplete(int nowAccount) {
                    if (nowAccount == 1) {
                        mCenter.getConfigInfo().setISCHECK(1);

                    }
                    // Example: with ISOPENSHIMING 2 and ISSHIMING 0, the callback returns without
                    // calling dismissDialog.
                    if(mCenter.getConfigInfo().getISOPENSHIMING()>1&&mCenter.getConfigInfo().getISSHIMING()==0){
                        return;
                    }
                    dismissDialog();
                }

                @Override
                public void onLogout() {
                    dismissDialog();
                }
            });
            // Shown through the activity's fragment manager because this fragment has just been
            // dismissed.
            dialog.showDialog(mActivity.getFragmentManager());
        } else if (id == MResource.getIdById(mActivity, "btn_identity_auth")) {//身份认证
            dismissDialog();
            IdentityAuthDialog authDialog=new IdentityAuthDialog();
            authDialog.show(mActivity);
        } else if (id == MResource.getIdById(mActivity, "ll_is_notice") || id == MResource.getIdById(mActivity, "iv_is_notice")) {
            // Reads the stored flag, shows the icon for the opposite state, then stores the
            // negation. Example: stored true gives the unchecked icon and stores false.
            boolean isNotice=SpModel.isCloseSafeNotice(mActivity);
            if (isNotice) {
                ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_unpaychecked"));
            } else {
                ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_paychecked"));
            }
            SpModel.setCloseSafeNotice(mActivity,!isNotice);
        }
    }

    public void show( Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tagged with this instance's toString(). commitAllowingStateLoss avoids the
        // IllegalStateException that commit throws after the activity has saved its state.
        ft.add(this, toString());
        ft.commitAllowingStateLoss();
    }


    /**
     * Every close path in this class, including the bind callback, goes through this method.
     */
    public void dismissDialog() {
        dismiss();

    }


}
