/*
 * Shows the fixed investment notice for a project. It renders the built-in HTML-marked text once
 * when the view is first built and again when a successful sticky project-detail event arrives.
 * The view is inflated once and reused, and event delivery is limited to the time between onStart
 * and onStop.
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
 * 项目投资须知
 */
public class DetailFragment4 extends Fragment {

    private View view;
    private TextView tv_content;

    private Project project;
    private String content="";
    /**
     * The notice uses <br/> tags as paragraph breaks, and these become line breaks after
     * Html.fromHtml.
     */
    private String text = "1、项目投资前，投资人应确保自身是具有法律规定的完全民事权利能力和民事行为能力，能够独立承担民事责任的自然人。投资人应确保充分阅读并理解《项目说明书》内容。<br/>2、本项目由兰州银行严格参照自营业务标准进行独立的尽职调查、风险评估、审批准入，从而有效防范和控制产品与之相关的信用风险、市场风险、流动性风险等主要风险。但本项目为投资项目，任何投资均有风险，e融e贷投融资平台和兰州银行股份有限公司不对融资人归还融资本息提供任何形式的担保。<br/>3、项目预期收益、测算收益或类似表述均不代表投资人可获得的实际收益，投资人可获得的实际收益以《项目说明书》所规定形式最终实际支付的款项为准。<br/>4、 本项目投资封闭期间不支持本金或收益的提前兑付操作。<br/>5、投标结束后，若项目超募（参见项目说明书），将按照投资人投资顺序，将超募部分资金于所投项目投标结束日的T+0日，若其他原因退款将在项目投标结束后T+1日（均为工作日，非工作日将延后至下一个工作日），通过第三方支付机构向投资人指定的回款账户发起退款。<br/>6、投融资平台有权依法对本项目《项目说明书》进行解释。在本融资项目存续期内，如因国家法律法规、监管规定发生变化，在最大可能不损害投资人利益的前提下，投融资平台有权在通知投资人情况下单方对本项目《项目说明书》进行修订。";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view keeps the notice set once. Later calls only detach it from its previous
        // parent so it can be attached again.
        if(view==null){
            getActivity().getIntent();
            view = inflater.inflate(R.layout.invest_detail_four, null);
            initComponent();
            initData();

        }else{
            //缓存的view需要判断是否已经删除子容器
            ViewGroup currentParent = (ViewGroup) view.getParent();
            if(currentParent !=null){
                currentParent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sticky registration replays the last detail event when the fragment starts.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化UI组件
     */
    public void initComponent(){
        tv_content = (TextView) view.findViewById(R.id.tv_content);
    }

    /**
     * 初始化UI组件数据
     */
    public void initData(){
        // Joining the Spanned result with strings calls its toString, so only the plain text with
        // line breaks is kept. The three trailing newlines leave blank space under the last
        // paragraph.
        tv_content.setText(content+ Html.fromHtml(text)+"\n\n\n");

    }

    /**
     * 接收产品详情消息
     * @param event
     */
    public void onEvent(InvestDetailDataCallbackEvent event){
        ResponseEntity<ProjectDetailResBody> projectResponseEntity  = event.getProjectResponseEntity();

        // The text does not depend on the project, so a successful event just sets the same notice
        // again.
        if(projectResponseEntity!=null && ServiceCode.PROJECT_DETAIL_SUCCESS.equals(projectResponseEntity.getResultCode())){
            //项目详情数据
            project = projectResponseEntity.getBody().getProject();

            tv_content.setText(content+ Html.fromHtml(text)+"\n\n\n");
        }
    }

}
