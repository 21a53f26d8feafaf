/*
 * Turns the stroke points held in mPoints into an android Path that outlines a clip region, either
 * as a simple smoothed or boxed outline or through getEnhancedPath. That pipeline may trim the
 * stroke ends and, for the AUTO and ELLIPSE styles, tries the ellipse calls first. Failing that,
 * it computes neighbor distances, a turning value per point and knee flags, thins the knees, and
 * then either smooths the points (outline enhance) or splits the stroke into nodes that are
 * aligned, classified as rect, polygon or combined, and drawn by makePath_Third. Parameter objects
 * are cached per style and handed out by reference, and getEnhancedPath writes the detected shape
 * back into the one it receives. recognizeSmartClipShape reads that result after trying the
 * ellipse, rect and auto settings in that order.
 */
package com.samsung.samm.spenscrap;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.a.a.c;
import com.samsung.a.a.e;
import com.samsung.samm.spenscrap.b.a.a;
import com.samsung.samm.spenscrap.b.a_2;
import com.samsung.samm.spenscrap.b.b.f;
import com.samsung.samm.spenscrap.b.b_2;
import com.samsung.samm.spenscrap.b.c.b;
import com.samsung.samm.spenscrap.b.c.d;
import com.samsung.samm.spenscrap.b.c_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

public class SmartClipLibrary {
	protected static final String TAG = "SmartClipLibrary";
	/**
	 * Stroke read by getSimpleClipPath and getEnhancedPath; without trimming, getEnhancedPath
	 * passes this same list downstream, resetPoints swaps in a new list, and offsetPoints and
	 * loadPointDataFile change its contents.
	 */
	protected ArrayList<PointF> mPoints = new ArrayList<PointF>();

	/**
	 * Static, so one setting is shared by every instance; when true, the ELLIPSE and RECT styles
	 * fall back to a generated ellipse or rectangle instead of returning null when detection
	 * fails.
	 */
	protected static boolean mbForceGenerateShape = true;
	protected static final boolean ENHANCE_SPEED = false;

	/**
	 * Per-style parameter caches, filled lazily by getCustomSmartClipParameter and replaced by
	 * setCustomSmartClipParameter. The same object is returned on each fetch, so edits made by
	 * callers, by the rounding overloads and by recognizeSmartClipShape persist, and
	 * getEnhancedPath stores mDetectSmartShape into it.
	 */
	private SmartClipParameter outlineEnhanceParameter = null;
	private SmartClipParameter shapeAutoParameter = null;
	private SmartClipParameter ellipseParameter = null;
	private SmartClipParameter rectParameter = null;
	private SmartClipParameter polygonParameter = null;
	private SmartClipParameter combinedParameter = null;

	/**
	 * Style codes, also used as the mDetectSmartShape result; SMART_CLIP_NONE is what
	 * recognizeSmartClipShape returns when the final auto pass yields no path.
	 */
	public static final int SMART_CLIP_NONE = -1;
	public static final int SMART_CLIP_OUTLINE_ENHANCE = 0;
	public static final int SMART_CLIP_SHAPE_AUTO = 1;
	public static final int SMART_CLIP_SHAPE_ELLIPSE = 2;
	public static final int SMART_CLIP_SHAPE_RECT = 3;
	public static final int SMART_CLIP_SHAPE_POLYGON = 4;
	public static final int SMART_CLIP_SHAPE_COMBIND = 5;

	public static final int CURVE_ESTIMATION_BY_DIVIDE = 0;
	public static final int CURVE_ESTIMATION_BY_BEZIER = 1;
	public static final int CURVE_ESTIMATION_BY_ELLIPSE = 2;

	/**
	 * Types accepted by getSimpleClipPath; any other value makes it return null.
	 */
	public static final int SIMPLE_CLIP_ORIGINAL = 0;
	public static final int SIMPLE_CLIP_SHAPE_ELLIPSE = 1;
	public static final int SIMPLE_CLIP_SHAPE_RECT = 2;


	/**
	 * Delegates to trimPointsByCrossPoint with the trim distance as the closing limit. The result
	 * is a trimmed copy, except when the stroke ends lie at least refTrimDistance apart, in which
	 * case the input list itself comes back rather than a copy.
	 */
	protected ArrayList<PointF> getTrimmedPoints(ArrayList<PointF> refPoints, int refTrimDistance) {
		// Trim Original Points
		 return trimPointsByCrossPoint(refPoints, refTrimDistance);
	}

	/**
	 * Shifts each stored point by (dx, dy) in place; the PointF objects themselves change, so any
	 * list holding the same objects sees the shift too.
	 */
	public void offsetPoints(float dx, float dy) {
		if (mPoints == null) {
			return;
		}
		int nCount = mPoints.size();
		for (int i = 0; i < nCount; i++) {
			PointF pt = mPoints.get(i);
			pt.x += dx;
			pt.y += dy;
			mPoints.set(i, pt);
		}
	}

	/**
	 * Builds the node list that makePath_Third draws. refResultKneePoint runs parallel to
	 * refPoints, and only the value 1 marks a knee; null input, no flags, a size mismatch or fewer
	 * than 2 points give null. Each knee becomes a node, at least 2 nodes are seeded when there
	 * are too few knees, and then each span between consecutive nodes, the last wrapping to the
	 * first, is split at the point findCurvePoint picks until no span qualifies. Nodes record the
	 * copied point in a and its stroke index in f.
	 */
	protected ArrayList<com.samsung.samm.spenscrap.b.d> getSegmentPointsArray(ArrayList<PointF> refPoints,
			ArrayList<Integer> refResultKneePoint, float curveDetectRatio, int curveDetectToleranceDistance,
			boolean linearShape, int curveEstimationMethod, int cropRounding) {
		if (refPoints == null || refResultKneePoint == null)
			return null;

		int size = refResultKneePoint.size();

		if (size <= 0)
			return null;

		int nCount = refPoints.size();

		if (size != nCount) {
			Log.e(TAG, "The size of result knee point is different");
			return null;
		}

		if (nCount < 2)
			return null;

		ArrayList<com.samsung.samm.spenscrap.b.d> aSegPoint = new ArrayList<com.samsung.samm.spenscrap.b.d>();

		// Add knee point
		for (int i = 0; i < size; i++) {
			// Knee nodes are added in index order with b set; flag values 0 and the -1 written by
			// removeNearKneePoints are skipped.
			if (1 == refResultKneePoint.get(i)) {
				PointF mp = refPoints.get(i);
				com.samsung.samm.spenscrap.b.d sp = new com.samsung.samm.spenscrap.b.d();
				sp.a = new PointF(mp.x, mp.y);
				sp.b = true;
				sp.f = i;
				aSegPoint.add(sp);
			}
		}

		// True only for non-linear shapes whose curveDetectToleranceDistance is exactly 1; in that
		// mode a seeded second node is marked b even when linearShape is false.
		boolean bCurveEstimationByEllipse = (!linearShape && curveDetectToleranceDistance == 1);

		// Cannot find segmentation point, select 0 and half size point
		if (aSegPoint.size() == 0) {
			// With no knees, index 0 and index nCount / 2 are seeded, so 9 points give nodes at 0
			// and 4; the first node takes b from linearShape alone.
			PointF mp = refPoints.get(0);
			com.samsung.samm.spenscrap.b.d sp = new com.samsung.samm.spenscrap.b.d();
			sp.a = new PointF(mp.x, mp.y);
			sp.b = linearShape;
			sp.f = 0;
			aSegPoint.add(sp);

			mp = refPoints.get(nCount / 2);
			sp = new com.samsung.samm.spenscrap.b.d();
			sp.a = new PointF(mp.x, mp.y);
			if(bCurveEstimationByEllipse) {
				sp.b = true;
			} else {
				sp.b = linearShape;
			}
			sp.f = nCount / 2;
			aSegPoint.add(sp);
			Log.w(TAG, "Knee point is 0, add 2 points(0," + sp.f + ")");
		} else if (aSegPoint.size() == 1) {
			// Just add half point
			int compIndex = aSegPoint.get(0).f + nCount / 2;
			// A single knee is paired with the point half the stroke away, wrapping past the end:
			// with 10 points and a knee at 7, 7 + 5 = 12 becomes index 2. The new node goes after
			// the knee, so in that case the list is not ordered by f.
			if (compIndex >= nCount)
				compIndex -= nCount;
			PointF mp = refPoints.get(compIndex);
			com.samsung.samm.spenscrap.b.d sp = new com.samsung.samm.spenscrap.b.d();
			sp.a = new PointF(mp.x, mp.y);
			if(bCurveEstimationByEllipse) {
				sp.b = true;
			} else {
				sp.b = linearShape;
			}
			sp.f = compIndex;
			aSegPoint.add(sp);

			Log.w(TAG, "Knee point is 1(" + aSegPoint.get(0).f + "), add another points(" + compIndex + ")");
		}

		int newArraySize = aSegPoint.size();
		int i = 0;

		// Squares cropRounding, so 4 becomes 16, for comparison with the values b.a returns below
		// when its flag is true; a cropRounding of 0 skips that check.
		float minCurveSqrtDistance = cropRounding * cropRounding;

		// newArraySize is refreshed after each insertion. When a node is inserted and i is left
		// unchanged, the next pass splits the span from the same left node to the new node, so
		// each span is subdivided depth first until findCurvePoint returns null for it; the span
		// after the last node closes back to node 0.
		while (i < newArraySize) {
			com.samsung.samm.spenscrap.b.d sp1 = aSegPoint.get(i);
			int nIndex1 = sp1.f;
			int nNext = i + 1;
			com.samsung.samm.spenscrap.b.d sp2 = null;
			if (nNext >= newArraySize) {
				sp2 = aSegPoint.get(0);
			} else {
				sp2 = aSegPoint.get(nNext);
			}
			int nIndex2 = sp2.f;

			// Add Curve point
			a_2 resultPoint = null;
			resultPoint = findCurvePoint(refPoints, nIndex1, nIndex2, curveDetectRatio, curveDetectToleranceDistance);
			// No qualifying point in this span (too few interior points or not deep enough), so
			// move on to the next node.
			if (resultPoint == null) {
				i = nNext;
				continue;
			}

			PointF mp = refPoints.get(resultPoint.b());

			// Skip the curve point if it is too close to either anchor.
			if(cropRounding > 0) {
				// With rounding on, a curve point whose b.a value against either anchor falls
				// below cropRounding squared is dropped, and the span is left unsplit.
				float curLeftSqrtDist = b.a(mp, refPoints.get(nIndex1), true);
				if (curLeftSqrtDist < minCurveSqrtDistance) {
					Log.w(TAG, "Detected curve point is too close. Skip!");
					i = nNext;
					continue;
				}
				float curRightSqrtDist = b.a(mp, refPoints.get(nIndex2), true);
				if (curRightSqrtDist < minCurveSqrtDistance) {
					Log.w(TAG, "Detected curve point is too close. Skip!");
					i = nNext;
					continue;
				}
			}


			com.samsung.samm.spenscrap.b.d sp = new com.samsung.samm.spenscrap.b.d();
			sp.b = linearShape;

			// Ellipse-mode check, redone per span: a deep curve turns the new node into an
			// ordinary b node and skips control-point estimation. For example, a curve value of 5
			// against an anchor value of 12 passes 5 > 12 × 0.33 = 3.96, and since the tolerance
			// here is 1, any curve value above 2 does the same.
			boolean bEstCurveByEllipse = (!linearShape && curveDetectToleranceDistance == 1);
			if (bEstCurveByEllipse) {
				float curveDistance = resultPoint.a();
				float start2endDistance = b.a(refPoints.get(nIndex1), refPoints.get(nIndex2), false);
				if (curveDistance > start2endDistance * 0.33f || curveDistance > curveDetectToleranceDistance * 2) {
					sp.b = true;
					bEstCurveByEllipse = false;
				}
			}

			if (bEstCurveByEllipse) {
				// Estimate the control point of the curve
				a.a_2 coreCP = a.a(refPoints, nIndex1, nIndex2, 50.0f);
				// a.a is asked for a point between the anchors, with 50 as its last argument. When
				// its b() is below 300 the node takes that point with c set, and i jumps past the
				// inserted node so that span is not split again. Otherwise the node takes the
				// curve point and the span is revisited; a null result inserts nothing.
				if (coreCP != null) {
					boolean checkPass = (coreCP.b() < 300.0f);
					if (checkPass) {
						PointF cPoint = coreCP.a();
						sp.c = true;
						sp.a = new PointF(cPoint.x, cPoint.y);
						sp.f = resultPoint.b();
						aSegPoint.add(nNext, sp);
						newArraySize = aSegPoint.size();
						i += 2; // Skip the inserted point
					} else {
						sp.a = new PointF(mp.x, mp.y);
						sp.f = resultPoint.b();
						aSegPoint.add(nNext, sp);
						newArraySize = aSegPoint.size();
					}
				} else {
					Log.w(TAG, "Cannot get the control point of the curve");
					i = nNext;
				}
			} else {
				// Just divide the angle node
				sp.a = new PointF(mp.x, mp.y);
				// Plain split: the farthest point becomes a node whose b equals linearShape, and
				// since i is unchanged, the left half is examined next.
				sp.f = resultPoint.b();
				aSegPoint.add(nNext, sp);
				newArraySize = aSegPoint.size();
			}
		}

		return aSegPoint;
	}

