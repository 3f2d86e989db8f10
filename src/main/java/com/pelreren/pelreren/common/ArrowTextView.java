/*
 * A TextView that paints a filled speech-bubble background before its text: a rounded rectangle
 * with a downward triangular arrow centred under it. Arrow size, corner radius and colour come
 * from styled attributes or from setters, and each setter calls invalidate to redraw. onDraw
 * replaces any size still at zero with a fallback and keeps that fallback in the field.
 */
package com.pelreren.pelreren.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class ArrowTextView extends TextView {

    /**
     * Subtracted from the view height, so the rectangle ends above the arrow and the arrow tip
     * lands on the bottom edge.
     */
    private float arrowHeight;
    private float radius;
    private float arrowWidth;
    private int color;

    public ArrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ini(context, attrs);
    }

    private void ini(Context context, AttributeSet attrs) {
        // The numeric indices below are positions in the R.styleable.ArrowTextView array, so they
        // must match that array's attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = ta.getDimension(3, 0);
        arrowWidth = ta.getDimension(1, 0);
        arrowHeight = ta.getDimension(0, 0);
        color = ta.getColor(2, Color.RED);
        // The values are already copied into fields, so the TypedArray can be released here.
        ta.recycle();
    }


    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context, attrs);
    }

    /**
     * This constructor skips ini, so every size stays 0 and color stays 0, and onDraw then uses
     * red and the fallback sizes.
     */
    public ArrowTextView(Context context) {
        super(context);
    }

    /**
     * 可以动态设置箭头的宽度
     */
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    /**
     * 可以动态设置箭头的高度
     */
    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    /**
     * 可以动态设置圆角的半径
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint rectPaint = new Paint();
        // A color of 0 counts as unset and becomes red, so fully transparent black cannot be used
        // as a background.
        rectPaint.setColor(color == 0 ? Color.RED : color);
        rectPaint.setAntiAlias(true);  //去除锯齿

        // COMPLEX_UNIT_PX returns the number unchanged, so the fallbacks are 5, 20 and 15 raw
        // pixels with no density scaling; a later setter call of 0 brings the fallback back.
        if (radius == 0)
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics());
        if (arrowWidth == 0)
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
        if (arrowHeight == 0)
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());

        int width = getWidth();
        // Worked example: height 100 and arrowHeight 15 give a rectangle from 0 to 85 and an arrow
        // from 85 down to 100.
        float heightDown = getHeight() - arrowHeight;
        // 以(0, 0)为原点进行绘制
        RectF rect = new RectF(0, 0, getWidth(), heightDown);

        // 圆角矩形，第二个参数是x半径，第三个参数是y半径
        canvas.drawRoundRect(rect, radius, radius, rectPaint);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);// 设置填充方式为奇偶规则

        //以middle,textView的平分为界,两边平分箭头,
        float middle = width / 2;

        path.moveTo(middle, heightDown + arrowHeight);
        // The arrow base sits one pixel above heightDown and overlaps the rectangle, so no seam
        // shows between the two shapes.
        path.lineTo(middle - arrowWidth / 2, heightDown - 1);
        //箭头超过大矩形一个像素,防止矩形会有针线露出来
        path.lineTo(middle + arrowWidth / 2, heightDown - 1);
        path.lineTo(middle, heightDown + arrowHeight);

        path.close();
        canvas.drawPath(path, rectPaint);

        // Called last so the text is drawn over the painted bubble.
        super.onDraw(canvas);
    }
}
