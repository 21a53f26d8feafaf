package com.samsung.samm.spenscrap;

import com.samsung.samm.spenscrap.b.c_2;

/**
 * It is the data structure to set parameters for clipping Smart Clip.
 *
 *
 */
public class SmartClipParameter {

    /**
     * Style parameter: Clip crop style.<BR>
     * Lasso clip style is set by default.
     *
     * [Default value = 0]
     *
     * @see #SmartClipParameter()
     */
    public int mCropStyle;

    /**
     * Filter parameter: Smoothing point number.
     *
     * Range: from 0 to 5 The actual point number when set at 5 is 64 points.
     * [Default value = 3]
     *
     * @see #SmartClipParameter()
     *
     */
    public int mSmoothPointNum;

    /**
     * Filter parameter: Point number of a smoothing polygon.
     *
     * Range: from 2 to 100<br>
     * [Default value = 10]
     *
     * @see #SmartClipParameter()
     *
     */
    public int mDegreeMaxNeighborPointNum;

    /**
     * Filter parameter: Minimum distance of adjoining points.
     *
     * 0 to 50.<br>
     * [Default value = 30]
     *
     * @see #SmartClipParameter()
     *
     */
    public int mDegreeMinNeighborDistance;

    /**
     * Filter parameter: Point of smoothing boundary angle.
     *
     * Points in this degree or larger are separated into segments.<BR>
     * Range: 0 to 180
     *
     * [Default value = 25]
     *
     * @see #SmartClipParameter()
     *
     */
    public float mSegmentPointDegreeThreshold;

    /**
     * Filter parameter: Whether to maintain last closed curve.
     *
     * [Default value = true] true: 미완성된 끝부분과 syllable 을 분리하지 않는다.
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbCircular;

    /**
     * Filter parameter: Whether to maintain last segment.
     *
     * [Default value = true] true: trims off the unfinished member(s).
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbTrim;

    /**
     * Filter parameter: Distance of cutting a last trimmed segment.
     *
     * It is used for SmartClipParameter.mbTrim. Valid only when
     * SmartClipParameter.mbTrim is true.<br>
     * [Default value = 30]
     *
     * @see #SmartClipParameter()
     *
     */
    public int mTrimDistance;

    /**
     * Filter parameter: Whether to trim off ending point to show point where
     * circular syllable is separated to linear.
     *
     * [Default value = true]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbRounding;

    /**
     * Filter parameter: Distance between ending point to mbRounding if It is
     * used to Syllable Segment Point Detection TRUE
     *
     * [Default value = 20]
     *
     * @see #SmartClipParameter()
     *
     */
    public int mRoundingDistance;

    /**
     * Smart shape Recognition Parameter: Whether to detect line shape.
     *
     * [Default value = false]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbLinearShape;

    /**
     * Filter parameter: used to specify curve estimation method<br>
     *
     * [Default value = 1] valid range [0~3] : 0 (3degree of Polynomial), 1
     * (quadratic Bezier), 2 (cubic Bezier), 3 (cubic B-Spline).
     *
     * @see #SmartClipParameter()
     *
     */
    public int mCurveEstimationMethod;

    /**
     * Filter parameter: used to specify ratio of original curve length used for
     * curve estimation.
     *
     * [Default value = 5]
     *
     * @see #SmartClipParameter()
     *
     */
    public int mCurveDetectRatio;

    /**
     * Filter parameter: used to specify maximum distance of original and
     * estimated curve.
     *
     * [Default value = 50] valid range : 10~100.
     *
     * @see #SmartClipParameter()
     *
     */
    public int mCurveDetectDistance;

    /**
     * Smart shape Recognition Parameter: Whether to detect aligned shape.<br>
     *
     * [Default value = false]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbAlignedShape;

    /**
     * Filter parameter: used to specify deviation between "Linear" objects <br>
     *
     * [Default value = 30] valid range : 1~100.
     *
     * @see #SmartClipParameter()
     *
     */
    public int mAlignDistance;

    /**
     * Filter parameter: used to specify use Least Squares Fitting algorithm for
     * ellipse detect.<br>
     *
     * [Default value = false]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbEllipseDetectorAXES;

    /**
     * Filter parameter: used to specify use RANSAC algorithm for ellipse
     * detect.<br>
     *
     * [Default value = true]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbEllipseDetectorRANSAC;

    /**
     * Filter parameter: used to specify use a iterative RANSAC algorithm for
     * ellipse detect.<br>
     *
     * [Default value = true]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbEllipseRANSACIteratvie;

    /**
     * Filter parameter: used to specify use RANSAC algorithm for ellipse detect
     * with end points.<br>
     *
     * [Default value = false]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbEllipseRANSACIncludeEndPoints;

    /**
     * Filter parameter: used to specify use RANSAC algorithm for ellipse detect
     * with minimize error.<br>
     *
     * [Default value = true]
     *
     * @see #SmartClipParameter()
     *
     */
    public boolean mbEllipseRANSACMinimizeErrorStrategy;

