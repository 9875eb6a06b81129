/*
 * Shows one HTML text field of a project's detail in a single TextView. The view is inflated once
 * and reused. onStart registers for sticky events, so the last InvestDetailDataCallbackEvent
 * posted as sticky is delivered even if it came before this fragment started, and onStop
 * unregisters. On a successful detail response, getInfo chooses which text to render, and
 * subclasses override it to show a different field.
 */
package com.fenvozo.touyinghang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.ProjectDetailResBody;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.event.InvestDetailDataCallbackEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

/**
 * 项目介绍
 */
public class DetailFragment2 extends Fragment {

    private View view;
    private TextView tv_content;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its TextView are built only on the first call. Later calls reuse the view,
        // so tv_content stays bound to the same widget.
        if(view==null){
            view = inflater.inflate(R.layout.invest_detail_two, null);
            tv_content = (TextView) view.findViewById(R.id.tv_project_info);
        }else{
            //缓存的view需要判断是否已经删除子容器
            ViewGroup currentParent = (ViewGroup) view.getParent();
            // A view that still has a parent cannot be returned for a new container, so it is
            // detached first.
            if(currentParent !=null){
                currentParent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收产品详情消息
     * @param event
     */
    public void onEvent(InvestDetailDataCallbackEvent event){
        ResponseEntity<ProjectDetailResBody> projectResponseEntity  = event.getProjectResponseEntity();

        // A null entity, or any result code other than PROJECT_DETAIL_SUCCESS, leaves the text as
        // it was.
        if(projectResponseEntity!=null && ServiceCode.PROJECT_DETAIL_SUCCESS.equals(projectResponseEntity.getResultCode())){
            String info = getInfo(projectResponseEntity.getBody().getProject());
            // A null from getInfo also keeps the previous text rather than clearing it.
            if(info!=null){
                tv_content.setText(Html.fromHtml(info));
            }
        }
    }

    /**
     * 本页显示的内容：项目介绍
     */
    protected String getInfo(Project project){
        return project.getFinancingInfo();
    }

}
