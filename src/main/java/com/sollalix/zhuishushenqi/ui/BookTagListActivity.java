/*
 * Shows a scrolling list of books that carry one tag, fetched page by page through SearchManager
 * with the tag as the query. onCreate reads the tag and source extras, wires up the list, the
 * footer spinner and the adapter, then loadData requests the first 50 results. The load-more
 * listener calls requestBooks, which asks for the next 50 starting at the current book count,
 * while the loading flag stops repeat requests. BookTagAdapter draws rows from the same books list
 * the activity owns and records an exposure for each row it binds. openBookInfo opens the detail
 * screen for a tapped book, passing its rank and source as extras.
 */
package com.sollalix.zhuishushenqi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sollalix.zhuishushenqi.IntentBuilder;
import com.sollalix.zhuishushenqi.model.BookExposureBean;
import com.sollalix.zhuishushenqi.model.BookSummary;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.manager.SearchManager;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.ExposureTaskManager;
import com.sollalix.zhuishushenqi.widget.CoverView;
import com.sollalix.zhuishushenqi.widget.ScrollLoadListView;
import com.sollalix.zhuishushenqi.widget.TagsLayout;
import com.zhuishushenqi.R;

import analytics.tracker.sensors.book.event.BookEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class BookTagListActivity extends BaseLoadingActivity {
    private Context context = this;
    /**
     * Set from the intent; it picks sourceRef and decides which flag openBookInfo forwards to the
     * detail screen.
     */
    private boolean fromSearch;
    private boolean labelFromBookinfo;
    ScrollLoadListView listView;
    /**
     * requestBooks sets this to true before sending a page request; while it is true, onLoadMore
     * does nothing, so further scrolls to the end send no extra requests until it is cleared.
     */
    boolean loading;
    ScrollLoadListView.OnLoadMoreListener loadMoreListener = new ScrollLoadListView.OnLoadMoreListener()
    {
        @Override
        public void onLoadMore()
        {
            if (!BookTagListActivity.this.loading)
            {
                // The footer spinner starts hidden and is shown here just before the next page is
                // requested.
                BookTagListActivity.this.loadingView.setVisibility(View.VISIBLE);
                BookTagListActivity.requestBooks(BookTagListActivity.this);
            }
        }
    };
    View loadingView;
    private String searchWord;
    private String sourceRef=""; //来源页面，25表示搜索结果
    private String tagName;
    BookTagAdapter adapter;
    /**
     * The adapter holds this same list object, so what is added here is what the list shows, and
     * its size is the offset of the next page.
     */
    List<BookSummary> books = new ArrayList();
    /**
     * A null book is ignored. The rank is one-based, so position 0 goes out as rank 1: as the
     * string "1" in the exposure extras and as an int to the click tracker.
     */
    static void openBookInfo(BookTagListActivity activity, BookSummary book, int position)
    {
		if (book != null){
			Intent intent = NewBookInfoActivity.createIntent(activity, book.getId());
			intent.putExtra("isFromBookTag", true);
			if(activity.fromSearch){
				intent.putExtra("fromInput", activity.fromSearch);
			}else{
				intent.putExtra("labelFromBookinfo", activity.labelFromBookinfo);
			}
			intent.putExtra("fromInput", activity.fromSearch);
			int rank = position + 1;
			ExposureTaskManager.getInstance().putExposureExtras(intent, activity.sourceRef, activity.searchWord, activity.tagName, "-1", ""+rank, "-1");
			BookEventTracker.trackBookClick("书籍曝光",book.getId(), book.getTitle(), "标签书籍列表", rank, book.isAllowMonthly(), book.isAllowFree(), !book.isSerial());
			activity.startActivity(intent);
		}
    }
    /**
     * Builds at most five entries, so a capacity of 8 avoids a rehash; the token is added only
     * when a user is logged in.
     */
    private HashMap<String, String> buildParams(String query, int start, int limit)
    {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("query", query);
        params.put("packageName", "com.example.reader");
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
		if (AppUtils.isLoggedIn())
		{
				params.put("token", AppUtils.getToken());
		}
        return params;
    }
    @Override
    protected void loadData()
    {
		showLoading();
        // The first page always starts at offset 0 with a limit of 50.
        HashMap<String, String> params = buildParams(this.tagName, 0, 50);
        SearchManager.getInstance().searchBooks(params, new BookTagFirstPageCallback(this));
    }
    static void requestBooks(BookTagListActivity activity)
    {
		activity.loading = true;
		// The offset is the count of books already held; for example, with 50 loaded it asks for
		// start 50, limit 50, which is items 51 to 100.
		HashMap<String, String> params = activity.buildParams(activity.tagName, activity.books.size(), 50);
		SearchManager.getInstance().searchBooks(params, new BookTagPageCallback(activity));
    }
	//创建一个  到 Activiy 的 intent  并且 拼装数据
    public static Intent createIntent(Context context, String tagName)
    {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, BookTagListActivity.class);
        // The key must match the one onCreate reads with getStringExtra, or tagName will be null.
        builder.putExtra("TAG_LIST_KEY", tagName);
        return builder.build();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.scroll_listview);
        // If the extra is missing, tagName is null, and that null goes unchanged to initTitle and
        // into the query.
        this.tagName = getIntent().getStringExtra("TAG_LIST_KEY");
        this.fromSearch = getIntent().getBooleanExtra("fromSearch", false);
		if(this.fromSearch){
			this.sourceRef = "25";
		}else{
			sourceRef = "275";
		}
		this.searchWord =getIntent().getStringExtra("searchWord");
		// Defaults to "-1" so the exposure extras in openBookInfo never get a null search word.
		if(searchWord==null){
			searchWord = "-1";
		}
		this.labelFromBookinfo = getIntent().getBooleanExtra("labelFromBookinfo", false);
        initTitle(this.tagName);
        this.loadingView = LayoutInflater.from(this).inflate(R.layout.loading_item, null);
        //默认为 不显示 让后 显示
        this.loadingView.setVisibility(View.GONE);
        this.listView = ((ScrollLoadListView) findViewById(R.id.content_scroll_list));
        // Added as a footer while still GONE; only onLoadMore makes it visible.
        this.listView.addFooterView(this.loadingView);
        this.listView.setOnItemClickListener(new BookTagItemClickListener(this));
        this.adapter = new BookTagAdapter(this.books, this.context);
        this.listView.setAdapter(this.adapter);
        // Runs last, after the adapter is attached, so results have a list to land in.
        loadData();
		NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This override and the lifecycle overrides below only wrap the super call in NBS
     * instrumentation begin and end markers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
	/**
	 * Draws each row from the list passed in, which is the activity's own books list, not a copy.
	 */
	class BookTagAdapter extends BaseAdapter{
        private List<BookSummary> books;
		private LayoutInflater inflater;

		public BookTagAdapter(List<BookSummary> books, Context context)
		{
				this.books = books;
				this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return this.books.size();
		}

		@Override
		public Object getItem(int position)
		{
			return this.books.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row id is simply its position.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup  parent)
		{
				ViewHolder holder;

				// A new row is inflated and its views cached in a ViewHolder; a recycled row
				// reuses the holder stored in its tag.
				if (convertView == null)
				{

				convertView = this.inflater.inflate(R.layout.list_item_book_tags, parent, false);
				holder = new ViewHolder();
				holder.cover = (CoverView)convertView.findViewById(R.id.iv_cover);
				holder.title = ((TextView)convertView.findViewById(R.id.tv_title));
				holder.shortIntro = ((TextView)convertView.findViewById(R.id.tv_short_intro));
				LinearLayout labelsContainer = (LinearLayout)convertView.findViewById(R.id.ll_lebals_tags_container);
				LinearLayout infoLabelRoot = (LinearLayout)convertView.findViewById(R.id.book_info_label_root); //书籍标签的根节点
				holder.tagsLayout = ((TagsLayout)convertView.findViewById(R.id.label_tags_layout)); //书籍标签列表
				convertView.setTag(holder);
				}
				else
				{
				holder = (ViewHolder)convertView.getTag();
				}
				BookSummary book = this.books.get(position);
				// An exposure is recorded on every bind, so scrolling a row out and back into view
				// records it again; the rank is position + 1.
				BookExposureBean bookExposureBean = new BookExposureBean("1006",
						BookTagListActivity.this.sourceRef,
						book.getId(),
						book.getTitle(),
						BookTagListActivity.this.tagName,
						"0",
						position + 1);
				ExposureTaskManager.getInstance().addExposure(bookExposureBean);
				BookEventTracker.trackBookExposure(null,
						book.getId(),
						book.getTitle(),
						"标签书籍列表",
						position + 1,
						book.isAllowMonthly(),
						book.isAllowFree(),
						!book.isSerial());
				holder.cover.setImageUrl(book);
				holder.title.setText(book.getTitle());
				holder.shortIntro.setText(book.getShortIntro());
				String[] tags = book.getTags();
				int tagCount = 0;
				if (tags != null)
					tagCount = tags.length;
				// Each tag view is given a 6 dp by 6 dp size through its layout params.
				int tagSize = CacheUtils.dp2px(6.0F);
				// A recycled row still holds the previous book's tag views, so they are cleared
				// first.
				if (holder.tagsLayout.getChildCount() != 0)
					holder.tagsLayout.removeAllViews();

				// The loop ends only through the return; with null tags, tagCount is 0 and the row
				// is returned at once, and with three tags, three views are added first.
				for (int k = 0; ; k++)
				{
					if (k >= tagCount)
					{
						return convertView;
					}
					// Inflating with the layout as parent but without attaching gives it matching
					// params; it is then added explicitly with the fixed size.
					TextView tagView = (TextView)this.inflater.inflate(R.layout.book_info_label_tags_item, holder.tagsLayout, false).findViewById(R.id.tag_text);
					tagView.setText(tags[k]);
					holder.tagsLayout.addView(tagView, new ViewGroup.LayoutParams(tagSize, tagSize));
				}
		}
	}
	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class ViewHolder
	{
	  public CoverView cover;
	  public TextView shortIntro;
	  public TagsLayout tagsLayout;
	  public TextView title;
	  
	}
}