    /**
     * Filter parameter: used to specify Ellipse Detector's average error.<br>
     * normally value of a_r is le [0.0 .. 1.0] This means user can setup by
     * integer between 0 and 100.<br>
     * Before using, we will divide value by 100.0
     *
     * valid range : 0~20.
     *
     * @see #SmartClipParameter()
     *
     */

    public int mEllipseDetectAverageErrorRatio;

    /**
     * Filter parameter: used to specify Ellipse Detector's completeness
     * threshold.<br>
     * Normally, value of b_r is le [0.0 .. 1.0] This means user can setup by
     * integer between 50 and 100.<br>
     * Before using, we will divide value by 100.0
     *
     * valid range : 50~100.
     *
     * @see #SmartClipParameter()
     *
     */

    public int mEllipseDetectCompleteness;

    /**
     * Smart shape Recognition Parameter: Whether to detect line only shape.<br>
     *
     * [Default value = 0]
     *
     * @see #SmartClipParameter()
     *
     */
    public int mDetectSmartShape;

    /**
     * Constructor of a instance. <BR>
     *
     * <BR>
     * mCropStyle = 0 <BR>
     *
     * mSmoothPointNum = 3 <BR>
     * mDegreeMaxNeighborPointNum = 10 <BR>
     * mDegreeMinNeighborDistance = 30 <BR>
     * mSegmentPointDegreeThreshold = 25.0f <BR>
     * mbCircular = true <BR>
     * mbTrim = true <BR>
     * mTrimDistance = 30 <BR>
     * mbRounding = true <BR>
     * mRoundingDistance = 20; <BR>
     * mbLinearShape = false; <BR>
     * mbAlignedShape = false; <BR>
     * mAlignDistance = 30; <BR>
     *
     *
     */
    public SmartClipParameter() {
        // Fields are public and unchecked. Values outside the documented ranges are stored as
        // given and reach the clip code unchanged.
        mCropStyle = 0;

        // These three neighbour settings shape the smoothing pass: 3 of 0..5 smoothing steps, 10
        // of 2..100 polygon points, and a 30 of 0..50 minimum spacing.
        mSmoothPointNum = 3;
        mDegreeMaxNeighborPointNum = 10;
        mDegreeMinNeighborDistance = 30;
        // The angle is a float in degrees. Points turning 25 or more split into separate segments.
        mSegmentPointDegreeThreshold = 25.0f;
        mbCircular = true;
        // mTrimDistance and mRoundingDistance only take effect while mbTrim and mbRounding stay
        // true, as they are set here.
        mbTrim = true;
        mTrimDistance = 30;
        mbRounding = true;
        mRoundingDistance = 20;
        // Line, aligned and smart-shape detection all start off. mAlignDistance of 30 matters only
        // once mbAlignedShape is turned on.
        mbLinearShape = false;
        // The defaults from here down are not listed in the constructor javadoc. Method 1 is one
        // of the documented codes 0..3.
        mCurveEstimationMethod = 1;
        mCurveDetectRatio = 5;
        // A maximum distance of 50 sits in the middle of the documented 10..100 range.
        mCurveDetectDistance = 50;
        mbAlignedShape = false;
        mAlignDistance = 30;
        // Of the ellipse detector options, RANSAC is on by default, iterative, minimising error
        // and without end points. Least-squares axes fitting is off.
        mbEllipseDetectorAXES = false;
        mbEllipseDetectorRANSAC = true;
        mbEllipseRANSACIteratvie = true;
        mbEllipseRANSACIncludeEndPoints = false;
        mbEllipseRANSACMinimizeErrorStrategy = true;
        // The ratio is stored as an integer percent. The cast truncates toward zero, so 0.157f
        // times 100 gives 15.7, which is stored as 15 and later read back as 0.15 after the
        // division by 100.0.
        mEllipseDetectAverageErrorRatio = (int) (c_2.averageErrorRatio * 100.0f);
        // The same percent scaling applies here. The result falls inside the documented 50..100
        // only when c_2.completeness lies between 0.5 and 1.0.
        mEllipseDetectCompleteness = (int) (c_2.completeness * 100.0f);
        mDetectSmartShape = 0;
    }

}