	/**
	 * Replaces one coordinate of every node, x when bX is true and y otherwise, with the value
	 * solver e assigns to it. Each coordinate is wrapped as a one-value c, the solver is
	 * configured with refDistance and 10 rounds, and the result for each point is read back from
	 * solver.b[res.a]. Returns false as soon as a point gets a null result or index -1, leaving
	 * earlier nodes already changed; on success, nodes that end up equal are merged.
	 */
	protected boolean AlignSegmentPoint(ArrayList<com.samsung.samm.spenscrap.b.d> refSegmentPoints, boolean bX, float refDistance) {
		int nCount = refSegmentPoints.size();
		c [] points = new c[nCount];
		for(int i = 0; i < nCount; i++) {
			points[i] = new c();
			points[i].a(1);
			for(int j = 0; j < 1; j++) {
				com.samsung.samm.spenscrap.b.d sp = refSegmentPoints.get(i);
				if(bX) {
					points[i].b[j] = sp.a.x;
				} else {
					points[i].b[j] = sp.a.y;
				}
			}
		}

		e solver = new e();

		com.samsung.a.a.d solverparam = new com.samsung.a.a.d();
		solverparam.a = 1;
		solverparam.b = nCount;
		solverparam.d = nCount;
		solverparam.c = 10;
		solverparam.e = 0;
		solverparam.g = refDistance;
		solverparam.f = 0.01f;
		solverparam.h = false;
		solverparam.i = false;
		solverparam.j = false;
		solverparam.k = 0;
		solverparam.l = 0.0f;
		solverparam.m = false;

		solver.a(solverparam);

		boolean bOut = false;
		// With h and i set to false above, each round only calls solver.c and then solver.a for
		// every point; all 10 rounds run unless one of those calls returns false.
		for (int i = 0; i < solverparam.c; ++i) {
			solver.c();
			for (int j = 0; j < nCount; ++j) {
				if (!solver.a(points[j], j)) {
					bOut = true;
					break;
				}
			}
			if (bOut)
				break;
			if (solverparam.h)
				solver.d();
			if ( solverparam.i
					&& (solver.b() <= solver.a.f) ) {
				break;
			}
		}

		for(int i = 0; i < nCount; i++) {
			com.samsung.a.a.b res = solver.a(points[i]);
			if (res == null ) return false;
			if(res.a == -1) return false;

			com.samsung.samm.spenscrap.b.d sp = refSegmentPoints.get(i);
			if(bX) {
				sp.a.x = solver.b[res.a].a.b[0];
			} else {
				sp.a.y = solver.b[res.a].a.b[0];
			}
		}

		// Remove Same Point
		for(int i = 1; i < refSegmentPoints.size(); i++) {
			// Exact float comparison merges consecutive nodes that now share both coordinates; i--
			// rechecks the same slot, so [A, A, B] becomes [A, B].
			PointF pt1 = refSegmentPoints.get(i-1).a;
			PointF pt2 = refSegmentPoints.get(i).a;
			if(pt1.x == pt2.x && pt1.y == pt2.y) {
				Log.i(TAG, "Remove Redundant Point");
				refSegmentPoints.remove(i);
				i--;
			}
		}

		// The list is treated as a ring, so a last node equal to the first is dropped too.
		int nSize = refSegmentPoints.size();
		if(nSize > 1) {
			PointF pt1 = refSegmentPoints.get(0).a;
			PointF pt2 = refSegmentPoints.get(nSize -1).a;
			if(pt1.x == pt2.x && pt1.y == pt2.y) {
				Log.i(TAG, "Remove Redundant Point(Last)");
				refSegmentPoints.remove(nSize -1);
			}
		}

		// solver.a() is reached only on success; the early returns above skip it.
		solver.a();
		return true;
	}

	/**
	 * Same solver procedure as AlignSegmentPoint, applied directly to the given PointF objects,
	 * which are changed in place; no duplicate removal follows.
	 */
	protected boolean getAlignPoint(ArrayList<PointF> refPoints, boolean bX, float refDistance) {
		int nCount = refPoints.size();
		c [] points = new c[nCount];
		for(int i = 0; i < nCount; i++) {
			points[i] = new c();
			points[i].a(1);
			for(int j = 0; j < 1; j++) {
				if(bX) {
					points[i].b[j] = refPoints.get(i).x;
				} else {
					points[i].b[j] = refPoints.get(i).y;
				}
			}
		}

		e solver = new e();

		com.samsung.a.a.d solverparam = new com.samsung.a.a.d();
		solverparam.a = 1;
		solverparam.b = nCount;
		solverparam.d = nCount;
		solverparam.c = 10;
		solverparam.e = 0;
		solverparam.g = refDistance;
		solverparam.f = 0.01f;
		solverparam.h = false;
		solverparam.i = false;
		solverparam.j = false;
		solverparam.k = 0;
		solverparam.l = 0.0f;
		solverparam.m = false;

		solver.a(solverparam);

		boolean bOut = false;
		for (int i = 0; i < solverparam.c; ++i) {
			solver.c();
			for (int j = 0; j < nCount; ++j) {
				if (!solver.a(points[j], j)) {
					bOut = true;
					break;
				}
			}
			if (bOut)
				break;
			if (solverparam.h)
				solver.d();
			if ( solverparam.i
					&& (solver.b() <= solver.a.f) ) {
				break;
			}
		}

		for(int i = 0; i < nCount; i++) {
			com.samsung.a.a.b res = solver.a(points[i]);
			if (res == null ) return false;
			if(res.a == -1) return false;

			PointF sp = refPoints.get(i);
			if(bX) {
				sp.x = solver.b[res.a].a.b[0];
			} else {
				sp.y = solver.b[res.a].a.b[0];
			}
		}
		solver.a();
		return true;
	}

	public static boolean isForceGenerateShape() {
		return mbForceGenerateShape;
	}

	/**
	 * Static, so the change applies to every instance and to every later getEnhancedPath call.
	 */
	public static void setForceGenerateShape(boolean forceGenerateShape) {
		mbForceGenerateShape = forceGenerateShape;
	}

	public void addPoint(float x, float y) {
		mPoints.add(new PointF(x, y));
	}

	/**
	 * Replaces the list instead of clearing it, so a list obtained from mPoints earlier keeps its
	 * old points.
	 */
	public void resetPoints() {
		mPoints = new ArrayList<PointF>();
	}

