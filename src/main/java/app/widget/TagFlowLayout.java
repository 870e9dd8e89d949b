/*
 * Lays out text tags as rounded pills that flow left to right in horizontal rows stacked
 * vertically, starting a new row when the next tag would not fit the width. Callers add tags and
 * optional ids, and rebuild() turns them into rows. It runs once on the first global layout pass
 * and again from onDraw whenever the width, tags or ids differ from the snapshot taken at the last
 * build. When ids are given, each tag view gets its id and a listener that toggles its selected
 * state, which switches its background and text colour.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.R;

public class TagFlowLayout extends LinearLayout {
    /**
     * Pixels per dp, set in init; each dp constant below is multiplied by it before use.
     */
    float density;

    //标签间距
    int bottomSpacing = 4;
    int itemSpacing = 4;
    int paddingStart = 12;
    int paddingEnd = 12;

    //剩余宽度如果小于 gapThreshold 转下一行
    int gapThreshold = 2;

    /**
     * Tags and ids match by index; when ids are present rebuild reads tagIds.get(i) for each tag,
     * so there must be at least as many ids as tags.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<Integer> tagIds = new ArrayList<>();
    /**
     * Pixel width used for wrapping; it stays 0 until a measure or size change.
     */
    private int width;
    private ViewTreeObserver observer;
    private ArrayList<TextView> tvs = new ArrayList<>();
    // Width, tags and ids the current rows were built from
    private int builtWidth = -1;
    private ArrayList<String> builtTags = new ArrayList<>();
    private ArrayList<Integer> builtIds = new ArrayList<>();
    boolean laidOut = false;
    /**
     * Read only when rows are created, so setGravity takes effect at the next rebuild.
     */
    int gravity = Gravity.LEFT;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new LayoutPassListener(this));
        setOrientation(VERTICAL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero measured width is ignored, keeping the earlier width.
        if (getMeasuredWidth() > 0) {
            width = getMeasuredWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows are regenerated on a draw only after the width, tags or ids changed, so added or
        // removed tags appear on the next redraw and an unchanged layout is not rebuilt again.
        if (width != builtWidth || !tags.equals(builtTags) || !tagIds.equals(builtIds)) {
            rebuild();
        }
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void rebuild() {
        // Every tag view is recreated, so selected states set by clicks are lost on each rebuild.
        removeAllViews();
        tvs.clear();
        // Copies, not references, so later edits to tags or tagIds show up as a difference in
        // onDraw.
        builtWidth = width;
        builtTags = new ArrayList<>(tags);
        builtIds = new ArrayList<>(tagIds);
        // removeAllViews just ran, so this always adds the first row.
        if (getChildCount() < 1) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setGravity(gravity);
            addView(line, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        //这里需要考虑veiw的padding
        float currentW = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < tags.size(); i++) {
            final String tag = tags.get(i);
            TextView tv = new TextView(getContext());
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setText(tag);
            tv.setPadding((int) (paddingStart * density), 0, (int) (paddingEnd * density), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setHeight((int) (24 * density));
            tv.setBackgroundDrawable(getDrawable());
            tv.setTextColor(0xff999999);
            tv.setTextColor(getColor());
            // tvs holds the views of the current rows, one per tag.
            tvs.add(tv);

            // Without ids the tags get no id and no click listener, so they cannot be toggled.
            if (tagIds != null && tagIds.size() > 0) {
                tv.setId(tagIds.get(i));
                tv.setOnClickListener(new TagToggleListener(this, tv));
            }
            // Text width plus both paddings plus 1dp per side; at density 2 with 40px of text this
            // is 40 + 24 + 24 + 4 = 92px.
            float tagWidth = tv.getPaint().measureText(tag) + paddingStart * density + paddingEnd * density
                    + 1 * density * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) (bottomSpacing * density);
            params.topMargin = (int) (1 * density * 2);
            // Wraps when the remaining width is under gapThreshold dp; the first tag can also open
            // a second row, leaving the initial row empty.
            // The tag's left margin counts in the fit check too.
            if (width <= currentW + tagWidth + (itemSpacing + 1 * 2) * density + gapThreshold * density) {
                // The new row starts from padding only. For example, at density 2, with width
                // 300px and tagWidth 92px, currentW 180 gives 180 + 92 + 12 + 4 = 288, which is
                // under 300, so the tag stays in its row; currentW 200 gives 308 and comes here.
                currentW = getPaddingLeft() + getPaddingRight();
                LinearLayout line = new LinearLayout(getContext());
                line.setOrientation(HORIZONTAL);
                line.setGravity(gravity);
                addView(line, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // The tag always goes into the last row, whether new or not.
            LinearLayout line = ((LinearLayout) getChildAt(getChildCount() - 1));
            line.addView(tv, params);
            LayoutParams l = (LayoutParams) line.getLayoutParams();
            // The tag was just added, so this holds for every tag, the first in a row included; at
            // density 2 the margin is 8 + 4 = 12px.
            if (line.getChildCount() >= 1) {
                // itemSpacing and the 2dp term are both scaled by density.
                params.leftMargin = (int) (itemSpacing * density + 1 * density * 2);
                currentW += params.leftMargin;
            }
            // Set again for each tag placed, leaving 1dp above and below each row.
            l.topMargin = (int) (1 * density);
            l.bottomMargin = (int) (1 * density);
            currentW += tagWidth;
        }
    }

    /**
     * White text when selected, grey otherwise.
     */
    private ColorStateList getColor() {
        return new ColorStateList(
                new int[][]{{
                        android.R.attr.state_selected},
                        {}}, new int[]{0xffffffff, 0xff999999});
    }

    /**
     * A new drawable is made per tag: when selected it is a pill filled with the theme's
     * colorPrimary, or black if the theme does not resolve it; otherwise it is a transparent pill
     * with a 1dp grey outline, both with 12dp corners.
     */
    private Drawable getDrawable() {
        StateListDrawable d = new StateListDrawable();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        gd.setCornerRadius(density * 12);
        gd.setStroke((int) (1 * density), 0xff999999);
        int[] attrs = new int[]{R.attr.colorPrimary};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        int color = ta.getColor(0, 0xFF000000);
        ta.recycle();
        GradientDrawable gds = new GradientDrawable();
        gds.setColor(color);
        gds.setCornerRadius(density * 12);
        // Selected goes first because a state list uses the first matching entry, and the empty
        // set matches every state.
        d.addState(new int[]{android.R.attr.state_selected}, gds);
        d.addState(new int[]{}, gd);
        return d;
    }

    /**
     * The live list, which each rebuild clears and refills with the new views.
     */
    public ArrayList<TextView> getTextViews() {
        return tvs;
    }

    /**
     * Only appends, and null is ignored; the rows change at the next rebuild.
     */
    public void addTags(ArrayList<String> temp) {
        if (temp != null) {
            tags.addAll(temp);
        }
    }

    public void addTagIds(ArrayList<Integer> temp) {
        if (temp != null) {
            tagIds.addAll(temp);
        }
    }

    /**
     * The live list; changes made through it are caught by the snapshot comparison in onDraw.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * index must be a valid tag index, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeTag(int index) {
        // The tag's id goes with it, so the ids after this index still line up with their tags.
        this.tags.remove(index);
        if (tagIds.size() > index) {
            tagIds.remove(index);
        }
    }

    /**
     * Both lists are emptied, but the rows on screen stay until the next rebuild.
     */
    public void clearTags() {
        tags.clear();
        tagIds.clear();
    }
}
