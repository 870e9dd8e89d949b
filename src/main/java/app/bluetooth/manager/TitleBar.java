/*
 * Drives a custom header bar made of left, right and title text views, badge dots and a status bar
 * placeholder, all looked up from an inflated layout. One of the init methods must run first: it
 * binds the child views by resource id, makes the status bar transparent so content draws beneath
 * it, sizes the placeholder to the status bar height, and installs a back icon that finishes the
 * activity. Afterwards callers address each child by this class's own integer keys, which getView
 * maps to the bound fields, so a setter does nothing when its view is absent from the layout.
 * Setters return this for chaining, and many of them also make the target view visible.
 */
package app.bluetooth.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TitleBar {
    /**
     * view id
     */
    public static final int ID_HEADER = 1;
    /**
     * These keys, like ID_HEADER above, are this class's own codes for getView and for click
     * callbacks, not Android view ids; they are grouped by hundreds: 1 and 2 for containers, 100s
     * left, 200s right, 300s title, 400s dots and 500s dot counts.
     */
    public static final int ID_PLACE_HOLDER = 2;
    public static final int ID_LEFT0 = 100;
    public static final int ID_LEFT1 = 101;
    public static final int ID_RIGHT0 = 200;
    public static final int ID_RIGHT1 = 201;
    public static final int ID_TITLE = 300;
    public static final int ID_SUBTITLE = 301;
    public static final int ID_TITLE_LAYOUT = 302;
    public static final int ID_DOT_LEFT0 = 400;
    public static final int ID_DOT_LEFT1 = 401;
    public static final int ID_DOT_RIGHT0 = 402;
    public static final int ID_DOT_RIGHT1 = 403;
    public static final int ID_DOT_NUM_LEFT0 = 500;
    public static final int ID_DOT_NUM_LEFT1 = 501;
    public static final int ID_DOT_NUM_RIGHT0 = 502;
    public static final int ID_DOT_NUM_RIGHT1 = 503;

    /**
     * layout
     */
    private LinearLayout headerLayout;
    private LinearLayout titleLayout;

    /**
     * left frame
     */
    @Nullable
    private TextView leftText0;
    @Nullable
    private TextView leftText1;

    /**
     * right frame
     */
    @Nullable
    private TextView rightText0;
    @Nullable
    private TextView rightText1;

    /**
     * title frame
     */
    @Nullable
    private TextView titleView;
    @Nullable
    private TextView subtitleView;
    @Nullable
    private CharSequence title;
    @Nullable
    private CharSequence subtitle;

    /**
     * place holder for status bar
     */
    @Nullable
    private View placeHolder;
    /**
     * Pixel height of the system status bar; it stays 0 until a status bar method runs on KitKat
     * or newer.
     */
    private int statusBarHeight;

    /**
     * dot
     */
    @Nullable
    private View dotLeft0, dotLeft1, dotRight0, dotRight1;
    @Nullable
    private TextView dotNumLeft0;
    @Nullable
    private TextView dotNumLeft1;
    @Nullable
    private TextView dotNumRight0;
    @Nullable
    private TextView dotNumRight1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LeftIndex {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RightIndex {
    }

    /**
     * Click callback registered through setOnClickListener, which passes it to ActionClickListener
     * together with this bar and the key, for example ID_TITLE_LAYOUT.
     */
    public interface ActionListener {
        void onClick(int viewId, TitleBar titleBar);
    }

    public TitleBar() {
    }

    /**
     * bindHeader must come first, because every later setter resolves its view through the fields
     * it fills. The back button gets an empty label so only the icon shows, and right0 is made
     * INVISIBLE rather than GONE so it still takes up its space.
     */
    public TitleBar initWithActivity(@NonNull Activity activity) {
        LinearLayout headerLayout = activity.findViewById(R.id.layout_header);
        bindHeader(headerLayout);
        this.applyStatusBarStyle(activity);
        setTitle(activity.getTitle());
        setLeftText0(R.drawable.default_back, "", new TitleBarBackListener(this, activity));
        setInvisible(ID_RIGHT0);
        return this;
    }

    /**
     * Same setup for a header inside the given view: the placeholder is searched in that view, the
     * title is not copied from the activity, and the back icon still finishes the activity.
     */
    public TitleBar initWithActivityAndView(@NonNull Activity activity, @NonNull View view) {
        LinearLayout headerLayout = view.findViewById(R.id.layout_header);
        bindHeader(headerLayout);
        this.applyStatusBarStyleToView(activity, view);
        setLeftText0(R.drawable.default_back, "", new ViewBackListener(this, activity));
        setInvisible(ID_RIGHT0);
        return this;
    }

    public TitleBar setStatusBar(@NonNull Activity activity) {
        this.applyStatusBarStyle(activity);
        return this;
    }

    public TitleBar setStatusBarWithView(@NonNull Activity activity, @NonNull View view) {
        this.applyStatusBarStyleToView(activity, view);
        return this;
    }

    /**
     * Runs only on KitKat or newer; on older versions the window is untouched, statusBarHeight
     * stays 0 and placeholder keeps its previous value.
     */
    private void applyStatusBarStyle(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                // Layout fullscreen lets the window content extend up under the status bar, which
                // is why the placeholder below is sized to push the header down.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                // The translucent flag added above is cleared again on Lollipop, because
                // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
                // and translucent status off; KitKat keeps the translucent flag since it has no
                // status bar color.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            Resources resources = activity.getResources();
            // The platform dimen is converted to pixels for the device density, for example a 24dp
            // value at density 3.0 gives 72.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            this.statusBarHeight = resources.getDimensionPixelSize(resourceId);
            this.placeHolder = activity.findViewById(R.id.header_v_place_holder);
            if (this.placeHolder != null) {
                ViewGroup.LayoutParams lp = this.placeHolder.getLayoutParams();
                // The height is written into the placeholder's existing LayoutParams object; a
                // missing placeholder is skipped.
                lp.height = this.statusBarHeight;
            }
        }
    }

    /**
     * Same steps as applyStatusBarStyle, except that the placeholder is searched inside
     * statusBarView instead of the activity's content.
     */
    private void applyStatusBarStyleToView(@NonNull Activity activity, @NonNull View statusBarView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            this.statusBarHeight = resources.getDimensionPixelSize(resourceId);
            this.placeHolder = statusBarView.findViewById(R.id.header_v_place_holder);
            if (this.placeHolder != null) {
                ViewGroup.LayoutParams lp = this.placeHolder.getLayoutParams();
                lp.height = this.statusBarHeight;
            }
        }
    }

    /**
     * With a null header the child fields are not touched, so on a fresh instance they stay null
     * and every setter below does nothing for them.
     */
    private void bindHeader(@Nullable LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
        if (headerLayout != null) {
            leftText0 = headerLayout.findViewById(R.id.header_tv_left0);
            leftText1 = headerLayout.findViewById(R.id.header_tv_left1);
            rightText0 = headerLayout.findViewById(R.id.header_tv_right0);
            rightText1 = headerLayout.findViewById(R.id.header_tv_right1);
            titleView = headerLayout.findViewById(R.id.header_tv_title);
            subtitleView = headerLayout.findViewById(R.id.header_tv_subtitle);
            titleLayout = headerLayout.findViewById(R.id.header_layout_title);
            dotLeft0 = headerLayout.findViewById(R.id.header_v_dot_left0);
            dotLeft1 = headerLayout.findViewById(R.id.header_v_dot_left1);
            dotRight0 = headerLayout.findViewById(R.id.header_v_dot_right0);
            dotRight1 = headerLayout.findViewById(R.id.header_v_dot_right1);
            dotNumLeft0 = headerLayout.findViewById(R.id.header_tv_dot_num_left0);
            dotNumLeft1 = headerLayout.findViewById(R.id.header_tv_dot_num_left1);
            dotNumRight0 = headerLayout.findViewById(R.id.header_tv_dot_num_right0);
            dotNumRight1 = headerLayout.findViewById(R.id.header_tv_dot_num_right1);
        }
    }

    public int getStatusBarHeight() {
        return this.statusBarHeight;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    /**
     * A null or empty title is ignored and the previous one kept; the stored title is updated even
     * when there is no title view to show it.
     */
    public TitleBar setTitle(@NonNull CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
                this.setVisible(ID_TITLE);
            }
        }
        return this;
    }

    /**
     * The listener goes on the whole title container, ID_TITLE_LAYOUT, so a tap on the title or
     * subtitle reaches it; nothing is attached when the title is empty or the title view is
     * missing.
     */
    public TitleBar setTitle(@NonNull CharSequence title, ActionListener l) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (this.titleView != null) {
                this.titleView.setText(title);
                this.setVisible(ID_TITLE);
                this.setOnClickListener(ID_TITLE_LAYOUT, l);
            }
        }
        return this;
    }

    public CharSequence getSubtitle() {
        return this.subtitle;
    }

    public TitleBar setSubtitle(@NonNull CharSequence subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitle = subtitle;
            if (subtitleView != null) {
                subtitleView.setText(subtitle);
                this.setVisible(ID_SUBTITLE);
            }
        }
        return this;
    }

    /**
     * The drawable goes to the left side only, with 0 for the other sides. Each of the three calls
     * also makes the view visible, and a null listener clears any earlier click handler.
     */
    public TitleBar setLeftText0(int resId, @Nullable String text, ActionListener l) {
        if (this.leftText0 != null) {
            setCompoundDrawables(ID_LEFT0, resId, 0, 0, 0);
            setText(ID_LEFT0, text);
            setOnClickListener(ID_LEFT0, l);
        }
        return this;
    }

    public TitleBar setLeftText1(int resId, @Nullable String text, ActionListener l) {
        if (this.leftText1 != null) {
            setCompoundDrawables(ID_LEFT1, resId, 0, 0, 0);
            setText(ID_LEFT1, text);
            setOnClickListener(ID_LEFT1, l);
        }
        return this;
    }

    public TitleBar setRightText0(int resId, @Nullable String text, ActionListener l) {
        if (this.rightText0 != null) {
            setCompoundDrawables(ID_RIGHT0, resId, 0, 0, 0);
            setText(ID_RIGHT0, text);
            setOnClickListener(ID_RIGHT0, l);
        }
        return this;
    }

    public TitleBar setRightText1(int resId, @Nullable String text, @Nullable ActionListener l) {
        if (this.rightText1 != null) {
            setCompoundDrawables(ID_RIGHT1, resId, 0, 0, 0);
            setText(ID_RIGHT1, text);
            setOnClickListener(ID_RIGHT1, l);
        }
        return this;
    }

    /**
     * which must be a dot-count key such as ID_DOT_NUM_RIGHT0; for example a count of 3 shows that
     * view with text "3". A count of 0 or less leaves the view and its text as they were instead
     * of hiding them.
     */
    public TitleBar setDotNum(int which, int count) {
        if (count > 0) {
            setVisible(which);
            setText(which, String.valueOf(count));
        }
        return this;
    }

    public TitleBar showView(int id) {
        this.setVisible(id);
        return this;
    }

    /**
     * viewId must name a TextView (the left, right, title, subtitle or dot-count keys), since the
     * result of getView is cast; the view is made visible even when all four ids are 0.
     */
    public TitleBar setCompoundDrawables(@ViewId int viewId, @DrawableRes int left, @DrawableRes int top,
                                         @DrawableRes int right, @DrawableRes int bottom) {
        TextView tv = (TextView) getView(viewId);
        Drawable[] ds = new Drawable[4];
        if (tv != null) {
            Resources r = tv.getResources();
            setVisible(viewId);
            // The top byte of a resource id is its package id, so an unsigned shift by 24 isolates
            // it: 0 gives 0 and is skipped as "no drawable", while an app id whose top byte is
            // 0x7f gives 127 and is loaded.
            if ((left >>> 24) >= 2) {
                ds[0] = r.getDrawable(left);
                if (ds[0] != null) {
                    ds[0].setBounds(0, 0, ds[0].getIntrinsicWidth(), ds[0].getIntrinsicWidth());
                }
            }
            if ((top >>> 24) >= 2) {
                ds[1] = r.getDrawable(top);
                if (ds[1] != null) {
                    ds[1].setBounds(0, 0, ds[1].getIntrinsicWidth(), ds[1].getIntrinsicWidth());
                }
            }
            if ((right >>> 24) >= 2) {
                ds[2] = r.getDrawable(right);
                if (ds[2] != null) {
                    ds[2].setBounds(0, 0, ds[2].getIntrinsicWidth(), ds[2].getIntrinsicWidth());
                }
            }
            if ((bottom >>> 24) >= 2) {
                ds[3] = r.getDrawable(bottom);
                if (ds[3] != null) {
                    ds[3].setBounds(0, 0, ds[3].getIntrinsicWidth(), ds[3].getIntrinsicWidth());
                }
            }
            // All four sides are set together, so a side passed as 0 gets null and loses any
            // drawable it had before.
            tv.setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], ds[2], ds[3]);
        }
        return this;
    }

    public TitleBar setBackgroundRes(int viewId, @DrawableRes int resId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * Maps the class keys to the fields filled by bindHeader and the status bar methods; a key
     * whose view was not found gives null.
     */
    @Nullable
    public View getView(int viewId) {
        View view = null;
        switch (viewId) {
            case ID_HEADER:
                view = this.headerLayout;
                break;
            case ID_PLACE_HOLDER:
                view = this.placeHolder;
                break;
            case ID_LEFT0:
                view = this.leftText0;
                break;
            case ID_LEFT1:
                view = this.leftText1;
                break;
            case ID_RIGHT0:
                view = this.rightText0;
                break;
            case ID_RIGHT1:
                view = this.rightText1;
                break;
            case ID_TITLE:
                view = this.titleView;
                break;
            case ID_SUBTITLE:
                view = this.subtitleView;
                break;
            case ID_TITLE_LAYOUT:
                view = this.titleLayout;
                break;
            case ID_DOT_LEFT0:
                view = this.dotLeft0;
                break;
            case ID_DOT_LEFT1:
                view = this.dotLeft1;
                break;
            case ID_DOT_RIGHT0:
                view = this.dotRight0;
                break;
            case ID_DOT_RIGHT1:
                view = this.dotRight1;
                break;
            case ID_DOT_NUM_LEFT0:
                view = this.dotNumLeft0;
                break;
            case ID_DOT_NUM_LEFT1:
                view = this.dotNumLeft1;
                break;
            case ID_DOT_NUM_RIGHT0:
                view = this.dotNumRight0;
                break;
            case ID_DOT_NUM_RIGHT1:
                view = this.dotNumRight1;
                break;
            // Unknown keys return null, which turns every setter into a no-op instead of failing.
            default:
                break;
        }
        return view;
    }

    /**
     * Unlike setText, this leaves the view's visibility unchanged.
     */
    public TitleBar setTextColor(@TextViewId int viewId, @ColorInt int textColor) {
        TextView view = (TextView) getView(viewId);
        if (view != null) {
            view.setTextColor(textColor);
        }
        return this;
    }

    /**
     * Marker annotation without values; it only documents that an id must be one of the keys above
     * and the compiler does not restrict the range.
     */
    public @interface ViewId {
    }

    /**
     * The view is made visible even for null or empty text, which then clears any old label to "".
     */
    public TitleBar setText(@TextViewId int viewId, @Nullable String text) {
        TextView view = (TextView) getView(viewId);
        if (view != null) {
            setVisible(viewId);
            if (!TextUtils.isEmpty(text)) {
                view.setText(text);
            } else {
                view.setText("");
            }
        }
        return this;
    }

    public @interface TextViewId {
    }

    /**
     * View Action
     */
    public TitleBar setOnClickListener(int viewId, @Nullable ActionListener l) {
        // Even a null listener makes the view visible; null removes any earlier click handler
        // instead of wrapping it.
        View view = getView(viewId);
        if (view != null) {
            setVisible(viewId);
            if (l != null) {
                view.setOnClickListener(new ActionClickListener(this, l, viewId));
            } else {
                view.setOnClickListener(null);
            }
        }
        return this;
    }

    public TitleBar setVisible(int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar setGone(int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * INVISIBLE hides the view but keeps its layout space, while setGone above also frees the
     * space.
     */
    public TitleBar setInvisible(int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AlignMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleBarAttr {
    }
}
