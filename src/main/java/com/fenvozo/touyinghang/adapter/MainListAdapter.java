/*
 * Drives the home-screen RecyclerView as exactly two rows when a recommended project is set.
 * Position 0 is a banner header with an auto-scrolling image pager and a dot indicator. Position 1
 * is a content card showing that project, two recommended articles and three info cards. bindData
 * fills either row from the fields that the constructor and setters hold, and records the project
 * and article ids that the content row's click handler later puts into intents. The setters only
 * swap fields, so callers must notify the adapter to rebind, and the context passed in must be a
 * MainActivity because the progress animation posts its steps through it.
 */
package com.fenvozo.touyinghang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.AboutTyhActivity;
import com.fenvozo.touyinghang.ArticleDetailActivity;
import com.fenvozo.touyinghang.AuthorityActivity;
import com.fenvozo.touyinghang.InvestDetailActivity;
import com.fenvozo.touyinghang.MainActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.SafeProtectActivity;
import com.fenvozo.touyinghang.entity.AdColumn;
import com.fenvozo.touyinghang.entity.Article;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.event.ViewPagerFinishLoadEvent;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;
import com.fenvozo.touyinghang.view.DonutProgress;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	Context mContext;

	
	/**
	 * Set from HeadViewHolder each time a header holder is created, so the getter returns the most
	 * recently built banner pager.
	 */
	private AutoScrollViewPager autoScrollViewPager;
	
	/**
	 * 推介项目
	 */
	Project projectRec;
	
	/**
	 * Copied from projectRec on every content bind and sent as the project_id extra when the
	 * invest area is tapped.
	 */
	String projectRecId;
	
	/**
	 * 资讯推介 news
	 */
	ArrayList<Article> newsRecList;
	
	/**
	 * Ids of the first two articles, set during content binding only when newsRecList has at least
	 * two entries; a tap before that sends a null article_id.
	 */
	String newsRecId1;
	
	String newsRecId2;
	
	/**
	 * 轮播广告图片
	 */
	ArrayList<AdColumn> adColumns;
	
	int[] imageResIds;
	
	/**
	 * Filled in init from the main_list_text_color array; bindData reads indexes 0 and 8, so the
	 * array needs at least nine entries.
	 */
	int[] textColors;
	
	static final int VIEW_TYPE_HEAD = 0;
	
	static final int VIEW_TYPE_CONTENT = 1;

	/**
	 * newsRecList must be non-null by the time the content row binds, because its size is read
	 * before any null check.
	 */
	public MainListAdapter(ArrayList<Article> newsRecList,
			Project projectRec,
			ArrayList<AdColumn> adColumns,
			Context context) {
		super();
		this.newsRecList = newsRecList;
		this.projectRec = projectRec;
		this.adColumns = adColumns;
		this.mContext = context;
		init();
	}
	
	private void init() {
		//获取资源(颜色资源)
		Resources res = mContext.getResources();
		// Each array item is a colour resource id, resolved here to its colour value; recycle
		// releases the TypedArray once every value is copied.
		TypedArray typedArray = res.obtainTypedArray(R.array.main_list_text_color);
		textColors = new int[typedArray.length()];
		for (int i=0; i<typedArray.length(); i++)
			textColors[i] = res.getColor(typedArray.getResourceId(i, 0));
		typedArray.recycle();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return (viewType == VIEW_TYPE_HEAD)
				? new HeadViewHolder(inflater.inflate(R.layout.fragment_main_head_view,parent,false))
				: new ItemViewHolder(inflater.inflate(R.layout.fragment_main_list_item,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The position is not used; the holder's view type alone decides which row gets filled.
		bindData(holder);
	}

	@Override
	public int getItemViewType(int position) {
		return (position == 0) ? VIEW_TYPE_HEAD : VIEW_TYPE_CONTENT;
	}

	@Override
	public int getItemCount() {
		// Header and content rows exist only once a project is present; with none the list is
		// empty and even the banner is hidden.
		return (projectRec != null) ? 2 : 0;
	}

	/**
	 * Holds the content row; one listener serves every clickable part and routes by view id.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		// 实现点击事件
		TextView newsRecOne;
		
		TextView newsRecTwo;
		
		TextView recProgressInt;
		
		TextView mainBankName;
		
		ImageView newsImageOne;
		
		ImageView newsImageTwo;
		
		LinearLayout linearLayout1;
		
		LinearLayout linearLayout2;
		
		TextView recRate;
		
		DonutProgress recProgress;
		
		TextView recDuration;
		
		Button goInvest;
		
		//关于投引行、安全保障、权威
		CardView cvAbout;
		
		CardView cvSafe;
		
		CardView cvQuanwei;

		ItemViewHolder(View itemView) {
			super(itemView);
			newsRecOne = (TextView)itemView.findViewById(R.id.news_rec_one);
			newsRecTwo = (TextView)itemView.findViewById(R.id.news_rec_two);
			recProgressInt = (TextView)itemView.findViewById(R.id.main_invest_progress);
			mainBankName = (TextView)itemView.findViewById(R.id.main_bank_name);
			newsImageOne = (ImageView)itemView.findViewById(R.id.main_article_rec_one);
			newsImageTwo = (ImageView)itemView.findViewById(R.id.main_article_rec_two);
			linearLayout1 = (LinearLayout)itemView.findViewById(R.id.news_linear_one);
			linearLayout2 = (LinearLayout)itemView.findViewById(R.id.news_linear_two);
			recRate = (TextView)itemView.findViewById(R.id.invest_rec_rate);
			recProgress = (DonutProgress)itemView.findViewById(R.id.invest_rec_progress);
			recDuration = (TextView)itemView.findViewById(R.id.invest_rec_duration);
			goInvest = (Button)itemView.findViewById(R.id.main_go_invest);
			cvAbout = (CardView)itemView.findViewById(R.id.cv_about);
			cvSafe = (CardView)itemView.findViewById(R.id.cv_safe);
			cvQuanwei = (CardView)itemView.findViewById(R.id.cv_quanwei);
			recRate.setOnClickListener(this);
			recProgress.setOnClickListener(this);
			recDuration.setOnClickListener(this);
			goInvest.setOnClickListener(this);
			linearLayout1.setOnClickListener(this);
			linearLayout2.setOnClickListener(this);
			cvAbout.setOnClickListener(this);
			cvSafe.setOnClickListener(this);
			cvQuanwei.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Article rows and the three info cards open their own screens; every other registered
			// view (rate, progress ring, duration, invest button) falls to default and opens the
			// project's invest page.
			switch (v.getId()) {
			case R.id.news_linear_one:
				Context context1 = v.getContext();
				Intent intent1 = new Intent(context1, ArticleDetailActivity.class);
				intent1.putExtra("article_id", newsRecId1);
				context1.startActivity(intent1);
				break;
			case R.id.news_linear_two:
				Context context2 = v.getContext();
				Intent intent2 = new Intent(context2, ArticleDetailActivity.class);
				intent2.putExtra("article_id", newsRecId2);
				context2.startActivity(intent2);
				break;
			case R.id.cv_about:
				Context context3 = v.getContext();
				Intent intent3 = new Intent(context3, AboutTyhActivity.class);
				context3.startActivity(intent3);
				break;
			case R.id.cv_safe:
				Context context4 = v.getContext();
				Intent intent4 = new Intent(context4, SafeProtectActivity.class);
				context4.startActivity(intent4);
				break;
			case R.id.cv_quanwei:
				Context context5 = v.getContext();
				Intent intent5 = new Intent(context5, AuthorityActivity.class);
				context5.startActivity(intent5);
				break;
			default:
				// The shown percentage decides: at exactly "100%" only a toast saying the project
				// is full appears and no screen opens.
				if ("100%".equals(recProgressInt.getText().toString())) {
					StringUtils.toastText("项目已满标，请选投其他投资", v.getContext(), Toast.LENGTH_SHORT);
				} else {
					Context context = v.getContext();
					Intent intent = new Intent(context, InvestDetailActivity.class);
					intent.putExtra("project_id", projectRecId);
					context.startActivity(intent);
				}
				break;
			}
		}
	}
	
	
	/**
	 * Sizes the banner to half the screen width, e.g. 1080 px wide gives 540 px tall, sets the
	 * pager to advance every 6000 ms and keep scrolling while touched, and records the pager on
	 * the adapter.
	 */
	public class HeadViewHolder extends RecyclerView.ViewHolder {
		AutoScrollViewPager pager;
		CirclePageIndicator indicator;
		HeadViewHolder(View itemView) {
			super(itemView);
			// Non-null because the layout was inflated against the parent, which supplies layout
			// params.
			ViewGroup.LayoutParams params = itemView.getLayoutParams();
			DisplayMetrics metric = itemView.getContext().getResources().getDisplayMetrics();
			int width = metric.widthPixels;
			params.height = width/2;
			itemView.requestLayout();
			pager = (AutoScrollViewPager) itemView.findViewById(R.id.pager);
			indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
			indicator.setBackgroundColor(Color.TRANSPARENT);
			pager.setInterval(6000);
			pager.setStopScrollWhenTouch(false);
			setAutoScrollViewPager(pager);
		}
	}
	
	/**
	 * The content row needs projectRec with non-null duration, rate, progress and begin date. The
	 * two recommended articles are shown only when newsRecList holds at least two.
	 */
	private void bindData(RecyclerView.ViewHolder holder) {
		final int type = holder.getItemViewType();
		if (type == VIEW_TYPE_CONTENT) {
			// Ids are refreshed on every bind so the click handler acts on the current project and
			// articles.
			projectRecId = projectRec.getId();
			if (newsRecList.size() >= 2) {
				newsRecId1 = newsRecList.get(0).getId();
				newsRecId2 = newsRecList.get(1).getId();
			}
			final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
			String bankName = projectRec.getChannelName();
			if (bankName != null)
				itemViewHolder.mainBankName.setText(bankName);
			else 
				itemViewHolder.mainBankName.setText("");
			// Duration and rate each end in a one-character unit ("天" or "%"); the styling further
			// down covers all characters but that last one.
			itemViewHolder.recDuration.setText(projectRec.getDuration().toString()+"天");
			itemViewHolder.recRate.setText(projectRec.getInvestorInterestRate().toString()+"%");
			// Reset to 0 so each bind replays the fill animation from empty.
			itemViewHolder.recProgress.setProgress(0);
			// 进度条动画：每 5ms 增加 5，直至达到项目实际进度
			final Timer timer = new Timer();
			// mContext must be a MainActivity; any other context type fails this cast.
			final Activity activity = (MainActivity) mContext;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if ((itemViewHolder.recProgress.getProgress() + 5) > 
								projectRec.getProgress().multiply(new BigDecimal(100)).intValue()) {
								itemViewHolder.recProgress.setProgress(
										projectRec.getProgress().multiply(new BigDecimal(100)).intValue());
								timer.cancel();
							} else {
								itemViewHolder.recProgress.setProgress(itemViewHolder.recProgress.getProgress()+5);
							}
						}
					});
				}
			}, 0, 5);
			
			// Same truncated percentage as the ring, e.g. 0.999 shows "99%", so the full-project
			// toast needs the truncated value to be exactly 100.
			itemViewHolder.recProgressInt.setText(
					projectRec.getProgress().multiply(new BigDecimal(100)).intValue()+"%");
			// An end index of length−1 keeps the trailing "%" out of the colour and size styling.
			TextViewUtil.setTextColor(0, itemViewHolder.recProgressInt.getText().length()-1,
					itemViewHolder.recProgressInt,
					textColors[8]);
			TextViewUtil.setTextSize(0, itemViewHolder.recProgressInt.getText().length()-1,
					itemViewHolder.recProgressInt,
					2.5f);
			String status = projectRec.getStatus();
			Date investBeginDate = projectRec.getInvestBeginDate();
			long investBeginTime = investBeginDate.getTime();
			long currentTime = System.currentTimeMillis();
			// Shows "preheating" when the status says so or the begin time has not yet passed
			// (difference zero or negative); otherwise progress below 1 shows "bidding" and 1 or
			// more shows "full".
			if ("预热".equals(status) || ((currentTime - investBeginTime) <= 0))
				itemViewHolder.goInvest.setText("预热中");
			else {
				BigDecimal progress = projectRec.getProgress();
				if (progress.compareTo(new BigDecimal(1)) < 0)
					itemViewHolder.goInvest.setText("投标中");
				else 
					itemViewHolder.goInvest.setText("已满标");
			}
			if (newsRecList.size() >= 2) {
				// Markup is stripped with Html.fromHtml before measuring; titles of 13 or more
				// characters go through getArticleTitle with a limit of 12, and shorter ones are
				// shown whole.
				if (Html.fromHtml(newsRecList.get(0).getTitle()).toString().length() >= 13) {
					itemViewHolder.newsRecOne.setText(
							StringUtils.getArticleTitle(Html.fromHtml(newsRecList.get(0).getTitle()).toString(), 12));
				} else {
					itemViewHolder.newsRecOne.setText(
							Html.fromHtml(newsRecList.get(0).getTitle()).toString());
				}
				if (Html.fromHtml(newsRecList.get(1).getTitle()).toString().length() >= 13) {
					itemViewHolder.newsRecTwo.setText(
							StringUtils.getArticleTitle(Html.fromHtml(newsRecList.get(1).getTitle()).toString(), 12));
				} else {
					itemViewHolder.newsRecTwo.setText(
							Html.fromHtml(newsRecList.get(1).getTitle()).toString());
				}
			}
			TextViewUtil.setTextColor(0, itemViewHolder.recRate.getText().length()-1,
					itemViewHolder.recRate,
					textColors[0]);
			TextViewUtil.setTextColor(0, itemViewHolder.recDuration.getText().length()-1,
					itemViewHolder.recDuration,
					textColors[0]);
			TextViewUtil.setTextSize(0, itemViewHolder.recRate.getText().length()-1,
					itemViewHolder.recRate,
					1.8f);
			TextViewUtil.setTextSize(0, itemViewHolder.recDuration.getText().length()-1,
					itemViewHolder.recDuration,
					1.8f);
			// With fewer than two articles, the titles and images stay unset and a toast about the
			// image load appears instead.
			if (newsRecList != null) {
				if (newsRecList.size() >=2 ) {
					BitmapUtils bitmapUtils1 = new BitmapUtils(mContext);
					bitmapUtils1.display(itemViewHolder.newsImageOne,
							newsRecList.get(0).getImage());
					BitmapUtils bitmapUtils2 = new BitmapUtils(mContext);
					bitmapUtils2.display(itemViewHolder.newsImageTwo,
							newsRecList.get(1).getImage());
				} else {
					StringUtils.toastText("图片加载有误", mContext, Toast.LENGTH_SHORT);
				}
			}
		} else {
			// Each header bind builds a fresh ImagePagerAdapter from adColumns, attaches the
			// indicator, then posts ViewPagerFinishLoadEvent on the default EventBus so
			// subscribers learn the banner is ready.
			HeadViewHolder headViewHolder = (HeadViewHolder) holder;
			ImagePagerAdapter adapter = new ImagePagerAdapter(holder.itemView.getContext(), adColumns);
			headViewHolder.pager.setAdapter(adapter);
			headViewHolder.indicator.setViewPager(headViewHolder.pager);
			EventBus.getDefault().post(new ViewPagerFinishLoadEvent());
		}
	}

	
	public AutoScrollViewPager getAutoScrollViewPager() {
		return autoScrollViewPager;
	}

	public void setAutoScrollViewPager(AutoScrollViewPager autoScrollViewPager) {
		this.autoScrollViewPager = autoScrollViewPager;
	}


	/**
	 * The setters only replace references; setting a project changes getItemCount from 0 to 2,
	 * which the RecyclerView sees only after the caller notifies it.
	 */
	public void setProjectRec(Project projectRec) {
		this.projectRec = projectRec;
	}
	

	public void setAdColumns(ArrayList<AdColumn> adColumns) {
		this.adColumns = adColumns;
	}

	public void setNewsRecList(ArrayList<Article> newsRecList) {
		this.newsRecList = newsRecList;
	}
	
}
