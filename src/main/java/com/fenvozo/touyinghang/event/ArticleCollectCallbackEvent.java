package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.article.ArticleCollectResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

/**
 * Wraps one response, which the constructor and setter store as given.
 */
public class ArticleCollectCallbackEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleCollectCallbackEvent";

	/**
	 * The body type is ArticleCollectResBody; the accessor names keep the articleQuery wording.
	 */
	private ResponseEntity<ArticleCollectResBody> articleQueryResBodyResponseEntity;

	public ArticleCollectCallbackEvent(
			ResponseEntity<ArticleCollectResBody> articleQueryResBodyResponseEntity) {
		super();
		this.articleQueryResBodyResponseEntity = articleQueryResBodyResponseEntity;
	}

	public ResponseEntity<ArticleCollectResBody> getArticleQueryResBodyResponseEntity() {
		return articleQueryResBodyResponseEntity;
	}

	public void setArticleQueryResBodyResponseEntity(
			ResponseEntity<ArticleCollectResBody> articleQueryResBodyResponseEntity) {
		this.articleQueryResBodyResponseEntity = articleQueryResBodyResponseEntity;
	}
	

}
