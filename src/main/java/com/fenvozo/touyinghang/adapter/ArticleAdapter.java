/*
 * Shows articles in a RecyclerView with one extra footer row, and handles favouriting from each
 * row. In normal mode a tap on the star area starts SaveCollectTask or CancelCollectTask for a
 * logged-in user; in collect mode every row is shown as collected and a tap starts
 * CancelCollectTask. The click handlers record the tapped article and its position in the article
 * and position fields. cancelArticle, cancelCollect and addCollect later apply the outcome to that
 * recorded row. The footer stays visible until the loaded count reaches total.
 */
package com.fenvozo.touyinghang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.ArticleDetailActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.Article;
import com.fenvozo.touyinghang.task.article.CancelCollectTask;
import com.fenvozo.touyinghang.task.article.SaveCollectTask;

import java.util.ArrayList;

public class ArticleAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<Article> articles;
	/**
	 * Overall article count used to hide the footer; it must be set through setTotal before the
	 * footer is bound, since the comparison unboxes it.
	 */
	private Integer total;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	private ArticleHolder holder;
	private Context mContext;
	private boolean isCollect;
	/**
	 * Last tapped article and its position, written by the star click handlers and read by the
	 * methods below.
	 */
	private Article article;
	private int position;
	public ArticleAdapter(Boolean isCollect,Context context,ArrayList<Article> articles) {
		this.isCollect = isCollect;
		this.mContext = context;
		this.articles = articles;
	}

	public void setArticles(ArrayList<Article> articles) {
		this.articles = articles;
	}

	/**
	 * Appends the next page to the current list in place; no notification is sent here.
	 */
	public void addArticles(ArrayList<Article> articles) {
		this.articles.addAll(articles);
	}

	public void cancelArticle(){
		// Keeps the footer check consistent: with total 5 and 5 shown, removing one leaves 4 and
		// 4, so the footer stays hidden.
		total --;
		articles.remove(article);
		notifyDataSetChanged();
	}
	/**
	 * These change only the remembered row; before any star tap, position is 0, so they would act
	 * on the first row.
	 */
	public void cancelCollect(){
		articles.get(position).setCollect(false);
		notifyDataSetChanged();
	}
	public void addCollect(){
		articles.get(position).setCollect(true);
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		// One more than the articles, for the footer: 10 articles give 11 rows, with position 10
		// as the footer.
		return articles.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		if (viewType == TYPE_ITEM) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_list_item, parent, false);
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ArticleHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			// The footer is inflated without a parent, so its layout params are set explicitly to
			// fill the width.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview,null);
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new FooterViewHolder(view);
		}

		return holder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The title is rendered from HTML, and an article without an image gets the new19
		// placeholder.
		if (holder instanceof ArticleHolder) {
			Article article = articles.get(position);
			((ArticleHolder) holder).newsTitle.setText(Html.fromHtml(articles.get(position).getTitle()));
			((ArticleHolder) holder).newsViewCount.setText(articles.get(position).getHits().toString()+"人浏览");
			this.holder = ((ArticleHolder)holder);
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			if(articles.get(position).getImage() != null){
				bitmapUtils.display(((ArticleHolder) holder).newsImage, articles.get(position).getImage());
			}else {
				((ArticleHolder) holder).newsImage.setImageResource(R.drawable.new19);
			}
			// In collect mode every row is a saved article, so the flag is forced to true whatever
			// the article's own value is.
			if(!isCollect){
				((ArticleHolder) holder).collect_flag = articles.get(position).getCollect();
			}else {
				((ArticleHolder) holder).collect_flag = true;
			}
			// collect_flag is flipped here so that it holds the action the next click will perform
			if(((ArticleHolder) holder).collect_flag)
			{
				((ArticleHolder) holder).starImage.setImageResource(R.drawable.icon_collect_fill);
				((ArticleHolder) holder).newsLove.setText("取消收藏");
				((ArticleHolder) holder).collect_flag = false;
			}else {
				((ArticleHolder) holder).starImage.setImageResource(R.drawable.icon_collect);
				((ArticleHolder) holder).newsLove.setText("收藏");
				((ArticleHolder) holder).collect_flag = true;
			}

		}

		// The footer shows by default and is hidden once every article is loaded: with total 20,
		// 20 loaded hides it and 10 loaded shows it.
		if (holder instanceof FooterViewHolder) {
			((FooterViewHolder) holder).footView.setVisibility(View.VISIBLE);

			if(total == articles.size()){
				((FooterViewHolder) holder).footView.setVisibility(View.GONE);
			}
		}
	}

	public void setTotal(Integer total){

		this.total = total;
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {

		ImageView footView;

		public FooterViewHolder(View view) {
			super(view);
			footView = (ImageView) view.findViewById(R.id.foot_image);
		}
	}

	public  class ArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView newsTitle,newsViewCount,newsLove;
		RelativeLayout loveLayout;
		ImageView starImage,newsImage;
		Boolean collect_flag = false;
		ArticleHolder(View itemView) {
			super(itemView);
			newsTitle = (TextView) itemView.findViewById(R.id.news_title);
			starImage = (ImageView) itemView.findViewById(R.id.news_star);
			newsImage = (ImageView) itemView.findViewById(R.id.news_image);
			newsViewCount = (TextView) itemView.findViewById(R.id.news_view_counts);
			newsLove = (TextView) itemView.findViewById(R.id.news_love);
			loveLayout = (RelativeLayout) itemView.findViewById(R.id.love);

			// isCollect is fixed at construction, so each holder gets exactly one of the two star
			// listeners.
			if(isCollect){
				loveLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Collect mode skips the login check and always cancels; the article is
						// remembered so that cancelArticle can remove it from the list afterwards.
						collect_flag = false;
						Context context = v.getContext();
						SharedPreferences preferences = context.getSharedPreferences("user_id", context.MODE_PRIVATE);
						String user_id = preferences.getString("user_id", null);
						CancelCollectTask mTask = new CancelCollectTask(context,user_id,articles.get(getPosition()).getId());
						// executeParallel runs the task on the AsyncTask thread pool rather than
						// the serial executor, so repeated taps don't wait for each other.
						AsyncTaskCompat.executeParallel(mTask);
						article = articles.get(getPosition());
					}
				});
			}

			if(!isCollect){
				loveLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Context context = v.getContext();
						TyhApplication tyhApplication = (TyhApplication)context.getApplicationContext();
						boolean login_flag = tyhApplication.isLoginFlag();
						SharedPreferences preferences = context.getSharedPreferences("user_id", context.MODE_PRIVATE);
						String user_id = preferences.getString("user_id",null);
						// Without a login nothing is sent or remembered; only a toast appears.
						if (!login_flag) {
							Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
						}else {
							position = getPosition();
							article = articles.get(getPosition());
							// collect_flag holds the action set up by binding: true saves and
							// false cancels. It is flipped at once, so the next tap does the
							// reverse even before the row is rebound.
							if (collect_flag) {
								collect_flag = false;
								SaveCollectTask mTask = new SaveCollectTask(context,user_id,articles.get(getPosition()).getId());
								AsyncTaskCompat.executeParallel(mTask);
							} else {
								collect_flag = true;
								CancelCollectTask cancelCollectTask = new CancelCollectTask(context,user_id,articles.get(getPosition()).getId());
								AsyncTaskCompat.executeParallel(cancelCollectTask);
							}
						}

					}
				});
			}
			// A tap elsewhere on the row opens the article by its id.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Context context = v.getContext();
					Intent intent = new Intent(context, ArticleDetailActivity.class);
					intent.putExtra("article_id",articles.get(getPosition()).getId());
					context.startActivity(intent);
				}
			});
		}

		@Override
		public void onClick(View v) {

		}
	}
}
