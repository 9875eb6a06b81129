/*
 * Holds the user's prize records with their total count. Both are read-only, and total, being an
 * Integer, may be null.
 */
package com.fenvozo.touyinghang.entity.response.prize;

import java.util.List;

public class MyPrizeResBody {
    private List<WinPrize> winPrizes;//List类型
    private Integer total;//List中元素总数

    public List<WinPrize> getWinPrizes() {
        return winPrizes;
    }

    public Integer getTotal() {
        return total;
    }
}