	/**
	 * Layout is an int count, then an x and a y float per point, big-endian as written by
	 * RandomAccessFile. Opening with "rw" leaves in place any bytes past what is written. A failed
	 * point write is printed and the method returns false.
	 */
	public boolean savePointDataFile(String pointDataFileName) {
		int nCount = mPoints.size();

		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(pointDataFileName, "rw");
			try {
				randomAccessFile.writeInt(nCount);
				for(int i=0; i < nCount; i++) {
					try {
						randomAccessFile.writeFloat(mPoints.get(i).x);
						randomAccessFile.writeFloat(mPoints.get(i).y);
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Reads the count and float pairs written by savePointDataFile. A null name or a missing file
	 * returns false before anything changes, but the points are reset before reading, so a short
	 * or damaged file leaves the points read so far and returns false. Java evaluates the two
	 * readFloat arguments left to right, so the first float of each pair becomes x; a zero or
	 * negative count loads nothing.
	 */
	public boolean loadPointDataFile(String filename) {
		if(filename == null) return false;

		File pointDataFile = new File(filename);
		if(!pointDataFile.exists()) return false;

		this.resetPoints();
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(pointDataFile, "r");
			try {
				int nCount = randomAccessFile.readInt();
				for(int i=0; i < nCount; i++) {
					this.addPoint(randomAccessFile.readFloat(), randomAccessFile.readFloat());
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * SIMPLE_CLIP_ORIGINAL draws the raw stroke through makePath without closing it, and gives
	 * null for an empty stroke. The ELLIPSE and RECT types fit an oval or a rectangle into the
	 * RectF that d.a builds from the points, returning null when d.a does. Unknown types return
	 * null.
	 */
	public Path getSimpleClipPath(int simpleClipType) {
		Path targetPath = null;

		if(simpleClipType == SIMPLE_CLIP_ORIGINAL) {
			boolean closePath = false;
			targetPath = makePath(mPoints, closePath);
		} else if(simpleClipType == SIMPLE_CLIP_SHAPE_ELLIPSE) {
			RectF targetRect = d.a(mPoints);
			if (targetRect == null)
				return null;
			targetPath = new Path();
			targetPath.addOval(targetRect, Path.Direction.CW);
		} else if(simpleClipType == SIMPLE_CLIP_SHAPE_RECT) {
			RectF targetRect = d.a(mPoints);
			if (targetRect == null)
				return null;
			targetPath = new Path();
			targetPath.addRect(targetRect, Path.Direction.CW);
		}
		return targetPath;
	}

	/**
	 * Returns a new object on each call, changing only the listed fields on top of whatever
	 * SmartClipParameter starts with; unknown styles give null. Apart from mCropStyle, RECT and
	 * POLYGON differ only in setting mbAlignedShape. getEnhancedPath divides the percent-style
	 * fields by 100, so a mCurveDetectRatio of 15 becomes 0.15.
	 */
	public SmartClipParameter getDefaultSmartClipParameter(int cropStyle) {
		SmartClipParameter resultParam = new SmartClipParameter();
		if(cropStyle == SMART_CLIP_OUTLINE_ENHANCE) {
			resultParam.mCropStyle = cropStyle;
			resultParam.mbRounding = true;
		} else if(cropStyle == SMART_CLIP_SHAPE_AUTO) {
			resultParam.mCropStyle = cropStyle;
			resultParam.mbRounding = true;
			resultParam.mbEllipseDetectorAXES = true;
			resultParam.mbEllipseDetectorRANSAC = true;
		} else if(cropStyle == SMART_CLIP_SHAPE_ELLIPSE) {
			resultParam.mCropStyle = cropStyle;
			resultParam.mbRounding = true;
			resultParam.mbEllipseDetectorAXES = true;
			resultParam.mbEllipseDetectorRANSAC = false;
			resultParam.mbEllipseRANSACIncludeEndPoints = false;
			resultParam.mbEllipseRANSACIteratvie = true;
			resultParam.mbEllipseRANSACMinimizeErrorStrategy = true;
			resultParam.mEllipseDetectAverageErrorRatio = 10;
			resultParam.mEllipseDetectCompleteness = 80;
		} else if(cropStyle == SMART_CLIP_SHAPE_RECT) {
			resultParam.mCropStyle = cropStyle;

			resultParam.mbLinearShape = true;
			resultParam.mCurveDetectRatio = 15;
			resultParam.mbAlignedShape = true;
			resultParam.mbRounding = false;
		} else if(cropStyle == SMART_CLIP_SHAPE_POLYGON) {
			resultParam.mCropStyle = cropStyle;

			resultParam.mbLinearShape = true;
			resultParam.mCurveDetectRatio = 15;
			resultParam.mbRounding = false;
		} else if(cropStyle == SMART_CLIP_SHAPE_COMBIND) {
			resultParam.mCropStyle = cropStyle;
			resultParam.mbLinearShape = false;
			resultParam.mCurveDetectRatio = 5;
			resultParam.mbRounding = true;
			resultParam.mbEllipseDetectorAXES = false;
			resultParam.mbEllipseDetectorRANSAC = true;
			resultParam.mbEllipseRANSACIncludeEndPoints = true;
			resultParam.mbEllipseRANSACIteratvie = true;
			resultParam.mbEllipseRANSACMinimizeErrorStrategy = true;
			resultParam.mEllipseDetectAverageErrorRatio = 50;
			resultParam.mEllipseDetectCompleteness = 30;
		} else {
			resultParam = null;
		}

		return resultParam;
	}

	/**
	 * Fresh defaults with the rounding flag overridden; null for unknown styles.
	 */
	public SmartClipParameter getDefaultSmartClipParameter(int cropStyle, boolean bRounding) {
		SmartClipParameter sParam = getDefaultSmartClipParameter(cropStyle);
		if(sParam == null) return null;
		sParam.mbRounding = bRounding;
		return sParam;
	}

	/**
	 * Lazily creates and caches one parameter object per style and returns that same object each
	 * time. mCropStyle is reset on every fetch because recognizeSmartClipShape overwrites it with
	 * SMART_CLIP_SHAPE_AUTO. A slot emptied with null through setCustomSmartClipParameter is
	 * rebuilt from defaults here. Unknown styles give null.
	 */
	public SmartClipParameter getCustomSmartClipParameter(int cropStyle) {
		SmartClipParameter resultParam = null;
		if(cropStyle == SMART_CLIP_OUTLINE_ENHANCE) {
			if(outlineEnhanceParameter == null) {
				outlineEnhanceParameter = getDefaultSmartClipParameter(cropStyle);
			}
			outlineEnhanceParameter.mCropStyle = cropStyle;
			resultParam = outlineEnhanceParameter;
		} else if(cropStyle == SMART_CLIP_SHAPE_AUTO) {
			if(shapeAutoParameter == null) {
				shapeAutoParameter = getDefaultSmartClipParameter(cropStyle);
			}
			shapeAutoParameter.mCropStyle = cropStyle;
			resultParam = shapeAutoParameter;
		} else if(cropStyle == SMART_CLIP_SHAPE_ELLIPSE) {
			if(ellipseParameter == null) {
				ellipseParameter = getDefaultSmartClipParameter(cropStyle);
			}
			ellipseParameter.mCropStyle = cropStyle;
			resultParam = ellipseParameter;
		} else if(cropStyle == SMART_CLIP_SHAPE_RECT) {
			if(rectParameter == null) {
				rectParameter = getDefaultSmartClipParameter(cropStyle);
			}
			rectParameter.mCropStyle = cropStyle;
			resultParam = rectParameter;
		} else if(cropStyle == SMART_CLIP_SHAPE_POLYGON) {
			if(polygonParameter == null) {
				polygonParameter = getDefaultSmartClipParameter(cropStyle);
			}
			polygonParameter.mCropStyle = cropStyle;
			resultParam = polygonParameter;
		} else if(cropStyle == SMART_CLIP_SHAPE_COMBIND) {
			if(combinedParameter == null) {
				combinedParameter = getDefaultSmartClipParameter(cropStyle);
			}
			combinedParameter.mCropStyle = cropStyle;
			resultParam = combinedParameter;
		}
		return resultParam;
	}

	/**
	 * Writes the rounding flag into the cached object, so it stays in effect for later fetches
	 * that do not pass one.
	 */
	public SmartClipParameter getCustomSmartClipParameter(int cropStyle, boolean bRounding) {
		SmartClipParameter sParam = getCustomSmartClipParameter(cropStyle);
		if(sParam == null) return null;
		sParam.mbRounding = bRounding;
		return sParam;
	}

	/**
	 * Stores the caller's object itself, so later changes to it affect clipping, and null empties
	 * the slot. Unknown styles return false and store nothing.
	 */
	public boolean setCustomSmartClipParameter(int cropStyle, SmartClipParameter sParam) {
		if(cropStyle == SMART_CLIP_OUTLINE_ENHANCE) {
			outlineEnhanceParameter = sParam;
		} else if(cropStyle == SMART_CLIP_SHAPE_AUTO) {
			shapeAutoParameter = sParam;
		} else if(cropStyle == SMART_CLIP_SHAPE_ELLIPSE) {
			ellipseParameter = sParam;
		} else if(cropStyle == SMART_CLIP_SHAPE_RECT) {
			rectParameter = sParam;
		} else if(cropStyle == SMART_CLIP_SHAPE_POLYGON) {
			polygonParameter = sParam;
		} else if(cropStyle == SMART_CLIP_SHAPE_COMBIND) {
			combinedParameter = sParam;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Searches the points strictly between the two anchors, walking past the end of the list and
	 * back to 0 when the right anchor does not come after the left. It keeps the index with the
	 * largest b.a(left, right, point) value, and the strict > keeps the first of equal values. The
	 * point is returned only when that value exceeds minimumAngle times the anchors' own b.a value
	 * or exceeds minimumSquareDistance, so with a ratio of 0.15 and an anchor value of 100 it must
	 * pass 15. Equal anchors take the wrapped branch and search every other point.
	 */
	private a_2 findCurvePoint(ArrayList<PointF> refPoints, int nLeftAnchorIndex,
														 int nRightAnchorIndex, float minimumAngle, int minimumSquareDistance) {
		if (refPoints == null)
			return null;

		int nCount = refPoints.size();

		if( nRightAnchorIndex > nLeftAnchorIndex ) {
			// Adjacent anchors, such as 4 and 5, have no interior point.
			if( (nRightAnchorIndex - nLeftAnchorIndex +1) <= 2 )
				return null;
		} else {
			// The wrapped count covers interior points only: 10 points with left 8 and right 1
			// give 10 - 8 - 1 + 1 = 2, so indices 9 and 0 are searched; a count of 0 returns null.
			if( (nCount - nLeftAnchorIndex -1 + nRightAnchorIndex) <= 0 )
				return null;

		}

		PointF left = refPoints.get(nLeftAnchorIndex);
		PointF right = refPoints.get(nRightAnchorIndex);

		a_2 result = new a_2();
		if (nRightAnchorIndex > nLeftAnchorIndex) {
			for (int i = nLeftAnchorIndex + 1; i < nRightAnchorIndex; ++i) {
				float distance = b.a(left, right, refPoints.get(i));
				if (distance > result.a()) {
					result.a(distance);
					result.a(i);
				}
			}
		} else {
			for (int i = nLeftAnchorIndex + 1; i < nCount; i++) {
				float distance = b.a(left, right, refPoints.get(i));
				if (distance > result.a()) {
					result.a(distance);
					result.a(i);
				}
			}
			for (int i = 0; i < nRightAnchorIndex; i++) {
				float distance = b.a(left, right, refPoints.get(i));
				if (distance > result.a()) {
					result.a(distance);
					result.a(i);
				}
			}
		}

		// Distance between the left and right anchor points
		float difference = b.a(left, right, false);

		if (result.a() > difference * minimumAngle || result.a() > minimumSquareDistance)
			return result;

		return null;
	}

	/**
	 * Runs recognizeSmartClipShape and then builds the path for the detected style, passing
	 * bCircular on as the rounding flag. SMART_CLIP_NONE has no cached parameters, so that case
	 * ends with null.
	 */
	public SmartClipInfo getSmartClipInfo(boolean bCircular) {
		int shapeType = recognizeSmartClipShape();
		Path clipPath = getSmartClipPath(shapeType, bCircular);
		if(clipPath == null) return null;
		SmartClipInfo smartClipInfo = new SmartClipInfo(clipPath, shapeType);
		return smartClipInfo;
	}

	/**
	 * The rounding flag is stored in the cached parameters, so it also affects later calls to the
	 * single-argument overload.
	 */
	public Path getSmartClipPath(int shapeType, boolean bRounding) {
		SmartClipParameter sParam = getCustomSmartClipParameter(shapeType, bRounding);
		if(sParam == null) {
			Log.e(TAG, "Invalid Smart Clip Shape : " + shapeType);
			return null;
		} else {
			return getEnhancedPath(sParam);
		}
	}

	/**
	 * Uses the cached parameters as they are, including any rounding flag left there by earlier
	 * calls.
	 */
	public Path getSmartClipPath(int shapeType) {
		SmartClipParameter sParam = getCustomSmartClipParameter(shapeType);
		if(sParam == null) {
			Log.e(TAG, "Invalid Smart Clip Shape : " + shapeType);
			return null;
		} else {
			return getEnhancedPath(sParam);
		}
	}

	/**
	 * Tries the cached ELLIPSE, RECT and AUTO parameters in that order, each with rounding forced
	 * on and mCropStyle switched to AUTO, and reads back the shape getEnhancedPath recorded. Under
	 * AUTO, the ELLIPSE settings fall through to knee analysis when no ellipse is found, so that
	 * pass can record RECT or another shape, which is ignored here. The first two steps end the
	 * search only on their own shape. These edits stay in the cached objects until the next fetch
	 * resets mCropStyle.
	 */
	public int recognizeSmartClipShape() {

		// 1. Try ELLIPSE
		SmartClipParameter ellipseParam = getCustomSmartClipParameter(SMART_CLIP_SHAPE_ELLIPSE, true);
		ellipseParam.mCropStyle=SMART_CLIP_SHAPE_AUTO;
		Path ellipse = getEnhancedPath(ellipseParam);
		if(ellipse != null) {
			int shapeType = ellipseParam.mDetectSmartShape;
			if(shapeType == SMART_CLIP_SHAPE_ELLIPSE) {
				return shapeType;
			}
		}

		// 2. Try RECT
		SmartClipParameter rectParam = getCustomSmartClipParameter(SMART_CLIP_SHAPE_RECT, true);
		rectParam.mCropStyle=SMART_CLIP_SHAPE_AUTO;
		Path rect = getEnhancedPath(rectParam);
		if(rect != null) {
			int shapeType = rectParam.mDetectSmartShape;
			if(shapeType == SMART_CLIP_SHAPE_RECT) {
				return shapeType;
			}
		}

		// 3. Try COMBINED AFTER
		SmartClipParameter autoParam = getCustomSmartClipParameter(SMART_CLIP_SHAPE_AUTO, true);
		autoParam.mCropStyle=SMART_CLIP_SHAPE_AUTO;
		Path shape = getEnhancedPath(autoParam);
		if(shape == null) {
			return SMART_CLIP_NONE;
		} else {
			// In the last pass anything except POLYGON, including RECT or ELLIPSE found with the
			// AUTO settings, is reported as COMBIND.
			int shapeType = autoParam.mDetectSmartShape;
			if(shapeType == SMART_CLIP_SHAPE_POLYGON) {
				return shapeType;
			} else {
				shapeType=SMART_CLIP_SHAPE_COMBIND;
				return shapeType;
			}
		}
	}

	/**
	 * Runs the pipeline for one parameter set and returns null when a stage fails, or when a style
	 * that needs a match finds none. Every successful path writes mDetectSmartShape into sParam
	 * except OUTLINE_ENHANCE, which leaves it untouched.
	 */
	protected Path getEnhancedPath(SmartClipParameter sParam) {
		int degreeDetailCount = sParam.mDegreeMaxNeighborPointNum;
		float degreeDetailToleranceRatio = sParam.mDegreeMinNeighborDistance;
		float segmentDetectAngleRatio =sParam.mSegmentPointDegreeThreshold;
		int smoothDetailCount = sParam.mSmoothPointNum;

		boolean bTrim = sParam.mbTrim;
		int trimDistance = sParam.mTrimDistance;
		boolean bCircular = sParam.mbCircular;

		int cropStyle = sParam.mCropStyle;

		// The rounding radius is used only when mbRounding is set; 0 selects sharp corners in
		// makePath_Third.
		int cropRounding = 0;
		if(sParam.mbRounding) {
			cropRounding = sParam.mRoundingDistance;
		}

		boolean bAlignedShape = sParam.mbAlignedShape;
		int alignDistance = sParam.mAlignDistance;
		boolean linearShape = sParam.mbLinearShape;
		// Percent fields become fractions here: 15 becomes 0.15, and an ellipse error of 10 and a
		// completeness of 80 become 0.1 and 0.8.
		float curveDetectRatio = sParam.mCurveDetectRatio / 100.0f;
		int curveDetectToleranceDistance = sParam.mCurveDetectDistance;
		int curveEstimationMethod = sParam.mCurveEstimationMethod;

		boolean mbEllipseDetectorAXES = sParam.mbEllipseDetectorAXES;
		boolean mbEllipseDetectorRANSAC = sParam.mbEllipseDetectorRANSAC;
		boolean mbEllipseDetectorRANSAC_IncludeIterative = sParam.mbEllipseRANSACIteratvie;
		boolean mbEllipseDetectorRANSAC_IncludeEndPoints =  sParam.mbEllipseRANSACIncludeEndPoints;
		int mbEllipseDetectorRANSAC_MERRORStrategy = 0;
		if(sParam.mbEllipseRANSACMinimizeErrorStrategy) {
			mbEllipseDetectorRANSAC_MERRORStrategy = 1;
		}
		float mbEllipseDetectorRANSAC_AcceptableMERROR = sParam.mEllipseDetectAverageErrorRatio / 100.0f;
		float mbEllipseDetectorRANSAC_Completeness = sParam.mEllipseDetectCompleteness / 100.0f;

		ArrayList<PointF> refPoints;

		// Trimming yields a new list, or mPoints itself when the stroke ends are far apart.
		if(bTrim) {
			refPoints = getTrimmedPoints(mPoints, trimDistance);
		} else {
			refPoints = mPoints;
		}

		// Ellipse attempt for the AUTO and ELLIPSE styles. The c_2.a call guarded by the RANSAC
		// flag runs first, then the one guarded by the AXES flag. A result counts only when its
		// f() is below the error limit and its g() is above the completeness limit. An accepted
		// first result lowers the limit to its own f(), so the second result must do strictly
		// better, for example under 0.2 instead of 0.5.
		if(cropStyle == SMART_CLIP_SHAPE_AUTO || cropStyle == SMART_CLIP_SHAPE_ELLIPSE) {
			f sEllipseParam = new f();
			sEllipseParam.a = true;
			sEllipseParam.b = mbEllipseDetectorRANSAC_IncludeEndPoints;
			sEllipseParam.c = mbEllipseDetectorRANSAC_IncludeIterative;
			sEllipseParam.d = 10.0f;
			// XOR with 1 flips the strategy: 1 becomes 0 and 0 becomes 1.
			sEllipseParam.e = mbEllipseDetectorRANSAC_MERRORStrategy ^ 1;

			b_2 detectedEllipse = null;
			b_2 best = null;
			if(mbEllipseDetectorRANSAC) {
				detectedEllipse = c_2.a(refPoints, sEllipseParam, true);
				if(detectedEllipse != null) {
					float detectedEstimationError = detectedEllipse.f();
					float detectedCompleteness = detectedEllipse.g();
					if(detectedEstimationError < mbEllipseDetectorRANSAC_AcceptableMERROR && detectedCompleteness > mbEllipseDetectorRANSAC_Completeness) {
						best = detectedEllipse;
						// The AXES result has to beat the RANSAC error
						mbEllipseDetectorRANSAC_AcceptableMERROR = detectedEstimationError;
					}
				}
			}

			if(mbEllipseDetectorAXES) {
				detectedEllipse = c_2.a(refPoints, true);
				if(detectedEllipse != null) {
					float detectedEstimationError = detectedEllipse.f();
					float detectedCompleteness = detectedEllipse.g();
					if(detectedEstimationError < mbEllipseDetectorRANSAC_AcceptableMERROR && detectedCompleteness > mbEllipseDetectorRANSAC_Completeness) {
						best = detectedEllipse;
					}
				}
			}

			if(best != null) {

				sParam.mDetectSmartShape = SMART_CLIP_SHAPE_ELLIPSE;
				return makePath_Third(makeEllipseSegmentInfoArray(best), cropRounding, bCircular);
			}
			// The ELLIPSE style stops here whether or not it is forced. When forced, the
			// c_2.a(refPoints) result is drawn, and if that is null, makeEllipseSegmentInfoArray
			// and makePath_Third pass the null through. AUTO falls through to knee analysis.
			if(cropStyle == SMART_CLIP_SHAPE_ELLIPSE) {
				if(mbForceGenerateShape) {
					best = c_2.a(refPoints);
					sParam.mDetectSmartShape = SMART_CLIP_SHAPE_ELLIPSE;
					return makePath_Third(makeEllipseSegmentInfoArray(best), cropRounding, bCircular);
				} else {
					return null;
				}
			}
		}

		ArrayList<Float> distance;
		// distance[i] is the distance between point i and the point before it, wrapping for closed
		// strokes; the degree, knee and smoothing steps all index it alongside refPoints.
		distance = getNeighborDistances(refPoints, bCircular, false);

		int degreeToleranceLen = (int)b.a(degreeDetailToleranceRatio, false);

		ArrayList<Float> degree;
		// Null only when mDegreeMaxNeighborPointNum is below 1.
		degree = getPointsDegree(refPoints, distance, degreeDetailCount, degreeToleranceLen, bCircular, true);

		if(degree == null) {
			return null;
		}

		ArrayList<Integer> resultKneePoint;
		// getKneePoints returns null only for a null degree list, so this check pairs with the one
		// above.
		resultKneePoint = getKneePoints(degree, distance, degreeToleranceLen, segmentDetectAngleRatio, bCircular);
		if(resultKneePoint == null) {
			return null;
		}

		// Dropped knees are set to -1, which later steps treat as ordinary points because they
		// test for 1.
		removeNearKneePoints(resultKneePoint, refPoints, degree, degreeToleranceLen);

		// Outline enhance skips node building: knees stay put and the other points are averaged. A
		// smoothing count below 1 makes getAveragePoints return null, and then the raw points are
		// drawn instead.
		if(cropStyle == SMART_CLIP_OUTLINE_ENHANCE) {
			ArrayList<PointF> resultPoints = getAveragePoints(refPoints, resultKneePoint, distance, smoothDetailCount, degreeDetailToleranceRatio, bCircular);
			if(resultPoints == null) resultPoints = refPoints;
			return makePath(resultPoints, bCircular);
		}

		ArrayList<com.samsung.samm.spenscrap.b.d> resultSegmentPoints = getSegmentPointsArray(refPoints, resultKneePoint, curveDetectRatio, curveDetectToleranceDistance, linearShape, curveEstimationMethod, cropRounding);
		if(resultSegmentPoints == null) {
			return null;
		}

		// x is aligned before y, and each pass may merge nodes that have become equal.
		if(bAlignedShape) {
			AlignSegmentPoint(resultSegmentPoints,true,alignDistance);
			AlignSegmentPoint(resultSegmentPoints,false,alignDistance);
		}

		// AUTO classifies the nodes without changing them: RECT needs 4 straight nodes with nearly
		// axis-parallel edges, POLYGON needs straight nodes only, and anything else is COMBIND.
		if(cropStyle == SMART_CLIP_SHAPE_AUTO) {
			if(this.isRect(resultSegmentPoints, sParam.mAlignDistance)) {
				sParam.mDetectSmartShape = SMART_CLIP_SHAPE_RECT;
			} else if(this.isPolygon(resultSegmentPoints)) {
				sParam.mDetectSmartShape = SMART_CLIP_SHAPE_POLYGON;
			} else {
				sParam.mDetectSmartShape = SMART_CLIP_SHAPE_COMBIND;
			}
			return makePath_Third(resultSegmentPoints, cropRounding, bCircular);
		} else if(cropStyle == SMART_CLIP_SHAPE_RECT) {
			if(this.isRect(resultSegmentPoints, sParam.mAlignDistance)) {
				sParam.mDetectSmartShape = SMART_CLIP_SHAPE_RECT;
				return makePath_Third(resultSegmentPoints, cropRounding, bCircular);
			} else {
				// A forced RECT replaces the nodes with the four corners of the RectF that d.a
				// builds from refPoints.
				if(mbForceGenerateShape) {
					RectF rect = d.a(refPoints);
					sParam.mDetectSmartShape = SMART_CLIP_SHAPE_RECT;
					return makePath_Third(makeRectSegmentInfoArray(rect), cropRounding, bCircular);
				} else {
					return null;
				}
			}
		} else if(cropStyle == SMART_CLIP_SHAPE_POLYGON) {
			sParam.mDetectSmartShape = SMART_CLIP_SHAPE_POLYGON;
			return makePath_Third(resultSegmentPoints, cropRounding, bCircular);
		} else if(cropStyle == SMART_CLIP_SHAPE_COMBIND) {
			sParam.mDetectSmartShape = SMART_CLIP_SHAPE_COMBIND;
			return makePath_Third(resultSegmentPoints, cropRounding, bCircular);
		} else {
			Log.e(TAG, "Undefined Style");
			return null;
		}
	}

	/**
	 * Wraps a fitted ellipse in one node with d set, so makePath_Third draws it as an arc or a
	 * full ellipse. The node's point is a copy of the object's b() value, which makePath_Third
	 * also uses as the rotation pivot. f is -1 because the node matches no stroke index.
	 */
	protected ArrayList<com.samsung.samm.spenscrap.b.d> makeEllipseSegmentInfoArray(b_2 refEllipse) {
		if(refEllipse == null) return null;
		ArrayList<com.samsung.samm.spenscrap.b.d> aSegInfo = new ArrayList<com.samsung.samm.spenscrap.b.d>();
		com.samsung.samm.spenscrap.b.d spo = new com.samsung.samm.spenscrap.b.d();
		PointF cet = refEllipse.b();
		spo.a = new PointF(cet.x, cet.y);
		spo.b = false;
		spo.c = true;
		spo.d = true;
		spo.e = refEllipse;
		spo.f = -1;
		aSegInfo.add(spo);
		return aSegInfo;
	}

	/**
	 * Four straight (b) nodes in the order left-top, right-top, right-bottom, left-bottom, so
	 * makePath_Third joins them with lines or rounded corners; f is -1 because no stroke index
	 * applies.
	 */
	protected ArrayList<com.samsung.samm.spenscrap.b.d> makeRectSegmentInfoArray(RectF refRect) {
		if(refRect == null) return null;
		ArrayList<com.samsung.samm.spenscrap.b.d> aSegInfo = new ArrayList<com.samsung.samm.spenscrap.b.d>();
		PointF [] pt = new PointF[4];
		pt[0] = new PointF(refRect.left, refRect.top);
		pt[1] = new PointF(refRect.right, refRect.top);
		pt[2] = new PointF(refRect.right, refRect.bottom);
		pt[3] = new PointF(refRect.left, refRect.bottom);
		for(int i = 0; i < 4; i++) {
			com.samsung.samm.spenscrap.b.d spo = new com.samsung.samm.spenscrap.b.d();
			spo.a = pt[i];
			spo.b = true;
			spo.c = false;
			spo.d = false;
			spo.f = -1;
			aSegInfo.add(spo);
		}
		return aSegInfo;
	}

	/**
	 * Draws a closed outline through refPoints, wrapping from last to first. With nIterationCount
	 * above 1, alpha is 1 / nIterationCount and each vertex is replaced by a quadratic curve from
	 * the point alpha of the way toward the previous vertex to the point alpha of the way toward
	 * the next, joined by straight lines. With 4, an edge from (0,0) to (8,0) is straight only
	 * from (2,0) to (6,0). Otherwise plain straight edges are drawn. Empty input gives null.
	 */
	protected Path makeRoundingPath(ArrayList<PointF> refPoints, int nIterationCount) {
		Path path = new Path();
		int nCount = refPoints.size();

		if(nCount < 1) return null;

		if(nIterationCount > 1) {
			float alpha = 1.0f/nIterationCount;

			PointF md1 = null;
			md1 = new PointF();
			PointF md2 = null;
			md2 = new PointF();
			for(int i = 0; i < nCount; i++) {
				PointF pt0 = refPoints.get(i);
				PointF pt1 = null;
				if(i == 0) {
					pt1= refPoints.get(nCount-1);
					md2.x = pt1.x * alpha + pt0.x * (1 -alpha);
					md2.y = pt1.y * alpha + pt0.y * (1 -alpha);
					path.moveTo(md2.x, md2.y);
				}

				if(i + 1 >= nCount) {
					pt1= refPoints.get(0);
				} else {
					pt1= refPoints.get(i + 1);
				}

				md1.x = pt0.x * (1 -alpha) + pt1.x * alpha;
				md1.y = pt0.y * (1 -alpha) + pt1.y * alpha;
				path.quadTo(pt0.x, pt0.y, md1.x, md1.y);
				md2.x = pt0.x * alpha + pt1.x * (1 -alpha);
				md2.y = pt0.y * alpha + pt1.y * (1 -alpha);
				path.lineTo(md2.x, md2.y);
			}
		} else {
			for(int i = 0; i < nCount; i++) {
				PointF pt0 = refPoints.get(i);
				if(i == 0) {
					path.moveTo(pt0.x, pt0.y);
				} else {
					path.lineTo(pt0.x, pt0.y);
				}
			}
		}

		path.close();
		return path;
	}

	/**
	 * Closed path over the nodes taken as a ring, starting at the midpoint between the last and
	 * first node. Nodes with b are corners that reach to the midpoint of the next edge, cut by up
	 * to rounding on each side when rounding is set; other nodes serve as quadratic control points
	 * ending at that midpoint. The cut fraction is rounding divided by the edge's b.a value,
	 * capped at 0.5: rounding 10 gives 0.25 on a value of 40 and 0.5 on a value of 15. Empty input
	 * gives null.
	 */
	protected Path makePath_Second(ArrayList<com.samsung.samm.spenscrap.b.d> refSmartClipSegmentPoints, int rounding) {
		Path retPath = new Path();
		int nCPCount = refSmartClipSegmentPoints.size();

		if(nCPCount < 1) return null;

		PointF tempCurveCover;

		PointF tVC1 = refSmartClipSegmentPoints.get(nCPCount-1).a;
		PointF tVC2 = refSmartClipSegmentPoints.get(0).a;

		PointF outerPoint = new PointF((tVC1.x + tVC2.x) / 2, (tVC1.y + tVC2.y) / 2);
		PointF pt4 = new PointF();
		PointF pt5 = new PointF();
		PointF pt6 = new PointF();

		retPath.moveTo(outerPoint.x, outerPoint.y);
		for(int i = 0; i < nCPCount; i++) {
			com.samsung.samm.spenscrap.b.d nextPoint = refSmartClipSegmentPoints.get(i);
			PointF pt0 = nextPoint.a;

			if(i == nCPCount -1) {
				tempCurveCover = refSmartClipSegmentPoints.get(0).a;
			} else {
				tempCurveCover = refSmartClipSegmentPoints.get(i + 1).a;
			}

			pt6.x = (pt0.x + tempCurveCover.x) / 2;
			pt6.y = (pt0.y + tempCurveCover.y) / 2;

			if(nextPoint.b) {
				if(rounding == 0) {
					retPath.lineTo(pt0.x, pt0.y);
					retPath.lineTo(pt6.x, pt6.y);
				} else {
					float legnth1 = b.a(pt0, outerPoint, false);
					float ratio1 = (rounding > (legnth1 / 2.0f))?(0.5f):(rounding / legnth1);
					pt4.x = outerPoint.x * ratio1 + pt0.x * (1 - ratio1);
					pt4.y = outerPoint.y * ratio1 + pt0.y * (1 - ratio1);

					float legnth2 = b.a(pt0, tempCurveCover, false);
					float ratio2 = (rounding > (legnth2 / 2.0f))?(0.5f):(rounding / legnth2);
					pt5.x = pt0.x * (1 - ratio2) + tempCurveCover.x * ratio2;
					pt5.y = pt0.y * (1 - ratio2) + tempCurveCover.y * ratio2;

					retPath.lineTo(pt4.x, pt4.y);
					retPath.quadTo(pt0.x, pt0.y, pt5.x, pt5.y);
					retPath.lineTo(pt6.x, pt6.y);

				}
			} else {
				// Control point
				retPath.quadTo(pt0.x, pt0.y, pt6.x, pt6.y);
			}

			// After the first node, outerPoint is the previous node itself rather than a midpoint,
			// so later cuts are measured along the previous edge.
			outerPoint = pt0;
		}
		retPath.close();

		return retPath;
	}


	/**
	 * Draws the nodes as a ring, each looking at its predecessor and successor, with the first and
	 * last wrapping. Nodes with b are corners, sharp when roundPixels is 0 and cut by a quadratic
	 * otherwise; nodes with d add their ellipse as a separate contour; the remaining nodes are
	 * quadratic control points. Corner and control pieces compute matching end points, so each
	 * starts where the previous one stopped. The path is closed only when bCircular is set. Null
	 * or empty input gives null.
	 */
	protected Path makePath_Third(ArrayList<com.samsung.samm.spenscrap.b.d> refNodes, int roundPixels, boolean bCircular) {
		Path resultPath = new Path();
		if(refNodes == null) return null;
		int nCount = refNodes.size();

		if(nCount < 1) return null;

		PointF pt1 = new PointF();
		PointF pt2 = new PointF();
		PointF pt3 = new PointF();
		PointF pt4 = new PointF();

		for(int i = 0; i < nCount; i++) {

			com.samsung.samm.spenscrap.b.d curNode = refNodes.get(i);
			PointF curPoint = curNode.a;

			com.samsung.samm.spenscrap.b.d beforeNode;
			if(i == 0) {
				beforeNode = refNodes.get(nCount-1);
			} else {
				beforeNode = refNodes.get(i-1);
			}
			PointF beforePoint = beforeNode.a;

			com.samsung.samm.spenscrap.b.d nextNode;
			if(i == nCount -1) {
				nextNode = refNodes.get(0);
			} else {
				nextNode = refNodes.get(i+1);
			}
			PointF nextPoint = nextNode.a;
			// Sharp corner: only the first node moves the pen. A line is drawn only toward another
			// corner, because a control-point successor draws its own quadratic from here.
			if(curNode.b && (roundPixels == 0)) {
				if(i == 0 ) {
					resultPath.moveTo(curPoint.x, curPoint.y);
				}
				if(nextNode.b){
					resultPath.lineTo(nextPoint.x, nextPoint.y);
				}
			} else {
				// Rounded corner: pt1 lies fRatio1 of the way toward the previous node and pt2
				// lies fRatio2 of the way toward the next. Each fraction is roundPixels over that
				// edge's b.a value, capped at 0.5, so 5 pixels on an edge value of 20 give 0.25.
				// When the next node is a corner, the line stops at the same fraction measured
				// back from it, which is where that node's own curve begins.
				if(curNode.b && (roundPixels > 0)) {
					float length1 = b.a(curPoint, beforePoint, false);
					float length2 = b.a(curPoint, nextPoint, false);

					float fRatio1 = (roundPixels > (length1 / 2.0f))?(0.5f):(roundPixels / length1);
					float fRatio2 = (roundPixels > (length2 / 2.0f))?(0.5f):(roundPixels / length2);

					pt1.x = beforePoint.x * fRatio1 + curPoint.x * (1 - fRatio1);
					pt1.y = beforePoint.y * fRatio1 + curPoint.y * (1 - fRatio1);
					pt2.x = curPoint.x * (1 - fRatio2) + nextPoint.x * fRatio2;
					pt2.y = curPoint.y * (1 - fRatio2) + nextPoint.y * fRatio2;

					if(i == 0) {
						resultPath.moveTo(pt1.x, pt1.y);
					}
					resultPath.quadTo(curPoint.x, curPoint.y, pt2.x, pt2.y);

					if(nextNode.b) {
						pt2.x = nextPoint.x * (1 - fRatio2) + curPoint.x * fRatio2;
						pt2.y = nextPoint.y * (1 - fRatio2) + curPoint.y * fRatio2;
						resultPath.lineTo(pt2.x, pt2.y);
					}
				} else if(curNode.d) {
					Path ellipsePath = null;
					ellipsePath = new Path();
					b_2 ellipse = curNode.e;
					RectF ellipseBound = ellipse.a();
					PointF ePV = ellipse.b();
					float ellipseAngle = ellipse.e();

					float startAngle = 0;
					float sweepAngle = 0;

					// When i() is set the whole ellipse is drawn; otherwise an arc runs from c()
					// to d(). Either way the shape is built inside the RectF from a() and rotated
					// by minus e() degrees about b().
					if(curNode.e.i()) {
						ellipsePath.addArc(ellipseBound, 0, 360);
						Matrix m2 = new Matrix();
						m2.setRotate(-ellipseAngle, ePV.x, ePV.y);
						ellipsePath.transform(m2);
					} else {
						PointF st = ellipse.c();
						PointF ed = ellipse.d();

						float angle1 = (float)Math.atan2(st.y-ePV.y, st.x-ePV.x);
						float angle2 = (float)Math.atan2(ed.y-ePV.y,ed.x-ePV.x);
						float ar = ellipseBound.width();
						float br = ellipseBound.height();

						// Start and end angles are taken with the offsets scaled by kp1 or kp2,
						// the width-to-height ratio of the bounding RectF. The sweep is then
						// forced into the direction h() selects: a sweep of 60 becomes -300 when
						// h() is false, and -60 becomes 300 when it is true.
						float kp1 = 1;
						float kp2 = 1;
						if (ar > br) {kp1 = ar / br;}
						else {kp2 = br / ar;}
						startAngle = (float)(Math.atan2((st.y-ePV.y)*kp1, (st.x-ePV.x)*kp2) *  180.0 / Math.PI);
						sweepAngle = (float)(Math.atan2((ed.y-ePV.y)*kp1, (ed.x-ePV.x)*kp2) * 180.0 / Math.PI) - startAngle;
						if(sweepAngle > 0) {
							if(!curNode.e.h()) {
								sweepAngle = -360.0f + sweepAngle;
							}
						} else {
							if(curNode.e.h()) {
								sweepAngle = 360.0f + sweepAngle;
							}
						}

						ellipsePath.addArc(ellipseBound, startAngle, sweepAngle);
						Matrix m2 = new Matrix();
						m2.setRotate(-ellipseAngle, ePV.x, ePV.y);
						ellipsePath.transform(m2);
					}

					// addPath appends the ellipse as its own contour, with no joining line.
					resultPath.addPath(ellipsePath);
				} else {
					// Control-point node. The first node starts where the previous node leaves
					// off: at the previous corner itself when it is sharp, at the point fRatio1 of
					// the way from it toward this node when it is rounded, or at the edge midpoint
					// otherwise. The end point follows the same rule toward the next node, so a
					// quadratic with this node as control meets the neighbors' pieces.
					if(i == 0) {
						if(beforeNode.b && (roundPixels == 0)) {
							pt3.x = beforePoint.x;
							pt3.y = beforePoint.y;
						} else if(beforeNode.b && (roundPixels > 0)) {
							float length1 = b.a(curPoint, beforePoint, false);
							float fRatio1 = (roundPixels > (length1 / 2.0f))?(0.5f):(roundPixels / length1);
							pt3.x = beforePoint.x * (1 - fRatio1) + curPoint.x * fRatio1;
							pt3.y = beforePoint.y * (1 - fRatio1) + curPoint.y * fRatio1;
						} else {
							pt3.x = (beforePoint.x + curPoint.x) / 2.0f;
							pt3.y = (beforePoint.y + curPoint.y) / 2.0f;
						}
						resultPath.moveTo(pt3.x, pt3.y);
					}
					if(nextNode.b && (roundPixels == 0)) {
						pt4.x = nextPoint.x;
						pt4.y = nextPoint.y;
					} else if(nextNode.b && (roundPixels > 0)) {
						float length1 = b.a(curPoint, nextPoint, false);
						float fRatio1 = (roundPixels > (length1 / 2.0f))?(0.5f):(roundPixels / length1);
						pt4.x = curPoint.x * fRatio1 + nextPoint.x * (1 - fRatio1);
						pt4.y = curPoint.y * fRatio1 + nextPoint.y * (1 - fRatio1);
					} else {
						pt4.x = (curPoint.x + nextPoint.x) / 2.0f;
						pt4.y = (curPoint.y + nextPoint.y) / 2.0f;
					}
					resultPath.quadTo(curPoint.x, curPoint.y, pt4.x, pt4.y);
				}
			}
		}
		// Open outlines are left unclosed, so the last piece is not joined back to the start.
		if(bCircular) {
			resultPath.close();
		}

		return resultPath;
	}

	/**
	 * Smoothed curve in which each input point is the control of a quadratic ending at the
	 * midpoint between it and the following point. The closed form starts at the midpoint of the
	 * first and last points and wraps back toward it before closing. In the open form, the last
	 * quadratic ends at the midpoint of the final two points, and the closing moveTo to the last
	 * point begins an empty contour. Empty input gives null.
	 */
	protected Path makePath(ArrayList<PointF> refPoints, boolean bClose) {
		Path path = new Path();
		int nCount = refPoints.size();

		if(nCount < 1) return null;

		if(bClose) {
			PointF tVC1 = refPoints.get(0);
			PointF tVC2 = refPoints.get(nCount - 1);

			PointF startPoint = new PointF((tVC1.x + tVC2.x) / 2, (tVC1.y + tVC2.y) / 2);
			PointF curveCover = startPoint;
			PointF tempCurveCover;
			path.moveTo(curveCover.x, curveCover.y);
			for(int i = 0; i < nCount; i++) {
				tempCurveCover = refPoints.get(i);
				path.quadTo(curveCover.x, curveCover.y, (curveCover.x + tempCurveCover.x) / 2, (curveCover.y + tempCurveCover.y) / 2);
				curveCover = tempCurveCover;
			}
			path.quadTo(curveCover.x, curveCover.y, (curveCover.x + startPoint.x) / 2, (curveCover.y + startPoint.y) / 2);
			path.close();
		} else {
			PointF curveCover = null, tempCurveCover = null;
			curveCover = refPoints.get(0);
			path.moveTo(curveCover.x, curveCover.y);
			for(int i = 1; i < nCount; i++) {
				tempCurveCover = refPoints.get(i);
				path.quadTo(curveCover.x, curveCover.y, (curveCover.x + tempCurveCover.x) / 2, (curveCover.y + tempCurveCover.y) / 2);
				curveCover = tempCurveCover;
			}
			curveCover = refPoints.get(nCount -1);
			path.moveTo(curveCover.x, curveCover.y);
			path.close();
		}
		return path;
	}

	/**
	 * result[i] is the distance from point i to the point before it. Closed strokes pair index 0
	 * with the last point, and open strokes store 0 there. bSquare skips the square root, so the
	 * open list (0,0), (3,4), (3,10) gives 0, 5, 6, or 0, 25, 36 with bSquare. Empty input gives
	 * an empty list.
	 */
	protected ArrayList<Float> getNeighborDistances(ArrayList<PointF> refPoints, boolean bCircular, boolean bSquare) {
		int nCount = refPoints.size();

		ArrayList<Float> result = new ArrayList<Float>();

		if(bCircular) {
			float fX = 0, fY = 0;
			float px = 0, py = 0;
			float dx, dy;
			for(int i=0; i < nCount; i++) {
				fX = refPoints.get(i).x;
				fY = refPoints.get(i).y;
				if(i==0) {
					px = refPoints.get(nCount -1).x;
					py = refPoints.get(nCount -1).y;
				}

				if(bSquare) {
					dx = fX-px; dy = fY - py;
					result.add((dx*dx + dy*dy));
				}
				else {
					dx = fX-px; dy = fY - py;
					result.add((float) Math.sqrt(dx*dx + dy*dy));
				}

				px = fX;
				py = fY;
			}
		} else {
			float fX = 0, fY = 0;
			float px = 0, py = 0;
			float dx, dy;
			for(int i=0; i < nCount; i++) {
				fX = refPoints.get(i).x;
				fY = refPoints.get(i).y;

				if(i==0) {
					result.add(0.0f);
				} else {
					if(bSquare) {
						dx = fX-px; dy = fY - py;
						result.add((dx*dx + dy*dy));
					}
					else {
						dx = fX-px; dy = fY - py;
						result.add((float) Math.sqrt(dx*dx + dy*dy));
					}
				}

				px = fX;
				py = fY;
			}
		}

		return result;
	}

	/**
	 * True when no node has c and every node has b, which makePath_Third draws with corners only;
	 * an empty list counts as a polygon.
	 */
	protected boolean isPolygon(ArrayList<com.samsung.samm.spenscrap.b.d> refSmartClipSegmentPoints) {

		if(refSmartClipSegmentPoints == null) return false;

		int nCPCount = refSmartClipSegmentPoints.size();
		com.samsung.samm.spenscrap.b.d curSegPt = null;
		for(int i = 0; i < nCPCount; i++) {
			curSegPt = refSmartClipSegmentPoints.get(i);
			if(curSegPt.c) return false;
			if(!curSegPt.b) return false;
		}

		return true;
	}

	/**
	 * Needs a polygon of exactly 4 nodes in which every edge, including the one from last to
	 * first, moves at most fAlignDistance along x or along y. With 10, an edge from (0,0) to
	 * (100,8) passes and one from (0,0) to (50,50) fails.
	 */
	protected boolean isRect(ArrayList<com.samsung.samm.spenscrap.b.d> refSmartClipSegmentPoints, float fAlignDistance) {

		if(refSmartClipSegmentPoints == null) return false;

		if(!isPolygon(refSmartClipSegmentPoints)) return false;

		int nCPCount = refSmartClipSegmentPoints.size();

		if(nCPCount != 4) return false;

		com.samsung.samm.spenscrap.b.d curDir = null, next = null;
		float fdx, fdy;

		for(int i = 0; i < nCPCount; i++) {
			curDir = refSmartClipSegmentPoints.get(i);
			if(i == nCPCount -1) {
				next = refSmartClipSegmentPoints.get(0);
			} else {
				next = refSmartClipSegmentPoints.get(i + 1);
			}

			fdx = curDir.a.x - next.a.x;
			fdy = curDir.a.y - next.a.y;

			if(Math.abs(fdx) > fAlignDistance && Math.abs(fdy) > fAlignDistance) {
				return false;
			}
		}

		return true;
	}

	//	 Below code will get smooth level point by using previous point and Next point
	protected ArrayList<PointF> getAveragePoints(ArrayList<PointF> refPoints, ArrayList<Integer> refResultDefs, ArrayList<Float> refPointsDistance, int nAverageCount, float fAverageAcceptableLimit, boolean bCircular) {
		// Returns one point per input point: knees (flag 1) are copied, and every other point
		// becomes the mean of the window from findSafePreIndex to findSafeNextIndex. That window
		// stops short of knees and wraps on closed strokes, and fAverageAcceptableLimit bounds its
		// accumulated distance. A -1 from either search keeps the point as it is. Returns null
		// when nAverageCount is below 1.
		if(nAverageCount < 1) return null;

		int nCount = refPoints.size();

		ArrayList<PointF> reducedVertexList = new ArrayList<PointF>();

		// 1st Average
		for(int j=0; j < nCount; j++) {
			boolean bDef = (refResultDefs.get(j) == 1);
			if(bDef) {
				PointF tVC = refPoints.get(j);

				PointF rdAC = new PointF(tVC.x, tVC.y);
				reducedVertexList.add(rdAC);
			} else {
				int nBI = findSafePreIndex(j, refResultDefs, refPointsDistance, nAverageCount, fAverageAcceptableLimit, bCircular);
				if(nBI == -1) {
					Log.w(TAG, "average[" + j +"] : " + 0 + " (" + "preIndex==-1)");
					PointF tVC = refPoints.get(j);
					reducedVertexList.add(new PointF(tVC.x, tVC.y));
				} else {
					int nAI = findSafeNextIndex(j, refResultDefs, refPointsDistance, nAverageCount, fAverageAcceptableLimit, bCircular);
					if(nAI == -1) {
						Log.w(TAG, "average[" + j +"] : " + 0 + " (" + "nextIndex==-1)");
						PointF tVC = refPoints.get(j);
						reducedVertexList.add(new PointF(tVC.x, tVC.y));
					} else {
						float fSx = 0, fSy = 0, fCount = 0;
						// A previous index above j means the window wraps, so it sums from there
						// to the end and then from 0. With 10 points, j = 1, previous index 8 and
						// next index 3, the sum covers 8, 9, 0, 1, 2 and 3, six points.
						if(nBI > j) {
							for(int k=nBI; k < nCount; k++) {
								PointF tVC = refPoints.get(k);
								fSx = fSx + tVC.x; fSy = fSy + tVC.y; fCount++;
							}
							nBI = 0;
						}

						for(int k=nBI; k < j; k++) {
							PointF tVC = refPoints.get(k);
							fSx = fSx + tVC.x; fSy = fSy + tVC.y; fCount++;
						}

						// A next index below j wraps the other way: 0 through that index is summed
						// first, and the forward loop then runs to the end of the list.
						if(nAI < j) {
							for(int k=0; k <= nAI; k++) {
								PointF tVC = refPoints.get(k);
								fSx = fSx + tVC.x; fSy = fSy + tVC.y; fCount++;
							}
							nAI = nCount -1;
						}

						for(int k=j; k <= nAI; k++) {
							if(k < nCount) {
								PointF tVC = refPoints.get(k);
								fSx = fSx + tVC.x; fSy = fSy + tVC.y; fCount++;
							}
						}
						reducedVertexList.add(new PointF(fSx / fCount, fSy / fCount));
					}
				}
			}
		}

		return reducedVertexList;
	}

	/**
	 * Marks each point 1 for a knee or 0 otherwise. A value below fHoldConstraintDegree is never a
	 * knee; on open strokes, the first and last points are knees if they reach it. Otherwise a
	 * point is a knee when the value rose into it and falls after it, as in 5, 40, 10 with a
	 * threshold of 20. The rise and fall flags keep their last setting when a difference is 0, so
	 * on a flat top the result depends on earlier points.
	 */
	protected ArrayList<Integer> getKneePoints(ArrayList<Float> refPointsDegree, ArrayList<Float> refPointsDistance, int nDeltaDistance, float fHoldConstraintDegree, boolean bCircular) {
		if(refPointsDegree == null) return null;

		int nVCount = refPointsDegree.size();
		ArrayList<Integer> result = new ArrayList<Integer>();
		float fDeg = 0, fNextDeg = 0, fPreDeg = 0;

		boolean bFoundPredirection = false;
		boolean bFoundNextdirection = false;

		for(int i=0; i < nVCount; i++) {
			fDeg = refPointsDegree.get(i);

			if(fDeg < fHoldConstraintDegree) {
				result.add(0);
				fPreDeg = fDeg;
				continue;
			}

			if(i == 0) {
				if(!bCircular) {
					/* Open curve - First Point is KNEE */
					result.add(1);
					fPreDeg = fDeg;
					continue;
				} else {
					// On closed strokes, the first point compares with the last value only when
					// the closing gap distance[0] is below nDeltaDistance; otherwise it compares
					// with 0, so any positive value counts as a rise.
					if(refPointsDistance.get(0) < nDeltaDistance) {
						fPreDeg = refPointsDegree.get(nVCount-1);
					} else {
						fPreDeg = 0;
					}
				}

				fNextDeg = refPointsDegree.get(i + 1);
			} else if(i == nVCount-1) {
				if(!bCircular) {
					/* Open curve - Last Point is KNEE */
					result.add(1);
					fPreDeg = fDeg;
					continue;
				} else {
					// Across a short closing gap, the last point compares with the first value;
					// otherwise it compares with itself, which leaves the fall flag unchanged. The
					// last point also becomes a knee on a rise alone, whatever the fall flag says.
					if(refPointsDistance.get(0) < nDeltaDistance) {
						fNextDeg = refPointsDegree.get(0);
					} else {
						fNextDeg = refPointsDegree.get(nVCount-1);
					}
				}
			} else {
				fNextDeg = refPointsDegree.get(i + 1);
			}

			float fDiffDegrePre = fDeg - fPreDeg;
			if(fDiffDegrePre > 0) {
				bFoundPredirection = true;
			} else if(fDiffDegrePre < 0) {
				bFoundPredirection = false;
			}

			float fDiffDegreeNext = fNextDeg - fDeg;
			if(fDiffDegreeNext < 0) {
				bFoundNextdirection = true;
			} else if(fDiffDegreeNext > 0) {
				bFoundNextdirection = false;
			}

			if(bFoundPredirection) {
				if(i == nVCount -1 || bFoundNextdirection) {
					result.add(1);
				} else {
					// This Result will be hold.
					result.add(0);
				}
			} else {
				result.add(0);
			}

			fPreDeg = fDeg;
		}
		return result;
	}

	/**
	 * Walks the knees in order, with ndx on the last survivor. When a knee's b.a value from ndx is
	 * below nHoldingDistance, the one with the smaller degree is set to -1, and on a tie the later
	 * one goes: knees at 3 (degree 50) and 5 (degree 70) leave only 5. A final check pairs the
	 * last survivor with the first knee to cover the wrap of a closed stroke. Always returns true.
	 */
	protected boolean removeNearKneePoints(ArrayList<Integer> kneeVCArray, ArrayList<PointF> refVertices, ArrayList<Float> kneeDegree, int nHoldingDistance) {

		int nCount = kneeVCArray.size(), ndx = -1, lastNeedle = -1;
		for(int i =0; i < nCount; i++) {
			if(kneeVCArray.get(i) == 1) {
				if(ndx == -1) {
					ndx = i;
					if(lastNeedle == -1) {
						lastNeedle = ndx;
					}
				} else {
					float distance = b.a(refVertices.get(ndx), refVertices.get(i), false);
					if(distance < nHoldingDistance) {
						float degreeNeedle = kneeDegree.get(ndx);
						float degree = kneeDegree.get(i);
						if(degreeNeedle < degree) {
							kneeVCArray.set(ndx, -1);
							ndx = i;
						} else {
							kneeVCArray.set(i, -1);
						}
					} else {
						ndx = i;
					}
				}
			}
		}

		if(ndx != -1 && ndx != lastNeedle) {
			float distance = b.a(refVertices.get(ndx), refVertices.get(lastNeedle), false);
			if(distance < nHoldingDistance) {
				float degreeNeedle = kneeDegree.get(ndx);
				float degree = kneeDegree.get(lastNeedle);
				if(degreeNeedle < degree) {
					kneeVCArray.set(ndx, -1);
				} else {
					kneeVCArray.set(lastNeedle, -1);
				}
			}
		}

		return true;
	}

	/**
	 * Wraps findPreIndex and adds a warning log when it returns -1.
	 */
	protected int getDegreePreIndex(int nCurrentIndex, ArrayList<Float> refNeighborHoodDistances, int nDetailCount, float fResolution, boolean bCircular, boolean bCheckKnee) {
		int result = findPreIndex(nCurrentIndex, refNeighborHoodDistances, nDetailCount, fResolution, bCircular);

		if(result == -1) {
			Log.w(TAG, "degree[" + nCurrentIndex + "] : " + 0 + " (preIndex==-1)");
		}

		return result;
	}

	protected int getDegreeNextIndex(int nCurrentIndex, ArrayList<Float> refNeighborHoodDistances, int nDetailCount, float fResolution, boolean bCircular, boolean bCheckKnee) {
		int result = findNextIndex(nCurrentIndex, refNeighborHoodDistances, nDetailCount, fResolution, bCircular);

		if(result == -1) {
			Log.w(TAG, "degree[" + nCurrentIndex + "] : " + 0 + " (nextIndex==-1)");
		}

		return result;
	}

	/**
	 * Closes a nearly closed stroke. A copy is made, but when the ends lie at least fClosingLimit
	 * apart the input list itself is returned. Otherwise it counts the leading points within half
	 * the limit of the start and the trailing points within a quarter of it of the end. If the
	 * lead is under half the points and the tail under a quarter, both are removed and the
	 * midpoint of the original ends is appended.
	 */
	protected ArrayList<PointF> trimPoints(ArrayList<PointF> refVertices, float fClosingLimit) {

		ArrayList<PointF> tmpRefVertex = new ArrayList<PointF>();
		for(int i = 0; i < refVertices.size(); i++) {
			tmpRefVertex.add(new PointF(refVertices.get(i).x, refVertices.get(i).y));
		}

		if(refVertices.size() <= 0) return tmpRefVertex;

		PointF startVC = tmpRefVertex.get(0);
		PointF endVC = tmpRefVertex.get(tmpRefVertex.size() - 1);

		float startEndDistance = (float) Math.sqrt((startVC.x - endVC.x ) * (startVC.x - endVC.x )
				+ (startVC.y - endVC.y) * (startVC.y - endVC.y));

		if(startEndDistance >= fClosingLimit) return refVertices;

		//For Start Point

		float tmpVertexSquDistance;
		int nDeleteCount = 0;
		for( nDeleteCount = 0; nDeleteCount < tmpRefVertex.size(); nDeleteCount++) {
			PointF currentVC = tmpRefVertex.get(nDeleteCount);
			tmpVertexSquDistance = (float) Math.sqrt((startVC.x - currentVC.x ) * (startVC.x - currentVC.x )
					+ (startVC.y - currentVC.y) * (startVC.y - currentVC.y));

			// The count is the first index past the radius minus one, so the last point inside
			// stays: if index 6 is the first beyond, indices 0 to 4 are removed and index 5
			// becomes the new start.
			if(tmpVertexSquDistance > fClosingLimit / 2) {
				nDeleteCount--;
				if(nDeleteCount < 0) nDeleteCount = 0;
				break;
			}
		}
		// No point left the limit
		if(nDeleteCount >= tmpRefVertex.size()) nDeleteCount = 0;

		int nInverseDeleteCount = 0;
		for( nInverseDeleteCount = 0; nInverseDeleteCount < tmpRefVertex.size(); nInverseDeleteCount++) {
			PointF currentVC = tmpRefVertex.get(tmpRefVertex.size() - 1 - nInverseDeleteCount);
			tmpVertexSquDistance = (float) Math.sqrt((endVC.x - currentVC.x ) * (endVC.x - currentVC.x )
					+ (endVC.y - currentVC.y) * (endVC.y - currentVC.y));

			if(tmpVertexSquDistance > fClosingLimit / 4) {
				nInverseDeleteCount--;
				if(nInverseDeleteCount < 0) nInverseDeleteCount = 0;
				break;
			}
		}
		if(nInverseDeleteCount >= tmpRefVertex.size()) nInverseDeleteCount = 0;

		if(nDeleteCount < tmpRefVertex.size() / 2 && nInverseDeleteCount < (tmpRefVertex.size() / 4)) {
			for(int i = 0; i < nDeleteCount; i++) {
				tmpRefVertex.remove(0);
			}

			for(int i = 0; i < nInverseDeleteCount; i++) {
				tmpRefVertex.remove(tmpRefVertex.size() - 1);
			}

			tmpRefVertex.add(new PointF((startVC.x + endVC.x) / 2, (startVC.y + endVC.y) / 2));
		} else {
			return tmpRefVertex;
		}

		return tmpRefVertex;
	}

	/**
	 * Trims overlapping stroke ends by comparing directions. The input list itself is returned
	 * when the ends lie at least fClosingLimit apart. The head and tail counts are the points
	 * within twice the limit of each end, and segDef, indexed like refVertices, decides how many
	 * leading and trailing points drop first. The median b.b values of the head and tail steps are
	 * then compared with each head-to-tail pair, and the pair closest to their difference sets the
	 * final trim.
	 */
	protected ArrayList<PointF> trimPointsByAngle(ArrayList<PointF> refVertices, ArrayList<Boolean> segDef, float fClosingLimit) {

		ArrayList<PointF> tmpRefVertex = new ArrayList<PointF>();
		for(int i = 0; i < refVertices.size(); i++) {
			tmpRefVertex.add(new PointF(refVertices.get(i).x, refVertices.get(i).y));
		}

		if(refVertices.size() <= 0) return tmpRefVertex;

		PointF startVC = tmpRefVertex.get(0);
		PointF endVC = tmpRefVertex.get(tmpRefVertex.size() - 1);

		float startEndDistance = (float) Math.sqrt((startVC.x - endVC.x ) * (startVC.x - endVC.x )
				+ (startVC.y - endVC.y) * (startVC.y - endVC.y));

		if(startEndDistance >= fClosingLimit) return refVertices;

		//For Start Point

		float tmpVertexSquDistance;
		float fAreaLimit = fClosingLimit * 2;
		int nHeadCount = 0;
		boolean bHeadLimited = false;

		for(nHeadCount = 0; nHeadCount < tmpRefVertex.size(); nHeadCount++) {
			PointF currentVC = tmpRefVertex.get(nHeadCount);
			tmpVertexSquDistance = (float) Math.sqrt((startVC.x - currentVC.x ) * (startVC.x - currentVC.x )
					+ (startVC.y - currentVC.y) * (startVC.y - currentVC.y));

			if(tmpVertexSquDistance > fAreaLimit) {
				nHeadCount--;
				if(nHeadCount < 0) nHeadCount = 0;
				bHeadLimited = true;
				break;
			}
		}
		if(!bHeadLimited) nHeadCount = 0;

		int nRearCount = 0;
		boolean bRearLimited = false;
		for(nRearCount = 0; nRearCount < tmpRefVertex.size(); nRearCount++) {
			PointF currentVC = tmpRefVertex.get(tmpRefVertex.size() - 1 - nRearCount);
			tmpVertexSquDistance = (float) Math.sqrt((endVC.x - currentVC.x ) * (endVC.x - currentVC.x )
					+ (endVC.y - currentVC.y) * (endVC.y - currentVC.y));

			if(tmpVertexSquDistance > fAreaLimit) {
				nRearCount--;
				if(nRearCount < 0) nRearCount = 0;
				bRearLimited = true;
				break;
			}
		}
		if(!bRearLimited) nRearCount = 0;

		boolean bCurveTrimed = false;
		int nCurveTrimedCount = 0;
		// Leading points before the first true segDef entry within the head window are removed; if
		// no entry is true, nothing is removed. The tail is handled the same way from the end.
		for(nCurveTrimedCount = 0; nCurveTrimedCount <= nHeadCount; nCurveTrimedCount++) {
			if(segDef.get(nCurveTrimedCount)) {
				bCurveTrimed = true;
				break;
			}
		}

		if(bCurveTrimed) {
			for(int i = 0; i < nCurveTrimedCount; i++) {
				tmpRefVertex.remove(0);
			}
		}

		bCurveTrimed = false;
		nCurveTrimedCount = 0;
		for(nCurveTrimedCount = 0; nCurveTrimedCount < nRearCount; nCurveTrimedCount++) {
			if(segDef.get(segDef.size() - 1 - nCurveTrimedCount)) {
				bCurveTrimed = true;
				break;
			}
		}

		if(bCurveTrimed) {
			for(int i = 0; i < nCurveTrimedCount; i++) {
				tmpRefVertex.remove(tmpRefVertex.size() - 1);
			}
		}

		startVC = tmpRefVertex.get(0);
		endVC = tmpRefVertex.get(tmpRefVertex.size() - 1);

		// Counts stay unchanged when no point leaves the limit
		for(int i = 0; i < tmpRefVertex.size(); i++) {
			PointF currentVC = tmpRefVertex.get(i);
			tmpVertexSquDistance = (float) Math.sqrt((startVC.x - currentVC.x ) * (startVC.x - currentVC.x )
					+ (startVC.y - currentVC.y) * (startVC.y - currentVC.y));

			if(tmpVertexSquDistance > fAreaLimit) {
				nHeadCount = i - 1;
				if(nHeadCount < 0) nHeadCount = 0;
				break;
			}
		}

		for(int i = 0; i < tmpRefVertex.size(); i++) {
			PointF currentVC = tmpRefVertex.get(tmpRefVertex.size() - 1 - i);
			tmpVertexSquDistance = (float) Math.sqrt((endVC.x - currentVC.x ) * (endVC.x - currentVC.x )
					+ (endVC.y - currentVC.y) * (endVC.y - currentVC.y));

			if(tmpVertexSquDistance > fAreaLimit) {
				nRearCount = i - 1;
				if(nRearCount < 0) nRearCount = 0;
				break;
			}
		}

		PointF checkVC1, checkVC2;
		float fAngle;

		ArrayList<Float> tmpArray = new ArrayList<Float>();
		for(int i = 0; i < nHeadCount; i++) {
			checkVC1 = tmpRefVertex.get(i);
			checkVC2 = tmpRefVertex.get(i+1);
			if(Math.abs(checkVC1.x - checkVC2.x) < Float.MIN_NORMAL && Math.abs(checkVC1.y - checkVC2.y) < Float.MIN_NORMAL) {
				continue;
			}
			fAngle = b.b(checkVC1, checkVC2, true);
			tmpArray.add(fAngle);
		}

		if(tmpArray.size() <= 0) {
			Log.d(TAG, "Front TmpArray size error");
			return tmpRefVertex;
		} else {

			// Median of the sorted values: 10, 20, 30 gives 20, and 10, 20, 30, 40 gives 25.
			Collections.sort(tmpArray);
			float fHeadAngle = 0;
			if(tmpArray.size() % 2 == 1) {
				fHeadAngle = tmpArray.get(tmpArray.size() / 2);
			} else {
				int n1 = tmpArray.size() / 2 - 1;
				if(n1 < 0) n1 = 0;
				int n2 = n1 + 1;
				if(n2 >= tmpArray.size()) n2 = tmpArray.size() - 1;
				fHeadAngle = (tmpArray.get(n1) + tmpArray.get(n2)) / 2;
			}

			float fBackAngle;
			tmpArray.clear();
			for(int i = 0; i < nRearCount; i++) {
				checkVC1 = tmpRefVertex.get(tmpRefVertex.size() - 1 - i - 1);
				checkVC2 = tmpRefVertex.get(tmpRefVertex.size() - 1 - i);
				if(Math.abs(checkVC1.x - checkVC2.x) < Float.MIN_NORMAL && Math.abs(checkVC1.y - checkVC2.y) < Float.MIN_NORMAL) {
					continue;
				}
				fAngle = b.b(checkVC1, checkVC2, true);
				tmpArray.add(fAngle);
			}
			if(tmpArray.size() <= 0) {
				Log.d(TAG, "Back TmpArray size error");
				return tmpRefVertex;
			} else {
				Collections.sort(tmpArray);
				if(tmpArray.size() % 2 == 1) {
					fBackAngle = tmpArray.get(tmpArray.size() / 2);
				} else {
					int n1 = tmpArray.size() / 2 - 1;
					int n2 = n1 + 1;
					if(n1 < 0) n1 = 0;
					if(n2 < 0) n2 = 0;
					if(n2 >= tmpArray.size()) n2 = tmpArray.size() - 1;
					fBackAngle = (tmpArray.get(n1) + tmpArray.get(n2)) / 2;
				}
			}

			// Negative differences are raised by 360, so 30 minus 350 becomes 40.
			float fTargetAngle = fHeadAngle - fBackAngle;
			if(fTargetAngle < 0) {
				fTargetAngle = 360 + fTargetAngle;
			}

			Log.d(TAG, "fTargetAngle : " + fTargetAngle);

			int nMinIndex = 0, nBackIndex = 0;
			float fMinDiff = -1.0f;
			float fDiff = 0, fAngle1=0, fAngle2=0;
			// For each head index i and tail index j, the b.b value from the tail point to the
			// head point is compared with both medians and the larger deviation is kept. b.a then
			// scores that deviation against fTargetAngle. The lowest score decides how many points
			// come off each end, with the first pair winning ties.
			for(int i = 0; i < nHeadCount; i=i+1) {
				for(int j = 0; j < nRearCount; j=j+1) {
					checkVC1 = tmpRefVertex.get(tmpRefVertex.size() - 1 - j);
					checkVC2 = tmpRefVertex.get(i);
					fAngle = b.b(checkVC1, checkVC2, true);
					Log.d(TAG, "fAngle : " + fAngle);
					fAngle1 = (fHeadAngle - fAngle);
					fAngle2 = (fBackAngle - fAngle);
					if(!(Math.abs(fAngle1) > Math.abs(fAngle2))) {
						fAngle1 = fAngle2;
					}
					Log.d(TAG, "fAngle(max) : " + fAngle1);
					fDiff = b.a(fTargetAngle, fAngle1);
					Log.d(TAG, "fDiff : " + fDiff);
					if(fMinDiff < 0.0f || fDiff < fMinDiff) {
						fMinDiff = fDiff;
						nMinIndex = i;
						nBackIndex = j;
					}
				}
			}

			Log.d(TAG, "nMinIndex(front) : " + nMinIndex);
			Log.d(TAG, "nMinIndex(back) : " + nBackIndex);
			for(int i = 0; i < nMinIndex; i++) {
				tmpRefVertex.remove(0);
			}

			for(int i = 0; i < nBackIndex; i++) {
				tmpRefVertex.remove(tmpRefVertex.size() - 1);
			}
		}

		return tmpRefVertex;
	}

	/**
	 * Closes a stroke by extending its ends. Returns a copy for 2 or fewer points, and the input
	 * list itself when the ends lie at least fClosingLimit apart. Points near each end, up to the
	 * last one within the limit, are cut away. Lines through the first and last points are then
	 * intersected, with slopes taken from b.b of the first two and last two points. If the
	 * crossing lies within 1.5 times the limit of the original ends' midpoint, it is added at both
	 * the start and the end.
	 */
	protected ArrayList<PointF> trimPointsByCrossPoint(ArrayList<PointF> refVertices, float fClosingLimit) {

		ArrayList<PointF> tmpRefVertex = new ArrayList<PointF>();
		for(int i = 0; i < refVertices.size(); i++) {
			tmpRefVertex.add(new PointF(refVertices.get(i).x, refVertices.get(i).y));
		}

		if(refVertices.size() <= 0) return tmpRefVertex;

		if(tmpRefVertex.size()<=2)
			return tmpRefVertex;

		PointF startVC = tmpRefVertex.get(0);
		PointF endVC = tmpRefVertex.get(tmpRefVertex.size() - 1);
		PointF firstVC = tmpRefVertex.get(0);
		PointF lastVC = tmpRefVertex.get(tmpRefVertex.size() - 1);
		PointF centerVC = new PointF((startVC.x + endVC.x) / 2, (startVC.y + endVC.y) / 2);
		float fAngle;

		float startEndDistance = (float) Math.sqrt((firstVC.x - lastVC.x ) * (firstVC.x - lastVC.x )
				+ (firstVC.y - lastVC.y) * (firstVC.y - lastVC.y));

		if(startEndDistance >= fClosingLimit) return refVertices;

		//For Start Point  & End
		float fAreaLimit = fClosingLimit;
		int nHeadOutCount = 0;
		int nRearOutCount = tmpRefVertex.size()-1;
		boolean bHeadLimited = false;

		// nHeadOutCount ends as the index before the first point farther than the limit from the
		// start, or 0 when there is none. The backward scan sets nRearOutCount just after the last
		// point farther than the limit from the end, or leaves it at the last index. If those
		// crossings fall at indices 4 and 45 of 50 points, indices 3 to 46 are kept.
		for(nHeadOutCount = 0; nHeadOutCount < tmpRefVertex.size(); nHeadOutCount++) {
			PointF currentVC = tmpRefVertex.get(nHeadOutCount);
			float fTempDistance = (float) Math.sqrt((firstVC.x - currentVC.x ) * (firstVC.x - currentVC.x )
					+ (firstVC.y - currentVC.y) * (firstVC.y - currentVC.y));

			if(fTempDistance > fAreaLimit) {
				nHeadOutCount--;
				if(nHeadOutCount < 0) nHeadOutCount = 0;
				bHeadLimited = true;
				break;
			}
		}
		if(!bHeadLimited) nHeadOutCount = 0;

		for(int i = tmpRefVertex.size()-1; i >=0; i--) {
			PointF currentVC = tmpRefVertex.get(i);
			float fTempDistance = (float) Math.sqrt((lastVC.x - currentVC.x ) * (lastVC.x - currentVC.x )
					+ (lastVC.y - currentVC.y) * (lastVC.y - currentVC.y));

			if(fTempDistance > fAreaLimit) {
				nRearOutCount = i + 1;
				if(nRearOutCount > (tmpRefVertex.size()-1))
					nRearOutCount = tmpRefVertex.size()-1;
				break;
			}
		}

		//for trim
		if (nHeadOutCount<nRearOutCount) {
			ArrayList<PointF> result= new ArrayList<PointF>();
			for(int i= nHeadOutCount;i <= nRearOutCount ;i++) {
				result.add(tmpRefVertex.get(i));
			}
			tmpRefVertex=result;
		}
		if(tmpRefVertex.size()<=2)
			return tmpRefVertex;

		PointF firstPoint=tmpRefVertex.get(0);
		PointF secondPoint=tmpRefVertex.get(1);
		fAngle = b.b(firstPoint, secondPoint, true);
		//check Rear angle
		PointF preLastPoint=tmpRefVertex.get(tmpRefVertex.size()-2);
		PointF lastPoint=tmpRefVertex.get(tmpRefVertex.size()-1);
		float fAngleReverse= b.b(preLastPoint,lastPoint,true);
		if(Math.abs(preLastPoint.x - lastPoint.x) < Float.MIN_NORMAL && Math.abs(preLastPoint.y - lastPoint.y) < Float.MIN_NORMAL) {
			fAngleReverse=0;
		}
		if(tmpRefVertex.size()==0)
			return tmpRefVertex;
		//line extension
		float k1=(float)Math.tan(Math.toRadians(fAngle));
		// b.b results are treated as degrees; slope k1 passes through the first point and k2
		// through the last. NaN slopes or nearly equal slopes have no usable crossing, so the list
		// is returned as trimmed. For k1 = 1 through (0,0) and k2 = -1 through (4,0), b2 = 4 and
		// the crossing is x = 4 / 2 = 2, y = 2.
		float k2=(float)Math.tan(Math.toRadians(fAngleReverse));
		if(Float.isNaN(k1)||Float.isNaN(k2))
			return tmpRefVertex;

		float k= k1 -k2;

		if(Math.abs(k)<=Float.MIN_NORMAL)
			return tmpRefVertex;
		float b1,b2;
		b1=tmpRefVertex.get(0).y - k1* tmpRefVertex.get(0).x;
		b2=tmpRefVertex.get(tmpRefVertex.size()-1).y-k2*tmpRefVertex.get(tmpRefVertex.size()-1).x;

		float crossPointX = (b2 - b1)/k;
		float crossPointY = k1*crossPointX + b1;
		PointF crossPoint = new PointF(crossPointX, crossPointY);
		float startPointDistance = (float) Math.sqrt((centerVC.x - crossPoint.x ) * (centerVC.x - crossPoint.x )
				+ (centerVC.y - crossPoint.y) * (centerVC.y - crossPoint.y));

		// The crossing is added at both ends, so the outline starts and finishes on it.
		if(startPointDistance < fClosingLimit*1.5f) {
			tmpRefVertex.add(0,new PointF(crossPointX, crossPointY));
            tmpRefVertex.add(new PointF(crossPointX, crossPointY));
		}
		return tmpRefVertex;
	}

	/**
	 * Gives one value per point: b.a applied to the step from the previous reference point to
	 * point i and the step from point i to the next one. Both reference points come from
	 * findPreIndex and findNextIndex within nDetailCount steps and nResolution of accumulated
	 * distance, and a -1 from either gives 0. bAbsDegree drops the sign. Returns null when
	 * nDetailCount is below 1.
	 */
	protected ArrayList<Float> getPointsDegree(ArrayList<PointF> refPoints, ArrayList<Float> refNeighborHoodDistances, int nDetailCount, int nResolution, boolean bCircular, boolean bAbsDegree) {

		if(nDetailCount < 1) return null;

		int nCount = refPoints.size();

		ArrayList<Float> result = new ArrayList<Float>();

		int preIndex, nextIndex;

		for(int i = 0; i < nCount; i++) {
			float fResolution = nResolution;

			// Get Previous Index
			preIndex = findPreIndex(i, refNeighborHoodDistances, nDetailCount, fResolution, bCircular);
			if(preIndex == -1) {
				result.add(0.0f);
				continue;
			}

			nextIndex = findNextIndex(i, refNeighborHoodDistances, nDetailCount, fResolution, bCircular);
			if(nextIndex == -1) {
				result.add(0.0f);
				continue;
			}

			float fDegree = (float)b.a(refPoints.get(i).x - refPoints.get(preIndex).x, refPoints.get(i).y - refPoints.get(preIndex).y,
					refPoints.get(nextIndex).x - refPoints.get(i).x, refPoints.get(nextIndex).y - refPoints.get(i).y);

			if(bAbsDegree) {
				fDegree = Math.abs(fDegree);
			}

			result.add(fDegree);
		}

		return result;
	}

	/**
	 * Walks back from nCurrentIndex over at most nDetailCount + 1 points, capped by the list size.
	 * It stops before any knee (flag 1) and after the step that takes the distance total past
	 * fResolution. Returns the farthest index reached, or nCurrentIndex when the first step
	 * already hits a knee. An open stroke that runs past the start returns 0 unless point 0 is a
	 * knee.
	 */
	protected int findSafePreIndex(int nCurrentIndex, ArrayList<Integer> refKneeArray, ArrayList<Float> refNeighborHoodDistances, int nDetailCount, float fResolution, boolean bCircular) {
		if(refKneeArray == null) return -1;
		if(nCurrentIndex < 0) return -1;
		if(nCurrentIndex >= refKneeArray.size()) return -1;

		int nCount = refKneeArray.size();

		if(nCount <= 0) return -1;

		int offset = -1;
		if(nDetailCount > nCount - 1) nDetailCount = nCount - 1;
		int nBackIndex = nCurrentIndex - nDetailCount;

		// Distance is accumulated as whole pixels
		int distance = 0;
		// Each step into an index adds distance[index + 1], the gap crossed, truncated to int
		// after every addition: steps of 3.7 give totals of 3, 6, 9 and 12, so a fResolution of 10
		// is passed on the fourth step rather than the third.
		for(int i=nCurrentIndex; i >= nBackIndex; i--) {
			int index = i - 1;
			if(index < 0) {
				if(bCircular) {
					index += nCount;
				} else {
					if(refKneeArray.get(0) == 1) {
						break;
					}
					return 0;
				}
			}

			// Stop before a knee point
			if(refKneeArray.get(index) == 1) {
				break;
			}
			offset = index;

			if(offset + 1 >= nCount) {
				distance = (int) (distance + refNeighborHoodDistances.get(0));
			} else {
				distance = (int) (distance + refNeighborHoodDistances.get(offset+ 1));
			}

			if(distance > fResolution) {
				break;
			}
		}

		int resultPreIndex = offset;

		if(resultPreIndex == -1)
			resultPreIndex = nCurrentIndex;

		return resultPreIndex;
	}

	/**
	 * Same backward walk without knee checks: up to nDetailCount + 1 points, capped by the list
	 * size, ending at the step that takes the truncated distance total past fResolution. Open
	 * strokes that run past the start return 0, so index 0 yields 0 itself; closed strokes wrap to
	 * the end. Null, empty or negative input gives -1.
	 */
	protected int findPreIndex(int nCurrentIndex, ArrayList<Float> refNeighborHoodDistances, int nDetailCount, float fResolution, boolean bCircular) {
		if(refNeighborHoodDistances == null) return -1;

		int nCount = refNeighborHoodDistances.size();

		if(nCount <= 0) return -1;

		if(nCurrentIndex < 0) return -1;

		int offset = -1;
		if(nDetailCount > nCount - 1) nDetailCount = nCount - 1;
		int nBackIndex = nCurrentIndex - nDetailCount;

		// Distance is accumulated as whole pixels
		int distance = 0;
		for(int i=nCurrentIndex; i >= nBackIndex; i--) {
			offset = i - 1;
			if(offset < 0) {
				if(bCircular) {
					offset += nCount;
				} else {
					return 0;
				}
			}

			if(offset + 1 >= nCount) {
				distance = (int) (distance + refNeighborHoodDistances.get(0));
			} else {
				distance = (int) (distance + refNeighborHoodDistances.get(offset+ 1));
			}

			if(distance > fResolution) {
				break;
			}
		}

		return offset;
	}

	/**
	 * Forward counterpart of findSafePreIndex: it walks at most nDetailCount points, capped by the
	 * list size, and adds distance[index] for each step. It stops before a knee, and an open
	 * stroke that reaches the end returns the last index unless that point is a knee. Returns
	 * nCurrentIndex when no step is taken.
	 */
	protected int findSafeNextIndex(int nCurrentIndex, ArrayList<Integer> refKneeArray, ArrayList<Float> refNeighborHoodDistances, int nDetailCount, float fResolution, boolean bCircular) {
		if(refKneeArray == null) return -1;
		if(nCurrentIndex < 0) return -1;

		int nCount = refKneeArray.size();

		if(nCount <= 0) return -1;

		int offset = -1;

		if(nDetailCount > nCount - 1) nDetailCount = nCount - 1;
		int nNextIndex = nCurrentIndex + nDetailCount;

		// Distance is accumulated as whole pixels
		int distance = 0;
		for(int i=nCurrentIndex + 1; i <= nNextIndex; i++) {
			int index;
			if(i >= nCount) {
				if(bCircular) {
					index = i - nCount;
				} else {
					if(refKneeArray.get(nCount - 1) == 1) {
						break;
					}
					return nCount - 1;
				}
			} else {
				index = i;
			}

			// Stop before a knee point
			if(refKneeArray.get(index) == 1){
				break;
			}

			distance = (int) (distance + refNeighborHoodDistances.get(index));
			offset = index;

			if(distance > fResolution) {
				break;
			}
		}

		int resultNextIndex = offset;

		if(resultNextIndex == -1)
			resultNextIndex = nCurrentIndex;

		return resultNextIndex;
	}

	/**
	 * Forward walk without knee checks over at most nDetailCount points, wrapping on closed
	 * strokes: with 10 points, 3 steps from 8 visit 9, 0 and 1. Open strokes that run past the end
	 * return the last index. Returns -1 for null, empty or negative input, and also for a single
	 * point, where nDetailCount is capped to 0.
	 */
	protected int findNextIndex(int nCurrentIndex, ArrayList<Float> refNeighborHoodDistances, int nDetailCount, float fResolution, boolean bCircular) {
		if(refNeighborHoodDistances == null) return -1;
		if(nCurrentIndex < 0) return -1;

		int nCount = refNeighborHoodDistances.size();

		if(nCount <= 0) return -1;

		int offset = -1;

		if(nDetailCount > nCount - 1) nDetailCount = nCount - 1;
		int nNextIndex = nCurrentIndex + nDetailCount;

		// Distance is accumulated as whole pixels
		int distance = 0;
		for(int i=nCurrentIndex + 1; i <= nNextIndex; i++) {
			if(i >= nCount) {
				if(bCircular) {
					offset = i - nCount;
					distance = (int) (distance + refNeighborHoodDistances.get(offset));
				} else {
					return nCount - 1;
				}
			} else {
				offset = i;

				distance = (int) (distance + refNeighborHoodDistances.get(offset));
			}

			if(distance > fResolution) {
				break;
			}
		}

		return offset;
	}
}
