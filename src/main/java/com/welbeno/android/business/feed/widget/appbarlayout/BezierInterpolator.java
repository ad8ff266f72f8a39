/*
 * Animation timing curve shaped as a cubic Bezier from (0,0) to (1,1) through two caller-given
 * control points. getInterpolation treats the input as an x value, finds by Newton's method the
 * curve parameter t whose x matches, and returns the y at that t. Both axes are evaluated in
 * polynomial form from coefficients recomputed on each sample, and the derivative reads the x
 * coefficients left by the latest x sample.
 */
package com.welbeno.android.business.feed.widget.appbarlayout;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 贝塞尔速度曲线
 */
public class BezierInterpolator implements Interpolator {
    /**
     * Per-axis coefficients A = 3*p1, B = 3*(p2-p1) - A and C = 1 - A - B, so a coordinate is
     * ((C*t + B)*t + A)*t; the sample methods overwrite them on every call.
     */
    protected PointF coefficientC = new PointF();
    protected PointF coefficientB = new PointF();
    protected PointF coefficientA = new PointF();

    protected PointF controlPoint1;
    protected PointF controlPoint2;

    /**
     * 通过二维坐标系的两个控制点（X和Y坐标介于0和1之间）创建自定义贝塞尔曲线。
     * 曲线的起点是（0，0），曲线的终点是（1，1）。
     * 当本构造函数创建的贝塞尔曲线被用于动画时，实际的X方向的轴代表了动画的时间，
     * 动画速度和Y方向的轴有关。因此x1和x2的值必须在[0，1]之间。
     *
     * @param controlPoint1       控制点1
     * @param controlPoint2       控制点2
     * @throws IllegalArgumentException 非法的控制点X坐标
     */
    public BezierInterpolator(PointF controlPoint1, PointF controlPoint2) throws IllegalArgumentException {
        // Only x is checked because x stands for time; y is not, so y values outside [0, 1] can
        // push the output outside that range.
        if (controlPoint1.x < 0 || controlPoint1.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        } else if (controlPoint2.x < 0 || controlPoint2.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }

        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    /**
     * 通过二维坐标系的两个控制点创建自定义贝塞尔曲线。
     * 曲线的起点是（0，0），曲线的终点是（1，1）。
     * 当本构造函数创建的贝塞尔曲线被用于动画是，实际的X方向的轴代表了动画的时间，
     * 动画速度和Y方向的轴由关。因此x1和x2的值必须在[0，1]之间。
     *
     * @param x1 控制点1的X坐标
     * @param y1 控制点1的Y坐标
     * @param x2 控制点2的X坐标
     * @param y2 控制点2的Y坐标
     */
    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this(new PointF(x1, y1), new PointF(x2, y2));
    }

    /**
     * 通过二维坐标系的两个控制点创建自定义贝塞尔曲线。
     * 曲线的起点是（0，0），曲线的终点是（1，1）。
     * 当本构造函数创建的贝塞尔曲线被用于动画是，实际的X方向的轴代表了动画的时间，
     * 动画速度和Y方向的轴由关。因此x1和x2的值必须在[0，1]之间。
     *
     * @param x1 控制点1的X坐标
     * @param y1 控制点1的Y坐标
     * @param x2 控制点2的X坐标
     * @param y2 控制点2的Y坐标
     */
    public BezierInterpolator(double x1, double y1, double x2, double y2) {
        this((float) x1, (float) y1, (float) x2, (float) y2);
    }

    @Override
    public float getInterpolation(float input) {
        // With (0.25, 0.1) and (0.25, 1.0), x(t) = t^3 - 0.75t^2 + 0.75t, so input 0.3125 solves
        // to t = 0.5, and y(0.5) = -1.7*0.125 + 2.4*0.25 + 0.3*0.5 = 0.5375.
        return sampleCurveY(solveCurveX(input));
    }

    protected float sampleCurveY(float t) {
        coefficientA.y = 3 * controlPoint1.y;
        coefficientB.y = 3 * (controlPoint2.y - controlPoint1.y) - coefficientA.y;
        coefficientC.y = 1 - coefficientA.y - coefficientB.y;

        // B(t) = (1-t)*(1-t)*(1-t)*P0 + 3*(1-t)*(1-t)*t*P1 + 3*(1-t)*t*t*P2 + t*t*t*P3
        return ((coefficientC.y * t + coefficientB.y) * t + coefficientA.y) * t;
    }

    protected float solveCurveX(float x) {
        // Starts from t = x and runs at most 13 Newton steps, stopping once x(t) is within 0.001
        // of the target; if it never gets that close, the last estimate is returned.
        float t2 = x;
        for (int i = 1; i < 14; ++i) {
            float errorX = sampleCurveX(t2) - x;
            if (Math.abs(errorX) < 0.001) {
                return t2;
            }
            // sampleCurveX has just run on this same t2, so the x coefficients the derivative
            // reads are current.
            t2 -= errorX / sampleCurveDerivativeX(t2);
        }

        return t2;
    }

    /**
     * Derivative A + 2B*t + 3C*t^2 of x(t); it does not compute the coefficients itself and relies
     * on sampleCurveX having filled them, e.g. 0.75 at t = 0.5 for the curve above.
     */
    private float sampleCurveDerivativeX(float t) {
        return coefficientA.x + t * (2 * coefficientB.x + 3 * coefficientC.x * t);
    }

    private float sampleCurveX(float t) {
        coefficientA.x = 3 * controlPoint1.x;
        coefficientB.x = 3 * (controlPoint2.x - controlPoint1.x) - coefficientA.x;
        coefficientC.x = 1 - coefficientA.x - coefficientB.x;

        // B(t) = (1-t)*(1-t)*(1-t)*P0 + 3*(1-t)*(1-t)*t*P1 + 3*(1-t)*t*t*P2 + t*t*t*P3
        return ((coefficientC.x * t + coefficientB.x) * t + coefficientA.x) * t;
    }
}
