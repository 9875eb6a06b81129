/*
 * Hosts an account area whose child fragment in R.id.account_container switches between a login
 * screen and AccountFragment, depending on the login state kept in TyhApplication. On first view
 * creation it shows AccountFragment for a known user, starts a LoginTask with the stored phone and
 * password when gesture login is on, or else shows the fragment named by className. Login results
 * and logouts arrive as sticky EventBus events while the fragment is started. A successful login
 * saves the user id and phone number, sets the application's flags, opens any pending detail
 * screen and swaps in AccountFragment; a quit swaps LoginFragment back.
 */
package com.fenvozo.touyinghang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvozo.touyinghang.ArticleDetailActivity;
import com.fenvozo.touyinghang.InvestDetailActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.LoginEvent;
import com.fenvozo.touyinghang.event.QuitEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.user.LoginTask;
import com.fenvozo.touyinghang.util.IDialogListener;
import com.fenvozo.touyinghang.util.TextViewUtil;

import de.greenrobot.event.EventBus;

public class ContentFragment extends Fragment {

    private View mRootView;
    /**
     * Class name of the child fragment now shown: LoginFragment at first, AccountFragment after a
     * successful login, and LoginFragment again after a quit.
     */
    private String className=LoginFragment.class.getName();
    private String user_id =null;
    private String phone_num=null;
    private Boolean hasInvestAccount;
    private TyhApplication application;
    private UserInfo userInfo;
    /**
     * Device id from preferences with hyphens turned into underscores (for example "a-b" becomes
     * "a_b"), passed to LoginTask.
     */
    private String device_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built only once and reused later; on reuse it is detached from its previous
        // parent before being returned.
        if (mRootView == null) {
            application=(TyhApplication)getActivity().getApplication();
            mRootView = inflater.inflate(R.layout.content_fragment, container, false);
            userInfo = application.getUserInfo();
            device_id = getActivity().getSharedPreferences("device_id.xml",Context.MODE_PRIVATE).getString("device_id",null).replaceAll("-","_");

            /****
             * 判断application中存储的用户信息是否为空：
             *  如果不为空，且用户的昵称、电话或用户名不为空，则显示AccountFragment。
             *  如果为空，判断是否开启手势登录功能：
             *     如果开启了，则获取存储在文件中的手机号和密码之后请求服务器登录。
             *     否则显示className对应的Fragment（默认为LoginFragment）。
             * */
            if (userInfo != null) {
                // AccountFragment is shown only when at least one of nickname, phone number or
                // user name is present; otherwise the container is left empty at this point.
                if (userInfo.getNickName() != null || userInfo.getPhoneNum() != null || userInfo.getUserName() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", userInfo.getUserId());
                    Fragment fragment= Fragment.instantiate(getActivity(), AccountFragment.class.getName(), null);
                    getChildFragmentManager().beginTransaction().replace(R.id.account_container,fragment).commit();
                }
            } else {
                if (application.isGestureLogin()) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_login",Context.MODE_PRIVATE);
                    String loginPhone = sharedPreferences.getString("user_phone", null);
                    String loginPas  = sharedPreferences.getString("user_password", null);
                    // The result arrives as a LoginEvent, handled by onEvent once onStart has
                    // registered.
                    new LoginTask(getActivity(), loginPhone, loginPas, device_id).execute();
                }else{
                    if(savedInstanceState!=null){
                        if(className!=null)
                            className = LoginFragment.class.getName();
                            else
                            className=savedInstanceState.getString("className");
                    }
                    // The child fragment is built by reflection from className and replaces
                    // whatever the container holds.
                    Fragment fragment= Fragment.instantiate(getActivity(),className,null);
                    getChildFragmentManager().beginTransaction().replace(R.id.account_container,fragment).commit();
                }
            }
        } else {
            ViewGroup group = (ViewGroup) mRootView.getParent();
            if (group != null)
                group.removeView(mRootView);
        }
        return mRootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the latest sticky event of each subscribed type at once, so
        // a LoginEvent or QuitEvent posted while stopped is still handled.
        EventBus.getDefault().registerSticky(this);
        userInfo = application.getUserInfo();
        // Checked again on every start, so a login that completed while the fragment was stopped
        // still brings up AccountFragment.
        if(userInfo!=null&&(userInfo.getNickName()!=null||userInfo.getPhoneNum()!=null||userInfo.getUserName()!=null)) {
            Bundle bundle=new Bundle();
            bundle.putString("user_id",userInfo.getUserId());
            Fragment fragment=Fragment.instantiate(getActivity(),AccountFragment.class.getName(),null);
            getChildFragmentManager().beginTransaction().replace(R.id.account_container,fragment).commit();
        }
    }


    @SuppressWarnings("unused")
    public void onEvent(LoginEvent event) {
        ResponseEntity<UserInfo> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            // The result codes are compared one by one, and a code matching none of them has no
            // effect.
            if (ServiceCode.SYSTEM_ERROR.equals(responseEntity.getResultCode())) {
                Toast.makeText(getActivity(), "系统内部异常！", Toast.LENGTH_SHORT).show();
            }
            if (ServiceCode.USER_LOGIN_FAILED.equals(responseEntity.getResultCode())) {
                Toast.makeText(getActivity(), "用户名或者密码有误！", Toast.LENGTH_SHORT).show();
            }
            if (ServiceCode.USER_LOGIN_SUCCESS.equals(responseEntity.getResultCode())) {
                user_id = responseEntity.getBody().getUserId();
                phone_num = responseEntity.getBody().getPhoneNum();
                hasInvestAccount = responseEntity.getBody().getHasInvestAccount();
                application.setHasInvestAccount(hasInvestAccount);
                // 保存服务器返回的用户的id和电话号码
                saveUserIdAndPhoneNum();
                application.setLoginFlag(true);
                // A pending project or article opens its detail screen once: the id is cleared
                // after the start, and setIndex records 1 or 2. If both are pending, both
                // activities start.
                if(application.getProjectId()!=null){
                    application.setIndex(1);
                    getActivity().startActivity(new Intent(getActivity(),InvestDetailActivity.class).putExtra("project_id",application.getProjectId()));
                    application.setProjectId(null);
                }
                if(application.getArticleId()!=null){
                    application.setIndex(2);
                    getActivity().startActivity(new Intent(getActivity(),ArticleDetailActivity.class).putExtra("article_id",application.getArticleId()));
                    application.setArticleId(null);
                }
                Bundle bundle=new Bundle();
                bundle.putString("user_id",responseEntity.getBody().getUserId());
                // Only here is AccountFragment given the user_id bundle as its arguments.
                Fragment fragment= Fragment.instantiate(getActivity(),AccountFragment.class.getName(),bundle);
                className=AccountFragment.class.getName();
                getChildFragmentManager().beginTransaction().replace(R.id.account_container,fragment).commit();
            }
        } else {
            Toast.makeText(getActivity(), "与服务器连接失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


    private void saveUserIdAndPhoneNum() {
        // The values go into the "user_id" preferences file; apply writes to disk in the
        // background.
        SharedPreferences sharedPreferences =getActivity().getSharedPreferences("user_id",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_id",user_id);
        editor.putString("phone_num",phone_num);
        editor.apply();
    }
    @SuppressWarnings("unused")
    public void onEvent(QuitEvent event){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_login",Context.MODE_PRIVATE);
        // Acts only while quit_flag is true and resets it right away, so a later delivery of the
        // same sticky event does nothing.
        Boolean quit_flag = sharedPreferences.getBoolean("quit_flag",false);
        if(quit_flag){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("quit_flag", false);
            editor.apply();
            Fragment fragment= Fragment.instantiate(getActivity(),LoginFragment.class.getName(),null);
            getChildFragmentManager().beginTransaction().replace(R.id.account_container,fragment).commit();
            className=LoginFragment.class.getName();
            // A stored push message is shown in a dialog and cleared when the user confirms it.
            if(application.getjPushInfo()!=null){
                final TextViewUtil textViewUtil=new TextViewUtil();
                textViewUtil.getDialog(getActivity(),application.getjPushInfo(), "确定", false, new IDialogListener() {
                    @Override
                    public void doSomethingIfSuccess() {
                        application.setjPushInfo(null);
                        textViewUtil.mDialog.dismiss();
                    }
                });
            }
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so events stop arriving while the fragment is
        // not visible.
        EventBus.getDefault().unregister(this);
        Bundle bundle = new Bundle();
        bundle.putString("className",className);
        onSaveInstanceState(bundle);
    }

}
