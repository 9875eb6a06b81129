/*
 * Pages advertising images in a ViewPager, building one ImageView per page from the AdColumn at
 * the same index. IMAGE_PATHS fixes the page count, so adColumns must hold at least that many
 * entries. When the remote image fails, each page falls back to the bundled drawable at its own
 * index. Tapping a page whose column has an activity id runs QueryActivityTask; without an id,
 * only the page at the last adColumns index opens CFCAActivity.
 */
package com.fenvozo.touyinghang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenvozo.touyinghang.CFCAActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.entity.AdColumn;
import com.fenvozo.touyinghang.task.prize.QueryActivityTask;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Fallback images indexed by page position; the array's length also sets the page count.
     */
    public static final int[] IMAGE_PATHS = new int[] { R.drawable.app6, R.drawable.app8};

    private Context mContext;
    private ArrayList<AdColumn> adColumns;
    /** Shared by every page and pager, so its threads and cache are made once. */
    private static Picasso pic;

    public ImagePagerAdapter(Context context, ArrayList<AdColumn> adColumns) {
        this.mContext = context;
        this.adColumns = adColumns;
    }

    @Override
    public int getCount() {
        return IMAGE_PATHS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Indexes adColumns by page position, so the list needs an entry for every index below
        // getCount().
        final AdColumn adColumn = adColumns.get(position);
        ImageView pagerContent = (ImageView) LayoutInflater.from(container.getContext()).inflate(
                R.layout.pager_content, container, false);

        // The Picasso instance is built for the first page only. Its listener ignores failures
        // because the error drawable already covers them.
        if (pic == null) {
            Picasso.Builder builder = new Picasso.Builder(mContext);
            builder.listener(new Picasso.Listener()
            {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception)
                {
                }
            });
            pic = builder.build();
        }

        String imageUrl= "";
        if (adColumn != null) {
            imageUrl += adColumn.getAppImageUrl();
        }
        // error() swaps in IMAGE_PATHS[position] when loading fails, so page 1, for example, falls
        // back to R.drawable.app8.
        pic.load(imageUrl).error(IMAGE_PATHS[position]).into(pagerContent);
        container.addView(pagerContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        pagerContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adColumn != null) {
                    String activityId = adColumn.getActivityId();
                    if(activityId!=null){
                        new QueryActivityTask(v.getContext(),activityId).execute();
                    }else {
                        // With no activity id, only the last column's page reacts; with two
                        // columns that is page 1.
                        if (position == adColumns.size() - 1) {
                            mContext.startActivity(new Intent(mContext,CFCAActivity.class));
                        }
                    }

                }
            }
        });
        return pagerContent;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison pairs
        // each key with its page.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
