/*
 * Describes one prize by id, name and type, and links it to the draw activity it belongs to. The
 * type is a free string, and this class does not enforce the three kinds noted beside it.
 */
package com.fenvozo.touyinghang.entity.response.invest;

import com.fenvozo.touyinghang.entity.response.prize.DrawActivity;

/**
 * 奖品
 */
public class AllPrize {
    private String id;
    private String name;
    private String type;//实体奖品/积分/幸运券
    /**
     * A nested DrawActivity, so a prize carries its activity's end date and HTML description with
     * it. It is null when no activity was set.
     */
    private DrawActivity drawActivity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DrawActivity getDrawActivity() {
        return drawActivity;
    }

    public void setDrawActivity(DrawActivity drawActivity) {
        this.drawActivity = drawActivity;
    }
}
