/*
 * Reuses the whole project-detail page but renders the project's bank info in place of its
 * financing info.
 */
package com.fenvozo.touyinghang.fragment;

import com.fenvozo.touyinghang.entity.Project;

/**
 * 银行信息
 */
public class DetailFragment3 extends DetailFragment2 {

    @Override
    protected String getInfo(Project project){
        return project.getBankInfo();
    }

}
