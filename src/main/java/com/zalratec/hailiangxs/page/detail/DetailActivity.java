/*
 * Shows one book's detail page and its catalog drawer, driven by a DetailViewModel that loads the
 * book whose id came in the launch intent. Observers on the view model's events LiveData turn its
 * state into view changes: drawer lock, toolbar style, catalog order and opening the drawer. A
 * second after setup, a banner ad is requested into a slot that the content layout may hold, and
 * load, show and click are each reported with the page's book id. Navigation asked for by the view
 * model comes back through startActivity, which relaunches pages with this page's extras.
 */
package com.zalratec.hailiangxs.page.detail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.gyf.immersionbar.ImmersionBar;
import com.zalratec.hailiangxs.R;
import com.zalratec.hailiangxs.XsApp;
import com.zalratec.hailiangxs.databinding.ActivityDetailBinding;
import com.zalratec.hailiangxs.databinding.AppBinding;
import com.zalratec.hailiangxs.api.Injection;
import com.zalratec.hailiangxs.bean.AdPostion;
import com.zalratec.hailiangxs.bean.Books;
import com.zalratec.hailiangxs.Constants;
import com.zalratec.hailiangxs.page.read.ReadActivity;
import com.zalratec.hailiangxs.utils.StatReporter;
import com.zalratec.hailiangxs.utils.AdConfig;
import com.zalratec.hailiangxs.utils.DialogUtils;
import com.zalratec.hailiangxs.utils.ScreenUtils;

import me.goldze.mvvmhabit.base.BaseActivity;

public class DetailActivity extends BaseActivity<ActivityDetailBinding, DetailViewModel> implements View.OnClickListener {

    //startActivity的key
    private static final String KEY_BOOK_ID = "BOOK_ID";
    private static final String KEY_FROM_SOURCE = "FROM_SOURE";
    /**
     * Filled by start with whether a DetailActivity was already on the back stack, so the home
     * icon is shown only on a detail page opened from another detail page.
     */
    private static final String KEY_SHOW_HOME_GUIDE = "show_home_guide";

