/*
 * Wraps the project-list response typed with ProjectListResBody. Its accessors are named for the
 * project response, and the setter can replace it after the event is built.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.ProjectListResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class InvestDataCallbackEvent {

	private ResponseEntity<ProjectListResBody> projectResponseEntity;

	public InvestDataCallbackEvent(
			ResponseEntity<ProjectListResBody> projectResponseEntity) {
		super();
		this.projectResponseEntity = projectResponseEntity;
	}

	public ResponseEntity<ProjectListResBody> getProjectResponseEntity() {
		return projectResponseEntity;
	}

	public void setProjectResponseEntity(
			ResponseEntity<ProjectListResBody> projectResponseEntity) {
		this.projectResponseEntity = projectResponseEntity;
	}

}
