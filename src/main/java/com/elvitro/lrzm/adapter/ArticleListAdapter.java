/*
 * Renders articles in two layouts chosen by each ArticleBean's item type: 0 for a single picture,
 * any other type for a three-column grid of covers. Both layouts fill title, source, publish time,
 * reward and click count. A tap on the row or on any cover in the nested grid opens
 * ArticleBrowserActivity. The URL passed is built from the article id by getH5ArticleDetailUrl.
 */
package com.elvitro.lrzm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.activities.ArticleBrowserActivity;
import com.elvitro.lrzm.bean.articles.ArticleBean;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.view.NestedScrollRecyclerView;

import java.util.List;

public class ArticleListAdapter extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {

    /**
     * Base for detail links; getH5ArticleDetailUrl appends "news/" and the article id.
     */
    public static final String ARTICLE_SERVICE_URL = "https://articles.example/";

    public ArticleListAdapter(List<ArticleBean> data) {
        super(data);
        // These keys must match the item types the beans report; convert branches on the same
        // values, treating anything but 0 as the grid layout.
        addItemType(0, R.layout.item_single_picture_article);
        addItemType(1, R.layout.item_more_picture_article);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ArticleBean item) {
        TextView tv_article_title = helper.getView(R.id.tv_article_title);
        TextView tv_article_send = helper.getView(R.id.tv_article_send);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_article_reward = helper.getView(R.id.tv_article_reward);
        TextView tv_article_operation = helper.getView(R.id.tv_article_operation);
        TextView tv_click_number = helper.getView(R.id.tv_click_number);
        FrameLayout fl_ad_layout = helper.getView(R.id.sg_ad_layout);

        tv_article_title.setText(item.getTitle());
        tv_article_title.setText(item.getTitle());
        tv_article_send.setText(item.getSeed());
        tv_time.setText(item.getPublished_at());
        tv_article_reward.setText(item.getArticle_coin());

        // The value from getView is joined with a fixed suffix label.
        tv_click_number.setText(item.getView() + "人点击");

        // The whole row opens this article, replacing any listener left on a recycled view.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticleDetail(mContext, getH5ArticleDetailUrl(item.getId()));
            }
        });

        try {
            LogUtil.e("helper.getLayoutPosition(): " + helper.getLayoutPosition());
            int i = (helper.getLayoutPosition() + 1) % 2;
        } catch (Exception e) {

        }
        // Branches on the view type at the holder's current layout position.
        switch (getItemViewType(helper.getLayoutPosition())) {
            case 0:
                ImageView view = helper.getView(R.id.iv_photo);
                break;
            default:
                NestedScrollRecyclerView rv_photo = helper.getView(R.id.rv_photo);

                ArticlePhotoAdapter articlePhotoAdapter;
                // The nested adapter is stored in the RecyclerView's tag, so a recycled row reuses
                // it instead of creating one on every bind.
                if (rv_photo.getTag() == null) {
                    articlePhotoAdapter = new ArticlePhotoAdapter(mContext, R.layout.item_article_photo);
                } else {
                    articlePhotoAdapter = (ArticlePhotoAdapter) rv_photo.getTag();
                }
                // Three columns; a fresh GridLayoutManager is still set on each bind.
                rv_photo.setLayoutManager(new GridLayoutManager(mContext, 3));
                rv_photo.setAdapter(articlePhotoAdapter);
                rv_photo.setTag(articlePhotoAdapter);

                // setNewData swaps in this article's covers. The item click listener is set again
                // so a recycled row opens the current article, not the one it showed before.
                articlePhotoAdapter.setNewData(item.getCover());
                articlePhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        openArticleDetail(mContext, getH5ArticleDetailUrl(item.getId()));
                    }
                });
                break;
        }
    }


    /**
     * Plain concatenation: id "42" gives ARTICLE_SERVICE_URL followed by "news/42".
     */
    public static String getH5ArticleDetailUrl(String id) {
        return ARTICLE_SERVICE_URL + "news/" + id;
    }

    /**
     * Passes the URL in the "url" extra. No FLAG_ACTIVITY_NEW_TASK is added, so the context is
     * expected to be an Activity.
     */
    public static void openArticleDetail(Context context, String url) {
        Intent intent = new Intent(context, ArticleBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