    /**
     * Found only after the one-second delay in initViewObservable and stays null until then;
     * loadBannerAd is called only once it is non-null.
     */
    ViewGroup bannerContainer;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_detail;
    }

    @Override
    public int initVariableId() {
        return AppBinding.VIEW_MODEL;
    }

    @Override
    public DetailViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    /**
     * The factory comes from Injection; ViewModelProviders hands back the same DetailViewModel for
     * this activity across configuration changes rather than building a new one.
     */
    public DetailViewModel createViewModel() {
        return ViewModelProviders.of(this, Injection.provideViewModelFactory(getApplication())).get(DetailViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        // An intent with no book id loads id 0.
        viewModel.loadBook(getIntent().getIntExtra(KEY_BOOK_ID, 0));
    }

    @Override
    public void initViewObservable() {
        // Gives the spacer exactly the status bar's height, so the toolbar sits below a status bar
        // that is drawn over the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
        binding.detailContent.statusBarSpace.setLayoutParams(params);

        // Set before the observer below is added; once the activity is started, LiveData hands
        // this latest value to the new observer, so the page opens in the transparent, white-icon
        // style.
        viewModel.events.immersive.setValue(true);
        viewModel.fromPage = getIntent().getStringExtra(KEY_FROM_SOURCE);
        // The drawer starts locked closed, so it cannot be swiped open; the view model unlocks it
        // through drawerLockMode.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        viewModel.events.drawerLockMode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer lockMode) {
                setDrawerLock(lockMode);
            }

            public void setDrawerLock(@Nullable Integer lockMode) {
                binding.drawerLayout.setDrawerLockMode(lockMode);
            }
        });

        viewModel.events.immersive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean immersive) {
                updateIcons(immersive);
            }

            public void updateIcons(@Nullable Boolean immersive) {
                // true means a transparent toolbar over the header with white icons and no title;
                // false means a white toolbar with black icons and the book's name.
                if (immersive) {
                    binding.detailContent.ivBack.setImageResource(R.drawable.ic_back_white);
                    binding.detailContent.ivHome.setImageResource(R.drawable.ic_to_home_white);
                    binding.detailContent.ivShare.setImageResource(R.drawable.ic_share_white);
                    binding.detailContent.toolbar.setBackgroundResource(R.color.transparent);
                    binding.detailContent.tvTitle.setText("");
                    setImmersionBar(immersive);
                } else {
                    binding.detailContent.ivBack.setImageResource(R.drawable.ic_back_black);
                    binding.detailContent.ivHome.setImageResource(R.drawable.ic_to_home_black);
                    binding.detailContent.ivShare.setImageResource(R.drawable.ic_share_black);
                    binding.detailContent.toolbar.setBackgroundResource(R.color.white);
                    // Reads the loaded book, so this branch needs viewModel.book set before
                    // immersive turns false.
                    binding.detailContent.tvTitle.setText(viewModel.book.get().book_name);
                    setImmersionBar(immersive);
                }
            }
        });


        viewModel.events.reverseOrder.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean reverse) {
                updateReverse(reverse);
            }

            // The cast requires the catalog list to use a LinearLayoutManager; scrolling to
            // position 0 after flipping shows the start of the new order, the last chapter first
            // when reversed.
            public void updateReverse(@Nullable Boolean reverse) {
                ((LinearLayoutManager) binding.catalog.recyclerView.getLayoutManager()).setReverseLayout(reverse);
                binding.catalog.recyclerView.getLayoutManager().scrollToPosition(0);
            }
        });

        viewModel.events.openDrawer.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean open) {
                openDrawer(open);
            }

            public void openDrawer(@Nullable Boolean open) {
                binding.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // Only ever makes the icon visible; when the flag is false the icon keeps whatever
        // visibility the layout gives it.
        boolean showGuide = getIntent().getBooleanExtra(KEY_SHOW_HOME_GUIDE, false);
        if (showGuide) {
            binding.detailContent.ivHome.setVisibility(View.VISIBLE);
        }

        binding.detailContent.ivShare.setOnClickListener(this);

        // Runs one second (1000 ms) after setup; if the content layout has no banner_container
        // view, no ad is requested at all.
        binding.detailContent.contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerContainer = binding.detailContent.contentLayout.findViewById(R.id.banner_container);
                if (bannerContainer != null) {
                    loadBannerAd();
                }
            }
        }, 1000);
    }

    private void loadBannerAd() {
        // With no DETAIL_BANNER config the slot is emptied and no ad is requested.
        if (AdConfig.Companion.getConfig(AdPostion.DETAIL_BANNER) == null) {
            bannerContainer.removeAllViews();
            return;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // 600 by 150 is a 4:1 image, matching the container height of a quarter of the screen
        // width set on success.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.Companion.getCodeId(AdPostion.DETAIL_BANNER))
                .setSupportDeepLink(true).setImageAcceptedSize(600, 150).build();
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // Every report here takes the id the page was started with, so the book need not be
                // loaded when the SDK calls back. The trailing 0 marks a failed load; the success path passes 1.
                StatReporter.Companion.report(1, 10, 1, 2, getIntent().getIntExtra(KEY_BOOK_ID, 0), 1, 0);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // 30 * 1000 = 30000 ms between banner slides.
                ttBannerAd.setSlideIntervalTime(30 * 1000);
                ttBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Dismissing the banner through its dislike icon requests a fresh banner
                        // into the same container.
                        loadBannerAd();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                View bannerView = ttBannerAd.getBannerView();
                StatReporter.Companion.report(1, 10, 1, 2, getIntent().getIntExtra(KEY_BOOK_ID, 0), 1, 1);
                if (bannerView != null) {
                    bannerContainer.removeAllViews();
                    // For a 1080 px wide screen the slot becomes 270 px tall, a 4:1 box like the
                    // requested image.
                    bannerContainer.getLayoutParams().height = ScreenUtils.getScreenWidth() / 4;
                    bannerContainer.addView(bannerView);
                }

                ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // The tag on the clicked view makes the click report go out only once per
                        // banner view, however many times it is tapped; onAdShow uses a second tag
                        // the same way for shows.
                        if (view.getTag(R.id.tag_click) == null) {
                            //ad_stat
                            StatReporter.Companion.report(3, 10, 1, 2, getIntent().getIntExtra(KEY_BOOK_ID, 0), 1, 1);
                            view.setTag(R.id.tag_click, 1);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (view.getTag(R.id.tag_show) == null) {
                            StatReporter.Companion.report(2, 10, 1, 2, getIntent().getIntExtra(KEY_BOOK_ID, 0), 1, 1);
                            view.setTag(R.id.tag_show, 1);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == binding.detailContent.ivShare) {
            // With no book loaded yet, tapping share does nothing.
            if (viewModel.book.get() != null) {
                Books.Book book = viewModel.book.get();
                // The link is the configured share base followed by the book id and a query with
                // the channel and app id, so book id 42 gives base +
                // "42?td_channelid=android&appid=" + app id.
                String shareUrl = AdConfig.Companion.getString(R.string.SHARE_BOOK_URL) + book.book_id + "?td_channelid=android&appid=" + AdConfig.Companion.getAppId();
                DialogUtils.Companion.show(this, shareUrl, "发现一本好书《" + book.book_name + "》", "我在" + AdConfig.Companion.getString(R.string.app_name) + "看这本书，推荐给你", book.book_cover);
                XsApp.getInstance().onEvent(Constants.SHARE_EVENT, Constants.SHARE_ACTION);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the catalog drawer whenever the page comes back to the foreground, such as after
        // returning from reading.
        if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            binding.drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the catalog is open, Back only closes it; the page itself closes only on a Back
        // press with the drawer shut.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            //关闭目录
            binding.drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setImmersionBar(Boolean immersive) {
        // reset() clears the previous settings so each call starts fresh; status bar text is dark
        // only over the white toolbar and light over the transparent header.
        ImmersionBar.with(this)
                .reset()
                .navigationBarEnable(false)
                .statusBarView(binding.detailContent.tvTitle)
                .statusBarDarkFont(!immersive)
                .init();
    }

    @Override
    public void startActivity(Class clazz, Bundle bundle) {
        // Pages the view model asks for are routed here, and any other class opens nothing; the
        // reader gets the book, the chapter index and this page's from-source.
        if (clazz == ReadActivity.class) {
            ReadActivity.Factory.launch(this, (Books.Book) bundle.getSerializable("book"), bundle.getInt("index"), getIntent().getStringExtra(KEY_FROM_SOURCE));
        } else if (clazz == DetailActivity.class) {
            // Going through start, not a plain intent, means the new page's show-home-guide flag
            // is recomputed from the back stack.
            start(this, bundle.getInt("bookId"), bundle.getString("form"));
        }
    }

    //启动这个Activity的最简单的方法
    public static void start(Context context, int bookId, String fromSource) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_FROM_SOURCE, fromSource);
        // Checked before the new page is started, so it reports whether an earlier detail page is
        // already on the stack.
        intent.putExtra(KEY_SHOW_HOME_GUIDE, ActivityUtils.isActivityExistsInStack(DetailActivity.class));
        context.startActivity(intent);
    }
}
