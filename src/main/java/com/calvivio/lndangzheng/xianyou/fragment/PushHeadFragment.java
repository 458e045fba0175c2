/*
 * Article header for a pushed item: it reads a News from the "news" argument, inflates the head
 * layout, hides the comment list and fills the share fields from that item.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.entity.News;

public class PushHeadFragment extends ArticleHeadFragmen {

	protected News news = null;

	public static PushHeadFragment getInstence(Bundle bundle) {
		PushHeadFragment fragment = new PushHeadFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.article_head, null);
		this.news = (News) getArguments().get("news");

		findViews();
		return myView;
	}

	@Override
	protected void findViews() {
		super.findViews();
		article_linear_commitlist.setVisibility(View.GONE);
		imageShare.setOnClickListener(this);

		// The id is turned into a string, and the title is used as the description as well.
		articleid = news.getArtID() + "";
		title = news.getArtName();
		desc = news.getArtName();
		keys = news.getKeys();
		imgUrl = news.getImgurl();
	}
}
