/*
 * Eases animation progress along a cubic Bezier curve from (0,0) to (1,1), with startPoint and
 * endPoint as its two control points. getInterpolation first finds, by Newton iteration in
 * solveCurveX, the curve parameter t whose x equals the input, then returns the curve's y at that
 * t. The coefficient fields are shared scratch state that each sample rewrites.
 * sampleCurveDerivativeX reads the x coefficients that sampleCurveX has just written.
 */
package com.welbeno.android.business.wallet.wallet_impl.appbarlayout;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator
{
    protected PointF startPoint;
    protected PointF endPoint;

    /**
     * 固定的一些系数
     */
    protected PointF coefficientA = new PointF();

    /**
     * 固定的一些系数
     */
    protected PointF coefficientB = new PointF();

    /**
     * 固定的一些系数
     */
    protected PointF coefficientC = new PointF();

    /**
     * @param startX 开始坐标的x
     * @param startY 开始坐标的y
     * @param endX 结束坐标的x
     * @param endY 结束坐标的y
     * @param startX, endX 范围必须为[0, 1]
     */
    public BezierInterpolator(float startX, float startY, float endX, float endY)
    {
       this(new PointF(startX, startY), new PointF(endX, endY));
    }

    /**
     * @param startX 开始坐标的x
     * @param startY 开始坐标的y
     * @param endX 结束坐标的x
     * @param endY 结束坐标的y
     * @param startX, endX 范围必须为[0, 1]
     */
    public BezierInterpolator(double startX, double startY, double endX, double endY)
    {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    /**
     * @param startX, endX 范围必须为[0, 1]
     */
    public BezierInterpolator(PointF startPoint, PointF endPoint) throws IllegalArgumentException
    {
        // Only the x values are checked, so the y values may leave [0, 1] and let the output
        // overshoot; with both x values in [0, 1], x(t) rises steadily over t in [0, 1].
        if (startPoint.x < 0 || startPoint.x > 1)
        {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (endPoint.x < 0 || endPoint.x > 1)
        {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }

        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public float getInterpolation(float input)
    {
        return sampleCurveY(solveCurveX(input));
    }

    /**
     * 根据x值,求三次方程的近似解, x为变量
     */
    protected float solveCurveX(float x)
    {
        // The input itself is the first guess for t; the loop runs at most 13 times, stops once
        // x(t) is within 0.001 of the input, and otherwise returns the last estimate.
        float t2 = x;
        float x2;

        //最多迭代十三次
        for (int i = 1; i < 14; i++)
        {
            x2 = sampleCurveX(t2) - x;
            if (Math.abs(x2) < 0.001)
            {
                break;
            }
            t2 -= x2 / sampleCurveDerivativeX(t2); //使用牛顿迭代
        }
        return t2; //返回计算的结果
    }

    /**
     * 根据t值,通过参数方程, 求X,  t为变量
     */
    private float sampleCurveX(float t)
    {
        // These are the cubic Bezier terms in polynomial form, x(t) = c*t + b*t^2 + a*t^3. For the
        // control points (0.25, 0.1) and (0.25, 1.0) they give c = 0.75, b = -0.75 and a = 1, so
        // x(0.5) = 0.3125.
        coefficientC.x = 3.0f * startPoint.x;
        coefficientB.x = 3.0f * (endPoint.x - startPoint.x) - coefficientC.x;
        coefficientA.x = 1.0f - coefficientC.x - coefficientB.x;
        return t * (coefficientC.x + t * (coefficientB.x + t * coefficientA.x));
    }

    /**
     * 根据t值,通过参数方程， 求 Y, t为变量
     */
    protected float sampleCurveY(float t)
    {
        // Same expansion for y; with (0.25, 0.1) and (0.25, 1.0), c = 0.3, b = 2.4 and a = -1.7,
        // so y(0.5) = 0.15 + 0.6 - 0.2125 = 0.5375.
        coefficientC.y = 3.0f * startPoint.y;
        coefficientB.y = 3.0f * (endPoint.y - startPoint.y) - coefficientC.y;
        coefficientA.y = 1.0f - coefficientC.y - coefficientB.y;
        return t * (coefficientC.y + t * (coefficientB.y + t * coefficientA.y));
    }

    /**
     * 求X方向上对t的的导数
     */
    private float sampleCurveDerivativeX(float t)
    {
        // dx/dt = c + 2b*t + 3a*t^2, using the x coefficients that sampleCurveX stored earlier in
        // the same loop pass.
        return coefficientC.x + t * (2.0f * coefficientB.x + 3.0f * coefficientA.x * t);
    }
}
