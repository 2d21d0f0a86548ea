/*
 * Builds a horizontal strip of tool entries for the floating menu and routes taps on them to
 * web-view dialogs. The constructor runs init, which reads the shared config and adds one
 * icon-and-label item for each enabled feature, in a fixed order. Each item carries a short string
 * tag, and onClick switches on that tag. Before opening most pages, onClick reports a state
 * through the listener's changeBar, and every dialog is shown on the fragment manager of the
 * activity held by GMcenter.
 */
package com.belnedor.sdk.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

/**
 * Implements OnClickListener itself, so all entries share one handler that tells them apart by
 * view tag.
 */
public class FloatViewBar extends LinearLayout implements View.OnClickListener{

    private boolean isRight = false;//是否显示在右边
    private Context mContext;
    private ActionBarlistener mListener;
    private ConfigInfo mConfigInfo;
    public FloatViewBar(Context context, ActionBarlistener actionBarListener, boolean isRight) {
        super(context);
        mListener = actionBarListener;
        this.isRight = isRight;
        init();
    }

    /**
     * This delegates to the three-argument constructor, which already runs init(), so each enabled
     * entry is added once.
     */
    public FloatViewBar(Context context, ActionBarlistener actionBarListener) {
        this(context, actionBarListener, false);
    }

    private void init() {
        mContext = getContext();
        mConfigInfo = GMcenter.getConfigInfo();
        // Horizontal, so entries sit side by side from left to right in the order initData adds
        // them.
        setOrientation(LinearLayout.HORIZONTAL);
        initData();
    }

    private void initData() {

        // Each flag must equal exactly 1 for its entry to appear. Any other value, including 0,
        // leaves the entry out. Entries are added as more apps, pay log, account manage, BBS,
        // pack, then customer service.
        if(GMcenter.getConfigInfo().getMOREAPP()==1) {
            addView(MResource.getIdByDrawable(mContext, "game_sdk_toolbaricon_moreapp"),
                    MResource.getStringByString(mContext, "game_sdk_win_tool_moreapp"),"a");
        }

        if(GMcenter.getConfigInfo().getPAYLOG()==1) {
            addView(MResource.getIdByDrawable(mContext, "game_sdk_toolbaricon_paylog"),
                    MResource.getStringByString(mContext, "game_sdk_win_tool_paylog"),"p");
        }
        if(GMcenter.getConfigInfo().getMANAGE()==1) {
            addView(MResource.getIdByDrawable(mContext, "game_sdk_toolbaricon_manage"),
                    MResource.getStringByString(mContext, "game_sdk_win_account_manage"),"m");
        }
        if(GMcenter.getConfigInfo().getBBS()==1) {
            addView(MResource.getIdByDrawable(mContext, "game_sdk_toolbaricon_bbs"),
                    MResource.getStringByString(mContext, "game_sdk_win_tool_shequ"),"b");
        }
        if(GMcenter.getConfigInfo().getPACK()==1) {
            addView(MResource.getIdByDrawable(mContext, "game_sdk_toolbaricon_pack"),
                    MResource.getStringByString(mContext, "game_sdk_win_tool_pack"), "ps");
        }
        // Customer service is gated by a boolean config accessor instead of a 0/1 flag.
        if (GMcenter.getConfigInfo().isShowCustomerServiceCenter()) {
            addView(MResource.getIdByDrawable(mContext, "game_sdk_toolbaricon_customer_service"),
                    MResource.getStringByString(mContext, "game_sdk_win_tool_customer_service"), "cs");
        }

        // The background and the 20 dp padding on both sides are applied after the entries, so a
        // bar with no entries still gets them.
        setBackgroundResource(MResource.getIdByDrawable(mContext, "game_sdk_shape_bg_float_view_bar"));
        setPadding(Utils.dip2px(mContext, 20), 0, Utils.dip2px(mContext, 20), 0);
    }

    /**
     * The tag set here is the only link between a view and its branch in onClick, so a new entry
     * needs a matching tag case there.
     */
    private void addView(int icon, String title, String tag) {
        // The item is inflated without a parent, so its root layout attributes are not applied,
        // and addView then gives it LinearLayout's default wrap-content params.
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByLayout(mContext, "game_sdk_item_float_view_bar"), null);
        ImageView ivIcon = (ImageView) view.findViewById(MResource.getIdById(mContext, "iv_icon"));
        TextView tvName = (TextView) view.findViewById(MResource.getIdById(mContext, "tv_name"));
        ivIcon.setImageResource(icon);
        tvName.setText(title);

        view.setTag(tag);
        view.setOnClickListener(this);
        // This resolves to the inherited LinearLayout.addView(View), not this three-argument
        // overload.
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Every view that reaches here was tagged in addView, so the cast gives a non-null String
        // for the equals checks.
        String tag =  (String) v.getTag();
        // A new dismiss listener is made on each tap and passed to whichever dialog the tap opens.
        // It only writes a log line.
        PopupWindow.OnDismissListener popupWindowDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.E("PopupWindow Close");
            }
        };
        // Tags map to dialog keys: "b" to bbs, "a" to moreapp, "m" to manage, "p" to payorder,
        // "ps" to pack, "cs" to customerService.
        if(tag.equals("b")){
            mListener.changeBar(0);
            FloatViewWebViewDialog dialog = new FloatViewWebViewDialog();
            dialog.setParam("bbs", popupWindowDismissListener);
            dialog.showDialog(GMcenter.getInstance(mContext).getActivity().getFragmentManager());
        }
        else if(tag.equals("a")){
            mListener.changeBar(0);
            FloatViewWebViewDialog dialog = new FloatViewWebViewDialog();
            dialog.setParam("moreapp", popupWindowDismissListener);
            dialog.showDialog(GMcenter.getInstance(mContext).getActivity().getFragmentManager());
        }
        else if(tag.equals("m")){
            // Account management needs a login flag of exactly 1, and then changeBar gets 1
            // instead of 0. Otherwise the bar gets 0, a not-logged-in toast shows, and no dialog
            // opens.
            if(GMcenter.getInstance(mContext).getIsLogin() == 1){
                mListener.changeBar(1);
                FloatViewWebViewDialog dialog = new FloatViewWebViewDialog();
                dialog.setParam("manage", popupWindowDismissListener);
                dialog.showDialog(GMcenter.getInstance(mContext).getActivity().getFragmentManager());
            }
            else{
                mListener.changeBar(0);
                ToastUtil.showShortToast(mContext, MResource.getStringByString(mContext, "game_sdk_hint_no_login"));
            }
        }
        else if(tag.equals("p")){
            mListener.changeBar(0);
            FloatViewWebViewDialog dialog = new FloatViewWebViewDialog();
            dialog.setParam("payorder", popupWindowDismissListener);
            dialog.showDialog(GMcenter.getInstance(mContext).getActivity().getFragmentManager());
        }
        else if (tag.equals("ps")) {
            mListener.changeBar(0);
            FloatViewWebViewDialog dialog = new FloatViewWebViewDialog();
            dialog.setParam("pack", popupWindowDismissListener);
            dialog.showDialog(GMcenter.getInstance(mContext).getActivity().getFragmentManager());
        }
        else if (tag.equals("cs")) {
            // Unlike the other entries, this branch makes no changeBar call before showing its
            // dialog.
            FloatViewWebViewDialog dialog = new FloatViewWebViewDialog();
            dialog.setParam("customerService", popupWindowDismissListener);
            dialog.showDialog(GMcenter.getInstance(mContext).getActivity().getFragmentManager());
        }
    }
}
