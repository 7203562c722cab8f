/*
 * A header bar view that inflates a fixed layout into itself, caches its child views, and then
 * shows, hides and wires individual buttons from XML attributes and later setter calls. Most
 * setters follow one pattern: they make a button visible and attach the caller's click listener,
 * so a button appears once something handles it. When the scanEnabled or searchEnabled attributes
 * are true, the bar registers itself as the listener and forwards those clicks through onClick to
 * a TitleBarProvider. The three-argument search overload instead turns the search field into an
 * editable input with adapter suggestions, a keyboard search action and a clear button.
 */
package com.ixtero.components.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtero.components.R;
import com.ixtero.components.adapter.FilterListAdapter;
import com.ixtero.components.utils.Android;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = TitleBar.class.getSimpleName();

    /**
     * Pixel height read from a dimension resource in initView; every text item added by
     * addTextItem or addRightText gets this height.
     */
    private int titleBarHeight;
    private TextView titleNameView;
    private TextView btnChange;
    private Button btnSearch;
    private RelativeLayout mainLayout;
    private LinearLayout leftLayout, rightLayout, btnBack, btnScan, btnShare, btnMap;
    private TextView btnFavorite;

    private AutoCompleteTextView searchView;
    private ImageView searchBtnDel;
    private RelativeLayout searchLayout;

    private final OnClickListener onBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private ImageView btnScanInSearch;

    /**
     * Exposes the same container that addTextItem and addRightText append to, so callers can place
     * their own views beside those items.
     */
    public LinearLayout getRightLiearLayout() {
        return rightLayout;
    }

    /**
     * Code-created bars skip initAttrs, so back visibility, title, background, margin and
     * scan/search wiring come only from the layout file and later setter calls.
     */
    public TitleBar(Context context) {
        super(context);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before initAttrs, because initAttrs configures the child views that
        // initView looks up.
        initView();
        initAttrs(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        initAttrs(attrs);
    }

    private void initView() {
        // Passing this bar as parent with attachToRoot true makes the inflated layout a child of
        // the bar, so the findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this, true);
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);

        mainLayout = findViewById(R.id.title_bar_main_layout);
        leftLayout = findViewById(R.id.title_bar_left_layout);
        rightLayout = findViewById(R.id.title_bar_right_layout);
        titleNameView = findViewById(R.id.title_bar_name);
        btnBack = findViewById(R.id.title_bar_btn_back);
        btnSearch = findViewById(R.id.title_bar_btn_search);
        btnScan = findViewById(R.id.title_bar_btn_scan);

        searchLayout = findViewById(R.id.title_bar_search_layout);
        btnScanInSearch = findViewById(R.id.title_bar_btn_scan_search);
        searchView = findViewById(R.id.title_bar_search_view);
        searchBtnDel = findViewById(R.id.title_bar_btn_search_del);

        btnFavorite = findViewById(R.id.title_bar_btn_favorite);
        btnShare = findViewById(R.id.title_bar_btn_share);
        btnMap = findViewById(R.id.title_bar_btn_map);
        btnChange = findViewById(R.id.title_bar_btn_change);

        btnBack.setOnClickListener(onBackClickListener);
    }

    private void initAttrs(AttributeSet attrs) {
        // Attributes missing from the XML fall back to the default given to each getter below.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // The back button defaults to visible; hasBack false uses GONE, so the button takes no
        // space in the left area.
        btnBack.setVisibility(typedArray.getBoolean(R.styleable.TitleBar_hasBack,
                true) ? View.VISIBLE : View.GONE);

        // The title color is read only inside this branch, so a titleFontColor without a titleName
        // has no effect.
        if (typedArray.hasValue(R.styleable.TitleBar_titleName)) {
            titleNameView.setText(typedArray.getString(R.styleable.TitleBar_titleName));
            titleNameView.setTextColor(typedArray.getColor(R.styleable.TitleBar_titleFontColor,
                    ContextCompat.getColor(getContext(), R.color.font)));
        }

        // On KitKat and later, floatStatusBar adds the status bar height as the main layout's top
        // margin; below KitKat the attribute is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (typedArray.getBoolean(R.styleable.TitleBar_floatStatusBar, false)) {
                ((ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams()).topMargin =
                        Android.getStatusBarHeight(getContext());
            }
        }

        // titleBarColor is read as a resource id, not a color value, because setTitleBarBackground
        // takes a resource; the default is the title_bar_background color.
        setTitleBarBackground(typedArray.getResourceId(R.styleable.TitleBar_titleBarColor,
                R.color.title_bar_background));

        btnFavorite.setVisibility(typedArray.getBoolean(R.styleable.TitleBar_favorite, false)
                        ? View.VISIBLE : View.GONE);

        // With these flags the bar itself becomes the click listener, which sends scan and search
        // taps through onClick to the provider.
        if (typedArray.getBoolean(R.styleable.TitleBar_scanEnabled, false)) {
            setOnScanListener(this);
        }

        if (typedArray.getBoolean(R.styleable.TitleBar_searchEnabled, false)) {
            setSearchViewListener(this);
        }

        // Recycling returns the TypedArray to the framework for reuse, so it must not be read
        // after this call.
        typedArray.recycle();
    }

    /**
     * Dispatches clicks from views that were given this bar as listener: the scan button goes to
     * onScanClickListener, the search field to onSearchClickListener, and any other id is dropped.
     * With no provider set the click is only logged, so setTitleBarProvider has to be called
     * before the user can tap.
     */
    @Override
    public void onClick(View v) {
        if (mTitleBarProvider == null) {
            Log.d(TAG, "mTitleBarProvider is null.");
            return;
        }

        int viewId = v.getId();
        if (viewId == btnScan.getId()) {
            mTitleBarProvider.onScanClickListener(v);
        } else if (viewId == searchView.getId()) {
            mTitleBarProvider.onSearchClickListener(v);
        }
    }

    public void setTitleBarBackground(int resId) {
        mainLayout.setBackgroundResource(resId);
    }

    /**
     * alpha runs from 0 (transparent) to 255 (opaque). mutate() gives this view its own drawable
     * state, so other views sharing the same background resource keep their opacity.
     */
    public void setTitleBarAlpha(int alpha) {
        mainLayout.getBackground().mutate().setAlpha(alpha);
    }

    public void setOnMapClickListener(OnClickListener onClickListener) {
        btnMap.setVisibility(View.VISIBLE);
        btnMap.setOnClickListener(onClickListener);
    }

    public void setOnSearchClickListener(OnClickListener onClickListener) {
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(onClickListener);
    }

    /**
     * Each call appends one more themed item to the right layout, so repeated calls accumulate
     * items in call order. The TitleBar_TextItem style is applied through the wrapped context's
     * theme.
     */
    public TextView addTextItem(String text, OnClickListener onClickListener) {
        TextView textView = new TextView(
                new ContextThemeWrapper(getContext(), R.style.TitleBar_TextItem));

        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight));
        textView.setText(text);
        textView.setOnClickListener(onClickListener);

        rightLayout.addView(textView);

        return textView;
    }

    /**
     * Same as addTextItem but without a listener; the returned view lets the caller attach one or
     * change the text later.
     */
    public TextView addRightText(String text) {
        TextView textView = new TextView(
                new ContextThemeWrapper(getContext(), R.style.TitleBar_TextItem));

        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight));
        textView.setText(text);

        rightLayout.addView(textView);

        return textView;
    }

    public void setTitleName(String titleName) {
        titleNameView.setText(titleName);
    }

    public void setTitleName(int resId) {
        titleNameView.setText(resId);
    }

    /**
     * Replaces the listener installed in initView; visibility is left to hasBack or
     * setBackEnabled.
     */
    public void setOnBackClickListener(OnClickListener onClickListener) {
        btnBack.setOnClickListener(onClickListener);
    }

    /**
     * Uses the search field only as a tap target: making it non-focusable keeps it from taking
     * input focus, so a tap reaches the listener instead.
     */
    public void setSearchViewListener(OnClickListener onClickListener) {
        searchLayout.setVisibility(View.VISIBLE);
        searchView.setFocusable(false);
        searchView.setOnClickListener(onClickListener);
    }

    /**
     * Same as the three-argument form, but the scan icon inside the search box is left unwired.
     */
    public <T extends FilterListAdapter.IFilterListAdapter> void setSearchViewListener(FilterListAdapter<T> adapter, OnClickListener listener) {
        setSearchViewListener(adapter, listener, null);
    }

    /**
     * Makes the search field editable, with suggestions from the adapter. searchListener serves
     * both the keyboard's search or Enter key and the separate search button; listener1, when
     * non-null, shows and wires the scan icon inside the search box.
     */
    public <T extends FilterListAdapter.IFilterListAdapter> void setSearchViewListener(FilterListAdapter<T> adapter, final OnClickListener searchListener, OnClickListener listener1) {
        searchLayout.setVisibility(View.VISIBLE);

        searchView.setAdapter(adapter);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Since && binds tighter than ||, this reads: IME search action, or (event present
                // and Enter key). event is null for plain IME actions, hence the null check before
                // reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    searchListener.onClick(v);

                    // Returning true consumes the action, so the editor does not apply its default
                    // handling; other actions return false and keep it.
                    return true;
                }

                return false;
            }
        });
        searchBtnDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides this button
                // again.
                searchView.setText("");
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button is only shown while there is text to clear
                searchBtnDel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Also shows btnSearch and points it at the same search listener as the keyboard action.
        setOnSearchClickListener(searchListener);

        // Without a listener the scan icon keeps whatever visibility the layout gives it.
        if (listener1 != null) {
            btnScanInSearch.setVisibility(View.VISIBLE);
            btnScanInSearch.setOnClickListener(listener1);
        }
    }

    public void setOnShareClickListener(OnClickListener onClickListener) {
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setOnClickListener(onClickListener);
    }

    public void setOnChangeListener(OnClickListener onClickListener) {
        btnChange.setVisibility(View.VISIBLE);
        btnChange.setOnClickListener(onClickListener);
    }

    public void setBackEnabled(boolean enabled) {
        btnBack.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setScanEnabled(boolean enabled) {
        btnScan.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Shows the scan button before attaching the listener; passing this bar, as initAttrs does,
     * routes scan clicks to the provider.
     */
    public void setOnScanListener(OnClickListener onClickListener) {
        setScanEnabled(true);

        btnScan.setOnClickListener(onClickListener);
    }

    /**
     * In this class the private setCollectionEnabled is called only from here, so the favorite
     * button shows together with its listener.
     */
    public void setOnCollectionListener(OnClickListener onClickListener) {
        setCollectionEnabled(true);

        btnFavorite.setOnClickListener(onClickListener);
    }

    private void setCollectionEnabled(boolean isFavorites) {
        btnFavorite.setVisibility(isFavorites ? VISIBLE : GONE);
    }

    /**
     * Changes the scan icon by drawable resource id; the image view is looked up on each call
     * rather than cached in a field.
     */
    public void setScanImage(int resId) {
        ((ImageView) findViewById(R.id.title_bar_icon_scan)).setImageResource(resId);
    }

    public void setBackImage(int resId) {
        ((ImageView) findViewById(R.id.title_bar_back_image)).setImageResource(resId);
    }

    /**
     * Receiver of the scan and search clicks forwarded by onClick; null until setTitleBarProvider
     * is called.
     */
    private TitleBarProvider mTitleBarProvider;

    public TitleBarProvider getTitleBarProvider() {
        return mTitleBarProvider;
    }

    public void setTitleBarProvider(TitleBarProvider provider) {
        this.mTitleBarProvider = provider;
    }

    /**
     * Callback contract for clicks the bar handles itself; onClick calls onScanClickListener and
     * onSearchClickListener.
     */
    public interface TitleBarProvider {
        void onCollectionClickListener(View view);

        void onSearchClickListener(View view);

        void onLocationClickListener(View view);

        void onScanClickListener(View view);
    }
}
