// Stand-in for youth Banner: shows the adapter's pages one at a time, turning them while the owner is started.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class Banner<T, BA extends BannerAdapter<T, ?>> extends FrameLayout {
    private static final long TURN_DELAY = 3000;
    private final List<View> pages = new ArrayList<>();
    private final Runnable turn = this::turnPage;
    private CircleIndicator indicator;
    private int current;
    private int galleryMargin;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds and binds one page per item; the first is shown. */
    @SuppressWarnings("unchecked")
    public void setAdapter(BA adapter) {
        BannerAdapter<T, RecyclerView.ViewHolder> pageAdapter = (BannerAdapter<T, RecyclerView.ViewHolder>) adapter;
        for (View page : pages) {
            removeView(page);
        }
        pages.clear();
        int size = pageAdapter.getRealCount();
        for (int i = 0; i < size; i++) {
            RecyclerView.ViewHolder holder = pageAdapter.onCreateHolder(this, 0);
            pageAdapter.onBindView(holder, pageAdapter.getRealData(i), i, size);
            pages.add(holder.itemView);
            addView(holder.itemView, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setBannerGalleryMZ(galleryMargin);
        showPage(0);
    }

    /** Turns pages while the owner is started; stops on stop and destroy. */
    public void addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                removeCallbacks(turn);
                postDelayed(turn, TURN_DELAY);
            } else if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
                removeCallbacks(turn);
            }
        });
    }

    /** Shows the indicator at the bottom centre. */
    public void setIndicator(CircleIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        indicator.onPageChanged(pages.size(), current);
    }

    /** Insets every page by the margin on both sides. */
    public void setBannerGalleryMZ(int margin) {
        galleryMargin = margin;
        for (View page : pages) {
            LayoutParams params = (LayoutParams) page.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            page.setLayoutParams(params);
        }
    }

    private void showPage(int index) {
        current = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        if (indicator != null) {
            indicator.onPageChanged(pages.size(), index);
        }
    }

    /**
     * Pages change only by this timer. youth Banner pages through a ViewPager2 that the user can
     * also swipe.
     */
    private void turnPage() {
        if (!pages.isEmpty()) {
            showPage((current + 1) % pages.size());
        }
        postDelayed(turn, TURN_DELAY);
    }
}
