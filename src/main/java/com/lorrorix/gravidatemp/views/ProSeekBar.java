/*
 * A SeekBar that draws a bubble bitmap over the current progress with the percentage inside it,
 * plus low and high captions under the track, and passes the progress of every touch event to an
 * OnSelectListener. Each constructor sets defaults and then calls init, which measures density,
 * loads the bubble, builds the paints and computes padding in that order, since the padding needs
 * the bubble size and density. setPadding is ignored unless paddingEnabled is true. Only
 * updatePadding and setContentPadding switch it on, around their own call, so the space reserved
 * for the bubble is not overwritten from outside. animateProgress moves from the last touched
 * value to a new one.
 */
package com.lorrorix.gravidatemp.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;

import com.lorrorix.gravidatemp.R;

public class ProSeekBar extends SeekBar
{

    /**
     * Progress read at the last touch event; animateProgress starts from it, not from
     * getProgress().
     */
    int currentProgress;
    private float density;
    private int imagePaddingLeft;
    private int imagePaddingTop;
    private Resources mResources;
    private Bitmap mThumbBitmap;
    private float mThumbheight;
    private float mThumbwidth;
    private String progressText;
    private float progressTextWidth;
    private int textPaddingLeft;
    private int textPaddingTop;
    private Paint textPaint;
    private Paint secondPaint;
    private int textSize;
    /**
     * Duration of an animation across the whole maxProgress range; shorter moves get a
     * proportional share.
     */
    private static final int ANIMATION_DURATION_MS = 4000;
    /**
     * Added to the offset in formatTime, so offset 0 shows as 18:00.
     */
    private static final int TIME_OFFSET_MINUTES = 1080;
    private int maxProgress;
    private OnSelectListener selectListener;

    /**
     * The defaults must be set before init(), which reads textSize, the paddings and thumbOffset;
     * the other two constructors repeat them.
     */
    public ProSeekBar(Context context)
    {
        super(context);
        mStroke=4;
        paddingLeft =16;
        paddingRight=25;
        mProgressRealHeight =5F;
        // Field initializers have already run after super(), so this overrides the false in the
        // declaration; updatePadding inside init() leaves it false again.
        paddingEnabled =true;
        textSize=13;
        // Only divides the animation duration in animateProgress; it is not kept in step with
        // getMax().
        maxProgress =100;
        // Raw pixels, not scaled by density: it pushes the bubble and its text down in onDraw and
        // adds to the top padding.
        thumbOffset=20;
        init();
    }

