/*
 * Shows five fixed gallery images in a Banner carousel. initBanner passes the drawable ids to
 * MyBannerAdapter, registers the banner with the caller's lifecycle owner, adds a circle indicator
 * and turns on the gallery layout with 20dp spacing. The constructors configure nothing, so
 * initBanner must be called after the view is created. The adapter builds each page as a full-size
 * ConstraintLayout holding one ImageView, and binding only sets that image's resource.
 */
package com.zenrito.photof.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrito.photof.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyBanner extends Banner<Integer, MyBanner.MyBannerAdapter> {
    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initBanner(LifecycleOwner lifecycleOwner) {

        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.ic_gallery_1);
        data.add(R.mipmap.ic_gallery_2);
        data.add(R.mipmap.ic_gallery_3);
        data.add(R.mipmap.ic_gallery_4);
        data.add(R.mipmap.ic_gallery_5);
        setAdapter(new MyBannerAdapter(data));
        // Registers the banner with lifecycleOwner so that it receives that owner's lifecycle
        // events.
        addBannerLifecycleObserver(lifecycleOwner);
        setIndicator(new CircleIndicator(this.getContext()));
        setBannerGalleryMZ(QMUIDisplayHelper.dp2px(this.getContext(), 20));
    }


    static class MyBannerAdapter extends BannerAdapter<Integer, MyBannerAdapter.Holder> {
        public MyBannerAdapter(List<Integer> datas) {
            super(datas);
        }

        @Override
        public void onBindView(Holder holder, Integer imageResId, int position, int size) {
            holder.imageView.setImageResource(imageResId);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            ConstraintLayout layout = new ConstraintLayout(parent.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The width fills the page minus the margins, and a height of 0 between top and bottom
            // constraints lets the 272:462 width:height ratio decide the height. For example, a
            // 272 px wide image gets a height of 462 px.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.dimensionRatio = "272:462";
            int marginHorizontal = QMUIDisplayHelper.dp2px(parent.getContext(), 5);
            params.setMarginStart(marginHorizontal);
            params.setMarginEnd(marginHorizontal);
            ImageView imageView = new ImageView(parent.getContext());
            // FIT_XY stretches each image to that box, so images with a different aspect are
            // distorted rather than cropped.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            layout.addView(imageView);
            return new Holder(layout);
        }

        static class Holder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public Holder(@NonNull ConstraintLayout itemView) {
                super(itemView);
                // Relies on the ImageView being the layout's first child, as onCreateHolder adds
                // it.
                this.imageView = (ImageView) itemView.getChildAt(0);
            }
        }
    }
}
