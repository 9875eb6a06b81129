/*
 * Carries the list of prize records for a lucky-ticket response.
 */
package com.fenvozo.touyinghang.entity.response.other;

import com.fenvozo.touyinghang.entity.response.prize.WinPrize;

import java.util.List;

public class LuckyTicketResBody {
    private List<WinPrize> luckyTickets;

    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show through getLuckyTickets, and a null list stays null.
     */
    public LuckyTicketResBody(List<WinPrize> luckyTickets) {
        this.luckyTickets = luckyTickets;
    }

    public List<WinPrize> getLuckyTickets() {
        return luckyTickets;
    }

    public void setLuckyTickets(List<WinPrize> luckyTickets) {
        this.luckyTickets = luckyTickets;
    }
}
