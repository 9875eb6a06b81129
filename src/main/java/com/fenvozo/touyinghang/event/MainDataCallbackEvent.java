/*
 * Bundles three home-page responses into one event: the ad column, the recommended projects and
 * the recommended news, each typed by its own body class. All three are passed together to the
 * constructor, and there are no setters, so the event cannot change after it is built. As the
 * class comment says, any of the three may be null, so a receiver must test each entity before
 * reading its result code or body.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.AdColumnResBody;
import com.fenvozo.touyinghang.entity.NewsRecResBody;
import com.fenvozo.touyinghang.entity.ProjectRecResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

/**
 * 首页数据：广告栏、推荐项目、首页文章，任一项可能为null
 */
public class MainDataCallbackEvent {

    private ResponseEntity<AdColumnResBody> adColumnResBodyResponseEntity;
    private ResponseEntity<ProjectRecResBody> projectRecResBodyResponseEntity;
    private ResponseEntity<NewsRecResBody> newsRecResBodyResponseEntity;

    /**
     * Arguments are stored as given, with no null checks. A null entity here reaches its getter
     * unchanged.
     */
    public MainDataCallbackEvent(ResponseEntity<AdColumnResBody> adColumnResBodyResponseEntity,
                                 ResponseEntity<ProjectRecResBody> projectRecResBodyResponseEntity,
                                 ResponseEntity<NewsRecResBody> newsRecResBodyResponseEntity) {
        super();
        this.adColumnResBodyResponseEntity = adColumnResBodyResponseEntity;
        this.projectRecResBodyResponseEntity = projectRecResBodyResponseEntity;
        this.newsRecResBodyResponseEntity = newsRecResBodyResponseEntity;
    }

    public ResponseEntity<AdColumnResBody> getAdColumnResBodyResponseEntity() {
        return adColumnResBodyResponseEntity;
    }

    public ResponseEntity<ProjectRecResBody> getProjectRecResBodyResponseEntity() {
        return projectRecResBodyResponseEntity;
    }

    public ResponseEntity<NewsRecResBody> getNewsRecResBodyResponseEntity() {
        return newsRecResBodyResponseEntity;
    }
}
