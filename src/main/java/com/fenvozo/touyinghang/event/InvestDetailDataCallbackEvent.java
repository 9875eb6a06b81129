/*
 * Wraps the project detail response typed with ProjectDetailResBody. It reuses the list event's
 * accessor names, so getProjectResponseEntity returns a detail response here, not a list.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.ProjectDetailResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class InvestDetailDataCallbackEvent {

	private ResponseEntity<ProjectDetailResBody> projectResponseEntity;

	public InvestDetailDataCallbackEvent(
			ResponseEntity<ProjectDetailResBody> projectResponseEntity) {
		super();
		this.projectResponseEntity = projectResponseEntity;
	}

	public ResponseEntity<ProjectDetailResBody> getProjectResponseEntity() {
		return projectResponseEntity;
	}

	public void setProjectResponseEntity(
			ResponseEntity<ProjectDetailResBody> projectResponseEntity) {
		this.projectResponseEntity = projectResponseEntity;
	}


	
}
