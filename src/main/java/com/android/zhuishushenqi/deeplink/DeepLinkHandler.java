/*
 * Turns a deep-link Intent into navigation. parseIntent copies the Intent's extras into the
 * inherited linkData. handleLink then reads linkData to choose a screen, so parseIntent has to run
 * on the same object before handleLink. handleLink opens one of three targets: an article or video
 * detail page, an in-app web page, or a book detail page. It logs analytics events around each
 * jump and swallows any exception, so a malformed link never escapes to the calling activity.
 */
package com.android.zhuishushenqi.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.zhuishushenqi.bookhelp.comment.FeedRouter;
import com.android.zhuishushenqi.common.launch.DeepLinkTracker;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.util.AppUtils;
import analytics.tracker.sensors.book.event.BookEventTracker;

import java.util.HashMap;

public class DeepLinkHandler
    extends DeepLinkBase
{
    /**
     * Set once by the constructor and read only in parseIntent.
     */
    private Intent intent;
    
    public DeepLinkHandler(Intent intent)
    {
        this.intent = intent;
    }
    
    @Override
    protected void handleLink(Activity activity)
    {
        try
        {
            // The tracking event goes out with an empty parameter map before any routing. It
            // therefore fires for every link, including function names that match no branch below.
            HashMap eventParams = new HashMap();
            AppUtils.trackEvent("f04", AppUtils.getTrackSource(), null, eventParams);
            String functionName = this.linkData.getFunctionName();
            int i = -1;
            // Maps the function name to a branch index. The hash picks a candidate case and equals
            // confirms it, since different strings can share a hash. A null function name throws
            // here, and the catch below absorbs it, so nothing opens.
            switch (functionName.hashCode())
            {
                default: 
                    break;
                case 1853205658: 
                    if (functionName.equals("bookDetail"))
                        i = 0;
                    break;
                case 398612281: 
                    if (functionName.equals("innerUrl"))
                        i = 1;
                    break;
                case -878906784: 
                    if (functionName.equals("topicDetail"))
                        i = 2;
                    break;
            }
            // Unmatched names leave i at -1 and fall into default, so no screen is started.
            switch (i)
            {
            default: 
                break;
            case 2: 
            	//帖子
                if (!TextUtils.isEmpty(this.linkData.getParam()))
                {
                    String type = this.linkData.getType();
                    if ("article".equals(type)) {
                        FeedRouter.openArticleDetail(activity, this.linkData.getParam(), "通用deeplink");
                    } else if ("video".equals(type)) {
                        FeedRouter.openVideoDetail(activity, this.linkData.getParam(), "通用deeplink");
                    }
                }
                break;
            case 1: 
            //站内链接
                BookEventTracker.reportDeepLink("私域deeplink", "link", this.linkData.getParam(), null, this.linkData.getPromoteId());

                // The param is used as the page address for the launcher Intent, and the page
                // title is fixed.
                activity.startActivity(ChargeActivityLauncher.createIntent(activity, "饕餮小说", this.linkData.getParam()));

                break;
            case 0: 
            //书籍详情
                BookEventTracker.reportDeepLink("私域deeplink", "book", this.linkData.getParam(), null, this.linkData.getPromoteId());

                // The param is passed as the book identifier. promoteId travels both as an Intent
                // extra and in the two tracking calls around the launch.
                Intent bookIntent = NewBookInfoActivity.createIntent(activity, this.linkData.getParam());
                bookIntent.putExtra("localCode", "V2");
                bookIntent.putExtra("extra_book_exposure_question_title", this.linkData.getPromoteId());

                activity.startActivity(bookIntent);

                DeepLinkTracker.trackBookLink(this.linkData.getParam(), this.linkData.getPromoteId());
            }

        }
        catch (Exception exception)
        {
            // Only prints the error. The caller's activity keeps running and the link is simply
            // not followed.
            exception.printStackTrace();
        }
    }
    
    @Override
    protected void parseIntent()
    {
        // The intent type is set even when the Intent carries no usable extras.
        this.linkData.setIntentType("deep_link");
        Bundle extras = this.intent.getExtras();
        // The "function" key gates all other reads. Without it, linkData keeps whatever it held
        // before. With it, any other missing key is stored as null by getString.
        if ((extras != null) && (extras.containsKey("function")))
        {
            this.linkData.setFunctionName(extras.getString("function"));
            this.linkData.setParam(extras.getString("param"));
            this.linkData.setPromoteId(extras.getString("promoteId"));
            this.linkData.setType(extras.getString("type"));
            this.linkData.setTitle(extras.getString("title"));
            this.linkData.setIcon(extras.getString("icon"));
        }
    }
}
