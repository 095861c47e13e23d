/*
 * Hosts the library screen, a tab strip tied to a view pager whose pages come from
 * LibraryPagerAdapter, with a spacer sized to the status bar. Once the view is inflated,
 * ButterKnife binds the fields, tab 0's config decides whether a banner is shown, and every page
 * selection reads that page's config to decide on an interstitial. selectPage lets callers switch
 * pages without animation and get the page's fragment. All ad calls use the activity passed to the
 * constructor.
 */
package com.garrevia.allmusic.musicr.ui.page.librarypage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrevia.allmusic.R;
import com.google.android.material.tabs.TabLayout;

import app.splash.AdManager;
import app.splash.AppConfig;
import player.core.app.ui.page.library.pager.FragmentTouchListener;
import player.core.app.ui.page.library.pager.LibraryPagerAdapter;
import player.core.app.ui.page.base.fragment.BaseFragment;
import player.core.app.ui.util.ScreenUtils;

public class LibraryTabFragment extends BaseFragment
{
    @BindView(R.id.library_view_pager)
    public TabLayout mTabLayout;
    @BindView(R.id.pager_library)
    public ViewPager mViewPager;
    @BindView(R.id.library_status_bar_margin_view)
    public View mStatusView;

    public LibraryPagerAdapter pagerAdapter;

    public Activity activity;

    /**
     * Keeps the activity that every AdManager call below receives.
     */
    public LibraryTabFragment(Activity activity){
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.screen_tab_library, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Binding must come before any use of the @BindView fields below, or they are still null.
        ButterKnife.bind(this, rootView);

        String tabAdType;
        String tabBannerType;

        // The banner follows tab 0's settings only: a banner type of "1" picks showBannerAd, "2"
        // picks showAlternateBannerAd, and any other value shows none.
        tabAdType = AppConfig.tab0AdType;
        tabBannerType = AppConfig.tab0BannerType;

        if (tabAdType.equals("1")){
            AdManager adManager = new AdManager();

            if(tabBannerType.equals("1")){
                adManager.showBannerAd(activity, rootView,R.id.banner_container,R.id.ad_view_container,R.id.admobad,R.id.startappbannerlayout);
            }else if(tabBannerType.equals("2")){
                adManager.showAlternateBannerAd(activity, rootView,R.id.banner_container,R.id.ad_view_container,R.id.admobad,R.id.startappbannerlayout);
            }
        }

        // The spacer takes the status bar's height so the tabs start just below it; requestLayout
        // applies the new height.
        mStatusView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(requireContext());
        mStatusView.requestLayout();
        mViewPager.setOnTouchListener(new FragmentTouchListener(this));
        pagerAdapter = new LibraryPagerAdapter(getContext(), getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With a limit of 5, up to five pages on each side of the current one are kept alive, so
        // swiping does not rebuild them.
        mViewPager.setOffscreenPageLimit(5);

        mTabLayout.setupWithViewPager(mViewPager);
        // Lets a tab tap move the pager to that page, which then runs onPageSelected below.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each tab has its own ad settings; show its interstitial when the tab is selected
                String tabAdType;
                String tabInterstitialType;
                // Positions 0 and 1 use their own settings, and any higher position falls back to
                // tab 2's, so position 3 would also read tab2AdType.
                if(position == 0){
                    tabAdType = AppConfig.tab0AdType;
                    tabInterstitialType = AppConfig.tab0InterstitialType;
                }else if(position == 1){
                    tabAdType = AppConfig.tab1AdType;
                    tabInterstitialType = AppConfig.tab1InterstitialType;
                }else{
                    tabAdType = AppConfig.tab2AdType;
                    tabInterstitialType = AppConfig.tab2InterstitialType;
                }

                if (tabAdType.equals("1")){
                    AdManager adManager = new AdManager();

                    if(tabInterstitialType.equals("1")){
                        adManager.showInterstitialAd(activity);
                    }else if(tabInterstitialType.equals("2")){
                        adManager.showAlternateInterstitialAd(activity);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * With three pages, selectPage(2) jumps with no scroll animation and returns fragments.get(2);
     * a position at or past getCount() returns null and leaves the pager where it was.
     */
    public Fragment selectPage(int position) {
        if(position < pagerAdapter.getCount()) {
            mViewPager.setCurrentItem(position, false);
            return pagerAdapter.fragments.get(position);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
