/*
 * Wraps the draw-prize response, whose body gives the prize details and the remaining draw count.
 * With no setter, it is set once in the constructor.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.prize.DrawPrizeResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class DrawPrizeEvent {

	private ResponseEntity<DrawPrizeResBody> responseEntity;

	public DrawPrizeEvent(ResponseEntity<DrawPrizeResBody> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<DrawPrizeResBody> getResponseEntity() {
		return responseEntity;
	}
	
}
