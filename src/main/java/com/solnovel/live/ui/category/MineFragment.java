/*
 * Runs the "mine" page, showing either a logged-in state with the user's phone and a logout row or
 * a prompt to log in. Which one appears depends on whether the application's user info has a
 * phone. Row taps open the login, order list, account web page, password change or about screens,
 * and the order and password rows require a logged-in user. Login and password change are started
 * for a result, and a 202 result redraws the login state; logout clears the user and redraws at
 * once.
 */
package com.solnovel.live.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.LiveApplication;
import com.solnovel.live.R;
import com.solnovel.live.ui.activities.AboutUsActivity;
import com.solnovel.live.ui.activities.ForgetPassportActivity;
import com.solnovel.live.ui.activities.LoginActivity;
import com.solnovel.live.ui.activities.OrderListActivity;
import com.solnovel.live.ui.activities.WebViewActivity;
import com.solnovel.live.util.PrefsHelper;
import com.solnovel.live.util.ToastUtils;

public class MineFragment extends Fragment implements View.OnClickListener, Refreshable {

    /**
     * Assigned in onCreateView, so onClick and refreshLoginState can run only after the view
     * exists.
     */
    LiveApplication app;

    private TextView phoneView;
    private TextView tipView;
    private ImageView avatarView;
    private ImageView arrowView;
    private TextView nameView;

    private LinearLayout logoutLayout;

    @Override
    public void refresh() {
    }

    /**
     * Logged in means the user info is present with a non-null phone, the same test that guards
     * the profile, order and password taps. Each branch sets all five views and the logout row, so
     * switching state in either direction leaves nothing over from the other.
     */
    public void  refreshLoginState(){
        if(app.getUserInfo() != null && app.getUserInfo().getPhone() != null){
            phoneView.setText(app.getUserInfo().getPhone());
            tipView.setVisibility(View.INVISIBLE);
            avatarView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher));
            arrowView.setVisibility(View.GONE);
            nameView.setText(R.string.already_login);
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(R.string.to_login);
            phoneView.setText(R.string.to_login);
            arrowView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
            avatarView.setImageDrawable(this.getResources().getDrawable(R.drawable.user_icon));
            logoutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment, container, false);
        view.findViewById(R.id.mine_profile).setOnClickListener(this);
        view.findViewById(R.id.mine_order).setOnClickListener(this);
        view.findViewById(R.id.mine_coupon).setOnClickListener(this);
        view.findViewById(R.id.mine_account).setOnClickListener(this);
        view.findViewById(R.id.mine_password).setOnClickListener(this);
        view.findViewById(R.id.mine_about).setOnClickListener(this);
        logoutLayout = view.findViewById(R.id.mine_logout);
        logoutLayout.setOnClickListener(this);

        arrowView = view.findViewById(R.id.mine_login_arrow);
        phoneView = view.findViewById(R.id.mine_login_phone);
        tipView = view.findViewById(R.id.mine_login_tip);
        avatarView = view.findViewById(R.id.mine_login_avatar);
        nameView = view.findViewById(R.id.mine_login_name);
        app = (LiveApplication)getActivity().getApplication();
        refreshLoginState();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child activity that finishes with 202 triggers a
        // redraw, whether it was login or password change.
        if(resultCode == 202){
           refreshLoginState();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            PageStats.onPageStart(this.getClass().getName());
        } else {
            PageStats.onPageEnd(this.getClass().getName());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_profile:
                // The profile row opens login only when the user is logged out; when logged in,
                // the tap does nothing.
                if(app.getUserInfo() == null || app.getUserInfo().getPhone() == null){
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class); 
                    startActivityForResult(loginIntent, 202);
                }
                break;
            case R.id.mine_order:
                if(app.getUserInfo() == null || app.getUserInfo().getPhone() == null){
                    // Logged-out users get a toast instead of the order list.
                    ToastUtils.showToast(getActivity(), "请先登录");
                } else {
                    startActivity(new Intent(getActivity(), OrderListActivity.class));
                }
                break;
            case R.id.mine_account:
                // The account page opens in WebViewActivity whether or not the user is logged in.
                WebViewActivity.openUrl(getActivity(), "http://m.nuomi.com/webapp/user/mine");
                break;
            case R.id.mine_password:
                // The change posts the user's userid and auth, so it needs a logged-in user. It
                // ends with 202, which redraws this page.
                if(app.getUserInfo() == null || app.getUserInfo().getPhone() == null){
                    ToastUtils.showToast(getActivity(), "请先登录");
                } else {
                    startActivityForResult(new Intent(getActivity(), ForgetPassportActivity.class), 202);
                }
                break;
            case R.id.mine_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.mine_logout: 
                // Both the saved preference and the in-memory user are cleared before redrawing,
                // so refreshLoginState takes the logged-out branch.
                PrefsHelper.savePref(getActivity(), "liveapp_user_info", "");
                app.setUserInfo(null);
                refreshLoginState();
                break;
        }
    }
}