    public ProSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mStroke=4;
        paddingLeft =16;
        paddingRight=25;
        mProgressRealHeight =5F;
        paddingEnabled =true;
        textSize=13;
        maxProgress =100;
        thumbOffset=20;
        init();
    }

    public ProSeekBar(Context context, AttributeSet attrs,
                      int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mStroke=4;
        paddingLeft =16;
        paddingRight=25;
        mProgressRealHeight =5F;
        paddingEnabled =true;
        textSize=13;
        maxProgress =100;
        thumbOffset=20;
        init();
    }

    Paint mPaint;
    private float mProgressRealHeight;
    private int mStroke;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private int thumbOffset;

    private boolean paddingEnabled=false;

    public float getmProgressRealHeight()
    {
        return this.mProgressRealHeight;
    }

    public void setOnSelectListener(OnSelectListener l) {
        selectListener=l;
    }

    public void setmProgressRealHeight(float progressRealHeight)
    {
        this.mProgressRealHeight = progressRealHeight;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Progress is read after super handles the event, so the listener gets the value this
        // touch moved it to.
        boolean handled = super.onTouchEvent(event);
        invalidate();
        currentProgress= getProgress();
        // Called for every event passed in, so a drag reports each intermediate value, not only
        // the final one.
        if(selectListener!=null)
            selectListener.onSelect(currentProgress);
        return handled;
    }

    // padding is only applied while this view sets it itself
    @Override
    public void setPadding(int left,int top,int right,int bottom){
        if(paddingEnabled)
            super.setPadding(left,top,right,bottom);
    }

    private void init()
    {
        // Pixels per dp, e.g. 2.0 on a 320 dpi screen; text sizes and horizontal paddings are
        // multiplied by it.
        this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getContext().getResources().getDisplayMetrics());
        this.mResources = getResources();
        loadThumb();
        initPaints();
        updatePadding();
    }

    private void initPaints(){
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(this.textSize * this.density);
        textPaint.setColor(Color.WHITE);
        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint.setTypeface(Typeface.DEFAULT);
        secondPaint.setTextSize(14 * this.density);
        secondPaint.setColor(getContext().getResources().getColor(R.color.text_secondary));
    }

    private void loadThumb(){
        this.mThumbBitmap =  BitmapFactory.decodeResource(this.mResources, R.mipmap.ic_qipao_yellow_72x72);
        // A missing bitmap leaves width and height at zero so the padding can still be computed.
        if(mThumbBitmap != null) {
            this.mThumbwidth =mThumbBitmap.getWidth();
            this.mThumbheight = this.mThumbBitmap.getHeight();
        }else{
            this.mThumbwidth = 0F;
            this.mThumbheight = 0F;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        try {
            super.onDraw(canvas);
            float f = 1.0F * getProgress() / getMax();
            // The text is the raw progress plus "%", so it reads as a percentage only when
            // getMax() is 100.
            progressText = (getProgress() + "%");
            progressTextWidth = textPaint.measureText(this.progressText);
            // The drawable bounds span the track inside the padding, so their width maps progress
            // to pixels.
            Rect localRect = getProgressDrawable().getBounds();
            // Thumb x follows the filled part of the track: with a 300px track at 50 of 100 and
            // paddingLeft 16 at density 2, thumbX = 150 + imagePaddingLeft + 32.
            float thumbX = localRect.width() * getProgress() / getMax() + this.imagePaddingLeft + paddingLeft * density;
            float thumbY = this.imagePaddingTop+ paddingTop;
            // Centers the text over the bubble: with a 72-pixel bubble and 24-pixel text it starts
            // 36 - 12 = 24 pixels right of the progress position, before the text and left
            // paddings are added.
            float textX = localRect.width() * getProgress() / getMax() + this.mThumbwidth / 2.0F - this.progressTextWidth / 2.0F
                    + this.textPaddingLeft + paddingLeft * density;
            // Baseline at the bubble's vertical middle plus a quarter of the text height from
            // getTextHei; textPaddingTop shifts it further.
            float textY = this.textPaddingTop + thumbY + this.mThumbheight / 2.0F + getTextHei() / 4.0F;
            canvas.drawBitmap(this.mThumbBitmap, thumbX, thumbY+thumbOffset, textPaint);
            canvas.drawText(this.progressText, textX, textY+thumbOffset, this.textPaint);
            // The captions sit at fixed x positions of 12dp and 300dp and 33dp below the bubble
            // text baseline, whatever the view width.
            canvas.drawText(getContext().getString(R.string.app_low), 12 * density, textY+33*density, secondPaint);
            canvas.drawText(getContext().getString(R.string.app_high), 300*density, textY+33*density, secondPaint);
            if (mPaint != null)
                this.mPaint.setStrokeWidth(this.mStroke);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // minutes after the offset as HH:mm
    private String formatTime(int offset) {
        int time=offset+TIME_OFFSET_MINUTES;
        // Totals past 1439 are reduced by 1439; without wrapping, an offset of 90 gives 1170, i.e.
        // "19:30".
        if(time>24*60-1)
            time-=(24*60-1);
        int h = time / 60;
        int m = time % 60;

        StringBuilder sb = new StringBuilder();
        if(h < 10) sb.append("0");
        sb.append(h);
        sb.append(":");
        if(m < 10) sb.append("0");
        sb.append(m);

        return sb.toString();
    }

    private void updatePadding(){
        // Reserves room for the bubble: with a 72x72 bubble at density 2 and the defaults, left =
        // 36 + 32 = 68, right = 36 + 50 = 86, top = 72 + 0 + 20 = 92 and bottom = 30.
        int top=getBitmapHeigh()+paddingTop+thumbOffset;
        int left=(int) (getBitmapWidth()/2+paddingLeft*density);
        int right=(int) (getBitmapWidth()/2+paddingRight*density);
        int bottom=paddingBottom+30;
        paddingEnabled =true;
        // Goes through the overridden setPadding, which passes it on only because the flag was
        // just set.
        this.setPadding(left, top, right, bottom);
        paddingEnabled =false;
    }

    public void setBitmap(int resId){
        this.mThumbBitmap = BitmapFactory.decodeResource(this.mResources,
                resId);
        if(mThumbBitmap != null) {
            this.mThumbwidth = this.mThumbBitmap.getWidth();
            this.mThumbheight = this.mThumbBitmap.getHeight();
        }else{
            this.mThumbwidth = 0F;
            this.mThumbheight = 0F;
        }
        // Padding depends on the bubble size, so it is recomputed for the new bitmap.
        updatePadding();
    }

    /**
     * The stored values are also read by onDraw, keeping the bubble aligned with the new padding.
     */
    public void setContentPadding(int left,int top,int right,int bottom){
        paddingTop=top;
        paddingLeft=left;
        paddingRight=right;
        paddingBottom=bottom;
        paddingEnabled =true;
        // As in updatePadding, left and right are scaled by density, as onDraw reads them; unlike
        // it, thumbOffset is not added to the top.
        this.setPadding((int) (getBitmapWidth()/2+left*density), getBitmapHeigh()+top, (int) (getBitmapWidth()/2+right*density), bottom);
        paddingEnabled =false;
    }

    public void setTextSize(int size){
        textSize=size;
        // Scaled by density, as in initPaints.
        this.textPaint.setTextSize(size * this.density);
    }

    public void setTextColor(int color){
        this.textPaint.setColor(color);
    }

    /**
     * Pixel offsets, not density-scaled, for the bubble text in onDraw, taken in top-then-left
     * order; they show at the next redraw.
     */
    public void setTextPadding( int top, int left){
        this.textPaddingLeft=left;
        this.textPaddingTop=top;
    }


    /**
     * Pixel offsets for the bubble bitmap, in the same top-then-left order; the text follows the
     * top offset through thumbY but not the left one.
     */
    public void setImagePadding(int top,int left){
        this.imagePaddingLeft=left;
        this.imagePaddingTop=top;
    }

    private int getBitmapWidth(){
        return (int) Math.ceil(mThumbwidth);
    }

    private int getBitmapHeigh(){
        return (int) Math.ceil(mThumbheight);
    }

    private float getTextHei(){
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        // fm.top is negative, so descent - top is the full line height; e.g. top -14.2 and descent
        // 3.4 give ceil(17.6) + 2 = 20.
        return (float) Math.ceil(fm.descent - fm.top)+2;
    }

    public int getTextpaddingleft(){
        return this.textPaddingLeft;
    }

    public int getTextpaddingtop(){
        return this.textPaddingTop;
    }

    public int getImagepaddingleft(){
        return this.imagePaddingLeft;
    }

    public int getImagepaddingtop(){
        return this.imagePaddingTop;
    }

    public int getTextsize(){
        return this.textSize;
    }

    public static interface  OnSelectListener{
        public void onSelect(int selected);
    }

    /**
     * Duration scales with distance: from 20 to 70 with maxProgress 100 it runs 4000 * 50 / 100 =
     * 2000 ms. The animator targets the property named "GoToSleepSeekBar" and reports each frame
     * to ProgressUpdateListener.
     */
    public void animateProgress(int progress,Object o){
        ObjectAnimator animator=ObjectAnimator.ofInt(this,"GoToSleepSeekBar",currentProgress,progress)
                .setDuration((long) ((float) ANIMATION_DURATION_MS*Math.abs(progress-currentProgress)/maxProgress));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.start();
    }
}
