/*
 * Backs a book detail screen. loadBook fetches one book by id, fills the header texts and the
 * shelf label, builds the three-row detail list, and starts a background catalog load that fills
 * the chapter list. The row view models are inner classes, so they read the outer book,
 * catalogItems and events, and they call the outer openReader, which starts ReadActivity with the
 * book and a chapter index. Changes the activity must react to (drawer lock mode, catalog order,
 * toolbar immersion, opening the drawer) are published through the DetailEvents fields. Shelf
 * membership is checked against the app-wide shelf list held by XsApp and written to it, and the
 * list is saved through BookShelfManager.
 */
package com.zalratec.hailiangxs.page.detail;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalratec.hailiangxs.Constants;
import com.zalratec.hailiangxs.R;
import com.zalratec.hailiangxs.XsApp;
import com.zalratec.hailiangxs.api.BookApi;
import com.zalratec.hailiangxs.api.ApiService;
import com.zalratec.hailiangxs.bean.BaseBean;
import com.zalratec.hailiangxs.bean.BookCatalogs.BookCatalog;
import com.zalratec.hailiangxs.bean.BookResp;
import com.zalratec.hailiangxs.bean.Books;
import com.zalratec.hailiangxs.bean.MultiBooksResp;
import com.zalratec.hailiangxs.databinding.AppBinding;
import com.zalratec.hailiangxs.manager.BookShelfManager;
import com.zalratec.hailiangxs.manager.ChapterCache;
import com.zalratec.hailiangxs.page.read.ReadActivity;
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber;
import com.zalratec.hailiangxs.utils.StatReporter;
import com.zalratec.hailiangxs.utils.AdConfig;
import com.zalratec.hailiangxs.utils.NetworkUtils;
import com.zalratec.hailiangxs.utils.SourceUtils;
import com.zalratec.hailiangxs.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.base.ItemViewModel;
import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.binding.viewadapter.recyclerview.ScrollDataWrapper;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DetailViewModel extends BaseViewModel<ApiService> {

    /**
     * Item-type keys stored on each detail row with multiItemType and read back in
     * detailItemBinding to choose the row layout, so the two places must use the same constants.
     */
    private static final String
            TYPE_HEAD = "head",
            TYPE_DIVIDER = "divider",
            TYPE_GUESS_LIKE = "guess_like",
            TYPE_ALL_LOOK = "all_look";

    /**
     * Single event hub observed by the activity; the inner row view models publish to it through
     * the outer instance.
     */
    public DetailEvents events = new DetailEvents();

    /**
     * Set only by loadBook and reused by retryCommand, catalog caching and the recommendation
     * rows, so it is 0 until the first load.
     */
    private int bookId;
    /**
     * Read once when the view model is created and not updated afterwards.
     */
    public ObservableInt statusBarHeight = new ObservableInt(BarUtils.getStatusBarHeight());
    /**
     * Starts DetailActivity with no extras, so no book id goes with it.
     */
    public BindingCommand openDetailCommand = new BindingCommand(() -> {
        ActivityUtils.startActivity(DetailActivity.class);
    });

    public ObservableInt loadingVisibility = new ObservableInt(View.GONE);
    /**
     * Repeats the last request with the stored bookId; the retry view is reached through
     * loadingVisibility, which onFail makes visible.
     */
    public BindingCommand retryCommand = new BindingCommand(() -> loadBook(bookId));
    /**
     * Maps the drawer's open flag to a DrawerLayout lock mode, published on tabPosition: true
     * gives LOCK_MODE_UNLOCKED and false gives LOCK_MODE_LOCKED_CLOSED.
     */
    public BindingCommand<Boolean> tabSwitchCommand = new BindingCommand(new BindingConsumer<Boolean>() {
        @Override
        public void call(Boolean aBoolean) {
            if (aBoolean) {
                events.tabPosition.setValue(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                events.tabPosition.setValue(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    });
    public BindingCommand backCommand = new BindingCommand(() -> finish());
    /**
     * Initial label; loadBook and addToShelf replace it with "已加入书架" once the book is found in, or
     * added to, the shelf list.
     */
    public ObservableField<String> shelfButtonText = new ObservableField<>("加入书架");
    public BindingCommand addShelfCommand = new BindingCommand(() -> addToShelf());
    /**
     * Does nothing until loadBook has set book; after that it opens the reader at chapter 1.
     */
    public BindingCommand readCommand = new BindingCommand(() -> {
        if (DetailViewModel.this.book.get() != null) openReader(1);
    });

    public ObservableField<Books.Book> book = new ObservableField<>();
    public ObservableField<String> chapterCountText = new ObservableField<>("");

    public ObservableField<String> sortText = new ObservableField<>("正序");
    public ObservableField<Float> sortRotation = new ObservableField<>(180f);
    /**
     * Toggles on the label text, which names the current order. From "正序" it goes to "倒序",
     * rotation 0f and sortAscending false, so reverseOrder becomes true; the next tap restores
     * "正序", 180f and true. No event is sent before the first tap.
     */
    public BindingCommand sortCommand = new BindingCommand(() -> {
        if (sortText.get().equals("正序")) {
            sortText.set("倒序");
            sortRotation.set(0f);
            events.sortAscending.setValue(false);
        } else {
            sortText.set("正序");
            sortRotation.set(180f);
            events.sortAscending.setValue(true);
        }
    });

    /**
     * Forwards whether the scrolled list sits at its top to itemChecked, which the activity reads
     * through its immersive alias.
     */
    public BindingCommand<ScrollDataWrapper> itemSelectedCommand =
            new BindingCommand(new BindingConsumer<ScrollDataWrapper>() {
        @Override
        public void call(ScrollDataWrapper item) {
            events.itemChecked.setValue(item.atTop);
        }
    });

    /**
     * Source label sent with the add-to-shelf statistic; it stays empty unless a caller assigns
     * it.
     */
    public String fromPage = "";

    private void showToast(String text) {
        ToastUtils.show(text);
    }

    /**
     * Stores the id before the request so that retry and the child rows can use it. On success it
     * fills book, the shelf label and the chapter-count line; for example, a finished book with
     * 120 chapters gives "完结 本书共120章". It then builds the detail rows and starts the catalog load.
     * On failure only the retry view is shown, and the dialog opened here is closed in onFinish.
     */
    public void loadBook(int bookId) {
        this.bookId = bookId;
        showDialog();
        BookApi.getInstance().getBookInfo(bookId).subscribe(new SimpleEasySubscriber<BookResp>() {
            @Override
            public void onSuccess(BookResp bookResp) {
                super.onSuccess(bookResp);
                loadingVisibility.set(View.GONE);

                book.set(bookResp.getResult());
                // contains compares entries of the app-wide shelf list through Books.Book's
                // equals.
                if (XsApp.getInstance().getShelfBooks().contains(book.get())) {
                    shelfButtonText.set("已加入书架");
                } else {
                    shelfButtonText.set("加入书架");
                }
                String statusText = book.get().book_is_action ? "完结" : "连载";
                chapterCountText.set(String.format("%s 本书共%d章", statusText, book.get().chapter_count));

                // Both steps run only after book is set, because the rows and the catalog load
                // read it together with bookId.
                buildDetailItems();
                loadCatalogs(bookResp.getResult().chapter_list);
            }

            @Override
            public void onFinish(boolean isPreLoad, BookResp bookResp, Throwable e) {
                super.onFinish(isPreLoad, bookResp, e);
                DetailViewModel.this.dismissDialog();
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                loadingVisibility.set(View.VISIBLE);
            }
        });
    }

    /**
     * Needs a network connection and a loaded book; without a connection it returns after a toast,
     * and with no book it returns silently. The analytics event is sent before the request, so it
     * fires for every attempt, whether or not the request succeeds.
     */
    public void addToShelf() {
        if (!NetworkUtils.isConnected(XsApp.getContext())) {
            showToast("请检查你的网络");
            return;
        }
        if (book.get() == null) return;
        showDialog();
        XsApp.getInstance().onEvent(Constants.EVENT_ADD_SHELF, book.get().book_name + "-" + book.get().book_id);
        BookApi.getInstance().addBookToShelf(book.get().book_id).subscribe(new SimpleEasySubscriber<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                // The local list changes only when the server code counts as a success and the
                // book is not already there, so a repeated tap cannot add a duplicate. The book
                // goes to index 0, the front of the list, and the list is saved at once.
                if (AdConfig.Companion.isSuccess(baseBean.code)
                        && !XsApp.getInstance().getShelfBooks().contains(book.get())) {
                    XsApp.getInstance().getShelfBooks().add(0, book.get());
                    BookShelfManager.save();
                    shelfButtonText.set("已加入书架");
                    showToast("已加入书架");
                    // 上报统计:加书架
                    StatReporter.Companion.report(5, fromPage, book.get().category_name != null ?
                            book.get().category_name : "", book.get().book_id + "");
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                showToast("加入书架失败");
            }

            @Override
            public void onFinish(boolean isPreLoad, BaseBean baseBean, Throwable e) {
                super.onFinish(isPreLoad, baseBean, e);
                DetailViewModel.this.dismissDialog();
            }
        });
    }

    /**
     * Does nothing for a null or empty chapter_list. Otherwise the catalog JSON is fetched through
     * BookApi and parsed with Gson on an io thread, and rows are added on the main thread because
     * catalogItems is bound to the UI. An empty JSON response maps to null, which showCatalogs
     * skips.
     */
    private void loadCatalogs(String chapters) {
        if (!TextUtils.isEmpty(chapters))
            Observable.just(chapters).map(new Func1<String, List<BookCatalog>>() {
                @Override
                public List<BookCatalog> call(String chapterList) {
                    return parseCatalogs(chapterList);
                }

                public List<BookCatalog> parseCatalogs(String s) {
                    String json = BookApi.getInstance().fetchCatalogJson(s);
                    if (!TextUtils.isEmpty(json)) {
                        return new Gson().fromJson(json, new TypeToken<List<BookCatalog>>() {
                        }.getType());
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<BookCatalog>>() {
                        @Override
                        public void call(List<BookCatalog> bookCatalogs) {
                            showCatalogs(bookCatalogs);
                        }

                        public void showCatalogs(List<BookCatalog> bookCatalogs) {
                            // Caches the parsed list under the current bookId, then appends one
                            // CatalogItemViewModel per entry in parsed order; existing rows are
                            // not cleared here.
                            if (bookCatalogs != null) {
                                ChapterCache cache = ChapterCache.getInstance();
                                cache.saveCatalogs(bookId, bookCatalogs);

                                for (BookCatalog catalog : bookCatalogs) {
                                    catalogItems.add(new CatalogItemViewModel(DetailViewModel.this, catalog));
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An unreadable catalog, like an empty one, adds no rows and no cache entry.
                        }
                    });
    }

    public ObservableList<ItemViewModel> catalogItems = new ObservableArrayList<>();
    /**
     * Every catalog row uses the same item_catalog layout, bound through the VIEW_MODEL variable.
     */
    public ItemBinding<ItemViewModel> catalogItemBinding = ItemBinding.of(new OnItemBind<ItemViewModel>() {
        @Override
        public void onItemBind(ItemBinding itemBinding, int position, ItemViewModel item) {
            itemBinding.set(AppBinding.VIEW_MODEL, R.layout.item_catalog);
        }
    });

    /**
     * Adds the header, then the "猜你喜欢" row, then the "大家都在看" row, in that order. Each
     * GuessLikeViewModel starts its own request in its constructor, so building the rows also
     * starts both recommendation loads.
     */
    private void buildDetailItems() {
        BookInfoViewModel bookInfo = new BookInfoViewModel(DetailViewModel.this, book.get());
        bookInfo.multiItemType(TYPE_HEAD);
        detailItems.add(bookInfo);

        GuessLikeViewModel guessLike = new GuessLikeViewModel(DetailViewModel.this,
                "猜你喜欢", bookId, book.get().category_id);
        guessLike.multiItemType(TYPE_GUESS_LIKE);
        detailItems.add(guessLike);

        GuessLikeViewModel allLook = new GuessLikeViewModel(DetailViewModel.this,
                "大家都在看", bookId, book.get().category_id);
        allLook.multiItemType(TYPE_ALL_LOOK);
        detailItems.add(allLook);
    }

    public ObservableList<MultiItemViewModel> detailItems = new ObservableArrayList<>();
    /**
     * Picks a layout from the row's type key. For the header, the AdConfig style "2" selects
     * header_detail2, "3" selects header_detail3, and any other value selects the default header;
     * both recommendation rows share item_detail_like.
     */
    public ItemBinding<MultiItemViewModel> detailItemBinding = ItemBinding.of(new OnItemBind<MultiItemViewModel>() {
        @Override
        public void onItemBind(ItemBinding itemBinding, int position, MultiItemViewModel item) {
            String type = (String) item.getItemType();
            if (type.equals(TYPE_HEAD)) {
                String headStyle = AdConfig.Companion.getDetailHeaderStyle();
                if (headStyle.equals("2")) {
                    itemBinding.set(AppBinding.VIEW_MODEL, R.layout.header_detail2);
                } else if (headStyle.equals("3")) {
                    itemBinding.set(AppBinding.VIEW_MODEL, R.layout.header_detail3);
                } else {
                    itemBinding.set(AppBinding.VIEW_MODEL, R.layout.header_detail);
                }
            } else if (type.equals(TYPE_GUESS_LIKE) || type.equals(TYPE_ALL_LOOK)) {
                itemBinding.set(AppBinding.VIEW_MODEL, R.layout.item_detail_like);
            } else if (type.equals(TYPE_DIVIDER)) {
                itemBinding.set(AppBinding.VIEW_MODEL, R.layout.view_detail_footer);
            }
        }
    });

    /**
     * Passes the whole book and a chapter index to ReadActivity. Callers pass 1 for the first
     * chapter, chapter_count for the last, the catalog position plus one, or -1 for the newest
     * chapter.
     */
    private void openReader(int catalogIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book.get());
        bundle.putInt("index", catalogIndex);
        DetailViewModel.this.startActivity(ReadActivity.class, bundle);
    }

    /**
     * Header row whose texts are computed once in the constructor from the book passed in, so they
     * do not follow later changes to the outer book.
     */
    public class BookInfoViewModel extends MultiItemViewModel<DetailViewModel> {
        public ObservableField<Books.Book> book = new ObservableField<>();
        public ObservableField<String> summaryText = new ObservableField<>();
        public ObservableField<String> readersText = new ObservableField<>();
        public ObservableField<Integer> spanCount = new ObservableField<>(2);
        public ObservableField<Boolean> expanded = new ObservableField<>(false);
        public ObservableField<String> updateText = new ObservableField<>();

        /**
         * Each tap flips expanded: the first tap gives true with spanCount 1000, and the second
         * restores false with 2.
         */
        public BindingCommand expandCommand = new BindingCommand(() -> {
            expanded.set(!expanded.get());
            if (expanded.get()) {
                spanCount.set(1000);
            } else {
                spanCount.set(2);
            }
        });

        /**
         * Toggles isBookmarked, treating an unset value as false, so the first tap sets true and
         * the next sets false; the activity observes this through the openDrawer alias.
         */
        public BindingCommand shelfCommand = new BindingCommand(() -> {
            events.isBookmarked.setValue((events.isBookmarked.getValue() == null ||
                    !events.isBookmarked.getValue()));
        });

        public BindingCommand readFirstCommand = new BindingCommand(() ->
                openReader(1)
        );

        /**
         * Uses this row's own book field, which shadows the outer one, and passes its
         * chapter_count as the last chapter's index.
         */
        public BindingCommand readLastCommand = new BindingCommand(() ->
                openReader(book.get().chapter_count)
        );

        public BindingCommand readNewestCommand = new BindingCommand(() ->
                openReader(-1)
        );

        /**
         * For an ongoing book in category X with 1234 words, summaryText reads "连载 | X | <1234
         * formatted by AdConfig>字"; the reader count is formatted the same way.
         */
        public BookInfoViewModel(@NonNull DetailViewModel viewModel, Books.Book book) {
            super(viewModel);
            this.book.set(book);
            String statusText = book.book_is_action ? "完结" : "连载";
            summaryText.set(String.format("%s | %s | %s字", statusText, book.category_name,
                    AdConfig.Companion.formatCount(String.valueOf(book.book_word_num))));
            readersText.set(String.format("%s人阅读", AdConfig.Companion.formatCount(String.valueOf(book.book_read_num))));
            updateText.set(String.format("更新至 %s", book.chapter_new_name));
        }
    }

    /**
     * Recommendation row whose title picks the source: "猜你喜欢" loads by book and category, and any
     * other title loads the paged general list. The constructor, refreshCommand and openBook all
     * compare the exact title strings, so changing them in buildDetailItems changes the behaviour.
     */
    public class GuessLikeViewModel extends MultiItemViewModel<DetailViewModel> {
        public ObservableField<String> title = new ObservableField<>();
        public ObservableField<List<Books.Book>> books = new ObservableField<>();

        /**
         * page is read only by the paged list and starts at 1.
         */
        private int bookId, categoryId, page = 1;

        /**
         * Repeats the constructor's choice of loader. For the paged list this fetches the next
         * page; the guess-like request repeats the same parameters.
         */
        public BindingCommand refreshCommand = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                if ("猜你喜欢".equals(title.get())) {
                    loadGuessLike();
                } else {
                    loadAllLook();
                }
            }
        });

        /**
         * The three fixed commands map to positions 0, 1 and 2 of books, matching the count of 3
         * that loadAllLook requests.
         */
        public BindingCommand firstBookCommand = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                openBook(0);
            }
        });
        public BindingCommand secondBookCommand = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                openBook(1);
            }
        });
        public BindingCommand thirdBookCommand = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                openBook(2);
            }
        });

        /**
         * Sends the analytics events for the row's title, then opens another detail screen for the
         * chosen book. For "大家都在看" an extra event name is built from the category:
         * category_category 1 selects CATEGORY_PRIMARY and any other value CATEGORY_SECONDARY. A
         * title matching neither string sends no event and an empty source.
         */
        private void openBook(int position) {
            Books.Book book = books.get().get(position);
            // 上报统计
            String fromSource = "";
            if ("猜你喜欢".equals(title.get())) {
                XsApp.getInstance().onEvent(Constants.EVENT_DETAIL_RECOMMEND, Constants.LABEL_GUESS_LIKE);
                fromSource = SourceUtils.Companion.getGuessLikeSource();
            } else if ("大家都在看".equals(title.get())) {
                XsApp.getInstance().onEvent(Constants.EVENT_DETAIL_RECOMMEND, Constants.LABEL_ALL_LOOK);
                fromSource = SourceUtils.Companion.getAllLookSource();
                String eventId;
                if (book.category_category == 1) {
                    eventId = Constants.CATEGORY_PRIMARY;
                } else {
                    eventId = Constants.CATEGORY_SECONDARY;
                }
                XsApp.getInstance().onEvent(eventId + "-" + Constants.CATEGORY_SECONDARY + "-大家都在看书籍",
                        book.book_name + "-" + book.book_id);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("bookId", book.book_id);
            // The source travels under the key "form", which the receiving screen must read with
            // that same key.
            bundle.putString("form", fromSource);
            DetailViewModel.this.startActivity(DetailActivity.class, bundle);
        }

        /**
         * Fields are set before the load call because the loaders read bookId and categoryId.
         */
        public GuessLikeViewModel(@NonNull DetailViewModel viewModel, String title, int bookId, int categoryId) {
            super(viewModel);
            this.title.set(title);
            this.bookId = bookId;
            this.categoryId = categoryId;
            if ("猜你喜欢".equals(title)) {
                loadGuessLike();
            } else {
                loadAllLook();
            }
        }

        private void loadGuessLike() {
            BookApi.getInstance().getGuessLikeBooks(bookId, categoryId).subscribe(new SimpleEasySubscriber<MultiBooksResp>() {
                @Override
                public void onSuccess(MultiBooksResp multiBooksResp) {
                    super.onSuccess(multiBooksResp);
                    books.set(multiBooksResp.getResult());
                }
            });
        }

        /**
         * Requests 3 books of list type 11 at the current page. page advances only on success, so
         * successive successful loads ask for pages 1, 2, 3, while a failed request leaves the
         * same page for the next try.
         */
        private void loadAllLook() {
            HashMap<String, String> params = new HashMap<>();
            params.put("type_id", "11");
            params.put("count", "3");
            params.put("pn", page + "");
            BookApi.getInstance().getBookList(params).subscribe(new SimpleEasySubscriber<MultiBooksResp>() {
                @Override
                public void onSuccess(MultiBooksResp multiBooksResp) {
                    super.onSuccess(multiBooksResp);
                    books.set(multiBooksResp.getResult());
                    page++;
                }
            });
        }
    }

    public class CatalogItemViewModel extends ItemViewModel<DetailViewModel> {
        public ObservableField<BookCatalog> catalog = new ObservableField<>();
        public BindingCommand openCatalogCommand = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                // The chapter index is this row's position in catalogItems plus one, so the third
                // row (position 2) opens chapter 3. The position is looked up at tap time rather
                // than stored.
                int index = catalogItems.indexOf(CatalogItemViewModel.this);
                openReader(index + 1);
            }
        });

        public CatalogItemViewModel(@NonNull DetailViewModel viewModel, BookCatalog catalog) {
            super(viewModel);
            this.catalog.set(catalog);
        }
    }

    public class EmptyItemViewModel extends MultiItemViewModel<DetailViewModel> {
        public EmptyItemViewModel(@NonNull DetailViewModel viewModel) {
            super(viewModel);
        }
    }

    public class IndexHolder {
        private int index;

        public IndexHolder(int index) {
            this.index = index;
        }
    }

    /**
     * Each alias below is the same object as the field it names. A value set on tabPosition,
     * itemChecked or isBookmarked is therefore what observers of drawerLockMode, immersive or
     * openDrawer receive.
     */
    public class DetailEvents {
        SingleLiveEvent<Boolean> isBookmarked = new SingleLiveEvent<>();
        SingleLiveEvent<Integer> tabPosition = new SingleLiveEvent<>();
        SingleLiveEvent<Boolean> itemChecked = new SingleLiveEvent<>();
        SingleLiveEvent<Boolean> sortAscending = new SingleLiveEvent<>();
        // What DetailActivity reads: the list at its top keeps the toolbar immersive, the drawer's
        // open state sets its lock mode, descending order reverses the catalog, the header's
        // catalog button opens the drawer.
        SingleLiveEvent<Boolean> immersive = itemChecked;
        SingleLiveEvent<Integer> drawerLockMode = tabPosition;
        /**
         * Derived rather than aliased: it carries the negation of sortAscending, so false becomes
         * true, and as a Transformations.map result it produces values only while it has an active
         * observer.
         */
        android.arch.lifecycle.LiveData<Boolean> reverseOrder = android.arch.lifecycle.Transformations.map(sortAscending, ascending -> !ascending);
        SingleLiveEvent<Boolean> openDrawer = isBookmarked;
    }
}
